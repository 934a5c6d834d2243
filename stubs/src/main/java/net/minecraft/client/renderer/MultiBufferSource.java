// Stand-in for Minecraft 1.21.1's MultiBufferSource: what items rendered in 3D are drawn into; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.GuiGraphics;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** The frame being drawn. */
        public GuiGraphics frame;

        public void endBatch() { }
    }
}
