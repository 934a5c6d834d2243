// Stand-in for Minecraft 1.21.1's TextureAtlasSprite: a 16x16 texture of one colour; not the game's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    private TextureAtlasSprite(SpriteContents contents) { this.contents = contents; }

    /** The texture of that colour (0xRRGGBB), or the game's "missingno" texture for -1. */
    public static TextureAtlasSprite of(String name, int color) {
        NativeImage image = new NativeImage(16, 16, false);
        int abgr = color < 0 ? 0xFFF800F8 : NativeImage.swapRedBlue(0xFF000000 | color);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setPixelRGBA(x, y, abgr);
        }
        return new TextureAtlasSprite(new SpriteContents(ResourceLocation.withDefaultNamespace(color < 0 ? "missingno" : name), image));
    }

    public SpriteContents contents() { return contents; }
}
