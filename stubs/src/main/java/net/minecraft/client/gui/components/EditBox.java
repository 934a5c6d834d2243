// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field, typed into while focused; not the game's code.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    /** Sets the text (cut to the maximum length), the cursor at its end, and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() { return value; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !visible) return false;
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '§' && value.length() < maxLength) setValue(value + codePoint);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace edits here, always at the end of the text. The game's box also moves a
        // cursor with the arrow keys, deletes forward, and handles select, copy and paste.
        if (!isFocused() || !visible || keyCode != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        String shown = value + (isFocused() ? "_" : "");
        int fits = (width - 8) / Font.CHAR_WIDTH;
        if (shown.length() > fits) shown = shown.substring(shown.length() - Math.max(0, fits));
        guiGraphics.drawString(font, shown, getX() + 4, getY() + (height - 8) / 2, textColor);
    }
}
