/*
 * Client-side record of blocked chunks per dimension, with each chunk packed into a long by
 * ChunkPos.asLong. A set is created on the first block and removed once emptied, so a dimension
 * with nothing blocked has no map entry and count returns 0. replace installs a full snapshot for
 * one dimension, while update and updateBatch apply single-chunk changes through updatePacked.
 */
package com.briledor.client;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

public final class ClientBlockedChunkIndex {
    private static final Map<ResourceLocation, LongSet> BLOCKED = new HashMap<>();

    private ClientBlockedChunkIndex() {
    }

    /**
     * An empty snapshot removes the dimension's entry instead of storing an empty set; duplicate
     * chunks in the array collapse into one.
     */
    public static void replace(ResourceLocation dimension, long[] chunks) {
        LongOpenHashSet set = new LongOpenHashSet(chunks);
        if (set.isEmpty()) {
            BLOCKED.remove(dimension);
        } else {
            BLOCKED.put(dimension, set);
        }
    }

    public static void update(ResourceLocation dimension, int chunkX, int chunkZ, boolean blocked) {
        updatePacked(dimension, ChunkPos.asLong(chunkX, chunkZ), blocked);
    }

    public static void updateBatch(ResourceLocation dimension, long[] chunks, boolean blocked) {
        for (long packed : chunks) {
            updatePacked(dimension, packed, blocked);
        }
    }

    private static void updatePacked(ResourceLocation dimension, long packed, boolean blocked) {
        if (blocked) {
            BLOCKED.computeIfAbsent(dimension, ignored -> new LongOpenHashSet()).add(packed);
        } else {
            // Unblocking a chunk that is not recorded changes nothing.
            LongSet set = BLOCKED.get(dimension);
            if (set != null) {
                set.remove(packed);
                if (set.isEmpty()) {
                    BLOCKED.remove(dimension);
                }
            }
        }
    }

    public static boolean isBlocked(ResourceLocation dimension, int chunkX, int chunkZ) {
        return isBlocked(dimension, ChunkPos.asLong(chunkX, chunkZ));
    }

    public static boolean isBlocked(ResourceLocation dimension, long packedChunk) {
        LongSet set = BLOCKED.get(dimension);
        return set != null && set.contains(packedChunk);
    }

    public static void clearAll() {
        BLOCKED.clear();
    }

    public static int count(ResourceLocation dimension) {
        LongSet set = BLOCKED.get(dimension);
        return set == null ? 0 : set.size();
    }
}
