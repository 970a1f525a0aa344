/*
 * Server-to-client full list of blocked chunks for one dimension, with each chunk as a long. The
 * codec writes the dimension id, a VarInt count and then the longs. Decode rejects counts outside
 * 0 to 131,000 before allocating. The client handler replaces its whole cache for that dimension
 * with this list.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncBlockedChunksPayload(ResourceLocation dimension, long[] chunks) implements CustomPacketPayload {
    public static final Type<SyncBlockedChunksPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "sync_blocked_chunks"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncBlockedChunksPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SyncBlockedChunksPayload decode(RegistryFriendlyByteBuf buffer) {
                    ResourceLocation dimension = ResourceLocation.parse(buffer.readUtf());
                    int size = buffer.readVarInt();
                    // At the upper bound the chunk data is 131,000 × 8 = 1,048,000 bytes. Negative
                    // counts are rejected too.
                    if (size < 0 || size > 131_000) {
                        throw new IllegalArgumentException("Invalid Anti Cobblemon blocked-chunk sync size: " + size);
                    }
                    long[] chunks = new long[size];
                    for (int i = 0; i < size; i++) {
                        chunks[i] = buffer.readLong();
                    }
                    return new SyncBlockedChunksPayload(dimension, chunks);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, SyncBlockedChunksPayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                    // Encode writes any length, so a snapshot above 131,000 chunks is sent but
                    // fails to decode on the client.
                    buffer.writeVarInt(payload.chunks().length);
                    for (long chunk : payload.chunks()) {
                        buffer.writeLong(chunk);
                    }
                }
            };

    /**
     * Returns the shared TYPE, whose id routes the packet to this codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
