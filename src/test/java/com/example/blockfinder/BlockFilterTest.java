/*
 * Checks how BlockFilter puts blocks into categories and which blocks it lets through, with the
 * game started so the block registry is filled, including a block from the moreblocks namespace.
 * The tests change shared static state (BlockFilter's included categories and mod selection, and
 * PaletteManager's blacklist), and each test sets back what it changed before it ends. Test order
 * is therefore not expected to matter.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.BlockFilter.Category;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockFilterTest {
    /**
     * Looked up by id rather than through Blocks because it comes from another namespace; it is
     * expected to count as WOOD like vanilla logs, and it is the block that mod selection removes.
     */
    static final Block MODDED = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("moreblocks:ash_log"));

    /**
     * Game.start returns at once if the game is already running in this JVM, so only the first
     * test class to run actually starts it.
     */
    @BeforeAll
    static void start() throws Exception {
        Game.fresh();
        Game.start();
    }

    @Test
    void categoriesByClassThenByName() {
        // Pairs picked at the edges between rules: trapped chest is REDSTONE while chest is
        // FUNCTIONAL, a fence gate counts as FENCE, concrete powder as CONCRETE, a gold block as
        // ORES, and pointed dripstone and the bookshelf fall through to OTHER.
        Map<Block, Category> expected = Map.ofEntries(
                Map.entry(Blocks.POPPY, Category.PLANTS), Map.entry(Blocks.CACTUS, Category.PLANTS),
                Map.entry(Blocks.TRAPPED_CHEST, Category.REDSTONE), Map.entry(Blocks.CHEST, Category.FUNCTIONAL),
                Map.entry(Blocks.COBBLESTONE_WALL, Category.WALL), Map.entry(Blocks.OAK_FENCE_GATE, Category.FENCE),
                Map.entry(Blocks.STONE_SLAB, Category.SLAB), Map.entry(Blocks.STONE_BRICK_STAIRS, Category.STAIR),
                Map.entry(Blocks.GLASS, Category.GLASS), Map.entry(Blocks.CHAIN, Category.DECORATION), Map.entry(Blocks.WALL_TORCH, Category.DECORATION),
                Map.entry(Blocks.SEA_LANTERN, Category.DECORATION), Map.entry(Blocks.REDSTONE_BLOCK, Category.REDSTONE),
                Map.entry(Blocks.WHITE_CARPET, Category.CARPET), Map.entry(Blocks.WHITE_WOOL, Category.WOOL),
                Map.entry(Blocks.ORANGE_TERRACOTTA, Category.TERRACOTTA), Map.entry(Blocks.WHITE_CONCRETE_POWDER, Category.CONCRETE),
                Map.entry(Blocks.IRON_ORE, Category.ORES), Map.entry(Blocks.GOLD_BLOCK, Category.ORES),
                Map.entry(Blocks.OAK_LOG, Category.WOOD), Map.entry(MODDED, Category.WOOD),
                Map.entry(Blocks.MUD_BRICKS, Category.STONE), Map.entry(Blocks.SANDSTONE, Category.STONE),
                Map.entry(Blocks.SAND, Category.DIRT_NATURE), Map.entry(Blocks.MOSS_BLOCK, Category.DIRT_NATURE),
                Map.entry(Blocks.POINTED_DRIPSTONE, Category.OTHER), Map.entry(Blocks.BOOKSHELF, Category.OTHER));
        // Map.ofEntries has no set iteration order, so each assertion carries the block's display
        // name to show which entry failed.
        expected.forEach((block, category) -> assertEquals(category, BlockFilter.categorizeBlock(block), block.getName().getString()));
    }

    @Test
    void filteredOut() {
        assertTrue(BlockFilter.passesFilter(Blocks.OAK_LOG));
        // The lantern is rejected because its category is excluded, not because it is missing from
        // the included set.
        assertFalse(BlockFilter.passesFilter(Blocks.LANTERN), "excluded category");
        // The word light appearing inside an id must not trigger the rule that filters out the
        // light block: light_gray_wool has to pass.
        assertTrue(BlockFilter.passesFilter(Blocks.LIGHT_GRAY_WOOL), "light in the id, not the light block");
        assertFalse(BlockFilter.passesFilter(Blocks.AIR));
        // Taking WOOD out of includedCategories is enough on its own to reject the log; it is put
        // back straight after the check.
        BlockFilter.includedCategories.remove(Category.WOOD);
        assertFalse(BlockFilter.passesFilter(Blocks.OAK_LOG), "not included");
        BlockFilter.includedCategories.add(Category.WOOD);
        // The blacklist is checked apart from categories: the log fails while blacklisted even
        // though WOOD is included.
        PaletteManager.addToBlacklist(Blocks.OAK_LOG);
        assertFalse(BlockFilter.passesFilter(Blocks.OAK_LOG), "blacklisted");
        PaletteManager.removeFromBlacklist(Blocks.OAK_LOG);
        assertTrue(BlockFilter.passesFilter(Blocks.OAK_LOG));
    }

    @Test
    void modSelection() {
        // Mod ids are matched without regard to case: MoreBlocks turns the mod off here, and
        // moreblocks turns it back on.
        BlockFilter.toggleMod("MoreBlocks");
        assertFalse(BlockFilter.isAllMods);
        assertFalse(BlockFilter.passesFilter(MODDED));
        assertTrue(BlockFilter.passesFilter(Blocks.OAK_LOG));
        // Once no mod is left deselected, BlockFilter returns to the all-mods state rather than
        // keeping an explicit list.
        BlockFilter.toggleMod("moreblocks");
        assertTrue(BlockFilter.isAllMods, "the last unselected mod selected again: all mods");
        // With every mod cleared, even vanilla blocks fail; selectAllMods restores the state the
        // other tests expect.
        BlockFilter.clearAllMods();
        assertFalse(BlockFilter.passesFilter(Blocks.OAK_LOG));
        BlockFilter.selectAllMods();
        assertTrue(BlockFilter.passesFilter(MODDED));
    }
}
