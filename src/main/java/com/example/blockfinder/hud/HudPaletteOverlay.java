/*
 * Draws the active palette as a row of item icons in a framed box near the bottom centre of the
 * screen, after the game HUD has rendered. Each frame it checks the static enabled flag and
 * PaletteManager.activePalette, and skips drawing while the GUI is hidden or a screen is open.
 */
package com.example.blockfinder.hud;

import com.example.blockfinder.BlockFinderNeoForge;
import com.example.blockfinder.PaletteManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = BlockFinderNeoForge.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class HudPaletteOverlay {
    /** Globaler Schalter für das HUD-Overlay. */
    public static boolean enabled = false;

    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        if (!enabled) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.screen != null) return;
        if (PaletteManager.activePalette.isEmpty()) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        List<Block> palette = PaletteManager.activePalette;
        // Shows at most 12 slots of 18 pixels plus 4 pixels of padding per side; 5 blocks give a
        // box 5*18+8=98 wide, centred horizontally and 48 above the bottom edge.
        int maxVisible = Math.min(12, palette.size());
        int boxW = maxVisible * 18 + 8;
        int boxH = 22;
        int startX = (screenW - boxW) / 2;
        int startY = screenH - 48;

        // Halbtransparenter Hintergrund
        guiGraphics.fill(startX, startY, startX + boxW, startY + boxH, 0xD0101926);
        // Four one-pixel strips draw the border over the background.
        guiGraphics.fill(startX, startY, startX + boxW, startY + 1, 0xFF00E5FF);
        guiGraphics.fill(startX, startY + boxH - 1, startX + boxW, startY + boxH, 0xFF00E5FF);
        guiGraphics.fill(startX, startY, startX + 1, startY + boxH, 0xFF00E5FF);
        guiGraphics.fill(startX + boxW - 1, startY, startX + boxW, startY + boxH, 0xFF00E5FF);

        // Titel-Tab
        String titleText = Component.translatable("gui.blockfinder.hud_title").getString();
        int titleWidth = mc.font.width(titleText);
        // The tab starts 7 pixels above the box and overlaps its top border, leaving 2 pixels of
        // padding left of the title and 4 right of it.
        guiGraphics.fill(startX + 4, startY - 7, startX + 10 + titleWidth, startY + 2, 0xFF101926);
        guiGraphics.drawString(mc.font, titleText, startX + 6, startY - 6, 0xFF00E5FF, false);

        for (int i = 0; i < maxVisible; i++) {
            Block b = palette.get(i);
            // A null or air entry leaves an empty gap rather than shifting later icons, because
            // each x position comes from the index.
            if (b == null || b == Blocks.AIR) continue;
            int ix = startX + 4 + i * 18;
            int iy = startY + 3;
            guiGraphics.fill(ix - 1, iy - 1, ix + 17, iy + 17, 0xFF0B131E);
            guiGraphics.renderItem(new ItemStack(b), ix, iy);
        }
    }
}
