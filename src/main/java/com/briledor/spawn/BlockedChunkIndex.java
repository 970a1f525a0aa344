/*
 * Static entry point over per-server saved data of blocked chunks, scoped by dimension. Each call
 * finds the data object for the level's server through a weak cache, then delegates to it with the
 * level's dimension. intersectsBlockedRectangle turns a block-coordinate rectangle, such as a
 * spawning zone, into the chunk range it covers and reports whether any chunk in that range is
 * blocked.
 */
package com.briledor.spawn;

import com.briledor.data.BlockedChunkSavedData;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class BlockedChunkIndex {
    /**
     * Keyed weakly on the server, so an entry can be dropped once its server is unreachable;
     * repeated calls reuse the loaded data instead of calling BlockedChunkSavedData.get again.
     */
    private static final Map<MinecraftServer, BlockedChunkSavedData> CACHE = new WeakHashMap<>();

    private BlockedChunkIndex() {
    }

    private static BlockedChunkSavedData data(ServerLevel level) {
        return CACHE.computeIfAbsent(level.getServer(), BlockedChunkSavedData::get);
    }

    public static boolean isBlocked(ServerLevel level, int chunkX, int chunkZ) {
        return data(level).isBlocked(level.dimension(), chunkX, chunkZ);
    }

    public static boolean setBlocked(ServerLevel level, int chunkX, int chunkZ, boolean blocked) {
        return data(level).setBlocked(level.dimension(), chunkX, chunkZ, blocked);
    }

    public static long[] setBlockedBatch(ServerLevel level, long[] chunks, boolean blocked) {
        return data(level).setBlockedBatch(level.dimension(), chunks, blocked);
    }

    public static int clear(ServerLevel level) {
        return data(level).clear(level.dimension());
    }

    public static long[] snapshot(ServerLevel level) {
        return data(level).snapshot(level.dimension().location());
    }

    public static long[] snapshot(MinecraftServer server, ResourceKey<Level> dimension) {
        // Same cache as data(), for callers that hold a server and dimension key but no
        // ServerLevel.
        return CACHE.computeIfAbsent(server, BlockedChunkSavedData::get).snapshot(dimension.location());
    }

    /**
     * Length is measured along X and width along Z.
     */
    public static boolean intersectsBlockedChunk(SpawningZoneInput input) {
        return intersectsBlockedRectangle(
                input.getWorld(),
                input.getBaseX(),
                input.getBaseZ(),
                input.getLength(),
                input.getWidth());
    }

    public static boolean intersectsBlockedRectangle(ServerLevel level, int baseX, int baseZ, int length, int width) {
        // floorDiv rounds toward negative infinity, so block -1 falls in chunk -1, whereas -1 / 16
        // would give 0.
        int minChunkX = Math.floorDiv(baseX, 16);
        int minChunkZ = Math.floorDiv(baseZ, 16);
        // The last covered block is base + size - 1: baseX 30 with length 4 covers blocks 30..33,
        // chunks 1..2. Math.max keeps a zero or negative size from reaching below the base, so
        // only the base chunk is checked.
        int maxChunkX = Math.floorDiv(baseX + Math.max(0, length - 1), 16);
        int maxChunkZ = Math.floorDiv(baseZ + Math.max(0, width - 1), 16);
        LongSet chunks = data(level).chunks(level.dimension());
        // Skips the chunk loop entirely when the dimension has no blocked chunks.
        if (chunks.isEmpty()) return false;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Chunk coordinates are packed with ChunkPos.asLong, the same form used for
                // lookups in the stored set.
                if (chunks.contains(ChunkPos.asLong(chunkX, chunkZ))) return true;
            }
        }
        return false;
    }
}
