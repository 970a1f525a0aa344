/*
 * Client request to block or unblock many chunks of one dimension at once, with each chunk as a
 * long. The codec writes the dimension id, the flag, a VarInt count and then the longs. Both
 * directions enforce MAX_CHUNKS_PER_EDIT: encoding throws before writing anything, and decoding
 * throws before allocating. The server handler rejects empty edits as well, so a valid edit holds
 * 1 to 4096 chunks.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetBlockedChunksPayload(ResourceLocation dimension, long[] chunks, boolean blocked)
        implements CustomPacketPayload {
    /**
     * The same cap also limits the server's batch update decoder, so edits and their broadcasts
     * share one bound.
     */
    public static final int MAX_CHUNKS_PER_EDIT = 4096;

    public static final Type<SetBlockedChunksPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "set_blocked_chunks"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetBlockedChunksPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SetBlockedChunksPayload decode(RegistryFriendlyByteBuf buffer) {
                    ResourceLocation dimension = ResourceLocation.parse(buffer.readUtf());
                    boolean blocked = buffer.readBoolean();
                    int size = buffer.readVarInt();
                    // A negative count or one above 4096 is rejected before the array is built, so
                    // at most 4096 × 8 = 32768 bytes of longs are read.
                    if (size < 0 || size > MAX_CHUNKS_PER_EDIT) {
                        throw new IllegalArgumentException("Invalid Anti Cobblemon chunk edit size: " + size);
                    }
                    long[] chunks = new long[size];
                    for (int i = 0; i < size; i++) {
                        chunks[i] = buffer.readLong();
                    }
                    return new SetBlockedChunksPayload(dimension, chunks, blocked);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, SetBlockedChunksPayload payload) {
                    // Checked before any write, so an oversized edit fails on the sending side and
                    // no partial packet goes out.
                    if (payload.chunks().length > MAX_CHUNKS_PER_EDIT) {
                        throw new IllegalArgumentException("Anti Cobblemon chunk edit is too large: " + payload.chunks().length);
                    }
                    buffer.writeUtf(payload.dimension().toString());
                    // The flag comes before the count, and decode relies on that order.
                    buffer.writeBoolean(payload.blocked());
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
