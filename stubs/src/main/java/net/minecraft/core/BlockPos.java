// Stand-in for Minecraft's BlockPos and its mutable form.
package net.minecraft.core;

/**
 * Positions compare by identity here, while the game's compare by coordinates.
 */
public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            x += dx;
            y += dy;
            z += dz;
            return this;
        }
    }
}
