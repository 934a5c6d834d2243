/*
 * Sorts blocks into display categories and decides whether each block should be offered, combining
 * an include/exclude pair of category sets, a set of selected mod namespaces and a few fixed
 * rejections. passesFilter runs the cheap checks first (null, air, blacklist, technical blocks,
 * mod namespace) and only then calls categorizeBlock, whose ordered chain of class and path tests
 * returns the first category that matches. All state lives in public static sets and one flag, so
 * any caller can change the filter and every later passesFilter call sees it. The mod-selection
 * methods keep isAllMods and selectedModIds consistent, taking the namespaces of
 * ColorAnalyzer.BLOCK_COLOR_CACHE's keys as the full list of mods.
 */
package com.example.blockfinder;

import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BeaconBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CauldronBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DaylightDetectorBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.EndRodBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.StructureVoidBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.TargetBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.WeightedPressurePlateBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;

public class BlockFilter {

    /**
     * Each constant carries the translation key of its label; EnumSets of these constants iterate
     * in the declaration order below.
     */
    public enum Category {
        WOOD("filter.blockfinder.wood"),
        STONE("filter.blockfinder.stone"),
        ORES("filter.blockfinder.ores"),
        DIRT_NATURE("filter.blockfinder.dirt_nature"),
        PLANTS("filter.blockfinder.plants"),
        GLASS("filter.blockfinder.glass"),
        TERRACOTTA("filter.blockfinder.terracotta"),
        CONCRETE("filter.blockfinder.concrete"),
        WOOL("filter.blockfinder.wool"),
        CARPET("filter.blockfinder.carpet"),
        DECORATION("filter.blockfinder.decoration"),
        FUNCTIONAL("filter.blockfinder.functional"),
        REDSTONE("filter.blockfinder.redstone"),
        SLAB("filter.blockfinder.slab"),
        STAIR("filter.blockfinder.stair"),
        WALL("filter.blockfinder.wall"),
        FENCE("filter.blockfinder.fence"),
        OTHER("filter.blockfinder.other");

        public final String translationKey;

        Category(String translationKey) {
            this.translationKey = translationKey;
        }

        /**
         * Builds a new translatable component on each call, so the label is resolved in the
         * client's current language.
         */
        public Component getDisplayName() {
            return Component.translatable(this.translationKey);
        }
    }

    /**
     * The static block below shapes both sets: includedCategories ends up holding the 13
     * categories not listed as excluded there.
     */
    public static final Set<Category> includedCategories = EnumSet.allOf(Category.class);
    public static final Set<Category> excludedCategories = EnumSet.noneOf(Category.class);
    
    // Liste dynamique des mods sélectionnés
    public static final Set<String> selectedModIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * When true, passesFilter and isModSelected ignore selectedModIds; that set orders
     * case-insensitively, so its lookups match whatever the letter case.
     */
    public static boolean isAllMods = true; // État par défaut

    static {
        excludedCategories.add(Category.DECORATION);
        excludedCategories.add(Category.FUNCTIONAL);
        excludedCategories.add(Category.PLANTS);
        excludedCategories.add(Category.REDSTONE);
        excludedCategories.add(Category.OTHER); 
        // Removing the excluded ones makes the two sets disjoint at startup; passesFilter still
        // tests both, so a category later put in both sets, or in neither, is rejected.
        includedCategories.removeAll(excludedCategories);
    }

