// Stand-in for Minecraft 1.21.1's GuiGraphics: draws a frame into an image that can be saved as PNG; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** Window pixels per GUI pixel. */
    public static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        image = new BufferedImage(minecraft.getWindow().getGuiScaledWidth() * SCALE, minecraft.getWindow().getGuiScaledHeight() * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.scale(SCALE, SCALE);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
        bufferSource.frame = this;
    }

    public BufferedImage image() { return image; }

    public int guiWidth() { return image.getWidth() / SCALE; }

    public PoseStack pose() { return pose; }

    private Vector3f at(float x, float y) { return pose.pose().transformPosition(new Vector3f(x, y, 0)); }

    /** Fills a shape given in GUI pixels, blending by the colour's alpha. */
    public void fillShape(Shape shape, int argb) {
        g.setColor(new Color(argb, true));
        g.fill(shape);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        fillShape(new Rectangle2D.Float(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)), color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // a colour with no alpha is drawn opaque, as the game does
        Vector3f a = at(x, y);
        if (dropShadow) text(text, a.x + 1, a.y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        text(text, a.x, a.y, color);
        return x + font.width(text);
    }

    private void text(String text, float x, float y, int color) {
        g.setColor(new Color(color, true));
        // Characters sit on a fixed grid of Font.CHAR_WIDTH in a monospaced system font, whereas
        // the game draws its own font with per-character widths.
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text.text(), x, y, color); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    /** An item shows as its texture at 16x16. */
    public void renderItem(ItemStack stack, int x, int y) {
        // Only a flat texture is drawn here, whereas the game renders the item's model, in 3D for
        // blocks.
        if (!stack.isEmpty()) blit(x, y, 0, 16, 16, TextureAtlasSprite.of("item", stack.getItem().textureColor()));
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        NativeImage texture = sprite.contents().byMipLevel[0];
        float pw = (float) width / texture.getWidth();
        float ph = (float) height / texture.getHeight();
        Vector3f a = at(x, y);
        for (int px = 0; px < texture.getWidth(); px++) {
            for (int py = 0; py < texture.getHeight(); py++) {
                int abgr = texture.getPixelRGBA(px, py);
                fillShape(new Rectangle2D.Float(a.x + px * pw, a.y + py * ph, pw, ph), NativeImage.swapRedBlue(abgr));
            }
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(stack.getHoverName()), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<? extends Component> lines, int mouseX, int mouseY) {
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.width(line));
        int left = mouseX + 12 + w > guiWidth() ? mouseX - 16 - w : mouseX + 12;
        int top = mouseY - 12;
        // The frame here is one fill plus a single top strip. The game draws a fully bordered box
        // and keeps the tooltip inside the screen vertically.
        fill(left - 3, top - 3, left + w + 3, top + lines.size() * 10 + 1, 0xF0100010);
        fill(left - 3, top - 3, left + w + 3, top - 2, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), left, top + i * 10, 0xFFFFFFFF);
    }
}
