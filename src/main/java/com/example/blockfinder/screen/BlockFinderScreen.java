/*
 * Runs a block-palette studio screen with several tabs: search with harmony suggestions,
 * gradients, filters, saved palettes, preset palettes and help. It also has modal panels for
 * settings, wall preview, mod filtering, harmony choice and WorldEdit command export. Shared data
 * sits in static state in PaletteManager, BlockFilter, WorldEditExporter, WallSimulator and
 * LayoutManager, while search, harmony and gradient results live in this screen's lists. Changes
 * to the layout end in init, which rebuilds the tab's widgets and refills the open modal's own
 * button list. Each frame draws the panels, the tab's grids, then the modal on a raised layer;
 * input handlers let an open modal act first.
 */
package com.example.blockfinder.screen;

import com.example.blockfinder.BlockFilter;
import com.example.blockfinder.ColorAnalyzer;
import com.example.blockfinder.PaletteManager;
import com.example.blockfinder.PresetPalettes;
import com.example.blockfinder.WorldEditExporter;
import com.example.blockfinder.jei.JeiIntegrationHelper;
import com.example.blockfinder.simulator.DioramaRenderer;
import com.example.blockfinder.simulator.WallSimulator;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The result lists are filled by updateSearch, calculatePalette and calculateGradient and read by
 * both the render methods and mouseClicked. The grid geometry in those places is written out
 * twice, so both copies must change together or clicks will miss the drawn icons.
 */
@SuppressWarnings("null")
public class BlockFinderScreen extends Screen {

    /**
     * Each value selects one init*View builder in init and one render*View method in render; any
     * value not tested earlier in init falls through to initHelpView.
     */
    private enum ViewMode { Duzenleyici, Gecisler, Filtreler, KayitliPaletler, HazirPaletler, Yardim }
    
    /**
     * Static hand-off for a block to start from. The next init copies it into targetBlock, clears
     * it and recalculates the palette, so each value set here is applied once.
     */
    public static Block targetBlockOverride = null;
    /**
     * Starts on the Duzenleyici tab; the tab buttons change it and then rebuild through
     * closeModal.
     */
    private ViewMode currentView = ViewMode.Duzenleyici;

    // Core Editor parameters
    private Block targetBlock = Blocks.OAK_PLANKS;
    /**
     * Blocks whose display name or registry path contains the search text, in BLOCK_COLOR_CACHE
     * iteration order. updateSearch refills it, and both the Duzenleyici and Gecisler tabs draw it
     * in the left grid.
     */
    private final List<Block> searchResults = new ArrayList<>();
    /**
     * Harmony suggestions for the current target colour; calculatePalette fills it with at most 36
     * distinct blocks.
     */
    private final List<Block> paletteResults = new ArrayList<>();
    
    // Gradient parameters
    private final List<Block> gradientWaypoints = new ArrayList<>();
    /**
     * Output of calculateGradient: each waypoint followed by the nearest unused blocks for the
     * in-between colours, with no block repeated.
     */
    private final List<Block> gradientResults = new ArrayList<>();
    /**
     * Number of in-between colours asked for per waypoint pair; the minus and plus buttons keep it
     * within 1 to 10.
     */
    private int gradientSteps = 3;

    // Text Boxes
    private EditBox searchBox;
    /**
     * Recreated by initBottomPanel on each init with the default palette name, so any name typed
     * earlier is replaced on every rebuild.
     */
    private EditBox paletteNameBox;
    /**
     * Created by initEditorView only in colour mode, with onHexChanged as its responder;
     * updateColorFromPicker writes into it when it exists.
     */
    private EditBox hexColorBox;

    // Custom hex/HSV picker properties
    private boolean useColorMode = false;
    /**
     * Text last typed into the hex box or produced by the picker; it is written back into the box
     * each time init recreates it.
     */
    private String currentHex = "#FF0000";
    /**
     * Target colour while useColorMode is on. onHexChanged and updateColorFromPicker keep it in
     * step with pickerHue, pickerSat and pickerBri.
     */
    private java.awt.Color customTargetColor = new java.awt.Color(255, 0, 0);
    /**
     * Whether the HSV slider popup is open. While it is, the harmony button is hidden and grid
     * hover is ignored, because the popup is drawn over that part of the screen.
     */
    private boolean showColorPicker = false;
    /**
     * Hue, saturation and brightness in the 0..1 range that java.awt.Color.RGBtoHSB returns; a
     * slider marker's x is the bar's left edge plus the value times 95.
     */
    private float pickerHue = 0.0f;
    private float pickerSat = 1.0f;
    private float pickerBri = 1.0f;
    /**
     * Set on mouse-down over one of the slider bars, read by mouseDragged, and reset to -1 by
     * mouseReleased.
     */
    private int activeSlider = -1; // 0=Hue, 1=Sat, 2=Bri
    /**
     * Re-entry guard. Setting the hex box's value from the picker triggers the box's responder,
     * onHexChanged, which returns at once while this flag is true instead of converting the
     * rounded hex back into HSB.
     */
    private boolean isUpdatingFromPicker = false;
    /**
     * Block under the cursor in the last frame. render clears it first and the tab render methods
     * set it only while no modal is open; keyPressed reads it for the R and U hotkeys.
     */
    private Block hoveredBlockForHotkey = null;

    // Modal and containers
    public enum ActiveModal { NONE, SETTINGS, WALL_PREVIEW, MOD_FILTER, WORLD_EDIT, HARMONY_PICKER }
    /**
     * Only one modal can be open at a time; NONE gives mouse, keys and hover back to the tab.
     */
    private ActiveModal activeModal = ActiveModal.NONE;
    /**
     * Modal buttons live in these lists instead of being added as screen widgets. The modal's
     * render and mouseClicked branches draw and hit-test them directly, so the tab widgets
     * underneath never see clicks meant for the modal.
     */
    private final List<StudioButton> settingsModalButtons = new ArrayList<>();
    private final List<StudioButton> wallModalButtons = new ArrayList<>();

    // Diorama rotating camera state
    private float dioramaYaw = 45.0f;
    /**
     * Wall-preview camera: pitch is clamped to -85..85 in mouseDragged and zoom to 0.2..4.0 in
     * mouseScrolled, while yaw and pan have no limit. These values persist across modal openings
     * and only the reset-camera button restores them.
     */
    private float dioramaPitch = 25.0f;
    private float dioramaZoom = 1.0f;
    private float dioramaPanX = 0.0f;
    private float dioramaPanY = 0.0f;

    /**
     * Boxes that accept only digits, at most two characters long, and pass parsed values to
     * WallSimulator.setDimensions.
     */
    private EditBox wallWidthEditBox;
    private EditBox wallHeightEditBox;

    // WorldEdit Export modal components
    private int weBlockPage = 0;
    /**
     * Which of the two pages of command buttons is shown; the arrow buttons flip it between 0 and
     * 1.
     */
    private int weCommandPage = 0;
    /**
     * Holds the export command. Execute runs whatever text is in it, manual edits included, but
     * every init and every updateWorldEditCommandBox call replaces that text with a freshly
     * generated command.
     */
    private EditBox weCommandEditBox;
    private final List<StudioButton> worldEditModalButtons = new ArrayList<>();
    private final List<StudioButton> harmonyModalButtons = new ArrayList<>();

    // Mod Filter modal components
    private final List<StudioButton> modFilterModalButtons = new ArrayList<>();
    /**
     * Recreated on every init. The query is carried across rebuilds through the old box's value,
     * or through modSearchQuery when no box exists yet.
     */
    private EditBox modSearchBox;
    /**
     * First visible row of the two-column mod list. mouseScrolled keeps it at zero or above, and
     * rebuildModFilterButtons caps it at the last full page.
     */
    private int modFilterScroll = 0;
    private String modSearchQuery = "";

    /**
     * Switches the modal and removes focus from the main search and hex boxes, so keys pressed
     * while the modal is up cannot land in them. init then builds the chosen modal's buttons;
     * passing NONE closes any modal.
     */
    public void openModal(ActiveModal modal) {
        this.activeModal = modal;
        if (this.searchBox != null) this.searchBox.setFocused(false);
        if (this.hexColorBox != null) this.hexColorBox.setFocused(false);
        this.init();
    }

    /**
     * Returns to the tab and rebuilds it; init clears every modal button list and, with NONE set,
     * refills none of them.
     */
    public void closeModal() {
        this.activeModal = ActiveModal.NONE;
        this.init();
    }
    /**
     * Order matters: currentHarmonyIndex indexes this array, the case labels in calculatePalette
     * and the description keys in renderHarmonyPickerModal, so all three must stay in the same
     * order.
     */
    private final String[] harmonyKeys = {
        "gui.blockfinder.harmony.similar",
        "gui.blockfinder.harmony.analogous",
        "gui.blockfinder.harmony.complementary",
        "gui.blockfinder.harmony.triadic",
        "gui.blockfinder.harmony.split_comp",
        "gui.blockfinder.harmony.mono"
    };
    /**
     * Index 0..5 into harmonyKeys; only the harmony picker buttons change it.
     */
    private int currentHarmonyIndex = 0;
    private Button harmonyBtn;
    /**
     * Count of saved-palette entries skipped before the first drawn card. Only its lower bound of
     * zero is enforced, in mouseScrolled.
     */
    private int savedPalettesScroll = 0;

    // Layout positioning scrolling
    private int searchScroll = 0;
    /**
     * Scroll offsets counted in grid rows. Each frame renderEditorView and renderGradientView
     * clamp them against the current result counts, and updateSearch and calculatePalette reset
     * them to 0.
     */
    private int paletteScroll = 0;
    /**
     * Page of the active-palette strip; renderBottomPanel pulls it back into range when the
     * palette shrinks.
     */
    private int activePalettePage = 0;

    // Custom Layout panel dragging states
    private String activeDragKey = null;
    /**
     * Set when a design-mode press lands on a panel's resize handle; otherwise the drag moves the
     * panel.
     */
    private boolean isResizing = false;
    /**
     * Cursor offset from the panel's top-left corner at grab time, so a moved panel keeps that
     * same point under the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    /**
     * Loads the stored panel layout once per screen instance, whereas ThemeManager.init runs again
     * on every init.
     */
    public BlockFinderScreen() {
        super(Component.translatable("gui.blockfinder.title"));
        LayoutManager.init();
    }

    @Override
    protected void init() {
        // clearWidgets removes every widget from the previous build, so each init starts empty.
        // Field state such as results, scroll offsets and picker values survives the rebuild.
        super.init();
        this.clearWidgets();

        ThemeManager.init();
        
        // If we are opening with an override hovered block
        if (targetBlockOverride != null) {
            // The override is consumed here and cleared, so a later init does not reset the target
            // again.
            this.targetBlock = targetBlockOverride;
            targetBlockOverride = null;
            calculatePalette();
        }

        // The tab's widgets are built even while a modal is open. They stay inert because render
        // hides the mouse from them and mouseClicked returns inside the modal branches.
        if (currentView == ViewMode.Duzenleyici) {
            initEditorView();
        } else if (currentView == ViewMode.Gecisler) {
            initGradientView();
        } else if (currentView == ViewMode.Filtreler) {
            initFilterView();
        } else if (currentView == ViewMode.KayitliPaletler) {
            initSavedPalettesView();
        } else if (currentView == ViewMode.HazirPaletler) {
            initPresetPalettesView();
        } else {
            initHelpView();
        }

        // Reset active modal overlays containers
        this.settingsModalButtons.clear();
        this.wallModalButtons.clear();
        this.modFilterModalButtons.clear();
        this.worldEditModalButtons.clear();
        this.harmonyModalButtons.clear();

        if (activeModal == ActiveModal.SETTINGS) {
            initSettingsOverlayWidgets();
        } else if (activeModal == ActiveModal.WALL_PREVIEW) {
            initWallPreviewOverlayWidgets();
        } else if (activeModal == ActiveModal.MOD_FILTER) {
            initModFilterOverlayWidgets();
        } else if (activeModal == ActiveModal.WORLD_EDIT) {
            initWorldEditModalWidgets();
        } else if (activeModal == ActiveModal.HARMONY_PICKER) {
            initHarmonyPickerModalWidgets();
        }
    }

    private void addTopTabs() {
        // Tab buttons step 58 px apart. Each sets the view and then calls closeModal, whose init
        // builds the chosen tab.
        this.addRenderableWidget(new StudioButton(10, 5, 55, 16, Component.translatable("gui.blockfinder.tab.editor"), btn -> {
            currentView = ViewMode.Duzenleyici;
            closeModal();
        }));
        this.addRenderableWidget(new StudioButton(68, 5, 55, 16, Component.translatable("gui.blockfinder.tab.gradient"), btn -> {
            currentView = ViewMode.Gecisler;
            closeModal();
        }));
        this.addRenderableWidget(new StudioButton(126, 5, 55, 16, Component.translatable("gui.blockfinder.tab.filters"), btn -> {
            currentView = ViewMode.Filtreler;
            closeModal();
        }));
        this.addRenderableWidget(new StudioButton(184, 5, 55, 16, Component.translatable("gui.blockfinder.tab.saved"), btn -> {
            currentView = ViewMode.KayitliPaletler;
            closeModal();
        }));
        this.addRenderableWidget(new StudioButton(242, 5, 55, 16, Component.translatable("gui.blockfinder.tab.presets"), btn -> {
            currentView = ViewMode.HazirPaletler;
            closeModal();
        }));
        // Toggles the settings modal. openModal already runs init, so the extra init rebuilds the
        // screen a second time with the same state.
        this.addRenderableWidget(new StudioButton(this.width - 50, 5, 22, 16, Component.literal("⚙"), btn -> {
            openModal(activeModal == ActiveModal.SETTINGS ? ActiveModal.NONE : ActiveModal.SETTINGS);
            this.init();
        }));
        
        // Show Done button to exit design mode (placed at left of settings gear)
        if (LayoutManager.isDesignMode) {
            // Shown only in design mode, to the left of the gear. Leaving design mode here saves
            // the layout through LayoutManager.save, as the settings toggle does.
            this.addRenderableWidget(new StudioButton(this.width - 110, 5, 55, 16, Component.translatable("gui.blockfinder.settings.done"), btn -> {
                LayoutManager.isDesignMode = false;
                LayoutManager.save();
                this.init();
            }));
        }

        // The help tab offers its own back button from initHelpView, so the help button is left
        // out while that tab is showing.
        if (currentView != ViewMode.Yardim) {
            this.addRenderableWidget(new StudioButton(this.width - 25, 5, 20, 16, Component.literal("?"), btn -> {
                currentView = ViewMode.Yardim;
                closeModal();
                this.init();
            }));
        }
    }

    // --- Mod Filter Modal Initialization & Rendering ---

    private void initModFilterOverlayWidgets() {
        // The panel is centred; on a 427-px-wide screen px = (427 - 300) / 2 = 63.
        if (activeModal != ActiveModal.MOD_FILTER) return;

        int pw = 300, ph = 240;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        // init creates a new box, so the old box's value and focus are copied across. On the first
        // opening the value comes from modSearchQuery instead.
        String prevVal = modSearchBox != null ? modSearchBox.getValue() : modSearchQuery;
        boolean wasFocused = modSearchBox != null && modSearchBox.isFocused();

        modSearchBox = new EditBox(this.font, px + 10, py + 22, 280, 16, Component.translatable("gui.blockfinder.filter.search_mod"));
        modSearchBox.setValue(prevVal);
        modSearchBox.setFocused(wasFocused);
        // Each keystroke resets the scroll to the top and rebuilds only the list, not the whole
        // screen, so the box keeps its focus while the user types.
        modSearchBox.setResponder(val -> {
            modSearchQuery = val;
            modFilterScroll = 0;
            rebuildModFilterButtons(px, py, pw, ph);
        });

        rebuildModFilterButtons(px, py, pw, ph);
    }

    /**
     * Rebuilds the modal's button list from the current query and scroll without touching the
     * screen widgets. That is why button callbacks and mouseScrolled can call it directly instead
     * of going through init.
     */
    private void rebuildModFilterButtons(int px, int py, int pw, int ph) {
        modFilterModalButtons.clear();

        // Copies the mod ids into a sorted list so the row order stays the same from one rebuild
        // to the next.
        List<String> allMods = new ArrayList<>(BlockFilter.getAvailableModIds());
        allMods.sort(String::compareTo);

        // The query is trimmed and lower-cased, then matched as a substring of each mod id; an
        // empty query keeps every mod.
        String query = modSearchQuery != null ? modSearchQuery.trim().toLowerCase() : "";
        List<String> filtered = new ArrayList<>();
        for (String m : allMods) {
            if (query.isEmpty() || m.contains(query)) {
                filtered.add(m);
            }
        }

        int visibleRows = 6;
        // Two mods per row, rounded up: 13 matches give (13 + 1) / 2 = 7 rows, so with 6 visible
        // rows the scroll can reach 1.
        int totalRows = (filtered.size() + 1) / 2;
        int maxScroll = Math.max(0, totalRows - visibleRows);
        // The upper bound is enforced here because mouseScrolled only keeps the scroll at zero or
        // above.
        modFilterScroll = Math.max(0, Math.min(modFilterScroll, maxScroll));

        // Slot (r, c) shows item (modFilterScroll + r) * 2 + c; with scroll 1 the first slot shows
        // item 2.
        for (int r = 0; r < visibleRows; r++) {
            int rowIdx = modFilterScroll + r;
            for (int c = 0; c < 2; c++) {
                int itemIdx = (rowIdx * 2) + c;
                if (itemIdx < filtered.size()) {
                    String modId = filtered.get(itemIdx);
                    boolean isSel = BlockFilter.isModSelected(modId);
                    String label = (isSel ? "[V] " : "[ ] ") + modId;

                    // Columns are 142 px apart and rows 22 px apart, starting below the search box
                    // at py + 44.
                    int bx = px + 10 + c * 142;
                    int by = py + 44 + r * 22;

                    // Each button captures its own modId. The palette is recalculated at once
                    // because passesFilter, which the palette search uses, depends on the mod
                    // selection.
                    StudioButton modBtn = new StudioButton(bx, by, 138, 18, Component.literal(label), btn -> {
                        BlockFilter.toggleMod(modId);
                        calculatePalette();
                        rebuildModFilterButtons(px, py, pw, ph);
                    });
                    modFilterModalButtons.add(modBtn);
                }
            }
        }

        // Select-all and clear change BlockFilter directly, then refresh the palette and the [V]
        // and [ ] labels.
        StudioButton allBtn = new StudioButton(px + 10, py + ph - 24, 75, 18, Component.translatable("gui.blockfinder.filter.all_mods"), btn -> {
            BlockFilter.selectAllMods();
            calculatePalette();
            rebuildModFilterButtons(px, py, pw, ph);
        });
        modFilterModalButtons.add(allBtn);

        StudioButton clearBtn = new StudioButton(px + 90, py + ph - 24, 75, 18, Component.translatable("gui.blockfinder.filter.clear_mods"), btn -> {
            BlockFilter.clearAllMods();
            calculatePalette();
            rebuildModFilterButtons(px, py, pw, ph);
        });
        modFilterModalButtons.add(clearBtn);

        // Done and close both call closeModal, whose init rebuilds the screen, followed by a
        // second init.
        StudioButton doneBtn = new StudioButton(px + 170, py + ph - 24, 120, 18, Component.translatable("gui.blockfinder.filter.done"), btn -> {
            closeModal();
            this.init();
        });
        modFilterModalButtons.add(doneBtn);

        StudioButton closeBtn = new StudioButton(px + pw - 20, py + 4, 16, 16, Component.literal("✖"), btn -> {
            closeModal();
            this.init();
        });
        modFilterModalButtons.add(closeBtn);
    }

