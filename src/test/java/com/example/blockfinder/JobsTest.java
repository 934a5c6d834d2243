/*
 * Drives the studio from end to end through Game's input lines (key presses, clicks, typing, drags
 * and scrolls) at fixed GUI coordinates. Each test then checks screen fields read by reflection,
 * pixels of the last frame, config files, or printed lines such as clipboard:, chat:, command: and
 * jei:. The game starts once with a prepared palettes file and blacklist, and what was loaded is
 * copied before any test can change it. After each test the screen, active palette, blacklist,
 * shift state, design mode and output are reset; tests that change other static settings restore
 * them themselves. Every coordinate depends on the layout, so moving a widget means updating the
 * clicks.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.hud.HudPaletteOverlay;
import com.example.blockfinder.jei.BlockFinderJEIPlugin;
import com.example.blockfinder.jei.JeiIntegrationHelper;
import com.example.blockfinder.screen.BlockFinderScreen;
import com.example.blockfinder.screen.LayoutManager;
import com.example.blockfinder.screen.ThemeManager;
import com.example.blockfinder.simulator.WallSimulator;

import java.awt.Color;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, played as a player plays it, at the studio's real positions (640x360). */
class JobsTest {
    // Editor: search box, first search result, first suggestion, harmony button, first cell of the palette bar
    static final String SEARCH = "click 30 45", FIRST = "19 73", TARGET_MODE = "click 180 40", HARMONY = "click 187 95";
    /**
     * GUI positions where pixels are read: the first suggestion cell, and the first cell of the
     * palette bar at the bottom of the screen.
     */
    static final int SUGGESTION_X = 256, SUGGESTION_Y = 56, BAR_X = 88, BAR_Y = 342;

    @BeforeAll
    static void start() throws Exception {
        Game.fresh();
        // Written after fresh and before start, so the mod reads them during its own startup.
        Files.writeString(Game.CONFIG.resolve("blockfinder_palettes.json"), "{\"Loaded\": [\"minecraft:stone\"]}");
        Files.writeString(Game.CONFIG.resolve("blockfinder_blacklist.json"), "[\"minecraft:dirt\"]");
        Game.start();
        // Copied straight after start because the AfterEach reset clears the blacklist and other
        // tests replace palettes; modLoads checks these copies.
        loadedPalettes = Map.copyOf(PaletteManager.savedPalettes);
        loadedBlacklist = List.copyOf(PaletteManager.blacklist);
    }

    static Map<String, List<String>> loadedPalettes;
    static List<String> loadedBlacklist;

    @AfterEach
    void reset() {
        // Closing the screen means each test opens the studio itself with key C.
        Minecraft.getInstance().setScreen(null);
        PaletteManager.activePalette.clear();
        PaletteManager.blacklist.clear();
        // Shift is reset on the window directly because a test that fails between shift down and
        // shift up would otherwise leave it held.
        Minecraft.getInstance().getWindow().shiftDown = false;
        LayoutManager.isDesignMode = false;
        Game.clear();
    }

    /**
     * Fails the test unless the current screen is the studio, and returns it for reflective field
     * reads.
     */
    static BlockFinderScreen studio() { return assertInstanceOf(BlockFinderScreen.class, Minecraft.getInstance().screen); }

    /**
     * Gives the same colour Game.pixel returns for a cell showing this block, so a pixel check can
     * tell which block is drawn.
     */
    static int rgb(Block block) { return block.textureColor(); }

    @Test
    void modLoads() {
        // The startup output must show that the mod was built and that both event listeners were
        // registered.
        assertTrue(Game.startOutput().contains("mod: blockpalettestudio built"));
        assertTrue(Game.startOutput().contains("HudPaletteOverlay registered on the game bus"));
        assertTrue(Game.startOutput().contains("ClientModEvents registered on the mod bus"));
        assertEquals(Map.of("Loaded", List.of("minecraft:stone")), loadedPalettes);
        assertEquals(List.of("minecraft:dirt"), loadedBlacklist);
    }

    @Test
    void keyBindings() {
        // Each of the three key mappings is compared by its default key code read as a character.
        assertEquals(Map.of("key.blockfinder.open_gui", 'C', "key.blockfinder.eyedropper", 'V', "key.blockfinder.toggle_hud", 'H'),
                Main.KEY_MAPPINGS.stream().collect(Collectors.toMap(KeyMapping::getName, key -> (char) key.keyCode())));
        assertTrue(Main.KEY_MAPPINGS.stream().allMatch(key -> key.getCategory().equals("key.category.blockfinder")));
    }

