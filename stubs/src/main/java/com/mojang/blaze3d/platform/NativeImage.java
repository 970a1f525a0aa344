// Stand-in for Mojang's NativeImage: pixels held as ABGR ints, as the game's image holds them.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Unlike the game's, this getter skips the bounds check, so an x past the width reads from the
     * next row.
     */
    public int getPixelRGBA(int x, int y) {
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
        }
        pixels[y * width + x] = abgr;
    }

    public void close() {
        pixels = null;
    }
}