    /**
     * Returns true only if the block survives every stage in turn: null or air, the PaletteManager
     * blacklist, the redstone wire, structure void and air classes, technical path names, the mod
     * namespace, then both category sets. The first stage that returns false ends the test, so
     * categorizeBlock is never called for blocks rejected earlier.
     */
    public static boolean passesFilter(Block block) {
        // The null test has to come first because every later step calls methods on the block or
        // looks it up in the registry.
        if (block == null || block == Blocks.AIR) return false;
        if (PaletteManager.isBlacklisted(block)) return false;

        if (block instanceof RedStoneWireBlock || block instanceof StructureVoidBlock || block instanceof AirBlock) return false;

        // --- FILTRAGE PAR MOD ---
        ResourceLocation loc = BuiltInRegistries.BLOCK.getKey(block);
        // With no registry key both the path and namespace checks are skipped; categorizeBlock
        // then returns OTHER for such a block, which the default sets exclude.
        if (loc != null) {
            String path = loc.getPath().toLowerCase();
            // These substring tests drop technical blocks in any namespace, e.g. any path holding
            // "portal"; "light" is matched exactly so paths such as "light_blue_wool" are not
            // caught.
            if (path.contains("redstone_wire") || path.contains("tripwire") || 
                path.contains("moving_piston") || path.equals("light") || 
                path.contains("structure_void") || path.contains("portal")) {
                return false;
            }

            // Si on n'a pas sélectionné TOUS les mods, on vérifie si celui-ci est dans la liste
            if (!isAllMods) {
                // The namespace is lowercased to match the lowercase ids from getAvailableModIds;
                // e.g. with isAllMods false and selectedModIds {"minecraft"}, a block in namespace
                // "othermod" fails here while "minecraft:stone" goes on to the category stage.
                String namespace = loc.getNamespace().toLowerCase();
                if (!selectedModIds.contains(namespace)) {
                    return false;
                }
            }
        }

        // --- FILTRAGE PAR CATÉGORIE ---
        Category cat = categorizeBlock(block);
        // Worked example: with the default sets "minecraft:oak_planks" is categorized WOOD, which
        // is included and not excluded, so it passes; "minecraft:torch" becomes DECORATION and is
        // rejected here.
        if (excludedCategories.contains(cat)) return false;
        if (!includedCategories.contains(cat)) return false;

        return true;
    }
    
    // --- Logique Multi-Select ---

    public static Set<String> getAvailableModIds() {
        // Collects the lowercase namespaces of the blocks currently in the colour cache, sorted;
        // an empty cache gives an empty set, and each call builds a new set.
        Set<String> mods = new TreeSet<>();
        for (Block b : ColorAnalyzer.BLOCK_COLOR_CACHE.keySet()) {
            ResourceLocation loc = BuiltInRegistries.BLOCK.getKey(b);
            if (loc != null) mods.add(loc.getNamespace().toLowerCase());
        }
        return mods;
    }

    public static void selectAllMods() {
        // Besides setting the flag, fills selectedModIds with every namespace present in the
        // colour cache at this moment.
        isAllMods = true;
        selectedModIds.clear();
        selectedModIds.addAll(getAvailableModIds());
    }

    public static void clearAllMods() {
        // Manual mode with an empty selection: every block that has a registry key then fails the
        // namespace check until mods are toggled back on.
        isAllMods = false;
        selectedModIds.clear();
    }

    // Bascule un mod spécifique
    public static void toggleMod(String modId) {
        // The id is lowercased first and the full list is computed once, so the switch out of
        // all-mods mode and the final size test use the same snapshot.
        String clean = modId.toLowerCase();
        Set<String> all = getAvailableModIds();
        
        // Si on était en mode "Tous", on passe en mode manuel
        if (isAllMods) {
            isAllMods = false;
            selectedModIds.clear();
            selectedModIds.addAll(all); // On remplit tout pour changer juste celui-ci
        }

        // Toggles membership: a present id is removed, an absent one is added.
        if (selectedModIds.contains(clean)) {
            selectedModIds.remove(clean);
        } else {
            selectedModIds.add(clean);
        }

        // Si on a tout re-sélectionné manuellement, on repasse en mode 'All'
        if (selectedModIds.size() >= all.size()) {
            isAllMods = true;
        }
    }

    /**
     * Lowercases the id before lookup; in all-mods mode every id, even one not in the cache,
     * reports selected.
     */
    public static boolean isModSelected(String modId) {
        if (isAllMods) return true;
        return selectedModIds.contains(modId.toLowerCase());
    }