    /**
     * Drawn at z 500 so the backdrop and panel sit above the item icons the tab has already
     * rendered; pushPose and popPose keep the offset from affecting later drawing.
     */
    private void renderModFilterOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (activeModal != ActiveModal.MOD_FILTER) return;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0f, 0.0f, 500.0f);

        guiGraphics.fill(0, 0, this.width, this.height, 0xD0000000);

        int pw = 300, ph = 240;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentColor);

        // A strip in the background colour cuts the top border behind the title text, the same
        // method drawBlueprintPanel uses for its titles.
        guiGraphics.fill(px + 4, py - 4, px + 125, py + 6, t.bgFillColor);
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.filter.mod_title"), px + 6, py - 3, t.accentColor);

        // The search box is not a registered widget, so it has to be drawn here by hand.
        if (modSearchBox != null) {
            modSearchBox.render(guiGraphics, mouseX, mouseY, 0.0f);
        }

        for (StudioButton btn : modFilterModalButtons) {
            btn.render(guiGraphics, mouseX, mouseY, 0.0f);
        }

        guiGraphics.pose().popPose();
    }

    // --- Block Selection Icons ---

    private ItemStack getCategoryIcon(BlockFilter.Category cat) {
        // Gives each filter category a familiar block for its button icon; any category without
        // its own case gets a bookshelf.
        switch (cat) {
            case WOOD: return new ItemStack(Blocks.OAK_LOG);
            case STONE: return new ItemStack(Blocks.STONE_BRICKS);
            case ORES: return new ItemStack(Blocks.IRON_ORE);
            case DIRT_NATURE: return new ItemStack(Blocks.GRASS_BLOCK);
            case PLANTS: return new ItemStack(Blocks.OAK_LEAVES);
            case GLASS: return new ItemStack(Blocks.GLASS);
            case TERRACOTTA: return new ItemStack(Blocks.TERRACOTTA);
            case CONCRETE: return new ItemStack(Blocks.WHITE_CONCRETE);
            case WOOL: return new ItemStack(Blocks.WHITE_WOOL);
            case CARPET: return new ItemStack(Blocks.WHITE_CARPET);
            case DECORATION: return new ItemStack(Blocks.LANTERN);
            case FUNCTIONAL: return new ItemStack(Blocks.CRAFTING_TABLE);
            case REDSTONE: return new ItemStack(Blocks.REDSTONE_BLOCK);
            case SLAB: return new ItemStack(Blocks.STONE_SLAB);
            case STAIR: return new ItemStack(Blocks.OAK_STAIRS);
            case WALL: return new ItemStack(Blocks.COBBLESTONE_WALL);
            case FENCE: return new ItemStack(Blocks.OAK_FENCE);
            default: return new ItemStack(Blocks.BOOKSHELF);
        }
    }

    // --- Harmony Picker Modal Initialization & Rendering ---

    private void initHarmonyPickerModalWidgets() {
        // One 22-px button per harmony mode, placed 26 px apart from py + 26.
        // renderHarmonyPickerModal repeats this geometry for its hover tooltips.
        harmonyModalButtons.clear();
        if (activeModal != ActiveModal.HARMONY_PICKER) return;

        int pw = 280, ph = 210;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        for (int i = 0; i < harmonyKeys.length; i++) {
            // Copied into an effectively final local so that each lambda captures its own
            // iteration's index.
            int modeIndex = i;
            boolean isSelected = (currentHarmonyIndex == modeIndex);
            Component name = Component.translatable(harmonyKeys[modeIndex]);
            Component btnText = isSelected ? 
                Component.literal("✔ ").append(name) : name;

            // Choosing a mode recalculates the palette before closing; closeModal's init then
            // relabels the harmony button in panel 2.
            StudioButton modeBtn = new StudioButton(px + 12, py + 26 + i * 26, pw - 24, 22, btnText, btn -> {
                currentHarmonyIndex = modeIndex;
                calculatePalette();
                closeModal();
            });
            // The selected mode gets a custom colour as well as the check mark prefix.
            if (isSelected) {
                modeBtn.setCustomColor(0xFF00E5FF, 0xFF00E5FF);
            }
            harmonyModalButtons.add(modeBtn);
        }

        // The close button only dismisses the modal; the harmony mode stays unchanged.
        harmonyModalButtons.add(new StudioButton(px + pw - 18, py + 4, 14, 14, Component.literal("✖"), btn -> {
            closeModal();
        }));
    }

    /**
     * Buttons are drawn on the z 500 layer; the description tooltip comes after popPose with its
     * own z of 700, so it appears above the modal.
     */
    private void renderHarmonyPickerModal(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (activeModal != ActiveModal.HARMONY_PICKER) return;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0f, 0.0f, 500.0f);

        guiGraphics.fill(0, 0, this.width, this.height, 0xD0000000);

        int pw = 280, ph = 210;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentColor);

        guiGraphics.fill(px + 4, py - 4, px + 185, py + 6, t.bgFillColor);
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.harmony.title"), px + 6, py - 3, t.accentColor);

        for (StudioButton btn : harmonyModalButtons) {
            btn.render(guiGraphics, mouseX, mouseY, 0.0f);
        }

        guiGraphics.pose().popPose();

        // Tooltip overlay handling
        String[] descKeys = {
            "gui.blockfinder.harmony.desc.similar",
            "gui.blockfinder.harmony.desc.analogous",
            "gui.blockfinder.harmony.desc.complementary",
            "gui.blockfinder.harmony.desc.triadic",
            "gui.blockfinder.harmony.desc.split_comp",
            "gui.blockfinder.harmony.desc.mono"
        };
        // Hit areas span px + 12 to px + pw - 12 and by to by + 22, matching each mode button. The
        // loop stops at the first match, so at most one tooltip is drawn.
        for (int i = 0; i < descKeys.length; i++) {
            int by = py + 26 + i * 26;
            if (mouseX >= px + 12 && mouseX <= px + pw - 12 && mouseY >= by && mouseY <= by + 22) {
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(0.0f, 0.0f, 700.0f);
                guiGraphics.renderComponentTooltip(this.font, List.of(Component.translatable(descKeys[i])), mouseX, mouseY);
                guiGraphics.pose().popPose();
                break;
            }
        }
    }

    // --- WorldEdit Builder Modal Initialization & Rendering ---

    private void updateWorldEditCommandBox() {
        // Rebuilds the command text from the active palette and the exporter settings and writes
        // it into the existing box, replacing any manual edits. It does nothing until the box has
        // been created.
        if (weCommandEditBox != null) {
            List<Block> active = PaletteManager.activePalette;
            String cmd = WorldEditExporter.buildFullCommand(
                WorldEditExporter.activeCommand,
                active,
                WorldEditExporter.includePercentages,
                WorldEditExporter.includeNamespace,
                WorldEditExporter.brushRadius,
                WorldEditExporter.brushHeight
            );
            weCommandEditBox.setValue(cmd);
        }
    }

    private void initWorldEditModalWidgets() {
        worldEditModalButtons.clear();
        harmonyModalButtons.clear();

        // Both lists are cleared first, so a call while another modal is open leaves no stale
        // WorldEdit buttons behind.
        if (activeModal != ActiveModal.WORLD_EDIT) {
            return;
        }

        int pw = 360, ph = 265;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        // active is PaletteManager's shared list, so the air, water and lava buttons and removing
        // a block by weight change the palette every tab uses.
        List<Block> active = PaletteManager.activePalette;
        // The weight grid lists getValidBlocks(active); renderWorldEditModal and mouseScrolled
        // build the same list so their slots line up with these buttons.
        List<Block> valid = WorldEditExporter.getValidBlocks(active);

        // Command EditBox, filled with the generated command
        weCommandEditBox = new EditBox(this.font, px + 8, py + 18, pw - 82, 18, Component.literal("WE Command"));
        // EditBox's default length cap is small, so it is raised to 1024 characters to fit long
        // patterns.
        weCommandEditBox.setMaxLength(1024);
        weCommandEditBox.setBordered(true);
        weCommandEditBox.setTextColor(0xFF00E5FF);
        String autoCmd = WorldEditExporter.buildFullCommand(
            WorldEditExporter.activeCommand,
            active,
            WorldEditExporter.includePercentages,
            WorldEditExporter.includeNamespace,
            WorldEditExporter.brushRadius,
            WorldEditExporter.brushHeight
        );
        weCommandEditBox.setValue(autoCmd);

        // Row 2 (y+40) - Preset Weights & Extras
        worldEditModalButtons.add(new StudioButton(px + 8, py + 40, 48, 16, Component.translatable("gui.blockfinder.we.preset_equal"), btn -> {
            WorldEditExporter.applyEqualWeights(active);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 58, py + 40, 56, 16, Component.translatable("gui.blockfinder.we.preset_dominant"), btn -> {
            WorldEditExporter.applyDominantWeights(active);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 116, py + 40, 50, 16, Component.translatable("gui.blockfinder.we.preset_cascading"), btn -> {
            WorldEditExporter.applyCascadingWeights(active);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 168, py + 40, 46, 16, Component.translatable("gui.blockfinder.we.preset_random"), btn -> {
            WorldEditExporter.applyRandomWeights(active);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 218, py + 40, 26, 16, Component.translatable("gui.blockfinder.we.add_air"), btn -> {
            // Each extra block is added only when absent, so pressing a button twice does not put
            // a duplicate into the palette.
            if (!active.contains(Blocks.AIR)) {
                active.add(Blocks.AIR);
                updateWorldEditCommandBox();
                this.init();
            }
        }));
        worldEditModalButtons.add(new StudioButton(px + 246, py + 40, 30, 16, Component.translatable("gui.blockfinder.we.add_water"), btn -> {
            if (!active.contains(Blocks.WATER)) {
                active.add(Blocks.WATER);
                updateWorldEditCommandBox();
                this.init();
            }
        }));
        worldEditModalButtons.add(new StudioButton(px + 278, py + 40, 28, 16, Component.translatable("gui.blockfinder.we.add_lava"), btn -> {
            if (!active.contains(Blocks.LAVA)) {
                active.add(Blocks.LAVA);
                updateWorldEditCommandBox();
                this.init();
            }
        }));

        // Page navigation buttons for Block Grid
        int pageSize = 6;
        // Ceiling division with at least one page: 13 valid blocks give (13 + 5) / 6 = 3 pages,
        // and an empty list still gives 1.
        int totalPages = Math.max(1, (valid.size() + pageSize - 1) / pageSize);
        // Pulls the page back into range after removals. For an empty list startIdx becomes 0 and
        // countOnPage 0, so no grid buttons are created.
        weBlockPage = Math.max(0, Math.min(weBlockPage, totalPages - 1));

        if (totalPages > 1) {
            worldEditModalButtons.add(new StudioButton(px + 310, py + 40, 12, 16, Component.literal("◀"), btn -> {
                if (weBlockPage > 0) { weBlockPage--; this.init(); }
            }));
            worldEditModalButtons.add(new StudioButton(px + 340, py + 40, 12, 16, Component.literal("▶"), btn -> {
                if (weBlockPage < totalPages - 1) { weBlockPage++; this.init(); }
            }));
        }

        int startIdx = weBlockPage * pageSize;
        // The last page may be short; with 13 blocks, page 2 starts at index 12 and holds just one
        // block.
        int countOnPage = Math.min(pageSize, valid.size() - startIdx);

        // Block Weights Grid (3 rows, 2 columns layout filling full width)
        for (int i = 0; i < countOnPage; i++) {
            int itemIdx = startIdx + i;
            Block b = valid.get(itemIdx);
            // Two columns 176 px apart and rows 16 px apart: item i sits in column i % 2 and row i
            // / 2, so six items fill three rows.
            int col = i % 2;
            int row = i / 2;
            int bx = px + 8 + col * 176;
            int by = py + 60 + row * 16;

            // Move Left button
            if (itemIdx > 0) {
                worldEditModalButtons.add(new StudioButton(bx + 20, by, 12, 14, Component.literal("◀"), btn -> {
                    WorldEditExporter.swapBlocks(active, itemIdx, itemIdx - 1);
                    updateWorldEditCommandBox();
                    this.init();
                }));
            }

            // Decrement Weight button - removes the block once its weight would drop below 1
            worldEditModalButtons.add(new StudioButton(bx + 34, by, 14, 14, Component.literal("-"), btn -> {
                // A weight of 1 or less removes the block from the palette and drops its weight
                // entry, rather than letting the weight reach 0.
                int currentW = WorldEditExporter.getWeight(b);
                if (currentW <= 1) {
                    // Remove completely
                    active.remove(b);
                    WorldEditExporter.blockWeights.remove(b);
                } else {
                    // Decrement weight by 1
                    WorldEditExporter.decrementWeight(b);
                }
                updateWorldEditCommandBox();
                this.init();
            }));

            // Increment Weight button
            worldEditModalButtons.add(new StudioButton(bx + 112, by, 14, 14, Component.literal("+"), btn -> {
                // Weight changes go straight into WorldEditExporter, then the box and the labels
                // are rebuilt.
                WorldEditExporter.incrementWeight(b);
                updateWorldEditCommandBox();
                this.init();
            }));

            // Move Right button
            if (itemIdx < valid.size() - 1) {
                worldEditModalButtons.add(new StudioButton(bx + 128, by, 12, 14, Component.literal("▶"), btn -> {
                    WorldEditExporter.swapBlocks(active, itemIdx, itemIdx + 1);
                    updateWorldEditCommandBox();
                    this.init();
                }));
            }
        }

        // Row Y+112 - Options & brush radius/height
        Component pctText = WorldEditExporter.includePercentages ? 
            Component.translatable("gui.blockfinder.we.toggle_percent_on") :
            Component.translatable("gui.blockfinder.we.toggle_percent_off");
        worldEditModalButtons.add(new StudioButton(px + 8, py + 112, 66, 16, pctText, btn -> {
            // These flags are read by buildFullCommand, so toggling one changes the generated text
            // right away.
            WorldEditExporter.includePercentages = !WorldEditExporter.includePercentages;
            updateWorldEditCommandBox();
            this.init();
        }));

        Component nsText = WorldEditExporter.includeNamespace ? 
            Component.translatable("gui.blockfinder.we.toggle_namespace_on") :
            Component.translatable("gui.blockfinder.we.toggle_namespace_off");
        worldEditModalButtons.add(new StudioButton(px + 76, py + 112, 56, 16, nsText, btn -> {
            WorldEditExporter.includeNamespace = !WorldEditExporter.includeNamespace;
            updateWorldEditCommandBox();
            this.init();
        }));

        // Radius +/-
        worldEditModalButtons.add(new StudioButton(px + 136, py + 112, 12, 16, Component.literal("-"), btn -> {
            // Radius and height stay within 1 to 50; for example, pressing plus at 50 leaves it at
            // 50.
            WorldEditExporter.brushRadius = Math.max(1, WorldEditExporter.brushRadius - 1);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 172, py + 112, 12, 16, Component.literal("+"), btn -> {
            WorldEditExporter.brushRadius = Math.min(50, WorldEditExporter.brushRadius + 1);
            updateWorldEditCommandBox();
            this.init();
        }));

        // Height +/-
        worldEditModalButtons.add(new StudioButton(px + 190, py + 112, 12, 16, Component.literal("-"), btn -> {
            WorldEditExporter.brushHeight = Math.max(1, WorldEditExporter.brushHeight - 1);
            updateWorldEditCommandBox();
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + 226, py + 112, 12, 16, Component.literal("+"), btn -> {
            WorldEditExporter.brushHeight = Math.min(50, WorldEditExporter.brushHeight + 1);
            updateWorldEditCommandBox();
            this.init();
        }));

        // Execute Button
        StudioButton execBtn = new StudioButton(px + 244, py + 112, 108, 16, Component.translatable("gui.blockfinder.we.execute"), btn -> {
            // Runs the text currently in the box, including manual edits, instead of generating
            // the command again.
            String cmdToRun = weCommandEditBox != null ? weCommandEditBox.getValue() : "";
            WorldEditExporter.executeCustomCommandInWorld(cmdToRun);
        });
        execBtn.setTooltip(Tooltip.create(Component.translatable("gui.blockfinder.we.execute_tooltip")));
        worldEditModalButtons.add(execBtn);

        // Row Y+132 - Page Toggles
        worldEditModalButtons.add(new StudioButton(px + 8, py + 132, 16, 16, Component.literal("◀"), btn -> {
            // Both arrows flip between the same two pages, so either one toggles.
            weCommandPage = (weCommandPage == 0) ? 1 : 0;
            this.init();
        }));
        worldEditModalButtons.add(new StudioButton(px + pw - 24, py + 132, 16, 16, Component.literal("▶"), btn -> {
            weCommandPage = (weCommandPage == 0) ? 1 : 0;
            this.init();
        }));

        // Rows Y+152, Y+172, Y+192 - Command Sub-Buttons (2 columns, 3 rows depending on page)
        if (weCommandPage == 0) {
            // Page 1: Basic Shapes
            worldEditModalButtons.add(new StudioButton(px + 8, py + 152, 168, 18, Component.translatable("gui.blockfinder.we.set"), btn -> {
                // Each command button sets the command type, rewrites the box and copies the box
                // text to the clipboard. No init follows, so the page, the grid and the box stay
                // in place.
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.SET;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 152, 168, 18, Component.translatable("gui.blockfinder.we.replace"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.REPLACE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 8, py + 172, 168, 18, Component.translatable("gui.blockfinder.we.walls"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.WALLS;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 172, 168, 18, Component.translatable("gui.blockfinder.we.outline"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.OUTLINE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 8, py + 192, 168, 18, Component.translatable("gui.blockfinder.we.overlay"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.OVERLAY;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 192, 168, 18, Component.translatable("gui.blockfinder.we.line"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.LINE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
        } else {
            // Page 2: Complex Shapes & Brushes
            worldEditModalButtons.add(new StudioButton(px + 8, py + 152, 168, 18, Component.translatable("gui.blockfinder.we.brush_sphere"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.BRUSH_SPHERE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 152, 168, 18, Component.translatable("gui.blockfinder.we.brush_cyl"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.BRUSH_CYL;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 8, py + 172, 168, 18, Component.translatable("gui.blockfinder.we.cyl"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.CYL;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 172, 168, 18, Component.translatable("gui.blockfinder.we.hcyl"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.HCYL;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 8, py + 192, 168, 18, Component.translatable("gui.blockfinder.we.sphere"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.SPHERE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
            worldEditModalButtons.add(new StudioButton(px + 184, py + 192, 168, 18, Component.translatable("gui.blockfinder.we.hsphere"), btn -> {
                WorldEditExporter.activeCommand = WorldEditExporter.CommandType.HSPHERE;
                updateWorldEditCommandBox();
                WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
            }));
        }

        // Row Y+236 - Raw Pattern Button
        worldEditModalButtons.add(new StudioButton(px + 8, py + 236, pw - 16, 18, Component.translatable("gui.blockfinder.we.raw_btn"), btn -> {
            // Same pattern for the raw-pattern command, which has its own full-width row below the
            // two pages.
            WorldEditExporter.activeCommand = WorldEditExporter.CommandType.RAW_PATTERN;
            updateWorldEditCommandBox();
            WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
        }));

        // The close button only sets the modal to NONE; exporter settings and weights are kept.
        worldEditModalButtons.add(new StudioButton(px + pw - 18, py + 4, 14, 14, Component.literal("✖"), btn -> {
            closeModal();
        }));
    }

    private void renderWorldEditModal(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The layout constants below must match initWorldEditModalWidgets and the WORLD_EDIT
        // branches of mouseClicked and mouseScrolled.
        if (activeModal != ActiveModal.WORLD_EDIT) return;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0f, 0.0f, 500.0f);

        // Dimmed modal backdrop
        guiGraphics.fill(0, 0, this.width, this.height, 0xD0000000);

        int pw = 360, ph = 265;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentColor);

        guiGraphics.fill(px + 4, py - 4, px + 175, py + 6, t.bgFillColor);
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.we.title"), px + 6, py - 3, t.accentColor);

        // Render EditBox and dynamic character count limit badge
        if (weCommandEditBox != null) {
            weCommandEditBox.render(guiGraphics, mouseX, mouseY, 0.0f);

            // The badge counts the box's current text, so manual edits show up in it on every
            // frame.
            int cmdLen = weCommandEditBox.getValue().length();
            boolean isSp = minecraft != null && minecraft.isSingleplayer();
            int charColor;
            String charStr;
            
            // Singleplayer shows only the length. Otherwise the warning colour and key apply above
            // 256 characters, so 300 characters gives the warning and 200 the safe badge.
            if (isSp) {
                charColor = 0xFF55FFFF;
                charStr = Component.translatable("gui.blockfinder.we.singleplayer_badge", cmdLen).getString();
            } else {
                boolean exceedsLimit = cmdLen > 256;
                charColor = exceedsLimit ? 0xFFFFB000 : 0xFF88FF88;
                String badgeKey = exceedsLimit ? "gui.blockfinder.we.char_badge_warn" : "gui.blockfinder.we.char_badge_safe";
                charStr = Component.translatable(badgeKey, cmdLen).getString();
            }
            
            // The badge is right-aligned 10 px inside the panel's right edge.
            int charWidth = this.font.width(charStr);
            guiGraphics.drawString(this.font, charStr, px + pw - 10 - charWidth, py + 23, charColor);
        }

        List<Block> active = PaletteManager.activePalette;
        List<Block> valid = WorldEditExporter.getValidBlocks(active);
        // Percentages are computed from the same valid list the grid shows; a block missing from
        // the map shows 0%.
        Map<Block, Integer> pcts = WorldEditExporter.calculatePercentages(valid);

        // Render Block Grid
        int pageSize = 6;
        int totalPages = Math.max(1, (valid.size() + pageSize - 1) / pageSize);
        weBlockPage = Math.max(0, Math.min(weBlockPage, totalPages - 1));

        // Render Page number
        if (totalPages > 1) {
            // The page label is 1-based and shown only when more than one page exists.
            String pageStr = (weBlockPage + 1) + "/" + totalPages;
            guiGraphics.drawCenteredString(this.font, pageStr, px + 331, py + 44, 0xFFFFAA00);
        }

        int startIdx = weBlockPage * pageSize;
        int countOnPage = Math.min(pageSize, valid.size() - startIdx);

        for (int i = 0; i < countOnPage; i++) {
            int itemIdx = startIdx + i;
            Block b = valid.get(itemIdx);
            int col = i % 2;
            int row = i / 2;
            int bx = px + 8 + col * 176;
            int by = py + 60 + row * 16;

            // Render Block Icon (air gets a labelled box, fluids show their bucket)
            if (b == Blocks.AIR || b == Blocks.CAVE_AIR || b == Blocks.VOID_AIR) {
                guiGraphics.fill(bx, by - 1, bx + 16, by + 15, 0x3300E5FF);
                drawBoxOutline(guiGraphics, bx, by - 1, 16, 16, 0xFF00E5FF);
                guiGraphics.drawCenteredString(this.font, "AIR", bx + 8, by + 3, 0xFF00E5FF);
            } else if (b == Blocks.WATER) {
                guiGraphics.renderItem(new ItemStack(Items.WATER_BUCKET), bx, by - 1);
            } else if (b == Blocks.LAVA) {
                guiGraphics.renderItem(new ItemStack(Items.LAVA_BUCKET), bx, by - 1);
            } else {
                guiGraphics.renderItem(new ItemStack(b), bx, by - 1);
            }

            // Weight/Percent Label
            int w = WorldEditExporter.getWeight(b);
            int pct = pcts.getOrDefault(b, 0);
            String weightStr = w + "x (%" + pct + ")";
            guiGraphics.drawString(this.font, weightStr, bx + 52, by + 3, 0xFFE0E0E0);
        }

        // Drawing Radius & Height values
        String radLabel = "r:" + WorldEditExporter.brushRadius;
        int radW = this.font.width(radLabel);
        // Centres each label in the gap between its minus and plus buttons, using a 22-px width
        // for the centring.
        guiGraphics.drawString(this.font, radLabel, px + 149 + (22 - radW) / 2, py + 116, 0xFFFFAA00);

        String heightLabel = "h:" + WorldEditExporter.brushHeight;
        int hW = this.font.width(heightLabel);
        guiGraphics.drawString(this.font, heightLabel, px + 203 + (22 - hW) / 2, py + 116, 0xFFFFAA00);

        // Command Page Title
        String cmdPageKey = weCommandPage == 0 ? "gui.blockfinder.we.cmd_page_1" : "gui.blockfinder.we.cmd_page_2";
        // The page title changes with weCommandPage and is centred across the whole panel width.
        Component cmdPageTitle = Component.translatable(cmdPageKey);
        int cmdTitleW = this.font.width(cmdPageTitle);
        guiGraphics.drawString(this.font, cmdPageTitle, px + (pw - cmdTitleW) / 2, py + 136, 0xFFFFB000);

        // Draw regular widgets
        for (StudioButton btn : worldEditModalButtons) btn.render(guiGraphics, mouseX, mouseY, 0.0f);

        // Render custom tooltips
        guiGraphics.pose().popPose();
        // popPose comes first, so each tooltip's 700 z offset starts from the base layer instead
        // of stacking on the modal's 500.
        boolean isSp = minecraft != null && minecraft.isSingleplayer();
        
        // 1. Execute button tooltip
        if (mouseX >= px + 244 && mouseX <= px + 352 && mouseY >= py + 112 && mouseY <= py + 128) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0.0f, 0.0f, 700.0f);
            if (isSp) {
                guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_title"),
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_desc")
                ), mouseX, mouseY);
            } else {
                guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("gui.blockfinder.we.execute"),
                    Component.translatable("gui.blockfinder.we.execute_tooltip")
                ), mouseX, mouseY);
            }
            guiGraphics.pose().popPose();
        }
        // 2. EditBox char count tooltip
        else if (mouseX >= px + pw - 75 && mouseX <= px + pw - 8 && mouseY >= py + 18 && mouseY <= py + 36) {
            // The else-if keeps tooltips to at most one per frame; this one covers the badge
            // region at the right end of the command box.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0.0f, 0.0f, 700.0f);
            if (isSp) {
                guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_title"),
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_desc")
                ), mouseX, mouseY);
            } else {
                guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("gui.blockfinder.we.chat_limit_title"),
                    Component.translatable("gui.blockfinder.we.execute_tooltip")
                ), mouseX, mouseY);
            }
            guiGraphics.pose().popPose();
        }
    }

    // --- Wall Preview Modal Initialization & Rendering ---

    private void initWallPreviewOverlayWidgets() {
        // The list is cleared first so a rebuild never doubles the buttons.
        wallModalButtons.clear();
        if (activeModal != ActiveModal.WALL_PREVIEW) return;

        int pw = 360, ph = 265;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        // 1. View type button
        String viewText = Component.translatable(WallSimulator.currentViewType.translationKey).getString();
        StudioButton viewBtn = new StudioButton(px + 8, py + 20, 76, 18, Component.literal(viewText), btn -> {
            WallSimulator.cycleViewType();
            this.init();
        });
        wallModalButtons.add(viewBtn);

        // 2. Wall generation mode button
        String modeText = Component.translatable(WallSimulator.currentMode.translationKey).getString();
        StudioButton modeBtn = new StudioButton(px + 88, py + 20, 88, 18, Component.literal(modeText), btn -> {
            WallSimulator.cycleMode();
            this.init();
        });
        wallModalButtons.add(modeBtn);

        // 3. Width & Height column text boxes
        wallWidthEditBox = new EditBox(this.font, px + 196, py + 20, 24, 18, Component.literal("W"));
        wallWidthEditBox.setMaxLength(2);
        wallWidthEditBox.setValue(String.valueOf(WallSimulator.wallWidth));
        // Empty or partial text throws NumberFormatException, which is ignored, so the wall keeps
        // its size until a number parses; any range limits are left to setDimensions.
        wallWidthEditBox.setResponder(val -> {
            try {
                int w = Integer.parseInt(val.trim());
                WallSimulator.setDimensions(w, WallSimulator.wallHeight);
            } catch (NumberFormatException ignored) {}
        });

        wallHeightEditBox = new EditBox(this.font, px + 238, py + 20, 24, 18, Component.literal("H"));
        wallHeightEditBox.setMaxLength(2);
        wallHeightEditBox.setValue(String.valueOf(WallSimulator.wallHeight));
        wallHeightEditBox.setResponder(val -> {
            try {
                int h = Integer.parseInt(val.trim());
                WallSimulator.setDimensions(WallSimulator.wallWidth, h);
            } catch (NumberFormatException ignored) {}
        });

        // 4. Preset dimension button
        String sizeText = WallSimulator.wallWidth + "x" + WallSimulator.wallHeight;
        // Updates both boxes and its own label in place instead of calling init.
        StudioButton sizeBtn = new StudioButton(px + 268, py + 20, 68, 18, Component.literal(sizeText), btn -> {
            WallSimulator.cyclePresetSize();
            // Synchronize boxes
            if (wallWidthEditBox != null) wallWidthEditBox.setValue(String.valueOf(WallSimulator.wallWidth));
            if (wallHeightEditBox != null) wallHeightEditBox.setValue(String.valueOf(WallSimulator.wallHeight));
            btn.setMessage(Component.literal(WallSimulator.wallWidth + "x" + WallSimulator.wallHeight));
        });
        wallModalButtons.add(sizeBtn);

        // 5. Bottom Buttons (Shuffle Wall, Reset Camera, Copy Blocks, Export WorldEdit)
        StudioButton shuffleBtn = new StudioButton(px + 8, py + ph - 24, 80, 18, Component.translatable("gui.blockfinder.wall.shuffle"), btn -> {
            WallSimulator.shuffle();
            this.init();
        });
        wallModalButtons.add(shuffleBtn);

        StudioButton resetCamBtn = new StudioButton(px + 92, py + ph - 24, 76, 18, Component.translatable("gui.blockfinder.wall.reset_cam"), btn -> {
            // Restores the same camera values the fields start with.
            dioramaYaw = 45.0f;
            dioramaPitch = 25.0f;
            dioramaZoom = 1.0f;
            dioramaPanX = 0.0f;
            dioramaPanY = 0.0f;
            this.init();
        });
        wallModalButtons.add(resetCamBtn);

        StudioButton copyBtn = new StudioButton(px + 172, py + ph - 24, 88, 18, Component.translatable("gui.blockfinder.copy"), btn -> {
            // Copies the active palette's ids, the same action as the copy button in the bottom
            // row.
            copyBlocksToClipboard(PaletteManager.activePalette);
        });
        wallModalButtons.add(copyBtn);

        StudioButton weBtn = new StudioButton(px + 264, py + ph - 24, 88, 18, Component.translatable("gui.blockfinder.copy_we"), btn -> {
            // Switches straight from the wall preview to the export modal; only one modal is kept
            // open.
            openModal(ActiveModal.WORLD_EDIT);
            this.init();
        });
        wallModalButtons.add(weBtn);

        // Modal Close X Button
        StudioButton closeBtn = new StudioButton(px + pw - 18, py + 4, 14, 14, Component.literal("✖"), btn -> {
            closeModal();
            this.init();
        });
        wallModalButtons.add(closeBtn);
    }

    // --- Settings Overlay modal initialization ---

    private void initSettingsOverlayWidgets() {
        settingsModalButtons.clear();
        // Only the settings modal fills this list; any other state leaves it empty.
        if (activeModal != ActiveModal.SETTINGS) return;

        // Overlay window dimensions
        int pw = 190, ph = 120;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        // The theme is read at build time, so init has to run after cycling to relabel the button.
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        // 1. Color Theme Selection Button
        String themeText = Component.translatable("gui.blockfinder.settings.theme", Component.translatable(t.translationKey)).getString();
        // The theme's own translated name is formatted into the button text.
        StudioButton themeBtn = new StudioButton(px + 15, py + 24, 160, 20, Component.literal(themeText), btn -> {
            ThemeManager.cycleTheme();
            this.init();
        });
        settingsModalButtons.add(themeBtn);

        // 2. Design Mode Toggle Button
        String designText = Component.translatable("gui.blockfinder.settings." + (LayoutManager.isDesignMode ? "design.on" : "design.off")).getString();
        StudioButton designBtn = new StudioButton(px + 15, py + 50, 160, 20, Component.literal(designText), btn -> {
            // Entering design mode switches to Duzenleyici unless the tab is already Duzenleyici
            // or Gecisler, the only tabs that draw and accept drag handles. Leaving design mode
            // saves the layout.
            LayoutManager.isDesignMode = !LayoutManager.isDesignMode;
            closeModal();
            if (LayoutManager.isDesignMode) {
                if (currentView != ViewMode.Duzenleyici && currentView != ViewMode.Gecisler) {
                    currentView = ViewMode.Duzenleyici; // Switch to editor for design
                }
            } else {
                LayoutManager.save();
            }
            this.init();
        });
        settingsModalButtons.add(designBtn);

        // 3. Reset Design layout button (only in design mode)
        if (LayoutManager.isDesignMode) {
            // Only offered in design mode, where the panel handles are visible and the reset can
            // be seen.
            StudioButton resetBtn = new StudioButton(px + 15, py + 76, 160, 18, Component.translatable("gui.blockfinder.settings.reset"), btn -> {
                LayoutManager.resetDefaults();
                this.init();
            });
            settingsModalButtons.add(resetBtn);
        }

        // Modal Close X Button
        StudioButton closeBtn = new StudioButton(px + pw - 20, py + 4, 16, 16, Component.literal("✖"), btn -> closeModal());
        settingsModalButtons.add(closeBtn);
    }

    // Retrieves the stored layout bounds for a panel, falling back to its defaults
    private LayoutManager.ElementRect getLayoutRect(String key) {
        // Defaults follow the screen height. At height 240, panel1 is 154 tall (240 - 56 - 30),
        // panel3 is 172 tall (240 - 38 - 30) and the action row sits at y 187. Any other key
        // defaults to a 100 x 50 box at (10, 10).
        int bottomPanelY = this.height - 38;
        int searchBottomY = this.height - 56;
        switch (key) {
            case "panel1": return LayoutManager.get("panel1", 6, 28, 125, searchBottomY - 30);
            case "panel2": return LayoutManager.get("panel2", 136, 28, 102, 88);
            case "panel3": return LayoutManager.get("panel3", 243, 28, this.width - 248, bottomPanelY - 30);
            case "pal_actions": return LayoutManager.get("pal_actions", 8, this.height - 53, 230, 16);
            default: return LayoutManager.get(key, 10, 10, 100, 50);
        }
    }

    /**
     * Builds the Duzenleyici tab from the layout rects, then reruns the search and the palette, so
     * every rebuild refreshes both result grids and sets their scroll offsets back to 0.
     */
    private void initEditorView() {
        addTopTabs();
        
        LayoutManager.ElementRect p1 = getLayoutRect("panel1");
        LayoutManager.ElementRect p2 = getLayoutRect("panel2");

        // Search Text Box
        String prevSearch = searchBox != null ? searchBox.getValue() : "";
        // Keeps the typed query across rebuilds. The width never drops below 40 px, so a panel
        // shrunk in design mode still gets a usable box.
        searchBox = new EditBox(this.font, p1.x + 4, p1.y + 12, Math.max(40, p1.w - 15), 18, Component.translatable("gui.blockfinder.search"));
        searchBox.setValue(prevSearch);
        // Every edit reruns the search, which also resets searchScroll.
        searchBox.setResponder(this::updateSearch);
        this.addRenderableWidget(searchBox);

        // Mode toggle Block/Color
        Button modeBtn = new StudioButton(p2.x + 4, p2.y + 7, Math.max(40, p2.w - 8), 15, 
            Component.translatable(useColorMode ? "gui.blockfinder.target.color" : "gui.blockfinder.target.block"), btn -> {
            // Switching target modes also closes the picker, then init shows or omits the hex box.
            useColorMode = !useColorMode;
            showColorPicker = false;
            this.init();
        });
        this.addRenderableWidget(modeBtn);

        if (useColorMode) {
            // The hex box exists only in colour mode; its value is restored from currentHex.
            hexColorBox = new EditBox(this.font, p2.x + 4, p2.y + 34, 58, 15, Component.translatable("gui.blockfinder.hex"));
            hexColorBox.setValue(currentHex);
            hexColorBox.setResponder(this::onHexChanged);
            this.addRenderableWidget(hexColorBox);
        }

        // Dynamic Harmony selection button
        harmonyBtn = new StudioButton(p2.x + 4, p2.y + 64, Math.max(40, p2.w - 8), 18, Component.translatable(harmonyKeys[currentHarmonyIndex]), btn -> {
            openModal(ActiveModal.HARMONY_PICKER);
        });
        if (showColorPicker) {
            // Hidden and disabled while the picker is open, because the popup is drawn over this
            // part of panel 2; mouseClicked turns it back on when the picker closes.
            harmonyBtn.visible = false;
            harmonyBtn.active = false;
        }
        this.addRenderableWidget(harmonyBtn);

        // Bottom action panel buttons
        initBottomPanel();

        // An empty search box gives an empty query here rather than a null one.
        updateSearch(searchBox.getValue() != null ? searchBox.getValue() : "");
        calculatePalette();
    }

    /**
     * Builds the Gecisler tab: a search box at a fixed position, step controls placed below the
     * waypoint rows, and the bottom action row.
     */
    private void initGradientView() {
        addTopTabs();

        // Left column search box
        String prevSearch = searchBox != null ? searchBox.getValue() : "";
        searchBox = new EditBox(this.font, 10, 40, 110, 20, Component.translatable("gui.blockfinder.search"));
        searchBox.setValue(prevSearch);
        searchBox.setResponder(this::updateSearch);
        this.addRenderableWidget(searchBox);

        // Midsection gradient controls
        int midX = 140;
        // Five waypoints per row, rounded up, with at least one row: 7 waypoints give (7 + 4) / 5
        // = 2 rows, so the controls sit at y = 38 + 36 + 6 = 80.
        int waypointRows = Math.max(1, (gradientWaypoints.size() + 4) / 5);
        int controlsY = 38 + waypointRows * 18 + 6;
        this.addRenderableWidget(new StudioButton(midX, controlsY, 20, 20, Component.literal("-"), btn -> {
            // Each step change recomputes the gradient and rebuilds the screen; the count stays
            // within 1 to 10.
            if (gradientSteps > 1) { gradientSteps--; calculateGradient(); this.init(); }
        }));
        this.addRenderableWidget(new StudioButton(midX + 75, controlsY, 20, 20, Component.literal("+"), btn -> {
            if (gradientSteps < 10) { gradientSteps++; calculateGradient(); this.init(); }
        }));
        this.addRenderableWidget(new StudioButton(midX, controlsY + 23, 95, 20, Component.translatable("gui.blockfinder.gradient.generate"), btn -> {
            // Recomputes the gradient without calling init; the result grid reads gradientResults
            // on the next frame.
            calculateGradient();
        }));

        // Bottom panel
        initBottomPanel();

        // Only the search is refreshed here; this tab does not use the harmony palette.
        updateSearch(searchBox.getValue() != null ? searchBox.getValue() : "");
    }

    private void initBottomPanel() {
        // The action row's position comes from the layout, so in design mode it moves with the
        // pal_actions handle.
        LayoutManager.ElementRect palAct = getLayoutRect("pal_actions");

        // EditBox for name
        paletteNameBox = new EditBox(this.font, palAct.x, palAct.y, 85, 15, Component.translatable("gui.blockfinder.palette_name"));
        paletteNameBox.setValue(Component.translatable("gui.blockfinder.new_palette").getString());
        this.addRenderableWidget(paletteNameBox);

        // Action buttons next to EditBox
        this.addRenderableWidget(new StudioButton(palAct.x + 88, palAct.y - 1, 42, 16, Component.translatable("gui.blockfinder.save"), btn -> {
            // Saves under whatever name is in the box when the button is pressed.
            PaletteManager.saveActivePalette(paletteNameBox.getValue());
        }));
        this.addRenderableWidget(new StudioButton(palAct.x + 133, palAct.y - 1, 44, 16, Component.translatable("gui.blockfinder.clear"), btn -> {
            // Clears the shared palette in place, which every tab and the wall preview read.
            PaletteManager.activePalette.clear();
        }));
        this.addRenderableWidget(new StudioButton(palAct.x + 180, palAct.y - 1, 48, 16, Component.translatable("gui.blockfinder.copy"), btn -> {
            copyBlocksToClipboard(PaletteManager.activePalette);
        }));
        this.addRenderableWidget(new StudioButton(palAct.x + 232, palAct.y - 1, 62, 16, Component.translatable("gui.blockfinder.copy_we"), btn -> {
            // Opens the export modal over the current tab.
            openModal(ActiveModal.WORLD_EDIT);
        }));
        this.addRenderableWidget(new StudioButton(palAct.x + 298, palAct.y - 1, 68, 16, Component.translatable("gui.blockfinder.wall_preview"), btn -> {
            // Opens the wall preview for the active palette.
            openModal(ActiveModal.WALL_PREVIEW);
            this.init();
        }));
    }

    // Copy utility helpers
    private void copyBlocksToClipboard(List<Block> blocks) {
        // Turns blocks into their registry ids in namespace:path form and joins them with ", "; a
        // null or empty list copies nothing.
        if (blocks == null || blocks.isEmpty()) return;
        List<String> ids = new ArrayList<>();
        for (Block b : blocks) {
            ids.add(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(b).toString());
        }
        copyPaletteIdsToClipboard(ids);
    }

    private void copyPaletteIdsToClipboard(List<String> ids) {
        // Saved palettes already store ids, so their copy button comes straight here.
        if (ids == null || ids.isEmpty()) return;
        String text = String.join(", ", ids);
        Minecraft.getInstance().keyboardHandler.setClipboard(text);
        // The clipboard is set in every case, but the confirmation goes to chat only when a player
        // exists.
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.sendSystemMessage(Component.translatable("gui.blockfinder.copied"));
        }
    }

    // Color conversions
    private void onHexChanged(String hex) {
        // Returns early while updateColorFromPicker is writing into the box.
        if (isUpdatingFromPicker) return;
        // The raw text is stored before parsing, so currentHex keeps partial input even when it
        // fails to decode.
        this.currentHex = hex;
        try {
            // A missing # is added, so "FF8000" and "#FF8000" decode the same way; Color.decode
            // then reads the text as a hexadecimal integer.
            if (!hex.startsWith("#")) hex = "#" + hex;
            this.customTargetColor = java.awt.Color.decode(hex);
            
            // Moves the sliders to match the typed colour, so the picker and the box agree.
            float[] hsb = java.awt.Color.RGBtoHSB(customTargetColor.getRed(), customTargetColor.getGreen(), customTargetColor.getBlue(), null);
            this.pickerHue = hsb[0];
            this.pickerSat = hsb[1];
            this.pickerBri = hsb[2];
            
            // The palette is recalculated only after a successful parse; on failure the previous
            // colour and palette stay.
            calculatePalette();
        } catch (NumberFormatException ignored) {}
    }

    /**
     * Converts the picker's HSB back to RGB, writes it into the box and recalculates the palette,
     * with the guard set so the box's responder does nothing meanwhile.
     */
    private void updateColorFromPicker() {
        isUpdatingFromPicker = true;
        customTargetColor = new java.awt.Color(java.awt.Color.HSBtoRGB(pickerHue, pickerSat, pickerBri));
        // The 0xFFFFFF mask drops the alpha byte that getRGB includes, leaving six uppercase hex
        // digits after #.
        String hex = String.format("#%06X", (0xFFFFFF & customTargetColor.getRGB()));
        if (hexColorBox != null) {
            hexColorBox.setValue(hex);
        }
        currentHex = hex;
        calculatePalette();
        isUpdatingFromPicker = false;
    }

    // --- Filters ---
    private void initFilterView() {
        addTopTabs();

        Set<String> allMods = BlockFilter.getAvailableModIds();
        int totalMods = allMods.size();
        // While isAllMods is set, the summary counts every mod, whatever selectedModIds holds.
        int selMods = BlockFilter.isAllMods ? totalMods : BlockFilter.selectedModIds.size();
        Component summaryText = BlockFilter.isAllMods ?
            Component.translatable("gui.blockfinder.filter.mod_summary_all", totalMods) :
            Component.translatable("gui.blockfinder.filter.mod_summary_count", selMods, totalMods);

        // The summary button opens the mod filter modal.
        this.addRenderableWidget(new StudioButton(20, 38, 165, 18, summaryText, btn -> {
            openModal(ActiveModal.MOD_FILTER);
            this.init();
        }));

        this.addRenderableWidget(new StudioButton(190, 38, 55, 18, Component.translatable("gui.blockfinder.filter.all_mods"), btn -> {
            BlockFilter.selectAllMods();
            calculatePalette();
            this.init();
        }));

        this.addRenderableWidget(new StudioButton(250, 38, 65, 18, Component.translatable("gui.blockfinder.filter.clear_mods"), btn -> {
            BlockFilter.clearAllMods();
            calculatePalette();
            this.init();
        }));

        int yOffset = 64;
        int xOffset = 20;
        // Buttons stack 24 px apart and start a new column 130 px to the right once the next y
        // would pass height - 65.
        for (BlockFilter.Category cat : BlockFilter.Category.values()) {
            boolean isIncluded = BlockFilter.includedCategories.contains(cat);
            boolean isExcluded = BlockFilter.excludedCategories.contains(cat);

            StudioButton toggleBtn = new StudioButton(xOffset, yOffset, 125, 20, Component.empty(), btn -> {
                // Each click cycles the category from neutral to included, to excluded, and back
                // to neutral. The callback reads the state fresh from BlockFilter rather than
                // using the values captured for the label.
                if (BlockFilter.includedCategories.contains(cat)) {
                    BlockFilter.includedCategories.remove(cat);
                    BlockFilter.excludedCategories.add(cat);
                } else if (BlockFilter.excludedCategories.contains(cat)) {
                    BlockFilter.excludedCategories.remove(cat);
                } else {
                    BlockFilter.includedCategories.add(cat);
                }
                calculatePalette();
                this.init();
            });
            // The icon comes from getCategoryIcon, so each category shows its own block.
            toggleBtn.setIcon(getCategoryIcon(cat));

            Component btnText;
            // The label and colour show the category's current state: included, excluded or
            // neither.
            if (isIncluded) {
                btnText = Component.translatable("gui.blockfinder.filter.state_inc", cat.getDisplayName());
                toggleBtn.setCustomColor(0xFF55FF55, 0xFF33AA33); // Green
            } else if (isExcluded) {
                btnText = Component.translatable("gui.blockfinder.filter.state_exc", cat.getDisplayName());
                toggleBtn.setCustomColor(0xFFFF5555, 0xFFAA3333); // Red
            } else {
                btnText = cat.getDisplayName().copy().append(" : ").append(Component.translatable("gui.blockfinder.filter.none"));
            }
            
            toggleBtn.setMessage(btnText);
            this.addRenderableWidget(toggleBtn);

            yOffset += 24;
            // At height 240 the limit is 175: y runs 64, 88, 112, 136 and 160, and the next 184
            // wraps, so each column holds five buttons.
            if (yOffset > this.height - 65) {
                yOffset = 64;
                xOffset += 130;
            }
        }

        // Clear blacklist button at the bottom
        int blacklistSize = PaletteManager.blacklist.size();
        Component clearText = Component.translatable("gui.blockfinder.filter.clear_blacklist", blacklistSize);
        this.addRenderableWidget(new StudioButton(20, this.height - 35, 180, 18, clearText, btn -> {
            PaletteManager.clearBlacklist();
            this.init();
        }));
    }

    /**
     * This tab adds no widgets of its own; renderSavedPalettesView draws the cards and
     * mouseClicked handles their buttons.
     */
    private void initSavedPalettesView() {
        addTopTabs();
        initBottomPanel();
    }

    /**
     * Preset cards are drawn and clicked by hand, in the same way as the saved-palette cards.
     */
    private void initPresetPalettesView() {
        addTopTabs();
        initBottomPanel();
    }

    private void initHelpView() {
        // The help tab builds no top tabs; its only widget is a back button at the first tab's
        // position.
        this.addRenderableWidget(new StudioButton(10, 5, 75, 16, Component.translatable("gui.blockfinder.help.back"), btn -> {
            this.currentView = ViewMode.Duzenleyici;
            this.init();
        }));
    }

    // Core algorithms
    private void updateSearch(String query) {
        // Rebuilds the list from scratch and returns to the top, because the old scroll offset may
        // not fit the new count.
        searchResults.clear();
        searchScroll = 0;
        // Locale.ROOT keeps lower-casing independent of the user's locale.
        String lowerQuery = query.toLowerCase(Locale.ROOT);

        // Only blocks with a cached colour that also pass the filter can match, so blacklisted or
        // filtered blocks never appear.
        for (Block block : ColorAnalyzer.BLOCK_COLOR_CACHE.keySet()) {
            if (!BlockFilter.passesFilter(block)) continue;
            String displayName = block.getName().getString().toLowerCase(Locale.ROOT);
            // Compares the registry path with underscores turned into spaces, so "oak planks"
            // matches oak_planks even when the display name differs.
            String registryName = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block).getPath().replace("_", " ");
            
            if (displayName.contains(lowerQuery) || registryName.contains(lowerQuery)) {
                searchResults.add(block);
            }
        }
    }

    private void calculatePalette() {
        // Rebuilds the suggestions from scratch and returns the grid to the top.
        paletteResults.clear();
        paletteScroll = 0;
        
        // In block mode the target is targetBlock's cached colour; a block without one leaves the
        // palette empty.
        java.awt.Color targetColor = useColorMode ? customTargetColor : ColorAnalyzer.BLOCK_COLOR_CACHE.get(targetBlock);
        if (targetColor == null) return;

        // Each mode fills up to 36 slots: similar takes the 36 nearest blocks, complementary 18
        // per colour and the other modes 12 per colour. findClosestBlocks skips blocks already
        // collected, so later calls add new blocks instead of repeats.
        switch (currentHarmonyIndex) {
            case 0: // Similar
                findClosestBlocks(targetColor, paletteResults, 36);
                break;
            case 1: // Analogous
                java.awt.Color[] anColors = ColorAnalyzer.getAnalogousColors(targetColor);
                findClosestBlocks(targetColor, paletteResults, 12);
                findClosestBlocks(anColors[0], paletteResults, 12);
                findClosestBlocks(anColors[1], paletteResults, 12);
                break;
            case 2: // Complementary
                java.awt.Color compColor = ColorAnalyzer.getComplementaryColor(targetColor);
                findClosestBlocks(targetColor, paletteResults, 18);
                findClosestBlocks(compColor, paletteResults, 18);
                break;
            case 3: // Triadic
                java.awt.Color[] triColors = ColorAnalyzer.getTriadicColors(targetColor);
                findClosestBlocks(targetColor, paletteResults, 12);
                findClosestBlocks(triColors[0], paletteResults, 12);
                findClosestBlocks(triColors[1], paletteResults, 12);
                break;
            case 4: // Split Complementary
                java.awt.Color[] splitColors = ColorAnalyzer.getSplitComplementaryColors(targetColor);
                findClosestBlocks(targetColor, paletteResults, 12);
                findClosestBlocks(splitColors[0], paletteResults, 12);
                findClosestBlocks(splitColors[1], paletteResults, 12);
                break;
            case 5: // Monochromatic
                java.awt.Color[] monoColors = ColorAnalyzer.getMonochromaticVariations(targetColor);
                findClosestBlocks(targetColor, paletteResults, 12);
                findClosestBlocks(monoColors[0], paletteResults, 12);
                findClosestBlocks(monoColors[1], paletteResults, 12);
                break;
        }
    }

    private void calculateGradient() {
        // Starts empty each time; with fewer than two waypoints it stays empty.
        gradientResults.clear();
        if (gradientWaypoints.size() < 2) return;

        for (int i = 0; i < gradientWaypoints.size() - 1; i++) {
            Block b1 = gradientWaypoints.get(i);
            Block b2 = gradientWaypoints.get(i + 1);
            java.awt.Color c1 = ColorAnalyzer.BLOCK_COLOR_CACHE.get(b1);
            java.awt.Color c2 = ColorAnalyzer.BLOCK_COLOR_CACHE.get(b2);

            // A pair is skipped when either end has no cached colour; its second block can still
            // be added as the start of the next pair.
            if (c1 != null && c2 != null) {
                if (!gradientResults.contains(b1)) gradientResults.add(b1);

                // Each in-between colour takes the nearest block not already in gradientResults.
                // With two waypoints and three colours from getGradientColors this gives at most 1
                // + 3 + 1 = 5 blocks.
                java.awt.Color[] stepColors = ColorAnalyzer.getGradientColors(c1, c2, gradientSteps);
                for (java.awt.Color stepColor : stepColors) {
                    Block closest = findClosestSingleBlock(stepColor, gradientResults);
                    if (closest != null) gradientResults.add(closest);
                }
            }
        }
        // The last waypoint is added after the loop, since each pair adds only its own start
        // block.
        Block lastBlock = gradientWaypoints.get(gradientWaypoints.size() - 1);
        if (!gradientResults.contains(lastBlock)) gradientResults.add(lastBlock);
    }

    /**
     * Scans all cached colours, skipping filtered and excluded blocks, and returns null when none
     * remain. Only a strictly smaller distance replaces the best, so on a tie the first block
     * found is kept.
     */
    private Block findClosestSingleBlock(java.awt.Color target, List<Block> excludeList) {
        Block bestBlock = null;
        float bestDist = Float.MAX_VALUE;
        for (Map.Entry<Block, java.awt.Color> entry : ColorAnalyzer.BLOCK_COLOR_CACHE.entrySet()) {
            if (!BlockFilter.passesFilter(entry.getKey())) continue;
            if (excludeList.contains(entry.getKey())) continue;
            float dist = ColorAnalyzer.hsbDistance(target, entry.getValue());
            if (dist < bestDist) {
                bestDist = dist;
                bestBlock = entry.getKey();
            }
        }
        return bestBlock;
    }

    /**
     * Sorts every cached block that passes the filter by HSB distance to the target and appends
     * the first limit blocks not already in resultList. Fewer are added when too few blocks pass.
     */
    private void findClosestBlocks(java.awt.Color target, List<Block> resultList, int limit) {
        List<Map.Entry<Block, java.awt.Color>> sortedList = new ArrayList<>();
        for (Map.Entry<Block, java.awt.Color> entry : ColorAnalyzer.BLOCK_COLOR_CACHE.entrySet()) {
            if (!BlockFilter.passesFilter(entry.getKey())) continue;
            sortedList.add(entry);
        }

        // The comparator recomputes both distances on every comparison rather than caching them.
        sortedList.sort((e1, e2) -> Float.compare(
            ColorAnalyzer.hsbDistance(target, e1.getValue()),
            ColorAnalyzer.hsbDistance(target, e2.getValue())
        ));

        int count = 0;
        for (Map.Entry<Block, java.awt.Color> entry : sortedList) {
            // count rises only when a block is added, so skipped duplicates do not use up the
            // limit.
            if (count >= limit) break;
            if (!resultList.contains(entry.getKey())) {
                resultList.add(entry.getKey());
                count++;
            }
        }
    }

    // --- RENDERING PAYLOAD ---

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the screen background in layers: fill, grid, frame, corner marks, then the panels
        // for the current tab.
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        // 1. Dark Window Body Fill
        guiGraphics.fill(0, 0, this.width, this.height, t.bgFillColor);

        // 2. Draw Grid Lines
        for (int x = 0; x < this.width; x += 16) {
            // Lines every 16 px; those on multiples of 80, every fifth line, use the major colour.
            int gridColor = (x % 80 == 0) ? t.gridMajorColor : t.gridLineColor;
            guiGraphics.fill(x, 0, x + 1, this.height, gridColor);
        }
        for (int y = 0; y < this.height; y += 16) {
            int gridColor = (y % 80 == 0) ? t.gridMajorColor : t.gridLineColor;
            guiGraphics.fill(0, y, this.width, y + 1, gridColor);
        }

        // 3. Structural Window Frame borders
        guiGraphics.fill(4, 4, this.width - 4, 5, t.frameBorderColor);
        // A 1-px frame inset 4 px from each edge of the screen.
        guiGraphics.fill(4, this.height - 5, this.width - 4, this.height - 4, t.frameBorderColor);
        guiGraphics.fill(4, 4, 5, this.height - 4, t.frameBorderColor);
        guiGraphics.fill(this.width - 5, 4, this.width - 4, this.height - 4, t.frameBorderColor);

        // 4. Technical Corner Crosshairs
        drawTechnicalCrosshair(guiGraphics, 12, 12, t.accentColor);
        // One crosshair 12 px in from each corner.
        drawTechnicalCrosshair(guiGraphics, this.width - 12, 12, t.accentColor);
        drawTechnicalCrosshair(guiGraphics, 12, this.height - 12, t.accentColor);
        drawTechnicalCrosshair(guiGraphics, this.width - 12, this.height - 12, t.accentColor);

        // 5. Draw tab specific layout panel frames using custom coordinates
        renderViewBackgroundPanels(guiGraphics);
    }

    /**
     * Draws a 9-px horizontal bar and a 9-px vertical bar crossing at (x, y).
     */
    private void drawTechnicalCrosshair(GuiGraphics guiGraphics, int x, int y, int color) {
        guiGraphics.fill(x - 4, y, x + 5, y + 1, color);
        guiGraphics.fill(x, y - 4, x + 1, y + 5, color);
    }

    /**
     * Draws a 1-px outline inside the w x h box with four fills along its edges.
     */
    private void drawBoxOutline(GuiGraphics guiGraphics, int x, int y, int w, int h, int color) {
        guiGraphics.fill(x, y, x + w, y + 1, color);             // Top border
        guiGraphics.fill(x, y + h - 1, x + w, y + h, color);     // Bottom border
        guiGraphics.fill(x, y, x + 1, y + h, color);             // Left border
        guiGraphics.fill(x + w - 1, y, x + w, y + h, color);     // Right border
    }

    /**
     * Fills the panel, draws its border, adds accent ticks at the corners that stick 1 px outside,
     * and puts an optional title over the top edge.
     */
    private void drawBlueprintPanel(GuiGraphics guiGraphics, int x, int y, int w, int h, String title, int titleColor) {
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();
        
        // Interior fill
        guiGraphics.fill(x, y, x + w, y + h, t.panelFillColor);
        
        // Panel border
        guiGraphics.fill(x, y, x + w, y + 1, t.panelBorderColor);     // Top
        guiGraphics.fill(x, y + h - 1, x + w, y + h, t.panelBorderColor); // Bottom
        guiGraphics.fill(x, y, x + 1, y + h, t.panelBorderColor);     // Left
        guiGraphics.fill(x + w - 1, y, x + w, y + h, t.panelBorderColor); // Right

        // Corner blocks serif decorations
        guiGraphics.fill(x - 1, y - 1, x + 3, y + 1, t.accentColor);
        // Each corner gets an L of two 2-px-thick fills, reaching 1 px past the border.
        guiGraphics.fill(x - 1, y - 1, x + 1, y + 3, t.accentColor);
        guiGraphics.fill(x + w - 3, y - 1, x + w + 1, y + 1, t.accentColor);
        guiGraphics.fill(x + w - 1, y - 1, x + w + 1, y + 3, t.accentColor);
        guiGraphics.fill(x - 1, y + h - 1, x + 3, y + h + 1, t.accentColor);
        guiGraphics.fill(x - 1, y + h - 3, x + 1, y + h + 1, t.accentColor);
        guiGraphics.fill(x + w - 3, y + h - 1, x + w + 1, y + h + 1, t.accentColor);
        guiGraphics.fill(x + w - 1, y + h - 3, x + w + 1, y + h + 1, t.accentColor);

        // Text header Title overwrite border top
        if (title != null && !title.isEmpty()) {
            // A background-coloured strip 6 px wider than the title cuts the top border so the
            // title reads cleanly.
            guiGraphics.fill(x + 4, y - 4, x + 10 + this.font.width(title), y + 6, t.bgFillColor);
            guiGraphics.drawString(this.font, title, x + 6, y - 3, titleColor);
        }
    }

    /**
     * Draws the frames behind each tab's content. The two design-mode tabs use the layout rects;
     * the other tabs use a fixed full-width panel.
     */
    private void renderViewBackgroundPanels(GuiGraphics guiGraphics) {
        LayoutManager.ElementRect p1 = getLayoutRect("panel1");
        LayoutManager.ElementRect p2 = getLayoutRect("panel2");
        LayoutManager.ElementRect p3 = getLayoutRect("panel3");
        LayoutManager.ElementRect palAct = getLayoutRect("pal_actions");

        if (currentView == ViewMode.Duzenleyici) {
            // Panel 1: Search
            drawBlueprintPanel(guiGraphics, p1.x, p1.y, p1.w, p1.h, Component.translatable("panel.blockfinder.search").getString(), 0xFF00E5FF);

            // Panel 2: Target settings
            drawBlueprintPanel(guiGraphics, p2.x, p2.y, p2.w, p2.h, Component.translatable("panel.blockfinder.target").getString(), 0xFFFFB000);

            // Panel 3: Harmony Suggestions
            drawBlueprintPanel(guiGraphics, p3.x, p3.y, p3.w, p3.h, Component.translatable("panel.blockfinder.suggestions").getString(), 0xFF00E676);

        } else if (currentView == ViewMode.Gecisler) {
            // Source panel
            drawBlueprintPanel(guiGraphics, p1.x, p1.y, p1.w, p1.h, Component.translatable("panel.blockfinder.source").getString(), 0xFF00E5FF);

            int waypointRows = Math.max(1, (gradientWaypoints.size() + 4) / 5);
            // The waypoint panel grows with the waypoint rows, with a minimum height of 88.
            int controlsY = p2.y + 10 + waypointRows * 18 + 6;

            // Waypoints panel (resize to match waypoints + controls buttons)
            drawBlueprintPanel(guiGraphics, p2.x, p2.y, p2.w, Math.max(88, (controlsY + 45) - p2.y), Component.translatable("panel.blockfinder.waypoints").getString(), 0xFFFFB000);
            
            // Gradient results panel
            drawBlueprintPanel(guiGraphics, p3.x, p3.y, p3.w, p3.h, Component.translatable("panel.blockfinder.gradient").getString(), 0xFF00E676);

        } else if (currentView == ViewMode.Filtreler) {
            // Tabs without a custom layout get one panel from y 28 down to 47 px above the bottom.
            drawBlueprintPanel(guiGraphics, 10, 28, this.width - 20, this.height - 75, Component.translatable("panel.blockfinder.filters").getString(), 0xFF00E5FF);
        } else if (currentView == ViewMode.KayitliPaletler) {
            drawBlueprintPanel(guiGraphics, 10, 28, this.width - 20, this.height - 75, Component.translatable("panel.blockfinder.saved").getString(), 0xFF00E5FF);
        } else if (currentView == ViewMode.HazirPaletler) {
            drawBlueprintPanel(guiGraphics, 10, 28, this.width - 20, this.height - 75, Component.translatable("panel.blockfinder.presets").getString(), 0xFF00E5FF);
        } else if (currentView == ViewMode.Yardim) {
            drawBlueprintPanel(guiGraphics, 10, 28, this.width - 20, this.height - 35, Component.translatable("panel.blockfinder.help").getString(), 0xFF00E5FF);
        }

        // --- Design Mode visual handles rendering ---
        if (LayoutManager.isDesignMode && (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler)) {
            // Handles are drawn only in design mode on the two tabs that mouseClicked accepts
            // drags on.
            drawDesignModeHandles(guiGraphics, p1, Component.translatable("gui.blockfinder.design.p1").getString());
            drawDesignModeHandles(guiGraphics, p2, Component.translatable("gui.blockfinder.design.p2").getString());
            drawDesignModeHandles(guiGraphics, p3, Component.translatable("gui.blockfinder.design.p3").getString());
            drawDesignModeHandles(guiGraphics, palAct, Component.translatable("gui.blockfinder.design.actions").getString());
        }
    }

    /**
     * Outlines a panel just outside its bounds, tags it with its name, and draws the resize handle
     * mouseClicked looks for.
     */
    private void drawDesignModeHandles(GuiGraphics guiGraphics, LayoutManager.ElementRect rect, String name) {
        // Outer yellow warning frame boundary
        drawBoxOutline(guiGraphics, rect.x - 1, rect.y - 1, rect.w + 2, rect.h + 2, 0xFFFFB000);
        
        // Warning label tag
        guiGraphics.fill(rect.x + 2, rect.y + 2, rect.x + 10 + this.font.width(name), rect.y + 14, 0xFFFFB000);
        guiGraphics.drawString(this.font, name, rect.x + 5, rect.y + 4, 0xFF000000);
        
        // Draw bottom-right resizer handle
        int rx = rect.x + rect.w - 10;
        // The 10 x 10 handle sits in the rect's bottom-right corner, inside its bounds.
        int ry = rect.y + rect.h - 10;
        guiGraphics.fill(rx, ry, rx + 10, ry + 10, 0xFFFFB000);
        guiGraphics.drawString(this.font, "↘", rx + 2, ry + 1, 0xFF000000);
    }

    /**
     * Draws in order: background and widgets, the tab content, the open modal on top, and last the
     * design-mode banner.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Cleared each frame so the hotkeys act only on a block that is hovered right now.
        this.hoveredBlockForHotkey = null;
        // Mask hover background rendering when any modal overlay is active
        int mX = (activeModal != ActiveModal.NONE) ? -9999 : mouseX;
        // While a modal is open the mouse is moved to -9999, so tab widgets and grids show no
        // hover or tooltips under it; the modal itself gets the real coordinates.
        int mY = (activeModal != ActiveModal.NONE) ? -9999 : mouseY;

        // Screen.render draws the background and the registered widgets before the tab content is
        // added on top.
        super.render(guiGraphics, mX, mY, partialTick); // calls renderBackground internally

        if (currentView == ViewMode.Duzenleyici) {
            renderEditorView(guiGraphics, mX, mY);
        } else if (currentView == ViewMode.Gecisler) {
            renderGradientView(guiGraphics, mX, mY);
        } else if (currentView == ViewMode.Filtreler) {
            renderFilterView(guiGraphics, mX, mY);
        } else if (currentView == ViewMode.KayitliPaletler) {
            renderSavedPalettesView(guiGraphics, mX, mY);
        } else if (currentView == ViewMode.HazirPaletler) {
            renderPresetPalettesView(guiGraphics, mX, mY);
        } else if (currentView == ViewMode.Yardim) {
            renderHelpView(guiGraphics, mX, mY);
        }

        // Use raw un-clipped mouseX/mouseY to render the target page modal config
        if (activeModal == ActiveModal.SETTINGS) {
            // Modals get the real mouse position so their own buttons can show hover.
            renderSettingsOverlay(guiGraphics, mouseX, mouseY);
        } else if (activeModal == ActiveModal.WALL_PREVIEW) {
            renderWallPreviewOverlay(guiGraphics, mouseX, mouseY);
        } else if (activeModal == ActiveModal.MOD_FILTER) {
            renderModFilterOverlay(guiGraphics, mouseX, mouseY);
        } else if (activeModal == ActiveModal.WORLD_EDIT) {
            renderWorldEditModal(guiGraphics, mouseX, mouseY);
        } else if (activeModal == ActiveModal.HARMONY_PICKER) {
            renderHarmonyPickerModal(guiGraphics, mouseX, mouseY);
        }

        // The banner is drawn last, over everything, as a reminder that panels are being edited.
        if (LayoutManager.isDesignMode && (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler)) {
            // Banner overlay
            guiGraphics.fill(0, this.height - 20, this.width, this.height, 0xEEFFB000);
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.settings.design_banner"), this.width / 2, this.height - 14, 0xFF000000);
        }
    }

    /**
     * Draws the search grid, the target preview, the suggestion grid and the bottom strip,
     * collecting the hovered block so that one tooltip is drawn at the end.
     */
    private void renderEditorView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Block hoveredBlock = null;
        int hoverX = 0;
        int hoverY = 0;

        LayoutManager.ElementRect p1 = getLayoutRect("panel1");
        LayoutManager.ElementRect p2 = getLayoutRect("panel2");
        LayoutManager.ElementRect p3 = getLayoutRect("panel3");

        // 1. Draw Search Matches inside left rectangular grid panel
        int startX = p1.x + 4;
        int startY = p1.y + 36;
        // Icons sit 18 px apart. A 125-px panel gives (125 - 8) / 18 = 6 columns, and at height
        // 240 panel1 is 154 tall, giving (154 - 40) / 18 = 6 rows.
        int cols = Math.max(1, (p1.w - 8) / 18);
        int visibleSearchRows = Math.max(1, (p1.h - 40) / 18);

        // Scroll limit is total rows minus visible rows: 40 results in 6 columns make 7 rows, so
        // with 6 visible the scroll can be 0 or 1.
        int maxSearchScroll = Math.max(0, ((searchResults.size() + cols - 1) / cols) - visibleSearchRows);
        searchScroll = Math.max(0, Math.min(searchScroll, maxSearchScroll));

        for (int i = 0; i < visibleSearchRows * cols; i++) {
            // The scroll is in rows, so the first index shown is searchScroll times cols.
            int index = (searchScroll * cols) + i;
            if (index >= searchResults.size()) break;

            Block b = searchResults.get(index);
            int ix = startX + (i % cols) * 18;
            int iy = startY + (i / cols) * 18;

            // Grid square placement frame
            guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, ix - 1, iy - 1, 18, 18, 0xFF1C314A);

            guiGraphics.renderItem(new ItemStack(b), ix, iy);

            // Hover is ignored while the colour picker is open, since the popup may be drawn over
            // the grid.
            if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18 && !showColorPicker) {
                hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0x6000E5FF);
            }
        }

        if (maxSearchScroll > 0) {
            // The arrow appears only when there is something to scroll.
            guiGraphics.drawString(this.font, "↕", p1.x + p1.w - 14, p1.y + 14, 0x00E5FF);
        }

        // 2. Draw Target Block or Hex color right rectangular boundaries
        if (!useColorMode) {
            guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.selected_block"), p2.x + 5, p2.y + 28, 0xFFFFFF);
            // The preview sits near the panel's right edge but at least 35 px in; mouseClicked
            // uses the same formula for the picker toggle and for target clicks.
            int tx = p2.x + Math.max(35, p2.w - 22);
            int ty = p2.y + 24;
            guiGraphics.fill(tx - 2, ty - 2, tx + 18, ty + 18, 0xFF0C1420);
            drawBoxOutline(guiGraphics, tx - 2, ty - 2, 20, 20, 0xFFFFB000);
            guiGraphics.renderItem(new ItemStack(targetBlock), tx, ty);
        } else {
            guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.hex_code"), p2.x + 5, p2.y + 28, 0xFFFFFF);
            // OR-ing in 0xFF000000 forces full alpha, so the swatch is drawn opaque.
            int colorInt = customTargetColor.getRGB() | 0xFF000000;
            int tx = p2.x + Math.max(35, p2.w - 22);
            int ty = p2.y + 24;
            guiGraphics.fill(tx - 2, ty - 2, tx + 18, ty + 18, 0xFF00E5FF);
            guiGraphics.fill(tx - 1, ty - 1, tx + 17, ty + 17, colorInt);
        }

        // 3. Draw Palette / Harmony grid results inside the Harmony Suggestions panel
        int resX = p3.x + 5;
        int resY = p3.y + 20;
        // The suggestion grid uses the same 18-px pitch as the search grid, sized from panel 3.
        int resCols = Math.max(1, (p3.w - 10) / 18);

        Component sugText = Component.translatable(harmonyKeys[currentHarmonyIndex]);
        guiGraphics.drawString(this.font, sugText, p3.x + 5, p3.y + 7, 0x00E5FF);

        int visiblePalRows = Math.max(1, (p3.h - 25) / 18);
        // Same rule as the search grid: total rows minus visible rows, never below zero.
        int maxPalScroll = Math.max(0, ((paletteResults.size() + resCols - 1) / resCols) - visiblePalRows);
        paletteScroll = Math.max(0, Math.min(paletteScroll, maxPalScroll));

        for (int i = 0; i < visiblePalRows * resCols; i++) {
            int index = (paletteScroll * resCols) + i;
            if (index >= paletteResults.size()) break;

            Block b = paletteResults.get(index);
            int ix = resX + (i % resCols) * 18;
            int iy = resY + (i / resCols) * 18;

            // Suggestions square placement frame
            guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, ix - 1, iy - 1, 18, 18, 0xFF1C314A);

            guiGraphics.renderItem(new ItemStack(b), ix, iy);

            if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18 && !showColorPicker) {
                hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0x6000E5FF);
            }
        }
        if (maxPalScroll > 0) {
            guiGraphics.drawString(this.font, "↕", p3.x + p3.w - 14, p3.y + 7, 0x00E5FF);
        }

        // A block hovered in the bottom strip replaces any hover from the grids.
        Block bHover = renderBottomPanel(guiGraphics, mouseX, mouseY);
        if (bHover != null) { hoveredBlock = bHover; hoverX = mouseX; hoverY = mouseY; }

        // Render custom HSV color picker overlay if open
        renderColorPicker(guiGraphics, 140);

        // Render Tooltip
        if (hoveredBlock != null && activeModal == ActiveModal.NONE) {
            // The hotkey target is set only while no modal is open, matching the tooltip
            // condition.
            this.hoveredBlockForHotkey = hoveredBlock;
            guiGraphics.renderTooltip(this.font, new ItemStack(hoveredBlock), hoverX, hoverY);
        }
    }

    /**
     * Draws the Gecisler tab: the search grid from panel1's rect, then waypoints, step count and
     * results at fixed positions, and the bottom strip.
     */
    private void renderGradientView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Block hoveredBlock = null;
        int hoverX = 0;
        int hoverY = 0;

        // midX is also written out as 140 in initGradientView and mouseClicked; all three must
        // match.
        int midX = 140;

        LayoutManager.ElementRect p1 = getLayoutRect("panel1");

        // 1. Draw Search Matches inside source rectangular grid panel
        int startX = p1.x + 4;
        int startY = p1.y + 36;
        int cols = Math.max(1, (p1.w - 8) / 18);
        int visibleSearchRows = Math.max(1, (p1.h - 40) / 18);

        int maxSearchScroll = Math.max(0, ((searchResults.size() + cols - 1) / cols) - visibleSearchRows);
        searchScroll = Math.max(0, Math.min(searchScroll, maxSearchScroll));

        for (int i = 0; i < visibleSearchRows * cols; i++) {
            int index = (searchScroll * cols) + i;
            if (index >= searchResults.size()) break;

            Block b = searchResults.get(index);
            int ix = startX + (i % cols) * 18;
            int iy = startY + (i / cols) * 18;

            guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, ix - 1, iy - 1, 18, 18, 0xFF1C314A);

            guiGraphics.renderItem(new ItemStack(b), ix, iy);

            // Unlike the editor tab, hover here does not check the colour picker.
            if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18) {
                hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0x6000E5FF);
            }
        }

        // 2. Draw Gradient Waypoints set panel dynamically expanding under search bar
        int waypointRows = Math.max(1, (gradientWaypoints.size() + 4) / 5);
        // Matches the controlsY worked out in initGradientView, so the step text lines up with the
        // minus and plus buttons.
        int controlsY = 38 + waypointRows * 18 + 6;

        int wpX = midX;
        int wpY = 38;
        // Waypoints run five to a row: x goes 140, 158, 176, 194, 212, and the next step reaches
        // midX + 90 = 230 and wraps. mouseClicked walks the same sequence to find the clicked
        // waypoint.
        for (int i = 0; i < gradientWaypoints.size(); i++) {
            Block b = gradientWaypoints.get(i);
            guiGraphics.fill(wpX - 1, wpY - 1, wpX + 17, wpY + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, wpX - 1, wpY - 1, 18, 18, 0xFFFFB000);
            guiGraphics.renderItem(new ItemStack(b), wpX, wpY);

            if (mouseX >= wpX && mouseX < wpX + 18 && mouseY >= wpY && mouseY < wpY + 18) {
                hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                // Waypoints get a red hover tint; clicking one removes it.
                guiGraphics.fill(wpX - 1, wpY - 1, wpX + 17, wpY + 17, 0x80FF5555);
            }

            wpX += 18;
            if (wpX >= midX + 90) {
                wpX = midX;
                wpY += 18;
            }
        }

        // The translated text is used as the format pattern, with gradientSteps as its one
        // argument.
        String stepText = String.format(Component.translatable("gui.blockfinder.gradient.steps").getString(), gradientSteps);
        guiGraphics.drawCenteredString(this.font, stepText, midX + 47, controlsY + 6, 0xAACCEEFF);

        // 3. Draw Gradient Results panel dynamically
        int resX = 252;
        int resY = 40;

        // Results start at (252, 40); mouseClicked starts its walk from the same point.
        int gx = resX;
        int gy = resY;
        for (int i = 0; i < gradientResults.size(); i++) {
            Block b = gradientResults.get(i);
            guiGraphics.fill(gx - 1, gy - 1, gx + 17, gy + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, gx - 1, gy - 1, 18, 18, 0xFF1C314A);
            guiGraphics.renderItem(new ItemStack(b), gx, gy);

            if (mouseX >= gx && mouseX < gx + 18 && mouseY >= gy && mouseY < gy + 18) {
                hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                guiGraphics.fill(gx - 1, gy - 1, gx + 17, gy + 17, 0x8055FF55);
            }

            gx += 18;
            // A row wraps once x passes width - 20, the same rule mouseClicked uses.
            if (gx > this.width - 20) {
                gx = resX;
                gy += 18;
            }
        }

        Block bHover = renderBottomPanel(guiGraphics, mouseX, mouseY);
        if (bHover != null) { hoveredBlock = bHover; hoverX = mouseX; hoverY = mouseY; }

        if (hoveredBlock != null && activeModal == ActiveModal.NONE) {
            this.hoveredBlockForHotkey = hoveredBlock;
            guiGraphics.renderTooltip(this.font, new ItemStack(hoveredBlock), hoverX, hoverY);
        }
    }

    /**
     * Draws the active-palette strip along the bottom of the screen, pages through it, and returns
     * the hovered block, or null when none is hovered.
     */
    private Block renderBottomPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int basePalY = this.height - 18;
        // The strip covers the bottom 35 px; mouseScrolled treats that same band as the strip.
        guiGraphics.fill(0, this.height - 35, this.width, this.height, 0xEE0B1420);
        guiGraphics.fill(0, this.height - 35, this.width, this.height - 34, 0xFF00E5FF);

        guiGraphics.drawString(this.font, Component.translatable("panel.blockfinder.active").getString(), 10, basePalY - 4, 0xFF00E5FF);

        int startItemX = 80;
        // Slots run from x 80 to 55 px before the right edge, leaving room for the arrows; width
        // 427 gives (427 - 80 - 55) / 18 = 16 per page.
        int pageSize = Math.max(1, (this.width - startItemX - 55) / 18);
        
        int totalPages = PaletteManager.activePalette.isEmpty() ? 1 : Math.max(1, (PaletteManager.activePalette.size() + pageSize - 1) / pageSize);
        // Pulls the page back into range after the palette shrinks, for example after a clear.
        if (activePalettePage >= totalPages) activePalettePage = totalPages - 1;
        if (activePalettePage < 0) activePalettePage = 0;

        int startIndex = activePalettePage * pageSize;
        int endIndex = Math.min(PaletteManager.activePalette.size(), startIndex + pageSize);

        Block hovered = null;
        for (int i = 0; i < (endIndex - startIndex); i++) {
            Block b = PaletteManager.activePalette.get(startIndex + i);
            int ix = startItemX + i * 18;
            int iy = basePalY - 8;

            guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0xFF0B131E);
            drawBoxOutline(guiGraphics, ix - 1, iy - 1, 18, 18, 0xFF1C314A);
            guiGraphics.renderItem(new ItemStack(b), ix, iy);

            // Hovered slots get a red tint, since a left click removes the block.
            if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18 && !showColorPicker) {
                guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0x80FF5555);
                hovered = b;
            }
        }

        // Arrows appear only when there is more than one page; an arrow's label turns grey at its
        // end of the range.
        if (totalPages > 1) {
            int arrowY = basePalY - 8;
            int prevX = this.width - 48;
            int nextX = this.width - 24;

            boolean hoverPrev = mouseX >= prevX && mouseX < prevX + 20 && mouseY >= arrowY && mouseY < arrowY + 16;
            guiGraphics.fill(prevX, arrowY, prevX + 20, arrowY + 16, hoverPrev ? 0xFF0088AA : 0xFF004466);
            guiGraphics.drawCenteredString(this.font, "[<]", prevX + 10, arrowY + 4, activePalettePage > 0 ? 0xFF00E5FF : 0x888888);

            boolean hoverNext = mouseX >= nextX && mouseX < nextX + 20 && mouseY >= arrowY && mouseY < arrowY + 16;
            guiGraphics.fill(nextX, arrowY, nextX + 20, arrowY + 16, hoverNext ? 0xFF0088AA : 0xFF004466);
            guiGraphics.drawCenteredString(this.font, "[>]", nextX + 10, arrowY + 4, activePalettePage < totalPages - 1 ? 0xFF00E5FF : 0x888888);
        }
        return hovered;
    }

    /**
     * Draws the HSV popup only when both showColorPicker and useColorMode are on.
     */
    private void renderColorPicker(GuiGraphics guiGraphics, int midX) {
        if (showColorPicker && useColorMode) {
            // The popup sits at (midX - 10, 75) and is 105 x 80; mouseClicked and mouseDragged
            // repeat these numbers.
            int px = midX - 10;
            int py = 75;
            int pw = 105;
            int ph = 80;
            guiGraphics.fill(px, py, px + pw, py + ph, 0xFF555555);
            guiGraphics.fill(px + 1, py + 1, px + pw - 1, py + ph - 1, 0xFF111111);
            guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.color"), px + 5, py + 5, 0xFFFFFF);

            // Draws 95 one-pixel columns; column i shows hue i / 95 at full saturation and
            // brightness.
            for (int i = 0; i < 95; i++) {
                int c = java.awt.Color.HSBtoRGB(i / 95.0f, 1.0f, 1.0f) | 0xFF000000;
                guiGraphics.fill(px + 5 + i, py + 15, px + 5 + i + 1, py + 25, c);
            }
            // A hue of 0.5 puts the marker at px + 5 + 47.
            int hx = px + 5 + (int)(pickerHue * 95.0f);
            guiGraphics.fill(hx - 1, py + 13, hx + 2, py + 27, 0xFFFFFFFF);

            guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.saturation"), px + 5, py + 28, 0xFFFFFF);
            for (int i = 0; i < 95; i++) {
                // The saturation and brightness bars use the other two current values, so they
                // change as the hue moves.
                int c = java.awt.Color.HSBtoRGB(pickerHue, i / 95.0f, pickerBri) | 0xFF000000;
                guiGraphics.fill(px + 5 + i, py + 38, px + 5 + i + 1, py + 48, c);
            }
            int sx = px + 5 + (int)(pickerSat * 95.0f);
            guiGraphics.fill(sx - 1, py + 36, sx + 2, py + 50, 0xFFFFFFFF);

            guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.brightness"), px + 5, py + 51, 0xFFFFFF);
            for (int i = 0; i < 95; i++) {
                int c = java.awt.Color.HSBtoRGB(pickerHue, pickerSat, i / 95.0f) | 0xFF000000;
                guiGraphics.fill(px + 5 + i, py + 61, px + 5 + i + 1, py + 71, c);
            }
            int bx = px + 5 + (int)(pickerBri * 95.0f);
            guiGraphics.fill(bx - 1, py + 59, bx + 2, py + 73, 0xFFFFFFFF);
        }
    }

    /**
     * Draws each saved palette as a card with edit, copy and delete areas and a row of block
     * icons; mouseClicked repeats this geometry for its hit tests.
     */
    private void renderSavedPalettesView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // One column per 260 px: width 540 gives 2 columns, each (540 - 20 - 16) / 2 = 252 px
        // wide.
        int cols = Math.max(1, (this.width - 20) / 260);
        int cardW = (this.width - 20 - cols * 8) / cols;
        int cardH = 46;
        int startY = 38;

        int index = 0;
        Block hoveredBlock = null;
        int hoverX = 0;
        int hoverY = 0;
        for (Map.Entry<String, List<String>> entry : PaletteManager.savedPalettes.entrySet()) {
            // Entries before savedPalettesScroll are skipped, so the scroll counts cards, not
            // rows.
            int cardIndex = index - savedPalettesScroll;
            if (cardIndex < 0) {
                index++;
                continue;
            }

            int col = cardIndex % cols;
            int row = cardIndex / cols;
            int cx = 10 + col * (cardW + 8);
            int cy = startY + row * (cardH + 8);
            // Drawing stops at the first card that would end past height - 15.
            if (cy + cardH > this.height - 15) break;

            // Block-style card frame
            boolean isCardHovered = mouseX >= cx && mouseX <= cx + cardW && mouseY >= cy && mouseY <= cy + cardH;
            guiGraphics.fill(cx, cy, cx + cardW, cy + cardH, 0xEE111C2B);
            guiGraphics.fill(cx, cy, cx + cardW, cy + 1, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Top edge
            guiGraphics.fill(cx, cy + cardH - 1, cx + cardW, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Bottom
            guiGraphics.fill(cx, cy, cx + 1, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Left
            guiGraphics.fill(cx + cardW - 1, cy, cx + cardW, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Right

            String titleText = entry.getKey();
            // Titles wider than cardW - 135 are cut to cardW - 143 and marked with "..", leaving
            // room for the three buttons.
            if (this.font.width(titleText) > cardW - 135) {
                titleText = this.font.plainSubstrByWidth(titleText, cardW - 143) + "..";
            }
            guiGraphics.drawString(this.font, titleText, cx + 6, cy + 5, 0xFFFFFF);

            // Action buttons on the title row: [Edit], [Copy], [Delete]
            int btnY = cy + 3;
            // The buttons are placed from the card's right edge leftward: delete 27 px in, copy 52
            // px before delete, edit 50 px before copy.
            int delX = cx + cardW - 27;
            int copyX = delX - 52;
            int editX = copyX - 50;

            // Edit button (loads the palette into the editor tab)
            boolean hoverEdit = mouseX >= editX && mouseX <= editX + 46 && mouseY >= btnY && mouseY <= btnY + 14;
            guiGraphics.fill(editX, btnY, editX + 46, btnY + 14, hoverEdit ? 0xFF00AA66 : 0xFF006633);
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.edit"), editX + 23, btnY + 3, 0xFFFFFF);

            // Copy IDs button
            boolean hoverCopy = mouseX >= copyX && mouseX <= copyX + 48 && mouseY >= btnY && mouseY <= btnY + 14;
            guiGraphics.fill(copyX, btnY, copyX + 48, btnY + 14, hoverCopy ? 0xFF0099DD : 0xFF005588);
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.copy"), copyX + 24, btnY + 3, 0xFFFFFF);

            // Delete button
            boolean hoverDel = mouseX >= delX && mouseX <= delX + 22 && mouseY >= btnY && mouseY <= btnY + 14;
            guiGraphics.fill(delX, btnY, delX + 22, btnY + 14, hoverDel ? 0xFFDD2222 : 0xFF881111);
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.delete"), delX + 11, btnY + 3, 0xFFFFFF);

            // Draw blocks inside card
            int maxBlocks = Math.max(1, (cardW - 12) / 18);
            List<String> blockIds = entry.getValue();
            boolean showMoreCount = blockIds.size() > maxBlocks;
            int visibleLimit = showMoreCount ? maxBlocks - 1 : Math.min(blockIds.size(), maxBlocks);

            for (int i = 0; i < visibleLimit; i++) {
                Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.tryParse(blockIds.get(i)));
                // Air entries are skipped but keep their slot, so each icon's position stays tied
                // to its index in the list.
                if (b != null && b != Blocks.AIR) {
                    int bx = cx + 6 + i * 18;
                    int by = cy + 22;
                    guiGraphics.fill(bx - 1, by - 1, bx + 17, by + 17, 0xFF0B131E);
                    drawBoxOutline(guiGraphics, bx - 1, by - 1, 18, 18, 0xFF1C314A);
                    guiGraphics.renderItem(new ItemStack(b), bx, by);

                    if (mouseX >= bx && mouseX < bx + 18 && mouseY >= by && mouseY < by + 18) {
                        hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                    }
                }
            }

            // The badge takes the slot right after the last icon shown.
            if (showMoreCount) {
                int moreX = cx + 6 + visibleLimit * 18;
                int moreY = cy + 22;
                int remaining = blockIds.size() - visibleLimit;
                guiGraphics.fill(moreX, moreY, moreX + 16, moreY + 16, 0xFF1C314A);
                guiGraphics.drawCenteredString(this.font, "+" + remaining, moreX + 8, moreY + 4, 0x00E5FF);
            }
            index++;
        }

        if (hoveredBlock != null && activeModal == ActiveModal.NONE) {
            this.hoveredBlockForHotkey = hoveredBlock;
            guiGraphics.renderTooltip(this.font, new ItemStack(hoveredBlock), hoverX, hoverY);
        }
    }

    /**
     * Draws each preset as a card with a load area and its blocks, then the bottom strip.
     */
    private void renderPresetPalettesView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int cols = Math.max(1, (this.width - 20) / 260);
        int cardW = (this.width - 20 - cols * 8) / cols;
        int cardH = 46;
        int startY = 38;

        Block hoveredBlock = null;
        int hoverX = 0;
        int hoverY = 0;
        int index = 0;
        for (Map.Entry<String, PresetPalettes.Preset> entry : PresetPalettes.PRESETS.entrySet()) {
            int col = index % cols;
            int row = index / cols;
            int cx = 10 + col * (cardW + 8);
            int cy = startY + row * (cardH + 8);
            // Stops at height - 40, which keeps the cards clear of the bottom strip drawn below.
            if (cy + cardH > this.height - 40) break;

            // Block-style card frame
            boolean isCardHovered = mouseX >= cx && mouseX <= cx + cardW && mouseY >= cy && mouseY <= cy + cardH;
            guiGraphics.fill(cx, cy, cx + cardW, cy + cardH, 0xEE111C2B);
            guiGraphics.fill(cx, cy, cx + cardW, cy + 1, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Top edge
            guiGraphics.fill(cx, cy + cardH - 1, cx + cardW, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Bottom
            guiGraphics.fill(cx, cy, cx + 1, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Left
            guiGraphics.fill(cx + cardW - 1, cy, cx + cardW, cy + cardH, isCardHovered ? 0xFF00E5FF : 0xFF2A5080); // Right

            String titleText = Component.translatable(entry.getValue().nameKey).getString();
            guiGraphics.drawString(this.font, titleText, cx + 6, cy + 5, 0xFFFFFF);

            // Load button only
            int btnY = cy + 3;
            // The load area is 50 px wide and ends 5 px before the card's right edge; mouseClicked
            // uses the same numbers.
            int loadX = cx + cardW - 55;
            boolean hoverLoad = mouseX >= loadX && mouseX <= loadX + 50 && mouseY >= btnY && mouseY <= btnY + 14;
            guiGraphics.fill(loadX, btnY, loadX + 50, btnY + 14, hoverLoad ? 0xFF00AA66 : 0xFF006633);
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.load"), loadX + 25, btnY + 3, 0xFFFFFF);

            // Draw blocks inside card
            List<String> blockIds = entry.getValue().blockIds;
            for (int i = 0; i < blockIds.size(); i++) {
                Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.tryParse(blockIds.get(i)));
                if (b != null && b != Blocks.AIR) {
                    int bx = cx + 6 + i * 18;
                    int by = cy + 22;
                    guiGraphics.fill(bx - 1, by - 1, bx + 17, by + 17, 0xFF0B131E);
                    drawBoxOutline(guiGraphics, bx - 1, by - 1, 18, 18, 0xFF1C314A);
                    guiGraphics.renderItem(new ItemStack(b), bx, by);

                    if (mouseX >= bx && mouseX < bx + 18 && mouseY >= by && mouseY < by + 18) {
                        hoveredBlock = b; hoverX = mouseX; hoverY = mouseY;
                    }
                }
            }
            index++;
        }

        // The bottom strip is drawn here too, so a loaded preset can be seen in the active
        // palette.
        Block bHover = renderBottomPanel(guiGraphics, mouseX, mouseY);
        if (bHover != null) { hoveredBlock = bHover; hoverX = mouseX; hoverY = mouseY; }

        if (hoveredBlock != null && activeModal == ActiveModal.NONE) {
            this.hoveredBlockForHotkey = hoveredBlock;
            guiGraphics.renderTooltip(this.font, new ItemStack(hoveredBlock), hoverX, hoverY);
        }
    }

    /**
     * The filters tab draws nothing extra; its widgets and panel frame come from init and
     * renderViewBackgroundPanels.
     */
    private void renderFilterView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    /**
     * Draws the help keys as wrapped paragraphs, 11 px per line with 3 px between paragraphs.
     */
    private void renderHelpView(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int y = 38;
        int maxW = this.width - 50;

        String[] keys = {
            "gui.blockfinder.help.p1",
            "gui.blockfinder.help.p2",
            "gui.blockfinder.help.controls",
            "gui.blockfinder.help.c1",
            "gui.blockfinder.help.c2",
            "gui.blockfinder.help.c3",
            "gui.blockfinder.help.c4",
            "gui.blockfinder.help.c5",
            "gui.blockfinder.help.modes",
            "gui.blockfinder.help.m1",
            "gui.blockfinder.help.m2",
            "gui.blockfinder.help.m3"
        };

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();
        for (String key : keys) {
            Component comp = Component.translatable(key);
            // Keys for the section headings, the controls and modes entries, are drawn in the
            // theme's accent colour; the rest in a light grey.
            int color = (!key.contains(".controls") && !key.contains(".modes")) ? 0xFFDDDDDD : t.accentColor;
            // Wraps each paragraph to the screen width minus 50 px.
            List<net.minecraft.util.FormattedCharSequence> lines = this.font.split(comp, maxW);
            for (net.minecraft.util.FormattedCharSequence line : lines) {
                // Lines that would pass height - 40 are not drawn.
                if (y + 10 > this.height - 40) break;
                guiGraphics.drawString(this.font, line, 20, y, color);
                y += 11;
            }
            y += 3;
        }
    }

    /**
     * Draws the settings modal and its buttons above the tab at z 500.
     */
    private void renderSettingsOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (activeModal != ActiveModal.SETTINGS) return;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0f, 0.0f, 500.0f);

        // Translucent backdrop
        guiGraphics.fill(0, 0, this.width, this.height, 0xD0000000);

        int pw = 190, ph = 120;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        // Solid panel background
        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentColor);

        // Header block modal text
        guiGraphics.fill(px + 4, py - 4, px + 75, py + 6, t.bgFillColor);
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.settings.title"), px + 6, py - 3, t.accentColor);

        // Re-render modal child buttons
        for (StudioButton btn : settingsModalButtons) btn.render(guiGraphics, mouseX, mouseY, 0.0f);

        guiGraphics.pose().popPose();
    }

    /**
     * Draws the wall-preview modal: header, size fields, then either the 3D diorama or a flat grid
     * scaled to fit, and finally its buttons.
     */
    private void renderWallPreviewOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (activeModal != ActiveModal.WALL_PREVIEW) return;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0f, 0.0f, 500.0f);

        // Translucent backdrop dimming
        guiGraphics.fill(0, 0, this.width, this.height, 0xD0000000);

        // Main window dimensions
        int pw = 360, ph = 265;
        int px = (this.width - pw) / 2;
        int py = (this.height - ph) / 2;

        ThemeManager.Theme t = ThemeManager.getCurrentTheme();

        // Window background rendering
        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentColor);

        // The title follows the current view type.
        String titleKey = WallSimulator.currentViewType == WallSimulator.ViewType.DIORAMA_3D ?
            "gui.blockfinder.wall.title.3d" : "gui.blockfinder.wall.title.2d";
        guiGraphics.fill(px + 4, py - 4, px + 180, py + 6, t.bgFillColor);
        guiGraphics.drawString(this.font, Component.translatable(titleKey), px + 6, py - 3, t.accentColor);

        // Labels for width & height fields
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.wall.width"), px + 182, py + 25, 0xFFFFAA00);
        guiGraphics.drawString(this.font, Component.translatable("gui.blockfinder.wall.height"), px + 224, py + 25, 0xFFFFAA00);
        if (wallWidthEditBox != null) wallWidthEditBox.render(guiGraphics, mouseX, mouseY, 0.0f);
        if (wallHeightEditBox != null) wallHeightEditBox.render(guiGraphics, mouseX, mouseY, 0.0f);

        // Viewport rendering
        if (PaletteManager.activePalette.isEmpty()) {
            // With an empty active palette no wall is generated and a message is shown instead.
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.wall.empty"), px + pw / 2, py + ph / 2 - 4, 0xFFFF5555);
        } else {
            // Generate matrix with active generation mode
            Block[][] wallGrid = WallSimulator.generateWall(PaletteManager.activePalette);

            // The wall is generated from the active palette again on every frame, in whatever
            // generation mode WallSimulator has.
            if (WallSimulator.currentViewType == WallSimulator.ViewType.DIORAMA_3D) {
                // Render 3D rotated view
                DioramaRenderer.render3DWall(guiGraphics, wallGrid, px + pw / 2, py + 140, dioramaYaw, dioramaPitch, dioramaZoom, dioramaPanX, dioramaPanY);
                
                // Controls hint
                guiGraphics.drawCenteredString(this.font, Component.translatable("gui.blockfinder.wall.controls.hint"), px + pw / 2, py + ph - 36, 0x808899AA);
            } else {
                // Render seamless 2D flat block grid, scaled to fit inside the window
                int cols = WallSimulator.wallWidth;
                int rows = WallSimulator.wallHeight;
                
                int maxAvailW = pw - 24; // 12px padding left/right
                int maxAvailH = ph - 80; // below top dims layer row, above bottom buttons
                
                // Cell size fits the wall into 336 x 185 px, clamped to 3..28; a 16 x 8 wall gets
                // min(336 / 16, 185 / 8) = min(21, 23) = 21.
                int cellSize = Math.max(3, Math.min(28, Math.min(maxAvailW / cols, maxAvailH / rows)));
                
                int totalW = cols * cellSize;
                int totalH = rows * cellSize;
                
                // Center coordinates relative to window drawing body
                int startX = px + (pw - totalW) / 2;
                // The grid is centred horizontally in the panel and vertically in the space below
                // py + 42.
                int startY = py + 42 + (maxAvailH - totalH) / 2;
                
                // Outer frame
                guiGraphics.fill(startX - 2, startY - 2, startX + totalW + 2, startY + totalH + 2, 0xFF05080E);
                drawBoxOutline(guiGraphics, startX - 2, startY - 2, totalW + 4, totalH + 4, t.accentColor);
                
                // Render pan-dragged grid
                DioramaRenderer.render2DSeamlessWall(guiGraphics, wallGrid, startX, startY, cellSize, dioramaPanX, dioramaPanY);
            }
        }

        // Widgets
        for (StudioButton btn : wallModalButtons) btn.render(guiGraphics, mouseX, mouseY, 0.0f);

        guiGraphics.pose().popPose();
    }

    // --- INPUT PROCESSORS ---

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Harmony picker modal overrides
        if (activeModal == ActiveModal.HARMONY_PICKER) {
            // Any click is consumed while this modal is open: a button hit runs it, and a click
            // outside the panel closes the modal.
            int pw = 280, ph = 210;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            for (StudioButton btn : harmonyModalButtons) {
                if (btn.mouseClicked(mouseX, mouseY, button)) return true;
            }

            if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
                closeModal();
            }
            return true;
        }

        // WorldEdit modal overrides
        if (activeModal == ActiveModal.WORLD_EDIT) {
            int pw = 360, ph = 265;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            // Click EditBox
            if (weCommandEditBox != null) {
                // The box's focus follows whether it was clicked, so a click elsewhere unfocuses
                // it and charTyped stops feeding it.
                boolean clickedBox = weCommandEditBox.mouseClicked(mouseX, mouseY, button);
                weCommandEditBox.setFocused(clickedBox);
                if (clickedBox) return true;
            }

            for (StudioButton btn : worldEditModalButtons) {
                if (btn.mouseClicked(mouseX, mouseY, button)) return true;
            }

            if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
                closeModal();
            }
            return true;
        }

        // Mod Filter modal overrides
        if (activeModal == ActiveModal.MOD_FILTER) {
            // Same pattern for the mod filter: search box first, then buttons, then closing on an
            // outside click.
            int pw = 300, ph = 240;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            if (modSearchBox != null) {
                boolean clickedSearch = modSearchBox.mouseClicked(mouseX, mouseY, button);
                modSearchBox.setFocused(clickedSearch);
                if (clickedSearch) return true;
            }
            for (StudioButton btn : modFilterModalButtons) {
                if (btn.mouseClicked(mouseX, mouseY, button)) return true;
            }
            if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
                closeModal();
            }
            return true;
        }

        // Wall Preview Overlay Modal overrides
        if (activeModal == ActiveModal.WALL_PREVIEW) {
            int pw = 360, ph = 265;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            if (wallWidthEditBox != null) {
                // Each size box takes focus only when clicked, so at most one of them receives
                // typed digits.
                boolean clickedW = wallWidthEditBox.mouseClicked(mouseX, mouseY, button);
                wallWidthEditBox.setFocused(clickedW);
                if (clickedW) return true;
            }
            if (wallHeightEditBox != null) {
                boolean clickedH = wallHeightEditBox.mouseClicked(mouseX, mouseY, button);
                wallHeightEditBox.setFocused(clickedH);
                if (clickedH) return true;
            }
            for (StudioButton btn : wallModalButtons) {
                if (btn.mouseClicked(mouseX, mouseY, button)) return true;
            }
            // Clicking outside card border frame closes the modal
            if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
                closeModal();
            }
            return true;
        }

        // Settings Overlay Modal overrides
        if (activeModal == ActiveModal.SETTINGS) {
            int pw = 190, ph = 120;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            // Settings buttons are tested before the outside-click check, so pressing a button
            // never also closes the modal by accident.
            for (StudioButton btn : settingsModalButtons) {
                if (btn.mouseClicked(mouseX, mouseY, button)) return true;
            }

            // Clicking outside card border closes modal window
            if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
                closeModal();
            }
            return true;
        }

        // Design mode resize interactions handles
        if (LayoutManager.isDesignMode && (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler) && button == 0) {
            // Panels are tested in this order and the first hit wins. The handle is tested before
            // contains because the handle lies inside the panel's rectangle.
            String[] keys = {"panel1", "panel2", "panel3", "pal_actions"};
            for (String key : keys) {
                LayoutManager.ElementRect rect = getLayoutRect(key);
                // Handle in bottom right corner handle
                if (rect.containsResizeHandle(mouseX, mouseY)) {
                    activeDragKey = key;
                    isResizing = true;
                    return true;
                }
                // Anywhere else inside the panel starts a move drag
                if (rect.contains(mouseX, mouseY)) {
                    activeDragKey = key;
                    isResizing = false;
                    // Stores where inside the panel it was grabbed, so mouseDragged can keep that
                    // point under the cursor.
                    dragOffsetX = (int)mouseX - rect.x;
                    dragOffsetY = (int)mouseY - rect.y;
                    return true;
                }
            }
        }

        // Only process main UI frame controls if not hidden inside modals
        if (currentView == ViewMode.Duzenleyici) {
            int midX = 140;
            LayoutManager.ElementRect p2 = getLayoutRect("panel2");
            int tx = p2.x + Math.max(35, p2.w - 22);
            int ty = p2.y + 24;
            // In colour mode, clicking the swatch toggles the picker and hides or shows the
            // harmony button to match.
            if (useColorMode && mouseX >= tx - 2 && mouseX < tx + 18 && mouseY >= ty - 2 && mouseY < ty + 18) {
                showColorPicker = !showColorPicker;
                if (harmonyBtn != null) {
                    harmonyBtn.visible = !showColorPicker;
                    harmonyBtn.active = !showColorPicker;
                }
                return true;
            }

            // The picker is checked before the screen widgets, so a click on a slider is not also
            // taken by a widget underneath.
            if (showColorPicker && useColorMode) {
                int px = midX - 10;
                int py = 75;
                int pw = 105;
                int ph = 80;
                if (mouseX >= px && mouseX <= px + pw && mouseY >= py && mouseY <= py + ph) {
                    // The bands match the bars drawn by renderColorPicker, 10 px tall at py + 15,
                    // py + 38 and py + 61.
                    if (mouseY >= py + 15 && mouseY <= py + 25)      activeSlider = 0;
                    else if (mouseY >= py + 38 && mouseY <= py + 48) activeSlider = 1;
                    else if (mouseY >= py + 61 && mouseY <= py + 71) activeSlider = 2;
                    // Calls mouseDragged with zero movement so the slider jumps to the click
                    // position at once.
                    if (activeSlider != -1) mouseDragged(mouseX, mouseY, button, 0, 0);
                    return true;
                } else {
                    // A click outside the popup closes it and restores the harmony button, then
                    // goes on to normal handling.
                    showColorPicker = false;
                    if (harmonyBtn != null) {
                        harmonyBtn.visible = true;
                        harmonyBtn.active = true;
                    }
                }
            }
        }

        // Registered widgets come before the hand-drawn grids.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler) {
            // Check Grid clicks inside Panel 1 Search matches rectangular boundaries
            LayoutManager.ElementRect p1 = getLayoutRect("panel1");
            int startX = p1.x + 4;
            int startY = p1.y + 36;
            int cols = Math.max(1, (p1.w - 8) / 18);
            int visibleSearchRows = Math.max(1, (p1.h - 40) / 18);

            // Same geometry and scroll as the search grid drawn in renderEditorView and
            // renderGradientView.
            for (int i = 0; i < visibleSearchRows * cols; i++) {
                int index = (searchScroll * cols) + i;
                if (index >= searchResults.size()) break;
                int ix = startX + (i % cols) * 18;
                int iy = startY + (i / cols) * 18;

                if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18) {
                    Block clickedBlock = searchResults.get(index);

                    // In Gecisler a plain left click adds a waypoint, and Shift with a left click
                    // blacklists the block and refreshes the search and the gradient.
                    if (currentView == ViewMode.Gecisler) {
                        if (button == 0) { // Left click: Add Waypoint / Shift+Click: Add to Blacklist
                            if (hasShiftDown()) {
                                PaletteManager.addToBlacklist(clickedBlock);
                                updateSearch(searchBox.getValue() != null ? searchBox.getValue() : "");
                                calculateGradient();
                            } else if (gradientWaypoints.size() < 10) {
                                gradientWaypoints.add(clickedBlock);
                                calculateGradient();
                                this.init();
                            }
                        } else { // Right click: set target, Middle click: JEI
                            handleBlockClick(clickedBlock, button);
                        }
                        return true;
                    }

                    handleBlockClick(clickedBlock, button);
                    return true;
                }
            }

            if (currentView == ViewMode.Gecisler) {
                // Check waypoint list clicks dynamically
                int midX = 140;
                int wpX = midX;
                int wpY = 38;
                // Any mouse button on a waypoint removes it, and the gradient and layout are
                // rebuilt.
                for (int i = 0; i < gradientWaypoints.size(); i++) {
                    if (mouseX >= wpX && mouseX < wpX + 18 && mouseY >= wpY && mouseY < wpY + 18) {
                        gradientWaypoints.remove(i);
                        calculateGradient();
                        this.init();
                        return true;
                    }
                    wpX += 18;
                    if (wpX >= midX + 90) {
                        wpX = midX;
                        wpY += 18;
                    }
                }

                // Check Gradient Result grid clicks
                int gx = 252;
                // Result clicks walk the same wrap as renderGradientView, starting from (252, 40).
                int gy = 40;
                for (int i = 0; i < gradientResults.size(); i++) {
                    if (mouseX >= gx && mouseX < gx + 18 && mouseY >= gy && mouseY < gy + 18) {
                        Block clickedBlock = gradientResults.get(i);
                        handleBlockClick(clickedBlock, button);
                        return true;
                    }
                    gx += 18;
                    if (gx > this.width - 20) {
                        gx = 252;
                        gy += 18;
                    }
                }
            }

            if (currentView == ViewMode.Duzenleyici) {
                LayoutManager.ElementRect p3 = getLayoutRect("panel3");
                // Check Palette / Harmony Suggestions panel clicks
                int resX = p3.x + 5;
                int resY = p3.y + 20;
                int resCols = Math.max(1, (p3.w - 10) / 18);
                int visiblePalRows = Math.max(1, (p3.h - 25) / 18);

                // Same geometry and scroll as the suggestion grid in renderEditorView.
                for (int i = 0; i < visiblePalRows * resCols; i++) {
                    int index = (paletteScroll * resCols) + i;
                    if (index >= paletteResults.size()) break;
                    int ix = resX + (i % resCols) * 18;
                    int iy = resY + (i / resCols) * 18;

                    if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18) {
                        Block clickedResult = paletteResults.get(index);
                        handleBlockClick(clickedResult, button);
                        return true;
                    }
                }

                // Target selection box clicks inside panel 2
                LayoutManager.ElementRect p2 = getLayoutRect("panel2");
                int tx = p2.x + Math.max(35, p2.w - 22);
                int ty = p2.y + 24;
                // In block mode, clicking the target preview treats targetBlock like any other
                // grid block.
                if (!useColorMode && mouseX >= tx && mouseX < tx + 18 && mouseY >= ty && mouseY < ty + 18) {
                    handleBlockClick(targetBlock, button);
                    return true;
                }
            }

            // Bottom panel indicators and actions checking
            int basePalY = this.height - 18;
            // The arrow and slot geometry copy renderBottomPanel; a change there must be made here
            // too.
            int startItemX = 80;
            int pageSize = Math.max(1, (this.width - startItemX - 55) / 18);
            int totalPages = PaletteManager.activePalette.isEmpty() ? 1 : Math.max(1, (PaletteManager.activePalette.size() + pageSize - 1) / pageSize);

            if (totalPages > 1) {
                int arrowY = basePalY - 8;
                int prevX = this.width - 48;
                int nextX = this.width - 24;

                if (mouseX >= prevX && mouseX < prevX + 20 && mouseY >= arrowY && mouseY < arrowY + 16) {
                    if (activePalettePage > 0) activePalettePage--;
                    return true;
                } else if (mouseX >= nextX && mouseX < nextX + 20 && mouseY >= arrowY && mouseY < arrowY + 16) {
                    if (activePalettePage < totalPages - 1) activePalettePage++;
                    return true;
                }
            }

            int startIndex = activePalettePage * pageSize;
            int endIndex = Math.min(PaletteManager.activePalette.size(), startIndex + pageSize);

            for (int i = 0; i < (endIndex - startIndex); i++) {
                int ix = startItemX + i * 18;
                int iy = basePalY - 8;

                if (mouseX >= ix && mouseX < ix + 18 && mouseY >= iy && mouseY < iy + 18) {
                    int itemIndex = startIndex + i;
                    Block clickedBlock = PaletteManager.activePalette.get(itemIndex);

                    // Left click removes the block; Shift with a left click also blacklists it and
                    // refreshes the search and the palette so it disappears from both.
                    if (button == 0) { // Remove / Blacklist
                        if (hasShiftDown()) {
                            PaletteManager.addToBlacklist(clickedBlock);
                            PaletteManager.activePalette.remove(itemIndex);
                            if (searchBox != null) {
                                updateSearch(searchBox.getValue());
                            }
                            calculatePalette();
                        } else {
                            PaletteManager.activePalette.remove(itemIndex);
                        }
                    } else { // Target set / JEI
                        // Right and middle clicks go through handleBlockClick like any other grid.
                        handleBlockClick(clickedBlock, button);
                    }
                    return true;
                }
            }
        } else if (currentView == ViewMode.KayitliPaletler) {
            // Card geometry repeats renderSavedPalettesView, including the scroll skip and the
            // bottom cut-off.
            int cols = Math.max(1, (this.width - 20) / 260);
            int cardW = (this.width - 20 - cols * 8) / cols;
            int cardH = 46;
            int startY = 38;

            int index = 0;
            for (Map.Entry<String, List<String>> entry : PaletteManager.savedPalettes.entrySet()) {
                int cardIndex = index - savedPalettesScroll;
                if (cardIndex < 0) {
                    index++;
                    continue;
                }

                int col = cardIndex % cols;
                int row = cardIndex / cols;
                int cx = 10 + col * (cardW + 8);
                int cy = startY + row * (cardH + 8);
                if (cy + cardH > this.height - 15) break;

                int btnY = cy + 3;
                int delX = cx + cardW - 27;
                int copyX = delX - 52;
                int editX = copyX - 50;

                // Edit button
                if (mouseX >= editX && mouseX <= editX + 46 && mouseY >= btnY && mouseY <= btnY + 14) {
                    // Edit loads the palette into the active list and switches to the editor tab.
                    PaletteManager.loadPaletteToActive(entry.getKey());
                    currentView = ViewMode.Duzenleyici;
                    this.init();
                    return true;
                }

                // Delete button
                if (mouseX >= delX && mouseX <= delX + 22 && mouseY >= btnY && mouseY <= btnY + 14) {
                    // Delete removes the saved entry and rebuilds the screen.
                    PaletteManager.deletePalette(entry.getKey());
                    this.init();
                    return true;
                }

                // Copy IDs button
                if (mouseX >= copyX && mouseX <= copyX + 48 && mouseY >= btnY && mouseY <= btnY + 14) {
                    // Copy puts the stored ids on the clipboard as they are, without resolving
                    // them to blocks.
                    copyPaletteIdsToClipboard(entry.getValue());
                    return true;
                }

                // Check blocks inside card clicks
                int maxBlocks = Math.max(1, (cardW - 12) / 18);
                List<String> blockIds = entry.getValue();
                boolean showMoreCount = blockIds.size() > maxBlocks;
                int visibleLimit = showMoreCount ? maxBlocks - 1 : Math.min(blockIds.size(), maxBlocks);

                // Same visible limit as the render, so the "+N" badge slot never acts as a block.
                for (int i = 0; i < visibleLimit; i++) {
                    Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.tryParse(blockIds.get(i)));
                    if (b != null && b != Blocks.AIR) {
                        int bx = cx + 6 + i * 18;
                        int by = cy + 22;
                        if (mouseX >= bx && mouseX < bx + 18 && mouseY >= by && mouseY < by + 18) {
                            handleBlockClick(b, button);
                            return true;
                        }
                    }
                }
                index++;
            }
        }

        // Preset palettes tab: Load button clicks
        if (currentView == ViewMode.HazirPaletler) {
            // Card geometry repeats renderPresetPalettesView.
            int cols = Math.max(1, (this.width - 20) / 260);
            int cardW = (this.width - 20 - cols * 8) / cols;
            int cardH = 46;
            int startY = 38;

            int index = 0;
            for (Map.Entry<String, PresetPalettes.Preset> entry : PresetPalettes.PRESETS.entrySet()) {
                int col = index % cols;
                int row = index / cols;
                int cx = 10 + col * (cardW + 8);
                int cy = startY + row * (cardH + 8);
                if (cy + cardH > this.height - 40) break;

                // Load button loads blocks to active Palette and switches view
                int btnY = cy + 3;
                int loadX = cx + cardW - 55;
                if (mouseX >= loadX && mouseX <= loadX + 50 && mouseY >= btnY && mouseY <= btnY + 14) {
                    // Loading replaces the active palette with the preset's blocks that resolve to
                    // something other than air, then opens the editor tab.
                    PaletteManager.activePalette.clear();
                    for (String id : entry.getValue().blockIds) {
                        Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.tryParse(id));
                        if (b != null && b != Blocks.AIR) {
                            PaletteManager.activePalette.add(b);
                        }
                    }
                    currentView = ViewMode.Duzenleyici;
                    this.init();
                    return true;
                }
                index++;
            }
            return false;
        }

        return false;
    }

    /**
     * Shared click action for grid blocks: Shift blacklists, middle shows the JEI recipe, right
     * sets the target, and left adds the block to the active palette.
     */
    private void handleBlockClick(Block clickedBlock, int button) {
        // Shift comes first, so a Shift click blacklists the block whatever button was used, and
        // refreshes the search, palette and gradient.
        if (hasShiftDown()) {
            PaletteManager.addToBlacklist(clickedBlock);
            if (searchBox != null) {
                updateSearch(searchBox.getValue());
            }
            calculatePalette();
            calculateGradient();
            return;
        }
        if (button == 2) {
            JeiIntegrationHelper.showRecipe(clickedBlock);
        } else if (button == 1) {
            // Right click makes the block the target; in colour mode it also switches back to
            // block mode.
            targetBlock = clickedBlock;
            // Leaving colour mode goes through init, whose initEditorView recalculates the palette
            // for the new target.
            if (useColorMode) { 
                useColorMode = false; showColorPicker = false; this.init(); 
            } else {
                calculatePalette();
            }
        } else if (button == 0) {
            // A left click adds the block only when it is not already in the palette.
            if (!PaletteManager.activePalette.contains(clickedBlock)) {
                PaletteManager.activePalette.add(clickedBlock);
                // Jumps to the last page worked out with this page size; renderBottomPanel pulls
                // the page back into range on the next frame.
                int pageSize = Math.max(1, (this.width - 145) / 18);
                int totalPages = Math.max(1, (PaletteManager.activePalette.size() + pageSize - 1) / pageSize);
                activePalettePage = totalPages - 1;
            }
        }
    }

    /**
     * Text input goes only to the open modal's boxes and is consumed while any modal is open.
     */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Characters reach the command box only while it is focused; otherwise they are still
        // consumed.
        if (activeModal == ActiveModal.WORLD_EDIT) {
            if (weCommandEditBox != null && weCommandEditBox.isFocused()) {
                weCommandEditBox.charTyped(codePoint, modifiers);
            }
            return true;
        }

        if (activeModal == ActiveModal.MOD_FILTER) {
            if (modSearchBox != null && modSearchBox.isFocused()) {
                modSearchBox.charTyped(codePoint, modifiers);
            }
            return true;
        }

        if (activeModal == ActiveModal.WALL_PREVIEW) {
            // The size boxes receive digits only, so letters never reach setDimensions.
            if (Character.isDigit(codePoint)) {
                if (wallWidthEditBox != null && wallWidthEditBox.isFocused()) {
                    return wallWidthEditBox.charTyped(codePoint, modifiers);
                }
                if (wallHeightEditBox != null && wallHeightEditBox.isFocused()) {
                    return wallHeightEditBox.charTyped(codePoint, modifiers);
                }
            }
            return true;
        }

        // Other modals have no text input, so characters are dropped.
        if (activeModal != ActiveModal.NONE) return true;
        return super.charTyped(codePoint, modifiers);
    }

    /**
     * Key handling: Escape closes an open modal instead of the screen, keys go to the modal's
     * boxes, then the R and U hotkeys, then the default behaviour.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (activeModal == ActiveModal.WORLD_EDIT) {
            if (keyCode == InputConstants.KEY_ESCAPE) {
                closeModal();
                return true;
            }
            if (weCommandEditBox != null) {
                // Every key goes to the command box, focused or not, and is consumed.
                weCommandEditBox.keyPressed(keyCode, scanCode, modifiers);
            }
            return true;
        }

        if (activeModal == ActiveModal.MOD_FILTER) {
            if (keyCode == InputConstants.KEY_ESCAPE) {
                closeModal();
                return true;
            }
            if (modSearchBox != null) {
                modSearchBox.keyPressed(keyCode, scanCode, modifiers);
            }
            return true;
        }

        if (activeModal == ActiveModal.WALL_PREVIEW) {
            if (keyCode == InputConstants.KEY_ESCAPE) {
                closeModal();
                return true;
            }
            // Text box navigation input routing
            if (wallWidthEditBox != null && wallWidthEditBox.isFocused()) {
                // Key input goes only to the focused size box, for cursor movement and deletion.
                wallWidthEditBox.keyPressed(keyCode, scanCode, modifiers);
                return true;
            }
            if (wallHeightEditBox != null && wallHeightEditBox.isFocused()) {
                wallHeightEditBox.keyPressed(keyCode, scanCode, modifiers);
                return true;
            }
            return true;
        }

        // Settings and the harmony picker only respond to Escape.
        if (activeModal != ActiveModal.NONE) {
            if (keyCode == InputConstants.KEY_ESCAPE) {
                closeModal();
                return true;
            }
            return true;
        }

        // The hotkeys are skipped while an EditBox has focus, so typing R or U in a box inserts
        // the letter instead.
        if (hoveredBlockForHotkey != null && !(getFocused() instanceof EditBox box && box.isFocused())) {
            if (keyCode == InputConstants.KEY_R) {
                JeiIntegrationHelper.showRecipe(hoveredBlockForHotkey);
                return true;
            }
            if (keyCode == InputConstants.KEY_U) {
                JeiIntegrationHelper.showUsage(hoveredBlockForHotkey);
                return true;
            }
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Ends a design-mode drag and saves the new layout, or otherwise releases the active colour
     * slider.
     */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The layout is saved on release rather than on every drag step.
        if (LayoutManager.isDesignMode && (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler) && activeDragKey != null) {
            activeDragKey = null;
            isResizing = false;
            LayoutManager.save(); // Persist on drop
            return true;
        }
        // Releasing the mouse ends slider dragging, so the next drag does not move a slider.
        activeSlider = -1;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Wall-preview dragging pans or rotates, design-mode dragging moves or resizes a panel, and
     * picker dragging moves the active slider.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (activeModal == ActiveModal.WALL_PREVIEW) {
            // Middle or right drag pans in both view types.
            if (button == 2 || button == 1) { // Middle / Right drag to pan
                dioramaPanX += (float) dragX;
                dioramaPanY += (float) dragY;
                return true;
            }
            if (WallSimulator.currentViewType == WallSimulator.ViewType.DIORAMA_3D && button == 0) { // Left drag to rotate
                dioramaYaw += (float) dragX * 0.9f;
                // Left drag rotates by 0.9 per pixel moved; pitch is clamped to -85..85 and yaw is
                // unlimited.
                dioramaPitch = Math.max(-85.0f, Math.min(85.0f, dioramaPitch + (float) dragY * 0.9f));
                return true;
            }
            if (WallSimulator.currentViewType == WallSimulator.ViewType.FLAT_2D && button == 0) { // Left drag to pan flat view
                dioramaPanX += (float) dragX;
                dioramaPanY += (float) dragY;
                return true;
            }
        }

        // Only the left button drags panels, and only on the two tabs that show handles.
        if (LayoutManager.isDesignMode && (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler) && activeDragKey != null && button == 0) {
            LayoutManager.ElementRect rect = getLayoutRect(activeDragKey);
            if (isResizing) {
                // Resizing keeps panels at least 50 x 30.
                rect.w = Math.max(50, (int)mouseX - rect.x);
                rect.h = Math.max(30, (int)mouseY - rect.y);
            } else {
                rect.x = (int)mouseX - dragOffsetX;
                rect.y = (int)mouseY - dragOffsetY;
            }
            // init rebuilds the widgets so they follow the panel while it is dragged.
            this.init(); // Rebuild positions instantly
            return true;
        }

        // Maps mouse x to 0..1 across the 95-px bar: x 177 gives (177 - 135) / 95 = 0.44; values
        // outside the bar clamp to 0 or 1.
        if (showColorPicker && activeSlider != -1) {
            int midX = 140;
            int px = midX - 10;
            float val = (float)(mouseX - (px + 5)) / 95.0f;
            val = Math.max(0.0f, Math.min(1.0f, val));
            if (activeSlider == 0)      pickerHue = val;
            else if (activeSlider == 1) pickerSat = val;
            else if (activeSlider == 2) pickerBri = val;
            updateColorFromPicker();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Scrolling over the export grid changes weights, in the mod filter it moves the list, in the
     * wall preview it zooms, and on tabs it pages or scrolls the hovered area.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical scrolling is used.
        double delta = scrollY;

        // 1. Scroll effects inside WorldEdit Weight modal panel
        if (activeModal == ActiveModal.WORLD_EDIT) {
            int pw = 360, ph = 265;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;

            List<Block> valid = WorldEditExporter.getValidBlocks(PaletteManager.activePalette);
            int pageSize = 6;
            int startIdx = weBlockPage * pageSize;
            int countOnPage = Math.min(pageSize, valid.size() - startIdx);

            // Same slot geometry as the weight grid in initWorldEditModalWidgets.
            for (int i = 0; i < countOnPage; i++) {
                int itemIdx = startIdx + i;
                int col = i % 2;
                int row = i / 2;
                int bx = px + 8 + col * 176;
                int by = py + 60 + row * 16;

                // The scroll area is 160 px wide, covering the icon, label and buttons of one
                // slot.
                if (mouseX >= bx && mouseX <= bx + 160 && mouseY >= by && mouseY <= by + 16) {
                    if (delta > 0) {
                        WorldEditExporter.incrementWeight(valid.get(itemIdx));
                    } else if (delta < 0) {
                        Block b = valid.get(itemIdx);
                        int currentW = WorldEditExporter.getWeight(b);
                        // Scrolling down at weight 1 or less removes the block, like the minus
                        // button does.
                        if (currentW <= 1) {
                            PaletteManager.activePalette.remove(b);
                            WorldEditExporter.blockWeights.remove(b);
                        } else {
                            WorldEditExporter.decrementWeight(b);
                        }
                    }
                    this.init();
                    return true;
                }
            }
            // Scrolling elsewhere in the modal is consumed and does nothing.
            return true;
        }

        // 2. Scroll effects inside Mod selector list
        if (activeModal == ActiveModal.MOD_FILTER) {
            // Scrolling up lowers the row index; rebuildModFilterButtons caps it at the last page.
            modFilterScroll -= (int) delta;
            if (modFilterScroll < 0) modFilterScroll = 0;
            
            int pw = 300, ph = 240;
            int px = (this.width - pw) / 2;
            int py = (this.height - ph) / 2;
            rebuildModFilterButtons(px, py, pw, ph);
            return true;
        }

        if (activeModal == ActiveModal.WALL_PREVIEW) {
            // Apply mouse scroll to zoom scale in/out
            dioramaZoom = (float) Math.max(0.2, Math.min(4.0, dioramaZoom + delta * 0.1));
            return true;
        }

        if (activeModal != ActiveModal.NONE) return true;

        // The bottom 35 px page the active palette; when it has only one page, the scroll falls
        // through to the checks below.
        if (mouseY >= this.height - 35) {
            // Palette bottom panels paging arrows scrolling
            int startItemX = 80;
            int pageSize = Math.max(1, (this.width - startItemX - 55) / 18);
            int totalPages = PaletteManager.activePalette.isEmpty() ? 1 : Math.max(1, (PaletteManager.activePalette.size() + pageSize - 1) / pageSize);

            if (totalPages > 1) {
                if (delta < 0) {
                    if (activePalettePage < totalPages - 1) activePalettePage++;
                } else if (delta > 0) {
                    if (activePalettePage > 0) activePalettePage--;
                }
                return true;
            }
        }

        if (currentView == ViewMode.KayitliPaletler) {
            // Scrolling moves the saved-palette cards one entry per notch; only the lower bound is
            // enforced here.
            savedPalettesScroll -= (int) delta;
            if (savedPalettesScroll < 0) savedPalettesScroll = 0;
            return true;
        }

        if (currentView == ViewMode.Duzenleyici || currentView == ViewMode.Gecisler) {
            // Fixed x thresholds split the screen: left of 130 scrolls the search grid and right
            // of 230 the suggestion grid.
            if (mouseX < 130) {
                searchScroll -= (int) delta;
                if (searchScroll < 0) searchScroll = 0;
                return true;
            } else if (mouseX > 230) {
                paletteScroll -= (int) delta;
                if (paletteScroll < 0) paletteScroll = 0;
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Returning false keeps the game running behind the screen rather than pausing it in
     * singleplayer.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
