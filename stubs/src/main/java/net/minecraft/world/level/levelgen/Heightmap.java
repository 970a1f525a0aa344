// Stand-in for Minecraft's Heightmap types; Level answers the height itself.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE
    }
}
