/*
 * Draws a flat themed button in place of the vanilla look: each frame layers the theme's slot
 * fill, an optional translucent tint from the custom dark colour and a hover glow, then a
 * one-pixel border and the label. Colours are read from ThemeManager's current theme on every
 * render, so a theme change shows without rebuilding the button. setCustomColor and setIcon only
 * set fields that renderWidget reads, so they can be called at any time after construction.
 */
package com.example.blockfinder.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class StudioButton extends Button {
    /**
     * Until setCustomColor is called, the two colour fields are ignored and theme colours drive
     * both the border and the text.
     */
    private boolean hasCustomColor = false;
    private int customColor;
    private int customDarkColor;
    private ItemStack icon = null;

    public StudioButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    // Overrides the theme colours: a bright shade for border and text, a dark one for the fill
    public void setCustomColor(int color, int darkColor) {
        this.hasCustomColor = true;
        this.customColor = color;
        this.customDarkColor = darkColor;
    }

    // Draws the icon at the left with the text beside it
    public void setIcon(ItemStack icon) {
        this.icon = icon;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();
        int x = getX(), y = getY();
        // An inactive button never shows hover styling, even when the mouse is over it.
        boolean hovered = isHovered() && this.active;

        guiGraphics.fill(x, y, x + width, y + height, t.slotBgColor);
        // Keeps only the RGB of the dark colour and forces alpha to 0x50, so the tint is about 31%
        // opaque whatever alpha the caller passed; for example 0xFF203040 is drawn as 0x50203040.
        if (hasCustomColor) guiGraphics.fill(x, y, x + width, y + height, (customDarkColor & 0x00FFFFFF) | 0x50000000);
        if (hovered) guiGraphics.fill(x, y, x + width, y + height, t.hoverGlowColor);

        // A custom colour wins over hover: the border stays customColor under the mouse, and the
        // theme accent appears only on buttons without a custom colour.
        int border = hasCustomColor ? customColor : (hovered ? t.accentColor : t.panelBorderColor);
        // Four one-pixel strips for top, bottom, left and right; the side strips overlap the top
        // and bottom strips at the corners.
        guiGraphics.fill(x, y, x + width, y + 1, border);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, border);
        guiGraphics.fill(x, y, x + 1, y + height, border);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, border);

        // Priority is disabled grey first, then the custom colour, then the hover accent, then
        // light grey.
        int textColor = !this.active ? 0xFF707070 : hasCustomColor ? customColor : (hovered ? t.accentColor : 0xFFE0E0E0);
        // Centres an 8-pixel text band: for a height of 20, textY is y + 6.
        int textY = y + (height - 8) / 2;
        if (icon != null) {
            // Item icons are 16 by 16, placed 2 pixels in from the left and centred vertically;
            // for a height of 20 the icon starts at y + 2.
            guiGraphics.renderItem(icon, x + 2, y + (height - 16) / 2);
            // Beside an icon the label is left-aligned at x + 21, just past the 2 + 16 pixels the
            // icon takes, instead of being centred.
            guiGraphics.drawString(Minecraft.getInstance().font, getMessage(), x + 21, textY, textColor);
        } else {
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, textY, textColor);
        }
    }
}
