// Stand-in for Minecraft's MapColor: a base colour a block shows on maps, darkened by brightness.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7DAF3C);
    public static final MapColor SAND = new MapColor(0xF0E0A8);
    public static final MapColor FIRE = new MapColor(0xF80000);
    public static final MapColor ICE = new MapColor(0xA0A0F8);
    public static final MapColor PLANT = new MapColor(0x007800);
    public static final MapColor SNOW = new MapColor(0xF8F8F8);
    public static final MapColor CLAY = new MapColor(0xA0A6B0);
    public static final MapColor DIRT = new MapColor(0x946C4A);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040F8);
    public static final MapColor WOOD = new MapColor(0x8C7040);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD07F34);
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
    public static final MapColor NETHER = new MapColor(0x700200);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }

    public int calculateRGBColor(Brightness brightness) {
        int r = (col >> 16 & 0xFF) * brightness.modifier / 255;
        int g = (col >> 8 & 0xFF) * brightness.modifier / 255;
        int b = (col & 0xFF) * brightness.modifier / 255;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Minecraft's Brightness also has a fourth level, LOWEST, with modifier 135; this stub has
     * only these three.
     */
    public enum Brightness {
        LOW(180),
        NORMAL(220),
        HIGH(255);

        final int modifier;

        Brightness(int modifier) {
            this.modifier = modifier;
        }
    }
}
