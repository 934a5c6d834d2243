/*
 * Runs each settings store against the game's config directory after Game.fresh has emptied it, so
 * every save and load goes through real files. Each test saves, then changes or drops the copy in
 * memory, then reloads and compares. That way a passing check can only come from what was written
 * to disk.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.blockfinder.screen.LayoutManager;
import com.example.blockfinder.screen.ThemeManager;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What PaletteManager, ThemeManager and LayoutManager save loads back; a bad file leaves what was there. */
class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Game.fresh();
        Game.start();
    }

    @Test
    void palettesAndBlacklist() throws Exception {
        PaletteManager.activePalette.addAll(List.of(Blocks.STONE, Blocks.GLASS));
        // A name made only of spaces counts as no name: the reload shows the palette stored under
        // Adsiz Palet.
        PaletteManager.saveActivePalette("  ");
        // The blacklist is kept as block id strings, which is what the comparison after the reload
        // expects.
        PaletteManager.toggleBlacklist(Blocks.GLASS);
        // Nulling savedPalettes and clearing the blacklist makes sure the values checked next come
        // back from disk rather than surviving in memory.
        PaletteManager.savedPalettes = null;
        PaletteManager.blacklist.clear();
        PaletteManager.loadPalettes();
        assertEquals(Map.of("Adsiz Palet", List.of("minecraft:stone", "minecraft:glass")), PaletteManager.savedPalettes);
        assertEquals(List.of("minecraft:glass"), PaletteManager.blacklist);
        // With broken JSON in the palettes file, loadPalettes keeps the palettes already in memory
        // instead of clearing them.
        Files.writeString(Game.CONFIG.resolve("blockfinder_palettes.json"), "{ not json");
        PaletteManager.loadPalettes();
        assertEquals(List.of("minecraft:stone", "minecraft:glass"), PaletteManager.savedPalettes.get("Adsiz Palet"));
        PaletteManager.activePalette.clear();
        // Loading by name turns the stored ids back into Block instances, in the order they were
        // saved.
        PaletteManager.loadPaletteToActive("Adsiz Palet");
        assertEquals(List.of(Blocks.STONE, Blocks.GLASS), PaletteManager.activePalette);
    }

    @Test
    void theme() throws Exception {
        ThemeManager.init();
        ThemeManager.setCurrentTheme(ThemeManager.Theme.NETHERITE_VIOLET);
        // cycleTheme wraps around at the end of the list: from NETHERITE_VIOLET the next theme is
        // BLUEPRINT.
        ThemeManager.cycleTheme();
        assertEquals(ThemeManager.Theme.BLUEPRINT, ThemeManager.getCurrentTheme());
        // init reads the theme file each time it runs, so writing the file directly changes the
        // theme at the next init.
        Files.writeString(Game.CONFIG.resolve("blockfinder_theme.json"), "{\"currentTheme\": \"BOTANIST_EMERALD\"}");
        ThemeManager.init();
        assertEquals(ThemeManager.Theme.BOTANIST_EMERALD, ThemeManager.getCurrentTheme());
        // A name that matches no Theme constant is ignored, and the theme set before stays.
        Files.writeString(Game.CONFIG.resolve("blockfinder_theme.json"), "{\"currentTheme\": \"NEON\"}");
        ThemeManager.init();
        assertEquals(ThemeManager.Theme.BOTANIST_EMERALD, ThemeManager.getCurrentTheme(), "unknown theme ignored");
    }

    @Test
    void layout() throws Exception {
        LayoutManager.init();
        // The four numbers are defaults, used only when no rect with this id exists yet; a second
        // get returns the same object and ignores its arguments.
        LayoutManager.ElementRect rect = LayoutManager.get("panel1", 6, 28, 125, 200);
        assertSame(rect, LayoutManager.get("panel1", 0, 0, 1, 1));
        // Changing the returned rect changes the stored layout directly. save writes x = 40, and
        // the 99 set afterwards is lost when init reads the file again.
        rect.x = 40;
        LayoutManager.save();
        rect.x = 99;
        LayoutManager.init();
        assertEquals(40, LayoutManager.get("panel1", 6, 28, 125, 200).x);
        // The resize handle is at the lower right: a point 1 pixel in from the right edge and 10
        // up from the bottom is inside it, while a point 11 in from the right on the bottom row is
        // not.
        assertEquals(true, rect.containsResizeHandle(rect.x + rect.w - 1, rect.y + rect.h - 10) && !rect.containsResizeHandle(rect.x + rect.w - 11, rect.y + rect.h - 1));
        // resetDefaults drops the saved position, so the next get builds a new rect from the given
        // defaults.
        LayoutManager.resetDefaults();
        LayoutManager.init();
        assertEquals(6, LayoutManager.get("panel1", 6, 28, 125, 200).x);
        assertNotSame(rect, LayoutManager.get("panel1", 6, 28, 125, 200));
    }
}
