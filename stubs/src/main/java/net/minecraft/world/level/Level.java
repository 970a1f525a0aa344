// Stand-in for Minecraft's Level: a dimension and the blocks placed in it, column by column.
package net.minecraft.world.level;

import java.util.NavigableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    /** A level's client copy shares the terrain of its server level. */
    protected final Terrain terrain;

    protected Level(ResourceKey<Level> dimension, int minBuildHeight, Terrain terrain) {
        this.dimension = dimension;
        this.minBuildHeight = minBuildHeight;
        this.terrain = terrain;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = terrain.column(pos.getX(), pos.getZ()).get(pos.getY());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        NavigableMap<Integer, BlockState> column = terrain.column(pos.getX(), pos.getZ());
        if (state.is(Blocks.AIR)) {
            column.remove(pos.getY());
        } else {
            column.put(pos.getY(), state);
        }
        return true;
    }

    /** One above the highest non-air block of the column, or the minimum build height when it has none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        NavigableMap<Integer, BlockState> column = terrain.column(x, z);
        return column.isEmpty() ? minBuildHeight : column.lastKey() + 1;
    }
}
