/*
 * Builds a wallHeight × wallWidth grid of blocks from a palette, driven by static settings for
 * size, pattern mode, view type and seed that the UI changes through the set and cycle methods.
 * The palette is de-duplicated in order with nulls dropped; an empty palette yields an all-null
 * grid, and a single block fills every cell. Otherwise blocks are chosen in proportion to
 * WorldEditExporter.getWeight under one of three modes: a brightness-sorted vertical gradient, an
 * independent weighted pick per cell, or Voronoi cells around weighted seed points. Each mode
 * seeds its own Random from seed, so the same settings and palette give the same wall until
 * shuffle draws a new seed.
 */
package com.example.blockfinder.simulator;

import com.example.blockfinder.ColorAnalyzer;
import com.example.blockfinder.WorldEditExporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.level.block.Block;

public class WallSimulator {

    public enum WallPatternMode {
        NOISE("gui.blockfinder.wall.mode.noise"),
        GRADIENT("gui.blockfinder.wall.mode.gradient"),
        RANDOM("gui.blockfinder.wall.mode.random");

        public final String translationKey;
        
        WallPatternMode(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    public enum ViewType {
        DIORAMA_3D("gui.blockfinder.wall.view.3d"),
        FLAT_2D("gui.blockfinder.wall.view.2d");

        public final String translationKey;
        
        ViewType(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    // Current values for UI Settings
    public static WallPatternMode currentMode = WallPatternMode.NOISE;
    public static ViewType currentViewType = ViewType.DIORAMA_3D;

    public static int wallWidth = 8;
    public static int wallHeight = 8;
    /**
     * Kept in step only by setDimensions; assigning wallWidth or wallHeight directly leaves it
     * stale.
     */
    public static int gridSize = 8; // larger of wallWidth and wallHeight

    // Seed shared by all pattern generators
    public static long seed = 1234567;
    
    // Clamps both dimensions to 1..48
    public static void setDimensions(int w, int h) {
        // For example, setDimensions(0, 100) gives a 1 × 48 wall with gridSize 48.
        wallWidth = Math.max(1, Math.min(48, w));
        wallHeight = Math.max(1, Math.min(48, h));
        gridSize = Math.max(wallWidth, wallHeight);
    }
    
    public static void shuffle() {
        // An unseeded Random supplies an unpredictable new seed, which every mode then reuses for
        // its own generator.
        seed = new Random().nextLong();
    }
    
    public static void cycleMode() {
        WallPatternMode[] modes = WallPatternMode.values();
        // Cycles NOISE → GRADIENT → RANDOM and back to NOISE.
        currentMode = modes[(currentMode.ordinal() + 1) % modes.length];
    }
    
    public static void cycleViewType() {
        // With only two views, the cycle is a plain toggle.
        currentViewType = (currentViewType == ViewType.DIORAMA_3D) ? ViewType.FLAT_2D : ViewType.DIORAMA_3D;
    }

    /**
     * Steps 8×8 → 16×16 → 15×32 → 24×12 → 8×8; any other size, such as a custom 10×10, jumps back
     * to 8×8.
     */
    public static void cyclePresetSize() {
        if (wallWidth == 8 && wallHeight == 8) {
            setDimensions(16, 16);
        } else if (wallWidth == 16 && wallHeight == 16) {
            setDimensions(15, 32);
        } else if (wallWidth == 15 && wallHeight == 32) {
            setDimensions(24, 12);
        } else {
            setDimensions(8, 8);
        }
    }
    
    public static Block[][] generateWall(List<Block> palette) {
        List<Block> valid = new ArrayList<>();
        if (palette != null) {
            for (Block b : palette) {
                // contains keeps only the first occurrence of each block, so palette order is
                // preserved.
                if (b != null && !valid.contains(b)) valid.add(b);
            }
        }
        
        if (valid.isEmpty()) {
            // New arrays hold nulls, which both renderers draw as empty cells.
            return new Block[wallHeight][wallWidth];
        }
        
        Block[][] grid = new Block[wallHeight][wallWidth];

        if (valid.size() == 1) {
            for (int y = 0; y < wallHeight; y++) {
                for (int x = 0; x < wallWidth; x++) {
                    grid[y][x] = valid.get(0);
                }
            }
            return grid;
        }

        // 1. Calculate Weighted intervals
        int totalWeight = 0;
        for (Block b : valid) {
            totalWeight += WorldEditExporter.getWeight(b);
        }
        // The fallback keeps nextInt's bound positive, since nextInt throws for a bound of zero or
        // less; for example, three blocks all weighted 0 give a totalWeight of 3.
        if (totalWeight <= 0) totalWeight = valid.size();

        // 2. Pattern generators
        switch (currentMode) {
            case GRADIENT -> {
                // Top is lightest (high V), bottom is darkest (low V)
                List<Block> sorted = new ArrayList<>(valid);
                // Sorts ascending by HSB brightness, darkest first, so the last entry is the
                // brightest; any pair where either block is missing from BLOCK_COLOR_CACHE
                // compares as equal.
                sorted.sort((b1, b2) -> {
                    java.awt.Color c1 = ColorAnalyzer.BLOCK_COLOR_CACHE.get(b1);
                    java.awt.Color c2 = ColorAnalyzer.BLOCK_COLOR_CACHE.get(b2);
                    if (c1 != null && c2 != null) {
                        float[] hsb1 = java.awt.Color.RGBtoHSB(c1.getRed(), c1.getGreen(), c1.getBlue(), null);
                        float[] hsb2 = java.awt.Color.RGBtoHSB(c2.getRed(), c2.getGreen(), c2.getBlue(), null);
                        return Float.compare(hsb1[2], hsb2[2]);
                    }
                    return 0;
                });

                // Build probability interval bounds for sorted blocks
                float[] thresholds = new float[sorted.size()];
                float running = 0;
                for (int i = 0; i < sorted.size(); i++) {
                    // Cumulative shares: weights 1, 1 and 2 (total 4) give thresholds 0.25, 0.5
                    // and 1.0, so a val of 0.3 picks the second block.
                    float fraction = (float) WorldEditExporter.getWeight(sorted.get(i)) / totalWeight;
                    running += fraction;
                    thresholds[i] = running;
                }
                // Normalize upper limit to 1.0 exactly
                thresholds[sorted.size() - 1] = 1.0f;

                Random jitterRng = new Random(seed);
                for (int y = 0; y < wallHeight; y++) {
                    // Value factor: 1.0 at y=0 down to 0.0 at y=wallHeight-1
                    float progress = 1.0f - ((float) y / Math.max(1, wallHeight - 1));
                    // Math.max(1, …) keeps a one-row wall from dividing by zero; that single row
                    // gets a progress of 1.0.
                    for (int x = 0; x < wallWidth; x++) {
                        float jitter = (jitterRng.nextFloat() - 0.5f) * 0.25f; // Jitter by +/- 12.5% for organic feel
                        // The clamp keeps val at or below the final threshold of 1.0. For example,
                        // with wallHeight 8 and y = 2, progress = 1 - 2/7 ≈ 0.714, and jitter in
                        // [-0.125, 0.125) gives a val between about 0.589 and 0.839.
                        float val = Math.max(0.0f, Math.min(0.999f, progress + jitter));

                        // Find where this value falls in thresholds
                        Block chosen = sorted.get(sorted.size() - 1);
                        // The first block whose threshold is at or above val wins, so higher rows,
                        // with larger vals, land on brighter blocks.
                        for (int i = 0; i < sorted.size(); i++) {
                            if (val <= thresholds[i]) {
                                chosen = sorted.get(i);
                                break;
                            }
                        }
                        grid[y][x] = chosen;
                    }
                }
            }
            case RANDOM -> {
                Random rng = new Random(seed);
                for (int y = 0; y < wallHeight; y++) {
                    for (int x = 0; x < wallWidth; x++) {
                        // Weighted pick: r runs from 0 to totalWeight - 1 and is reduced by each
                        // weight until it goes negative, so weights 3 and 1 send r = 0..2 to the
                        // first block and r = 3 to the second.
                        int r = rng.nextInt(totalWeight);
                        Block chosen = valid.get(0);
                        for (Block b : valid) {
                            r -= WorldEditExporter.getWeight(b);
                            if (r < 0) {
                                chosen = b;
                                break;
                            }
                        }
                        grid[y][x] = chosen;
                    }
                }
            }
            default -> {
                // NOISE (Worley / Voronoi Cellular) Noise 
                Random cellRng = new Random(seed);
                // Uses three seed points per palette block with a floor of 16, so 7 blocks give 21
                // points and 2 blocks give 16.
                int numSeeds = Math.max(valid.size() * 3, 16);
                float[] seedX = new float[numSeeds];
                float[] seedY = new float[numSeeds];
                Block[] seedBlock = new Block[numSeeds];

                // For each point the generator is drawn in a fixed order (x, y, then block), so
                // the same seed and palette reproduce the same layout.
                for (int i = 0; i < numSeeds; i++) {
                    seedX[i] = cellRng.nextFloat() * wallWidth;
                    seedY[i] = cellRng.nextFloat() * wallHeight;
                    
                    // Assign probabilistic, weighted palette blocks
                    int r = cellRng.nextInt(totalWeight);
                    Block chosen = valid.get(0);
                    for (Block b : valid) {
                        r -= WorldEditExporter.getWeight(b);
                        if (r < 0) {
                            chosen = b;
                            break;
                        }
                    }
                    seedBlock[i] = chosen;
                }

                for (int y = 0; y < wallHeight; y++) {
                    for (int x = 0; x < wallWidth; x++) {
                        float minDist = Float.MAX_VALUE;
                        // This default is always replaced, because any finite squared distance is
                        // below Float.MAX_VALUE.
                        Block closest = valid.get(0);
                        for (int i = 0; i < numSeeds; i++) {
                            // Distance is measured from each cell's centre. Squared distances
                            // order the same as true distances, so no square root is needed, and
                            // ties keep the earlier point because only a strictly smaller distance
                            // replaces it.
                            float dx = (x + 0.5f) - seedX[i];
                            float dy = (y + 0.5f) - seedY[i];
                            float distSq = dx * dx + dy * dy;
                            if (distSq < minDist) {
                                minDist = distSq;
                                closest = seedBlock[i];
                            }
                        }
                        grid[y][x] = closest;
                    }
                }
            }
        }
        
        return grid;
    }
}
