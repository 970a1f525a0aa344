// Stand-in for Minecraft's Font: text drawn with a small AWT font, with the game's drop shadow.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awtFont);

    public int width(String text) {
        return metrics.stringWidth(text);
    }

    /** A colour with no alpha bits draws opaque, as in the game. */
    void draw(BufferedImage image, String text, int x, int y, int color) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(awtFont);
        graphics.setColor(new java.awt.Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
        graphics.drawString(text, x + 1, y + 1 + metrics.getAscent());
        graphics.setColor(new java.awt.Color(argb, true));
        graphics.drawString(text, x, y + metrics.getAscent());
        graphics.dispose();
    }
}
