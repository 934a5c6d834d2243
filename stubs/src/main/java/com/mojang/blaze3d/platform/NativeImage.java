// Stand-in for Minecraft 1.21.1's NativeImage: pixels in the game's ABGR order; not the game's code.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public int getPixelRGBA(int x, int y) { return pixels[y * width + x]; }

    public void setPixelRGBA(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    /** ABGR to ARGB and back: red and blue change places. */
    public static int swapRedBlue(int color) { return color & 0xFF00FF00 | (color & 0xFF) << 16 | (color >> 16 & 0xFF); }
}
