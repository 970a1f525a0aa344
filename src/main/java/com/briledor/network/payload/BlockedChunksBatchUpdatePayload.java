/*
 * Server-to-client change of many chunks in one dimension, all set to the same blocked flag.
 * Chunks travel as longs. The codec writes the dimension id, then the flag, then a VarInt count,
 * then each long. Decode reads the fields back in that order and rejects any count above
 * SetBlockedChunksPayload.MAX_CHUNKS_PER_EDIT.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BlockedChunksBatchUpdatePayload(ResourceLocation dimension, long[] chunks, boolean blocked)
        implements CustomPacketPayload {
    public static final Type<BlockedChunksBatchUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "blocked_chunks_batch_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlockedChunksBatchUpdatePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BlockedChunksBatchUpdatePayload decode(RegistryFriendlyByteBuf buffer) {
                    ResourceLocation dimension = ResourceLocation.parse(buffer.readUtf());
                    // The flag is written before the count, unlike the record's field order, so
                    // encode and decode must keep this same order.
                    boolean blocked = buffer.readBoolean();
                    int size = buffer.readVarInt();
                    // Checked before allocating, so a bad count cannot force a huge array; at the
                    // 4096 cap the chunk data is 4096 × 8 = 32768 bytes.
                    if (size < 0 || size > SetBlockedChunksPayload.MAX_CHUNKS_PER_EDIT) {
                        throw new IllegalArgumentException("Invalid Anti Cobblemon batch update size: " + size);
                    }
                    long[] chunks = new long[size];
                    for (int i = 0; i < size; i++) {
                        chunks[i] = buffer.readLong();
                    }
                    return new BlockedChunksBatchUpdatePayload(dimension, chunks, blocked);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, BlockedChunksBatchUpdatePayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                    buffer.writeBoolean(payload.blocked());
                    // Encode has no cap of its own, so a sender that writes more than 4096 chunks
                    // makes every receiver fail to decode.
                    buffer.writeVarInt(payload.chunks().length);
                    for (long chunk : payload.chunks()) {
                        buffer.writeLong(chunk);
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
