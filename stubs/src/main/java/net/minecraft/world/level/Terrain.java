// Part of the stand-in host, with no counterpart in the game's API: a dimension's blocks, column by
// column, generated plainly on first use (rolling grass and sand by a sea in the overworld, a flat
// netherrack floor in the nether), then changed by what the host places. Server and client levels share it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Terrain {
    private static final int SEA_LEVEL = 61;
    private final Map<Long, NavigableMap<Integer, BlockState>> columns = new HashMap<>();
    private final boolean overworld;

    public Terrain(boolean overworld) {
        this.overworld = overworld;
    }

    /** The non-air blocks of a column by height. */
    NavigableMap<Integer, BlockState> column(int x, int z) {
        return columns.computeIfAbsent(ChunkPos.asLong(x, z), ignored -> generate(x, z));
    }

    private NavigableMap<Integer, BlockState> generate(int x, int z) {
        NavigableMap<Integer, BlockState> column = new TreeMap<>();
        if (!overworld) {
            column.put(31, Blocks.NETHERRACK.defaultBlockState());
            return column;
        }
        int surface = 64 + (int) Math.round(5 * Math.sin(x / 21.0) + 4 * Math.cos(z / 15.0) + 2 * Math.sin((x + z) / 9.0));
        column.put(surface - 2, Blocks.STONE.defaultBlockState());
        column.put(surface - 1, Blocks.DIRT.defaultBlockState());
        column.put(surface, (surface <= SEA_LEVEL ? Blocks.SAND : Blocks.GRASS_BLOCK).defaultBlockState());
        for (int y = surface + 1; y <= SEA_LEVEL; y++) {
            column.put(y, Blocks.WATER.defaultBlockState());
        }
        return column;
    }
}
