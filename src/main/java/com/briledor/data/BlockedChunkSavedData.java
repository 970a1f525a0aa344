/*
 * Persists, for each dimension, the set of chunks marked as blocked, in the overworld's data
 * storage so one instance covers all dimensions. Chunks are stored as longs packed by
 * ChunkPos.asLong, in sets keyed by dimension ID. The single and batch setters report what
 * actually changed and call setDirty only then, so calls that change nothing do not trigger a
 * save. An empty set is removed from the map when its last chunk is removed and skipped on save,
 * and load skips entries with an unparsable ID or no chunks. The map has no locking of its own.
 */
package com.briledor.data;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class BlockedChunkSavedData extends SavedData {
	private static final String DATA_NAME = "briledor_spawn_zones";
	/**
	 * Written as data_version on save; load reads that tag, defaulting to 0 when it is absent.
	 */
	private static final int DATA_VERSION = 1;
	private static final Factory<BlockedChunkSavedData> FACTORY = new Factory<>(
		BlockedChunkSavedData::new,
		BlockedChunkSavedData::load
	);
	/**
	 * Shared by every chunks call for a dimension with no entry, so callers must not modify it.
	 * For a dimension that does have an entry, chunks returns the live set, and changes made
	 * through it skip setDirty and the removal of empty sets.
	 */
	private static final LongSet EMPTY = new LongOpenHashSet();

	private final Map<ResourceLocation, LongSet> blockedByDimension = new HashMap<>();

	public static BlockedChunkSavedData get(MinecraftServer server) {
		// Reads the saved file through FACTORY if one exists, otherwise creates an empty instance;
		// storage returns that same instance on later calls.
		return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
	}

	public static BlockedChunkSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
		BlockedChunkSavedData data = new BlockedChunkSavedData();
		int dataVersion = tag.contains("data_version", Tag.TAG_INT) ? tag.getInt("data_version") : 0;
		ListTag dimensions = tag.getList("dimensions", Tag.TAG_COMPOUND);
		for (int i = 0; i < dimensions.size(); i++) {
			CompoundTag dimensionTag = dimensions.getCompound(i);
			// tryParse returns null for a malformed ID, and that entry is dropped instead of
			// failing the whole load.
			ResourceLocation dimension = ResourceLocation.tryParse(dimensionTag.getString("dimension"));
			if (dimension == null) {
				continue;
			}
			long[] packedChunks = dimensionTag.getLongArray("chunks");
			if (packedChunks.length > 0) {
				data.blockedByDimension.put(dimension, new LongOpenHashSet(packedChunks));
			}
		}
		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag dimensions = new ListTag();
		for (Map.Entry<ResourceLocation, LongSet> entry : blockedByDimension.entrySet()) {
			// Skipping empty sets means a dimension with nothing blocked leaves no entry in the
			// saved tag.
			if (entry.getValue().isEmpty()) {
				continue;
			}
			CompoundTag dimensionTag = new CompoundTag();
			dimensionTag.putString("dimension", entry.getKey().toString());
			dimensionTag.putLongArray("chunks", entry.getValue().toLongArray());
			dimensions.add(dimensionTag);
		}
		tag.putInt("data_version", DATA_VERSION);
		tag.put("dimensions", dimensions);
		return tag;
	}

	public boolean isBlocked(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
		LongSet chunks = blockedByDimension.get(dimension.location());
		// asLong puts x in the low 32 bits and z in the high 32 bits, so chunk (1, -1) and chunk
		// (-1, 1) map to different keys.
		return chunks != null && chunks.contains(ChunkPos.asLong(chunkX, chunkZ));
	}

	public boolean setBlocked(ResourceKey<Level> dimension, int chunkX, int chunkZ, boolean blocked) {
		ResourceLocation dimensionId = dimension.location();
		long packed = ChunkPos.asLong(chunkX, chunkZ);
		boolean changed;
		if (blocked) {
			// add returns false for a chunk that is already blocked, so repeating a block leaves
			// changed false and does not mark the data dirty.
			changed = blockedByDimension.computeIfAbsent(dimensionId, ignored -> new LongOpenHashSet()).add(packed);
		} else {
			LongSet chunks = blockedByDimension.get(dimensionId);
			if (chunks == null) {
				return false;
			}
			changed = chunks.remove(packed);
			// Removing the last chunk of a dimension drops its entry, keeping the rule that no
			// empty sets are stored.
			if (chunks.isEmpty()) {
				blockedByDimension.remove(dimensionId);
			}
		}
		if (changed) {
			setDirty();
		}
		return changed;
	}

	/**
	 * Returns each packed chunk whose state actually flipped, once only and in no fixed order. For
	 * example, blocking [a, a, b] when b is already blocked returns [a].
	 */
	public long[] setBlockedBatch(ResourceKey<Level> dimension, long[] packedChunks, boolean blocked) {
		if (packedChunks.length == 0) {
			return new long[0];
		}

		ResourceLocation dimensionId = dimension.location();
		LongSet changed = new LongOpenHashSet();
		if (blocked) {
			// The input is known to be non-empty here, so a set created now always gets at least
			// one chunk and never stays empty.
			LongSet chunks = blockedByDimension.computeIfAbsent(dimensionId, ignored -> new LongOpenHashSet());
			for (long packed : packedChunks) {
				if (chunks.add(packed)) {
					changed.add(packed);
				}
			}
		} else {
			LongSet chunks = blockedByDimension.get(dimensionId);
			if (chunks == null) {
				// Unblocking in a dimension with no entry changes nothing, so nothing is marked
				// dirty.
				return new long[0];
			}
			for (long packed : packedChunks) {
				if (chunks.remove(packed)) {
					changed.add(packed);
				}
			}
			if (chunks.isEmpty()) {
				blockedByDimension.remove(dimensionId);
			}
		}

		if (!changed.isEmpty()) {
			setDirty();
		}
		return changed.toLongArray();
	}

	/**
	 * Removes the whole dimension entry and returns how many chunks it held, or 0 if the dimension
	 * had none.
	 */
	public int clear(ResourceKey<Level> dimension) {
		LongSet removed = blockedByDimension.remove(dimension.location());
		if (removed == null) {
			return 0;
		}
		int count = removed.size();
		if (count > 0) {
			setDirty();
		}
		return count;
	}

	public LongSet chunks(ResourceKey<Level> dimension) {
		LongSet chunks = blockedByDimension.get(dimension.location());
		return chunks == null ? EMPTY : chunks;
	}

	/**
	 * Unlike chunks, this returns a new array copied from the set, so callers can keep or change
	 * it without affecting the stored data.
	 */
	public long[] snapshot(ResourceLocation dimension) {
		LongSet chunks = blockedByDimension.get(dimension);
		return chunks == null ? new long[0] : chunks.toLongArray();
	}
}
