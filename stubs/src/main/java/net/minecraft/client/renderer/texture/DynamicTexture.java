// Stand-in for Minecraft's DynamicTexture: a NativeImage, and the copy of it last uploaded, which is what draws.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    private NativeImage pixels;
    private BufferedImage uploaded;

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
        // After close this throws NullPointerException, while the game's upload of a disposed
        // texture only logs a warning.
        BufferedImage image = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                int abgr = pixels.getPixelRGBA(x, y);
                image.setRGB(x, y, abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF);
            }
        }
        uploaded = image;
    }

    public BufferedImage uploaded() {
        return uploaded;
    }

    public void close() {
        if (pixels != null) {
            pixels.close();
        }
        pixels = null;
        uploaded = null;
    }
}
