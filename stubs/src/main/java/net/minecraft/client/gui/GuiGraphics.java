// Stand-in for Minecraft's GuiGraphics: fills, text and textures drawn into a BufferedImage through the
// pose's translation and rotation, blended by alpha. It keeps the text drawn, so the launcher can print it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private final List<String> text = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * image and text have no counterpart in the game's GuiGraphics, and they let a caller read
     * back what was drawn.
     */
    public BufferedImage image() {
        return image;
    }

    public List<String> text() {
        return text;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), (u, v) -> color);
    }

    public void drawString(Font font, String value, int x, int y, int color) {
        text.add(value);
        Matrix4f matrix = pose.pose();
        // Text is only shifted by the pose's translation, so rotation and scale are ignored,
        // unlike the game, which draws glyphs through the whole pose matrix.
        font.draw(image, value, Math.round(x + matrix.m30()), Math.round(y + matrix.m31()), color);
    }

    public void drawCenteredString(Font font, Component value, int x, int y, int color) {
        String string = value.getString();
        drawString(font, string, x - font.width(string) / 2, y, color);
    }

    /** Draws the region (u, v, uWidth, vHeight) of a textureWidth x textureHeight texture stretched over width x height. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage source = minecraft.getTextureManager().image(texture);
        paint(x, y, width, height, (localX, localY) -> {
            if (source == null) {
                return ((int) localX / 4 + (int) localY / 4 & 1) == 0 ? 0xFFF800F8 : 0xFF000000;
            }
            int texelX = (int) ((u + localX / width * uWidth) * source.getWidth() / textureWidth);
            int texelY = (int) ((v + localY / height * vHeight) * source.getHeight() / textureHeight);
            return source.getRGB(Math.min(texelX, source.getWidth() - 1), Math.min(texelY, source.getHeight() - 1));
        });
    }

    /** Covers each screen pixel whose centre, taken back through the pose, falls inside the rectangle. */
    private void paint(float x, float y, float width, float height, Shader shader) {
        Matrix4f matrix = pose.pose();
        Matrix4f inverse = matrix.invert(new Matrix4f());
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            Vector3f point = matrix.transformPosition(new Vector3f(x + (corner & 1) * width, y + (corner >> 1) * height, 0));
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        for (int py = Math.max(0, (int) Math.floor(minY)); py < Math.min(image.getHeight(), Math.ceil(maxY)); py++) {
            for (int px = Math.max(0, (int) Math.floor(minX)); px < Math.min(image.getWidth(), Math.ceil(maxX)); px++) {
                Vector3f local = inverse.transformPosition(new Vector3f(px + 0.5F, py + 0.5F, 0));
                if (local.x >= x && local.y >= y && local.x < x + width && local.y < y + height) {
                    blend(px, py, shader.color(local.x - x, local.y - y));
                }
            }
        }
    }

    private void blend(int px, int py, int color) {
        int alpha = color >>> 24;
        int below = image.getRGB(px, py);
        int result = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = ((color >> shift & 0xFF) * alpha + (below >> shift & 0xFF) * (255 - alpha)) / 255;
            result |= channel << shift;
        }
        int outAlpha = alpha + (below >>> 24) * (255 - alpha) / 255;
        image.setRGB(px, py, outAlpha << 24 | result);
    }

    private interface Shader {
        int color(float localX, float localY);
    }
}
