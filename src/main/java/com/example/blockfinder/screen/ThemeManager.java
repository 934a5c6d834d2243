/*
 * Holds the GUI colour theme and persists the choice as JSON in the game's config folder. init
 * must run first: save and load both return early while the config file is unset, and until then
 * the theme stays BLUEPRINT. Each change made through setCurrentTheme or cycleTheme writes the
 * file at once. load restores the saved enum name and keeps the current theme when the file is
 * absent, unreadable or names no known constant.
 */
package com.example.blockfinder.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.client.Minecraft;

public class ThemeManager {
    /**
     * Each constant fixes a translation key and eleven colours in the constructor's parameter
     * order; colours are 32-bit ARGB ints, so a leading 0xEE gives a slightly see-through panel
     * and the low leading bytes on grid lines make them faint overlays.
     */
    public enum Theme {
        BLUEPRINT(
                "gui.blockfinder.theme.blueprint",
                0xFF101926, // bgFill
                0x102A4363, // gridLine
                0x253B5D88, // gridMajor
                0xFF2F5480, // frameBorder
                0xFF00E5FF, // accent
                0xEE0E1826, // panelFill
                0xFF254870, // panelBorder
                0xFF0B131E, // slotBg
                0xFF1C314A, // slotBorder
                0x6000E5FF, // hoverGlow
                0xFFFFB000  // target
        ),
        OBSIDIAN_DARK(
                "gui.blockfinder.theme.obsidian",
                0xFF0C0C10, // bgFill
                0x1522222B, // gridLine
                0x30353545, // gridMajor
                0xFF4A4E69, // frameBorder
                0xFFFFB000, // accent
                0xEE14141A, // panelFill
                0xFF353745, // panelBorder
                0xFF08080C, // slotBg
                0xFF222430, // slotBorder
                0x60FFB000, // hoverGlow
                0xFF00E5FF  // target
        ),
        BOTANIST_EMERALD(
                "gui.blockfinder.theme.botanist",
                0xFF0B1710, // bgFill
                0x101D3022, // gridLine
                0x252B4D36, // gridMajor
                0xFF2E5E3D, // frameBorder
                0xFF50E3C2, // accent
                0xEE0F2116, // panelFill
                0xFF244830, // panelBorder
                0xFF07120C, // slotBg
                0xFF1B3825, // slotBorder
                0x6050E3C2, // hoverGlow
                0xFFFFD700  // target
        ),
        NETHERITE_VIOLET(
                "gui.blockfinder.theme.violet",
                0xFF130B1C, // bgFill
                0x15231633, // gridLine
                0x253E265A, // gridMajor
                0xFF582A82, // frameBorder
                0xFFE056FD, // accent
                0xEE1B0E28, // panelFill
                0xFF451F68, // panelBorder
                0xFF0D0614, // slotBg
                0xFF2A1442, // slotBorder
                0x60E056FD, // hoverGlow
                0xFF74B9FF  // target
        );

        /**
         * Translation key for the theme's display name, not display text itself.
         */
        public final String translationKey;
        public final int bgFillColor;
        public final int gridLineColor;
        public final int gridMajorColor;
        public final int frameBorderColor;
        public final int accentColor;
        public final int panelFillColor;
        public final int panelBorderColor;
        public final int slotBgColor;
        public final int slotBorderColor;
        public final int hoverGlowColor;
        public final int targetHighlightColor;

        Theme(
                String translationKey,
                int bgFillColor,
                int gridLineColor,
                int gridMajorColor,
                int frameBorderColor,
                int accentColor,
                int panelFillColor,
                int panelBorderColor,
                int slotBgColor,
                int slotBorderColor,
                int hoverGlowColor,
                int targetHighlightColor
        ) {
            this.translationKey = translationKey;
            this.bgFillColor = bgFillColor;
            this.gridLineColor = gridLineColor;
            this.gridMajorColor = gridMajorColor;
            this.frameBorderColor = frameBorderColor;
            this.accentColor = accentColor;
            this.panelFillColor = panelFillColor;
            this.panelBorderColor = panelBorderColor;
            this.slotBgColor = slotBgColor;
            this.slotBorderColor = slotBorderColor;
            this.hoverGlowColor = hoverGlowColor;
            this.targetHighlightColor = targetHighlightColor;
        }
    }

    /**
     * Gson maps this single field to a JSON object whose value is an enum constant name, for
     * example "OBSIDIAN_DARK".
     */
    private static class ThemeConfig {
        public String currentTheme = Theme.BLUEPRINT.name();
    }

    /**
     * Pretty printing writes indented JSON rather than a single line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until init runs; save and load treat null as nothing to do.
     */
    private static File configFile;
    private static Theme currentTheme = Theme.BLUEPRINT;

    /**
     * Creates the config folder when it is missing, fixes the file path, then loads any saved
     * theme over the BLUEPRINT default.
     */
    public static void init() {
        File configDir = new File(Minecraft.getInstance().gameDirectory, "config");
        if (!configDir.exists()) configDir.mkdirs();
        configFile = new File(configDir, "blockfinder_theme.json");
        load();
    }

    public static Theme getCurrentTheme() {
        return currentTheme;
    }

    /**
     * A null theme is ignored and nothing is written.
     */
    public static void setCurrentTheme(Theme theme) {
        if (theme != null) {
            currentTheme = theme;
            save();
        }
    }

    public static void cycleTheme() {
        Theme[] values = Theme.values();
        // Wraps past the last constant: from NETHERITE_VIOLET, ordinal 3, (3 + 1) % 4 = 0 gives
        // BLUEPRINT.
        currentTheme = values[(currentTheme.ordinal() + 1) % values.length];
        save();
    }

    public static void save() {
        if (configFile == null) return;
        // FileWriter replaces earlier contents; try-with-resources closes it even when Gson
        // throws, and any error is only printed, so the in-memory theme keeps its new value.
        try (FileWriter writer = new FileWriter(configFile)) {
            ThemeConfig cfg = new ThemeConfig();
            cfg.currentTheme = currentTheme.name();
            GSON.toJson(cfg, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        // A missing file keeps the current theme, which is BLUEPRINT on a first run.
        if (configFile == null || !configFile.exists()) return;
        try (FileReader reader = new FileReader(configFile)) {
            // Gson returns null for an empty file, hence the null check before use.
            ThemeConfig cfg = GSON.fromJson(reader, ThemeConfig.class);
            if (cfg != null && cfg.currentTheme != null) {
                try {
                    // valueOf throws for any name that is not a constant, such as a misspelt
                    // theme; the exception is swallowed so the current theme stands.
                    currentTheme = Theme.valueOf(cfg.currentTheme);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