    /**
     * Tests run in a fixed order and the first match wins, so order settles overlaps: REDSTONE and
     * FUNCTIONAL first, then the shapes (wall, fence, slab, stair), then plants, glass and
     * decoration, and last the material words. Most groups pair a class test with a path-substring
     * test, so blocks of other classes whose path holds a matching word are sorted too.
     */
    public static Category categorizeBlock(Block block) {
        ResourceLocation registryKey = BuiltInRegistries.BLOCK.getKey(block);
        // A block missing from the registry has no path to test, so it goes straight to OTHER.
        if (registryKey == null) return Category.OTHER;
        String name = registryKey.getPath().toLowerCase();

        // TrappedChestBlock extends ChestBlock, so testing it here, ahead of the FUNCTIONAL group,
        // keeps trapped chests in REDSTONE.
        if (block instanceof ButtonBlock || block instanceof PressurePlateBlock || 
            block instanceof WeightedPressurePlateBlock || block instanceof LeverBlock || 
            block instanceof RedstoneTorchBlock || block instanceof DiodeBlock || 
            block instanceof PistonBaseBlock || block instanceof ObserverBlock || 
            block instanceof DropperBlock || block instanceof DispenserBlock || 
            block instanceof DaylightDetectorBlock || block instanceof TripWireHookBlock || 
            block instanceof TargetBlock || block instanceof RedstoneLampBlock || 
            block instanceof TrappedChestBlock) return Category.REDSTONE;
        
        // Path fallback: e.g. "sculk_sensor" lands in REDSTONE by name alone, as none of the class
        // tests above covers it.
        if (name.contains("button") || name.contains("pressure_plate") || name.contains("lever") ||
            name.contains("repeater") || name.contains("comparator") || name.contains("redstone") ||
            name.contains("piston") || name.contains("observer") || name.contains("dropper") ||
            name.contains("dispenser") || name.contains("daylight") || name.contains("sculk_sensor") ||
            name.contains("tripwire_hook")) return Category.REDSTONE;

        if (block instanceof AbstractFurnaceBlock || block instanceof ChestBlock || 
            block instanceof BarrelBlock || block instanceof CraftingTableBlock || 
            block instanceof CauldronBlock || block instanceof StonecutterBlock || 
            block instanceof AnvilBlock || block instanceof GrindstoneBlock || 
            block instanceof LoomBlock || block instanceof CartographyTableBlock || 
            block instanceof SmithingTableBlock || block instanceof EnchantingTableBlock || 
            block instanceof BrewingStandBlock || block instanceof BeaconBlock || 
            block instanceof RespawnAnchorBlock || block instanceof LecternBlock || 
            block instanceof ComposterBlock || block instanceof BellBlock || 
            block instanceof HopperBlock || block instanceof ShulkerBoxBlock) return Category.FUNCTIONAL;
        
        // Name fallback for workstations; all of these run before the shape tests, so a block
        // matched here never reaches WALL, FENCE, SLAB or STAIR.
        if (name.contains("stonecutter") || name.contains("crafting_table") || name.contains("furnace") ||
            name.contains("smoker") || name.contains("blast_furnace") || name.contains("anvil") ||
            name.contains("grindstone") || name.contains("smithing_table") || name.contains("cartography_table") ||
            name.contains("loom") || name.contains("enchanting_table") || name.contains("brewing_stand") ||
            name.contains("beacon") || name.contains("cauldron") || name.contains("hopper") ||
            name.contains("shulker_box")) return Category.FUNCTIONAL;

        // Walls use endsWith rather than contains, so "cobblestone_wall" is WALL while
        // "wall_torch" moves on and later becomes DECORATION through its "torch" path.
        if (block instanceof WallBlock || name.endsWith("wall")) return Category.WALL;
        // Any path holding "fence" or "gate" stops here, e.g. "nether_brick_fence" is FENCE before
        // the STONE test could claim it for "brick".
        if (block instanceof FenceBlock || block instanceof FenceGateBlock || name.contains("fence") || name.contains("gate")) return Category.FENCE;
        // e.g. "stone_slab" stops here, before the material tests would make it STONE.
        if (block instanceof SlabBlock || name.contains("slab")) return Category.SLAB;
        if (block instanceof StairBlock || name.contains("stairs") || name.contains("stair")) return Category.STAIR;
        // Pointed dripstone is pulled out here because its path contains "stone" and would
        // otherwise fall into STONE.
        if (block instanceof PointedDripstoneBlock || name.contains("pointed_dripstone")) return Category.OTHER;

        // Plant classes are sorted here, ahead of the name-based material tests below.
        if (block instanceof LeavesBlock || block instanceof SaplingBlock || block instanceof FlowerBlock || 
            block instanceof TallGrassBlock || block instanceof BushBlock || block instanceof BambooStalkBlock || 
            block instanceof SugarCaneBlock || block instanceof CactusBlock || block instanceof VineBlock || 
            block instanceof WebBlock) return Category.PLANTS;
        
        // The substrings also catch paths such as "tinted_glass" and "glass_pane"; IronBarsBlock
        // is grouped with glass here.
        if (block instanceof TransparentBlock || block instanceof StainedGlassPaneBlock || 
            block instanceof IronBarsBlock || name.contains("glass") || name.contains("pane")) return Category.GLASS;
        
        if (block instanceof BedBlock || block instanceof BannerBlock || block instanceof SignBlock || 
            block instanceof AbstractSkullBlock || block instanceof LanternBlock || 
            block instanceof TorchBlock || block instanceof CandleBlock || block instanceof FlowerPotBlock || 
            block instanceof ChainBlock || block instanceof EndRodBlock) return Category.DECORATION;
        // Name fallback: "bed" uses endsWith while the rest are substrings, so e.g.
        // "lightning_rod" matches "rod" and "jack_o_lantern" matches "lantern".
        if (name.endsWith("bed") || name.contains("banner") || name.contains("sign") || name.contains("head") || 
            name.contains("skull") || name.contains("lantern") || name.contains("torch") || name.contains("candle") || 
            name.contains("flower_pot") || name.contains("chain") || name.contains("rod")) return Category.DECORATION;

        // Carpet is tested before the material words, so "moss_carpet" is CARPET rather than
        // DIRT_NATURE through "moss".
        if (name.contains("carpet")) return Category.CARPET; 
        if (name.contains("wool")) return Category.WOOL;
        if (name.contains("terracotta")) return Category.TERRACOTTA;
        if (name.contains("concrete")) return Category.CONCRETE;
        // Ores come before STONE, so "deepslate_iron_ore" is ORES although it also contains
        // "deepslate"; "raw_" catches paths like "raw_iron_block".
        if (name.contains("ore") || name.contains("raw_") || name.contains("emerald_block") || name.contains("diamond_block") || 
            name.contains("gold_block") || name.contains("iron_block") || name.contains("copper_block") || 
            name.contains("coal_block") || name.contains("lapis_block") || name.contains("netherite_block") || 
            name.contains("amethyst_block") || name.contains("quartz_block") || name.contains("redstone_block")) return Category.ORES;

        // WOOD comes before STONE and DIRT_NATURE; e.g. "stripped_oak_log" matches "stripped".
        if (name.contains("wood") || name.contains("log") || name.contains("plank") || name.contains("stripped") || 
            name.contains("stem") || name.contains("hyphae") || name.contains("bark")) return Category.WOOD;

        // "red_sandstone" stops here at "stone" before the DIRT_NATURE test could see "sand".
        if (name.contains("stone") || name.contains("cobblestone") || name.contains("andesite") || 
            name.contains("diorite") || name.contains("granite") || name.contains("deepslate") || 
            name.contains("tuff") || name.contains("brick") || name.contains("calcite") || 
            name.contains("basalt") || name.contains("blackstone") || name.contains("sandstone") || 
            name.contains("prismarine") || name.contains("purpur") || name.contains("end_stone") || 
            name.contains("obsidian") || name.contains("dripstone_block")) return Category.STONE;

        // Last material group; e.g. "packed_ice" and "grass_block" land here.
        if (name.contains("dirt") || name.contains("grass_block") || name.contains("sand") || name.contains("gravel") || 
            name.contains("clay") || name.contains("mud") || name.contains("podzol") || name.contains("mycelium") || 
            name.contains("moss") || name.contains("ice") || name.contains("snow") || name.contains("sponge")) return Category.DIRT_NATURE;

        // Anything unmatched is OTHER, which the default sets exclude.
        return Category.OTHER;
    }
}