    @Test
    void colourCache() {
        // Stone bricks cache to 0x7A7A7A. Water has no item and the unfinished moreblocks block
        // has no texture, so neither gets an entry, while jade glass does.
        assertEquals(new Color(0x7A7A7A), ColorAnalyzer.BLOCK_COLOR_CACHE.get(Blocks.STONE_BRICKS));
        assertFalse(ColorAnalyzer.BLOCK_COLOR_CACHE.containsKey(Blocks.WATER), "no item");
        assertFalse(ColorAnalyzer.BLOCK_COLOR_CACHE.containsKey(BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.parse("moreblocks:unfinished_block"))), "no texture");
        assertTrue(ColorAnalyzer.BLOCK_COLOR_CACHE.containsKey(BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.parse("moreblocks:jade_glass"))));
    }

    @Test
    void openStudio() throws Exception {
        Game.in("key C");
        List<Block> shown = Game.list(studio(), "searchResults");
        // On opening, the results are every cached block that passes the filter; they are compared
        // as sets, so order is not checked.
        assertEquals(ColorAnalyzer.BLOCK_COLOR_CACHE.keySet().stream().filter(BlockFilter::passesFilter).collect(Collectors.toSet()), Set.copyOf(shown));
        assertEquals("Duzenleyici", Game.get(studio(), "currentView").toString());
    }

    @Test
    void search() throws Exception {
        // SEARCH focuses the search box before typing.
        Game.in("key C", SEARCH, "type brick");
        List<Block> shown = Game.list(studio(), "searchResults");
        assertTrue(shown.contains(Blocks.STONE_BRICKS) && shown.contains(Blocks.NETHER_BRICKS));
        assertFalse(shown.contains(Blocks.STONE));
        // The first result cell is drawn at 18,72, one pixel up and left of the click point FIRST.
        assertEquals(rgb(shown.get(0)), Game.pixel(18, 72));
    }

    @Test
    void targetGivesSuggestions() throws Exception {
        // The trailing 1 gives a different mouse button from the plain click used in
        // activePalette: here the block becomes the target, while a plain click adds it to the
        // palette.
        Game.in("key C", SEARCH, "type stone bricks", "click " + FIRST + " 1");
        assertEquals(Blocks.STONE_BRICKS, Game.get(studio(), "targetBlock"));
        // A target gives 36 suggestions, and the first suggestion cell shows the target block
        // itself.
        assertEquals(36, Game.list(studio(), "paletteResults").size());
        assertEquals(rgb(Blocks.STONE_BRICKS), Game.pixel(SUGGESTION_X, SUGGESTION_Y));
    }

    @Test
    void harmonyModes() throws Exception {
        Game.in("key C", SEARCH, "type orange terracotta", "click " + FIRST + " 1");
        Color target = new Color(rgb(Blocks.ORANGE_TERRACOTTA));
        Color[] others = {ColorAnalyzer.getAnalogousColors(target)[0], ColorAnalyzer.getComplementaryColor(target),
                ColorAnalyzer.getTriadicColors(target)[0], ColorAnalyzer.getSplitComplementaryColors(target)[0]};
        // Index where the second group of suggestions begins for each mode; the complementary mode
        // starts it later, at 18.
        int[] secondGroup = {12, 18, 12, 12};
        // Modes 1 to 4 are 26 pixels apart in the menu HARMONY opens. For each mode, the first
        // block of the second group must lie closer to that mode's harmony colour than to the
        // target.
        for (int mode = 1; mode <= 4; mode++) {
            Game.in(HARMONY, "click 300 " + (112 + mode * 26));
            List<Block> suggested = Game.list(studio(), "paletteResults");
            Color first = ColorAnalyzer.BLOCK_COLOR_CACHE.get(suggested.get(secondGroup[mode - 1]));
            assertTrue(ColorAnalyzer.hsbDistance(first, others[mode - 1]) < ColorAnalyzer.hsbDistance(first, target), "mode " + mode);
        }
        // y 242 is 112 + 5 × 26, the menu slot for mode 5, the monochromatic mode.
        Game.in(HARMONY, "click 300 242");
        assertEquals(5, (int) Game.get(studio(), "currentHarmonyIndex"));
        Color darker = ColorAnalyzer.getMonochromaticVariations(target)[1];
        // Index 24 begins the darker monochromatic group; its block must lie within 0.6 of the
        // darker variation.
        Block darkest = Game.<Block>list(studio(), "paletteResults").get(24);
        assertTrue(ColorAnalyzer.hsbDistance(ColorAnalyzer.BLOCK_COLOR_CACHE.get(darkest), darker) < 0.6f);
    }

    @Test
    void colourTarget() throws Exception {
        // TARGET_MODE switches to colour targeting and the click focuses the hex field; seven
        // backspaces clear a value as long as #RRGGBB.
        Game.in("key C", TARGET_MODE, "click 160 69");
        for (int i = 0; i < 7; i++) Game.in("key BACKSPACE");
        Game.in("type #35399D");
        // #35399D gives blue wool as the first, best-matching suggestion.
        assertEquals(rgb(Blocks.BLUE_WOOL), Game.pixel(SUGGESTION_X, SUGGESTION_Y));
        List<Block> before = List.copyOf(Game.list(studio(), "paletteResults"));
        // zz leaves the field holding no valid colour, so the suggestions stay as they were.
        Game.in("type zz");
        assertEquals(before, Game.list(studio(), "paletteResults"), "not a colour: nothing changes");
        // Opens the colour picker and drags across it, which replaces the target colour; the
        // swatch at 225,60 must then show customTargetColor.
        Game.in("click 231 52", "drag 140 95 200 95");
        assertNotEquals(before, Game.list(studio(), "paletteResults"));
        Color picked = Game.get(studio(), "customTargetColor");
        assertEquals(picked.getRGB() & 0xFFFFFF, Game.pixel(225, 60), "the swatch shows the picked colour");
    }

    @Test
    void activePalette() throws Exception {
        // A plain click on a result adds it to the active palette, and a plain click on a bar cell
        // removes it.
        Game.in("key C", SEARCH, "type stone bricks", "click " + FIRST);
        assertEquals(List.of(Blocks.STONE_BRICKS), PaletteManager.activePalette);
        Game.in("click " + BAR_X + " " + BAR_Y);
        assertTrue(PaletteManager.activePalette.isEmpty());
        // A shift-click on a bar cell removes the block and also blacklists it, and the blacklist
        // file is written at once.
        Game.in("click " + FIRST, "shift down", "click " + BAR_X + " " + BAR_Y, "shift up");
        assertTrue(PaletteManager.activePalette.isEmpty());
        assertTrue(Game.config("blockfinder_blacklist.json").contains("minecraft:stone_bricks"));
        // Read after the shift-click, this list must leave out the now blacklisted stone bricks.
        List<Block> blocks = Game.list(studio(), "searchResults");
        // Thirty blocks overflow the bar. The arrow at 626,342 turns to a second page whose first
        // cell holds index 28, so a page holds 28 cells.
        PaletteManager.activePalette.addAll(ColorAnalyzer.BLOCK_COLOR_CACHE.keySet().stream().limit(30).toList());
        Game.in("click 626 342");
        assertEquals(rgb(PaletteManager.activePalette.get(28)), Game.pixel(BAR_X, BAR_Y), "second page");
        // The copy button prints the ids joined by comma and space; the button at 160,314 then
        // empties the palette.
        Game.in("click 212 314");
        assertTrue(Game.out().contains("clipboard: " + BuiltInRegistries.BLOCK.getKey(PaletteManager.activePalette.get(0)) + ", "));
        Game.in("click 160 314");
        assertTrue(PaletteManager.activePalette.isEmpty());
        assertFalse(blocks.contains(Blocks.STONE_BRICKS));
    }

    @Test
    void gradient() throws Exception {
        // The box at 30,50 is used twice: ten backspaces erase white wool before blue wool is
        // typed. The first pick becomes the gradient's first step and the second pick its last.
        Game.in("key C", "click 90 12", "click 30 50", "type white wool", "click " + FIRST, "click 30 50");
        for (int i = 0; i < 10; i++) Game.in("key BACKSPACE");
        Game.in("type blue wool", "click " + FIRST, "click 187 95");
        List<Block> steps = Game.list(studio(), "gradientResults");
        // Five steps, both ends included. The end cell is checked at x 252 + 4 × 18 + 8 = 332,
        // with cells 18 pixels apart.
        assertEquals(5, steps.size());
        assertEquals(List.of(Blocks.WHITE_WOOL, Blocks.BLUE_WOOL), List.of(steps.get(0), steps.get(4)));
        assertEquals(rgb(Blocks.BLUE_WOOL), Game.pixel(252 + 4 * 18 + 8, 48));
        // One click at 225,72 adds a step, giving six.
        Game.in("click 225 72");
        assertEquals(6, Game.list(studio(), "gradientResults").size());
        // After the click at 148,46 only blue wool is left among the waypoints.
        Game.in("click 148 46");
        assertEquals(List.of(Blocks.BLUE_WOOL), Game.list(studio(), "gradientWaypoints"));
    }

    @Test
    void filters() throws Exception {
        Game.in("key C", "click 140 12");
        assertFalse(BlockFilter.includedCategories.contains(BlockFilter.Category.PLANTS), "Plants starts excluded");
        // Category buttons cycle included, excluded, neutral. Wood at 80,70 goes from included to
        // excluded with one click, and Plants at 80,166 goes from excluded to included with two.
        Game.in("click 80 70", "click 80 166", "click 80 166", "click 40 12");
        assertTrue(Game.<Block>list(studio(), "searchResults").stream().noneMatch(b -> BlockFilter.categorizeBlock(b) == BlockFilter.Category.WOOD));
        assertTrue(Game.<Block>list(studio(), "searchResults").contains(Blocks.OAK_LEAVES), "Plants included after two clicks");
        // One more click moves Wood from excluded to neutral, so it is in neither set.
        Game.in("click 140 12", "click 80 70", "click 80 166");
        assertFalse(BlockFilter.includedCategories.contains(BlockFilter.Category.WOOD) || BlockFilter.excludedCategories.contains(BlockFilter.Category.WOOD));
        // A third click brings Wood back to included; the mod list is then searched for more, and
        // the click at 240,113 deselects moreblocks.
        Game.in("click 80 70", "click 100 47", "click 200 90", "type more", "click 240 113");
        assertFalse(BlockFilter.isModSelected("moreblocks"));
        assertTrue(BlockFilter.isModSelected("minecraft"));
        // 280,285 turns minecraft off as well; 210,285 and 400,285 then restore all mods and the
        // default categories.
        Game.in("click 280 285");
        assertFalse(BlockFilter.isModSelected("minecraft"));
        Game.in("click 210 285", "click 400 285");
        assertTrue(BlockFilter.isAllMods && BlockFilter.includedCategories.contains(BlockFilter.Category.WOOD));
        PaletteManager.addToBlacklist(Blocks.GLASS);
        // The button at 60,334 on the filters tab empties the blacklist file to an empty array.
        Game.in("click 140 12", "click 60 334");
        assertEquals("[]", Game.config("blockfinder_blacklist.json"));
    }

    @Test
    void savedPalettes() throws Exception {
        // Cleared so the palette file only holds what this test saves.
        PaletteManager.savedPalettes.clear();
        PaletteManager.activePalette.addAll(List.of(Blocks.STONE, Blocks.OAK_PLANKS));
        Game.in("key C", "click 40 314");
        // Eleven backspaces clear the default name, which is as long as Adsiz Palet.
        for (int i = 0; i < 11; i++) Game.in("key BACKSPACE");
        Game.in("type Castle", "click 116 314");
        assertTrue(Game.config("blockfinder_palettes.json").contains("\"Castle\""));
        PaletteManager.activePalette.clear();
        // Each saved row has buttons at x 250, 200 and 295 that copy, load and delete; loading
        // switches back to the editor view.
        Game.in("click 200 12", "click 250 46");
        assertTrue(Game.out().contains("clipboard: minecraft:stone, minecraft:oak_planks"));
        Game.in("click 200 46");
        assertEquals(List.of(Blocks.STONE, Blocks.OAK_PLANKS), PaletteManager.activePalette);
        assertEquals("Duzenleyici", Game.get(studio(), "currentView").toString());
        Game.in("click 200 12", "click 295 46");
        assertFalse(Game.config("blockfinder_palettes.json").contains("Castle"));
        // Saving after the name has been emptied falls back to Adsiz Palet.
        Game.in("click 40 12", "click 40 314");
        for (int i = 0; i < 11; i++) Game.in("key BACKSPACE");
        Game.in("click 116 314");
        assertTrue(Game.config("blockfinder_palettes.json").contains("\"Adsiz Palet\""));
    }

    @Test
    void presets() throws Exception {
        // The preset at 580,48 fills the palette with its five blocks, in order.
        Game.in("key C", "click 262 12", "click 580 48");
        assertEquals(List.of(Blocks.SMOOTH_QUARTZ, Blocks.GRAY_CONCRETE, Blocks.CYAN_STAINED_GLASS, Blocks.DARK_OAK_LOG, Blocks.SEA_LANTERN),
                PaletteManager.activePalette);
    }

    @Test
    void worldEditExport() throws Exception {
        PaletteManager.activePalette.addAll(List.of(Blocks.STONE, Blocks.OAK_PLANKS));
        // The default SET output becomes replace when the button at 400,208 is clicked: the ids
        // lose the minecraft: prefix and are joined by commas.
        Game.in("key C", "click 270 314", "click 400 208");
        assertTrue(Game.out().contains("clipboard: //replace stone,oak_planks\n"));
        // Switches to sphere, turns on percentages and raises the first block's weight with a
        // scroll, giving 75% to 25% and radius 5.
        Game.in("click 180 167", "click 267 114", "scroll 200 114 1", "click 484 187", "click 220 248");
        assertTrue(Game.out().contains("clipboard: //sphere 75%stone,25%oak_planks 5\n"));
        // Running sends the text with one slash dropped, while the chat line echoes the full
        // two-slash command.
        Game.in("click 430 167");
        assertTrue(Game.out().contains("command: /sphere 75%stone,25%oak_planks 5\n"));
        assertTrue(Game.out().contains("chat: Executed: //sphere 75%stone,25%oak_planks 5\n"));
        // Exporter settings are static and the reset does not cover them, so they are restored
        // here.
        WorldEditExporter.includePercentages = false;
        WorldEditExporter.blockWeights.clear();
        WorldEditExporter.activeCommand = WorldEditExporter.CommandType.SET;
    }

    @Test
    void wallPreview() throws Exception {
        Game.in("key C", "click 336 314");
        // With an empty palette the preview draws its red notice inside this band.
        assertTrue(Game.drawn(0xFF5555, 240, 175, 400, 185), "empty palette notice");
        Game.in("key ESCAPE");
        PaletteManager.activePalette.addAll(List.of(Blocks.WHITE_WOOL, Blocks.BLACK_CONCRETE));
        Game.in("click 336 314");
        // Both block colours must appear in the 3D view area.
        assertTrue(Game.drawn(rgb(Blocks.WHITE_WOOL), 150, 90, 490, 280) && Game.drawn(rgb(Blocks.BLACK_CONCRETE), 150, 90, 490, 280), "3D");
        // Switches to the 2D view, then replaces the width field's value with 4.
        Game.in("click 185 76", "click 348 76", "key BACKSPACE", "type 4");
        assertEquals(4, WallSimulator.wallWidth);
        assertTrue(Game.drawn(rgb(Blocks.WHITE_WOOL), 150, 90, 490, 280), "2D");
        Game.in("click 356 297");
        assertTrue(Game.out().contains("clipboard: minecraft:white_wool, minecraft:black_concrete"));
        // Restores the 8 by 8 size and the 3D view for the other tests.
        WallSimulator.setDimensions(8, 8);
        WallSimulator.currentViewType = WallSimulator.ViewType.DIORAMA_3D;
    }

    @Test
    void settings() throws Exception {
        // The theme button in settings sets OBSIDIAN_DARK and saves it at once.
        Game.in("key C", "click 600 12", "click 320 154");
        assertEquals(ThemeManager.Theme.OBSIDIAN_DARK, ThemeManager.getCurrentTheme());
        assertTrue(Game.config("blockfinder_theme.json").contains("OBSIDIAN_DARK"));
        // In design mode, dragging panel1 from x 60 to x 100 moves it 40 pixels, from 6 to 46, and
        // saves straight away.
        Game.in("click 320 180", "drag 60 100 100 120");
        assertTrue(LayoutManager.isDesignMode);
        assertTrue(Game.config("blockfinder_layout.json").contains("\"x\": 46"));
        // The reset button puts panel1 back at x 6; the zero defaults are ignored because the rect
        // already exists.
        Game.in("click 600 12", "click 320 205");
        assertEquals(6, LayoutManager.get("panel1", 0, 0, 0, 0).x);
        // The button at 557,12 leaves design mode.
        Game.in("key ESCAPE", "click 557 12");
        assertFalse(LayoutManager.isDesignMode);
    }

    @Test
    void help() throws Exception {
        Game.in("key C", "click 625 12");
        assertTrue(Game.drawn(0xDDDDDD, 20, 38, 620, 48) && Game.drawn(0xDDDDDD, 20, 49, 620, 59), "wrapped over two lines");
        assertFalse(Game.drawn(0xDDDDDD, 615, 38, 640, 200), "within the window");
        Game.in("click 40 12");
        assertEquals("Duzenleyici", Game.get(studio(), "currentView").toString());
    }

    @Test
    void eyedropper() throws Exception {
        // look sets the block under the crosshair; V opens the studio with it as the target and
        // posts a chat line.
        Game.in("look minecraft:stone_bricks", "key V");
        assertTrue(Game.out().contains("chat: Eyedropper: picked Stone Bricks\n"));
        assertEquals(Blocks.STONE_BRICKS, Game.get(studio(), "targetBlock"));
        assertEquals(rgb(Blocks.STONE_BRICKS), Game.pixel(SUGGESTION_X, SUGGESTION_Y));
        // Looking at air picks nothing, and no screen opens.
        Game.in("key ESCAPE", "look minecraft:air", "key V");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void hud() throws Exception {
        PaletteManager.activePalette.add(Blocks.GOLD_BLOCK);
        Game.in("key H");
        assertTrue(Game.out().contains("chat: Palette HUD enabled\n"));
        // With the HUD on, the single palette block is drawn at 319,323.
        assertEquals(rgb(Blocks.GOLD_BLOCK), Game.pixel(319, 323));
        Game.in("key H");
        assertTrue(Game.out().contains("chat: Palette HUD disabled\n"));
        assertNotEquals(rgb(Blocks.GOLD_BLOCK), Game.pixel(319, 323));
        assertFalse(HudPaletteOverlay.enabled);
    }

    @Test
    void jei() throws Exception {
        PaletteManager.activePalette.add(Blocks.STONE_BRICKS);
        String bar = BAR_X + " " + BAR_Y, shown = "jei: recipes of Stone Bricks\njei: recipes of Stone Bricks\njei: uses of Stone Bricks\n";
        // Clicking a bar cell with button 2 and pressing R while hovering it both show recipes,
        // and U shows uses.
        Game.in("key C", "click " + bar + " 2", "move " + bar, "key R", "key U");
        assertEquals(shown, Game.out());
        new BlockFinderJEIPlugin().onRuntimeUnavailable();
        // With the JEI runtime gone, the same input adds no output, so Game.out still equals
        // shown.
        Game.in("click " + bar + " 2", "key R");
        assertEquals(shown, Game.out());
        new BlockFinderJEIPlugin().onRuntimeAvailable(Main.JEI_RUNTIME);
        // With the search box focused, R and U are typed as text rather than treated as hotkeys,
        // so nothing is added again.
        Game.in(SEARCH, "move " + bar, "key R", "type r", "key U", "type u");
        assertEquals(shown, Game.out(), "R and U typed into the search box are no hotkeys");
        // JEI not installed: the mod's jei package loaded again where mezz.jei can't be found; both calls return quietly
        ClassLoader noJei = new URLClassLoader(new URL[] {JeiIntegrationHelper.class.getProtectionDomain().getCodeSource().getLocation()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Classes in the mod's jei package are defined again by this loader, child first,
                // so their references to mezz.jei fail; every other class comes from the parent.
                if (name.startsWith("mezz.jei.")) throw new ClassNotFoundException(name);
                if (!name.startsWith(BlockFinderJEIPlugin.class.getPackageName())) return super.loadClass(name, resolve);
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        };
        // Calls both helpers on the copy loaded without JEI, through reflection; the test passes
        // only if neither call throws.
        for (String show : List.of("showRecipe", "showUsage")) noJei.loadClass(JeiIntegrationHelper.class.getName()).getMethod(show, Block.class).invoke(null, Blocks.STONE_BRICKS);
    }
}
