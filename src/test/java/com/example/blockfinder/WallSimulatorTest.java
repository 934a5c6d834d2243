/*
 * Tests WallSimulator's sizing and wall generation through its static fields and methods, which
 * all tests here share, so each test sets the size and mode it needs before checking. The first
 * test checks clamping and the preset cycle, the second that every pattern mode fills the wall
 * only from the palette and repeats it until shuffle() is called.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.simulator.WallSimulator;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WallSimulatorTest {
    static final List<Block> PALETTE = List.of(Blocks.STONE, Blocks.OAK_PLANKS, Blocks.GLASS);

    @Test
    void dimensionsClampAndPresetsCycle() {
        // Out-of-range sizes are clamped rather than rejected: width 0 becomes 1, height 99
        // becomes 48, and gridSize follows at 48.
        WallSimulator.setDimensions(0, 99);
        assertEquals(List.of(1, 48, 48), List.of(WallSimulator.wallWidth, WallSimulator.wallHeight, WallSimulator.gridSize));
        WallSimulator.setDimensions(8, 8);
        // Starting from 8x8, four calls step 16x16, 15x32, 24x12 and wrap back to 8x8.
        int[][] sizes = {{16, 16}, {15, 32}, {24, 12}, {8, 8}};
        for (int[] size : sizes) {
            WallSimulator.cyclePresetSize();
            assertArrayEquals(size, new int[] {WallSimulator.wallWidth, WallSimulator.wallHeight});
        }
        // 5x7 is not a preset, so the next cycle restarts at 8x8.
        WallSimulator.setDimensions(5, 7);
        WallSimulator.cyclePresetSize();
        assertArrayEquals(new int[] {8, 8}, new int[] {WallSimulator.wallWidth, WallSimulator.wallHeight});
    }

    @Test
    void everyModeFillsTheWallFromThePaletteOnly() {
        WallSimulator.setDimensions(12, 6);
        for (WallSimulator.WallPatternMode mode : WallSimulator.WallPatternMode.values()) {
            WallSimulator.currentMode = mode;
            Block[][] wall = WallSimulator.generateWall(PALETTE);
            assertEquals(6, wall.length);
            assertEquals(12, wall[0].length);
            assertTrue(Arrays.stream(wall).flatMap(Arrays::stream).allMatch(PALETTE::contains), mode.name());
            // Generation depends only on the current seed, so two calls in a row must give equal
            // walls.
            assertTrue(Arrays.deepEquals(wall, WallSimulator.generateWall(PALETTE)), "same seed, same wall");
        }
        WallSimulator.currentMode = WallSimulator.WallPatternMode.RANDOM;
        Block[][] before = WallSimulator.generateWall(PALETTE);
        WallSimulator.shuffle();
        // shuffle() changes the seed, so the RANDOM wall differs afterwards.
        assertNotEquals(Arrays.deepToString(before), Arrays.deepToString(WallSimulator.generateWall(PALETTE)));
        assertEquals(Set.of(Blocks.GLASS), Set.copyOf(Arrays.asList(WallSimulator.generateWall(List.of(Blocks.GLASS, Blocks.GLASS))[0])));
        // An empty palette still gives a 6x12 array, sized by the setDimensions call above, with
        // null cells.
        assertNull(WallSimulator.generateWall(List.of())[5][11]);
    }
}
