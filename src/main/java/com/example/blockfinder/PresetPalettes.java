/*
 * Defines a fixed, ordered set of themed palettes, each holding a translation key for its name and
 * a list of vanilla block id strings.
 */
package com.example.blockfinder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PresetPalettes {
    
    /**
     * Pairs a translation key with block id strings; the ids are plain text, so a misspelled one
     * is not caught here.
     */
    public static class Preset {
        public final String nameKey;
        /**
         * Filled with List.of lists, which cannot be modified.
         */
        public final List<String> blockIds;
        
        public Preset(String nameKey, List<String> blockIds) {
            this.nameKey = nameKey; // We use translation keys
            this.blockIds = blockIds;
        }
    }

    /**
     * LinkedHashMap keeps the insertion order of the static block below; each map key equals the
     * preset's nameKey.
     */
    public static final Map<String, Preset> PRESETS = new LinkedHashMap<>();

    static {
        // Filled once when the class is first loaded.
        PRESETS.put("preset.medieval", new Preset("preset.medieval", List.of(
                "minecraft:deepslate_bricks", "minecraft:cobblestone", "minecraft:spruce_planks",
                "minecraft:spruce_log", "minecraft:dark_oak_planks", "minecraft:stone_bricks"
        )));

        PRESETS.put("preset.modern", new Preset("preset.modern", List.of(
                "minecraft:smooth_quartz", "minecraft:gray_concrete", "minecraft:cyan_stained_glass",
                "minecraft:dark_oak_log", "minecraft:sea_lantern"
        )));

        PRESETS.put("preset.cottagecore", new Preset("preset.cottagecore", List.of(
                "minecraft:moss_block", "minecraft:oak_planks", "minecraft:mud_bricks",
                "minecraft:flowering_azalea_leaves", "minecraft:coarse_dirt", "minecraft:packed_mud"
        )));

        PRESETS.put("preset.desert", new Preset("preset.desert", List.of(
                "minecraft:sandstone", "minecraft:cut_sandstone", "minecraft:terracotta",
                "minecraft:smooth_sandstone", "minecraft:orange_terracotta", "minecraft:chiseled_sandstone"
        )));

        PRESETS.put("preset.nether", new Preset("preset.nether", List.of(
                "minecraft:polished_basalt", "minecraft:blackstone", "minecraft:crimson_planks",
                "minecraft:nether_bricks", "minecraft:shroomlight"
        )));

        // A block may appear in several presets, as shroomlight does here and in the nether
        // preset; each list is independent.
        PRESETS.put("preset.cyberpunk", new Preset("preset.cyberpunk", List.of(
                "minecraft:black_concrete", "minecraft:cyan_concrete", "minecraft:magenta_concrete",
                "minecraft:shroomlight", "minecraft:tinted_glass"
        )));
    }
}
