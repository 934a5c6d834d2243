/*
 * Draws a block grid, indexed [row][column] with row 0 at the top, inside a GUI in one of two
 * ways: as a rotatable 3D diorama standing on a smooth-quartz base, or as a flat mosaic of tiles.
 * Both views swap water and lava for their bucket items, skip air variants, and swallow per-block
 * render errors so that one bad block does not stop the rest. The 3D path pushes one pose for the
 * scene and one per block, flushes the shared buffer once, then resets lighting and depth state.
 * The flat path draws each block's particle sprite straight to the screen, and the short overloads
 * pass zero pan.
 */
package com.example.blockfinder.simulator;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class DioramaRenderer {

    // Pre-cached directional unit vectors for the diorama lighting
    private static final org.joml.Vector3f STUDIO_LIGHT_0 = new org.joml.Vector3f(-0.2f, -0.4f, 0.85f).normalize();
    private static final org.joml.Vector3f STUDIO_LIGHT_1 = new org.joml.Vector3f(0.3f, -0.2f, 0.9f).normalize();

    /**
     * 3D projection renderer that draws a wall grid standing on a quartz pedestal.
     */
    public static void render3DWall(GuiGraphics guiGraphics, Block[][] wallGrid, int centerX, int centerY, float yaw, float pitch, float zoom) {
        render3DWall(guiGraphics, wallGrid, centerX, centerY, yaw, pitch, zoom, 0.0f, 0.0f);
    }

    /**
     * Rows are expected to share wallGrid[0]'s length, since only the first row sets the column
     * count.
     */
    public static void render3DWall(GuiGraphics guiGraphics, Block[][] wallGrid, int centerX, int centerY, float yaw, float pitch, float zoom, float panX, float panY) {
        // A null grid, zero rows or zero columns draws nothing and leaves the pose stack
        // untouched.
        if (wallGrid == null || wallGrid.length == 0 || wallGrid[0].length == 0) return;
        
        int rows = wallGrid.length; // vertical axis Y
        int cols = wallGrid[0].length; // horizontal axis X
        
        int maxDim = Math.max(rows, cols);
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        
        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        
        // Position centered in the panel, raised on Z-axis to render in front of the previous layer
        pose.translate(centerX + panX, centerY + panY, 300.0f);
        
        // Scale factor so that large walls fit in the panel
        float baseScale = 115.0f / maxDim * zoom;
        // At zoom 1 the larger dimension spans about 115 GUI pixels: an 8-wide grid gets 115 / 8 ≈
        // 14.4 pixels per block, a 48-tall one 115 / 48 ≈ 2.4. Y is negated because GUI y grows
        // downward while model y grows upward.
        pose.scale(baseScale, -baseScale, baseScale); // -baseScale in Y flips upright
        
        // Apply 3D rotations: pitch tilts forward/backward, yaw rotates around the vertical axis
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        // Pitch is multiplied in before yaw, so vertices are yawed about the model's vertical axis
        // first and the whole scene is then tilted.
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        
        // Depth testing lets nearer cubes hide farther ones whatever the draw order; the studio
        // lights stay set until setupForFlatItems restores GUI item lighting at the end.
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderLights(STUDIO_LIGHT_0, STUDIO_LIGHT_1);
        
        // cx centres the columns on the origin: 8 columns give cx = 3.5, putting column 0 at -3.5
        // and column 7 at 3.5. cy centres the pedestal layer plus all rows: 8 rows give cy = 4.5,
        // putting the pedestal at -4.5 and row 0 at 8 - 4.5 = 3.5.
        float cx = (float)(cols - 1) / 2.0f;
        float cy = (float)(rows + 1) / 2.0f;
        float cz = 0.0f;

        // Render a quartz pedestal under the wall
        ItemStack pedestalStack = new ItemStack(Blocks.SMOOTH_QUARTZ);
        // The pedestal model is looked up once and reused for every base cube.
        net.minecraft.client.resources.model.BakedModel pedestalModel = itemRenderer.getModel(pedestalStack, null, null, 0);
        // The base overhangs the wall by one block on each side and is three deep, so an 8-wide
        // wall gets 10 × 3 = 30 quartz cubes.
        for (int px = -1; px <= cols; px++) {
            for (int pz = -1; pz <= 1; pz++) {
                pose.pushPose();
                pose.translate(px - cx, -cy, pz - cz);
                // A failed base cube is skipped silently; popPose still runs afterwards, so the
                // stack stays balanced.
                try {
                    itemRenderer.render(pedestalStack, net.minecraft.world.item.ItemDisplayContext.NONE, false, pose, bufferSource, LightTexture.FULL_BRIGHT, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, pedestalModel);
                } catch (Throwable ignored) {}
                pose.popPose();
            }
        }
        
        // Draw 3D wall blocks
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Block b = wallGrid[r][c];
                // Empty and air cells are left as gaps, with no pose pushed.
                if (b == null || b == Blocks.AIR || b == Blocks.CAVE_AIR || b == Blocks.VOID_AIR) continue;
                
                pose.pushPose();
                
                // Translate: c is X, (rows - 1 - r + 1) is Y elevation (sits on top of pedestal), depth Z is 0.
                float wy = rows - 1 - r + 1;
                // wy works out to rows - r: row 0 sits at height rows and the last row at height
                // 1, just above the pedestal at height 0.
                pose.translate(c - cx, wy - cy, 0.0f - cz);
                
                try {
                    // Bucket items stand in for fluid blocks
                    ItemStack stack;
                    // Water and lava have no item form of their own, so an ItemStack built from
                    // them directly would render nothing.
                    if (b == Blocks.WATER) {
                        stack = new ItemStack(net.minecraft.world.item.Items.WATER_BUCKET);
                    } else if (b == Blocks.LAVA) {
                        stack = new ItemStack(net.minecraft.world.item.Items.LAVA_BUCKET);
                    } else {
                        stack = new ItemStack(b);
                    }
                    
                    net.minecraft.client.resources.model.BakedModel model = itemRenderer.getModel(stack, null, null, 0);
                    itemRenderer.render(stack, net.minecraft.world.item.ItemDisplayContext.NONE, false, pose, bufferSource, LightTexture.FULL_BRIGHT, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, model);
                } catch (Throwable t) {
                    // Skip errored block renders
                }
                
                pose.popPose();
            }
        }
        
        try {
            // Everything queued into the shared buffer source is drawn here, while depth testing
            // and the studio lights are still in effect.
            bufferSource.endBatch();
        } catch (Throwable ignored) {}
        
        // Restores GUI item lighting and turns depth testing off, so GUI drawing that follows is
        // not affected by the diorama's state.
        Lighting.setupForFlatItems();
        RenderSystem.disableDepthTest();
        
        // Matches the pushPose at the start; the only early return happens before that push.
        pose.popPose();
    }

    /**
     * Draws a flat, un-tilted texture mosaic of the wall directly on the panel.
     */
    public static void render2DSeamlessWall(GuiGraphics guiGraphics, Block[][] wallGrid, int startX, int startY, int cellSize) {
        render2DSeamlessWall(guiGraphics, wallGrid, startX, startY, cellSize, 0.0f, 0.0f);
    }

    public static void render2DSeamlessWall(GuiGraphics guiGraphics, Block[][] wallGrid, int startX, int startY, int cellSize, float panX, float panY) {
        if (wallGrid == null || wallGrid.length == 0 || wallGrid[0].length == 0) return;
        
        int rows = wallGrid.length;
        int cols = wallGrid[0].length;
        
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Block b = wallGrid[r][c];
                // Cell origins step by cellSize from the start point plus pan: with cellSize 10,
                // start (50, 20) and no pan, row 2, column 3 lands at (80, 40). Pan is added
                // before the int cast, so fractional pans are truncated.
                int bx = (int)(startX + panX + c * cellSize);
                int by = (int)(startY + panY + r * cellSize);
                
                if (b == null || b == Blocks.AIR || b == Blocks.CAVE_AIR || b == Blocks.VOID_AIR) {
                    // Render subtle semi-transparent background cell
                    guiGraphics.fill(bx, by, bx + cellSize, by + cellSize, 0x33000000);
                    continue;
                }
                
                // Draw the block's particle texture as a flat tile
                try {
                    ItemStack stack;
                    if (b == Blocks.WATER) {
                        stack = new ItemStack(net.minecraft.world.item.Items.WATER_BUCKET);
                    } else if (b == Blocks.LAVA) {
                        stack = new ItemStack(net.minecraft.world.item.Items.LAVA_BUCKET);
                    } else {
                        stack = new ItemStack(b);
                    }
                    
                    net.minecraft.client.resources.model.BakedModel model = itemRenderer.getModel(stack, null, null, 0);
                    // The particle sprite is a single atlas texture per block, which blit
                    // stretches to a cellSize square.
                    net.minecraft.client.renderer.texture.TextureAtlasSprite sprite = model.getParticleIcon();
                    if (sprite != null) {
                        // Use cellSize scaling for drawn pixel sprite icons
                        guiGraphics.blit(bx, by, 0, cellSize, cellSize, sprite);
                    } else {
                        // A dark opaque fill marks a block whose model gives no particle sprite or
                        // whose lookup threw.
                        guiGraphics.fill(bx, by, bx + cellSize, by + cellSize, 0xFF101926);
                    }
                } catch (Throwable ignored) {
                    guiGraphics.fill(bx, by, bx + cellSize, by + cellSize, 0xFF101926);
                }
            }
        }
    }
}
