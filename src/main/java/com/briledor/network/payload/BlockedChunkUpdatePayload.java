/*
 * Carries one chunk's blocked flag for a dimension, with the chunk given by its X and Z
 * coordinates. The codec writes the dimension id as a UTF string, then X and Z as four-byte ints,
 * then the flag. Decode reads the same fields in the same order, and ResourceLocation.parse throws
 * on a malformed id.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BlockedChunkUpdatePayload(ResourceLocation dimension, int chunkX, int chunkZ, boolean blocked)
        implements CustomPacketPayload {
    public static final Type<BlockedChunkUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "blocked_chunk_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlockedChunkUpdatePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BlockedChunkUpdatePayload decode(RegistryFriendlyByteBuf buffer) {
                    // Java evaluates these arguments left to right, so the reads happen in the
                    // order encode writes them.
                    return new BlockedChunkUpdatePayload(
                            ResourceLocation.parse(buffer.readUtf()),
                            buffer.readInt(),
                            buffer.readInt(),
                            buffer.readBoolean()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, BlockedChunkUpdatePayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                    buffer.writeInt(payload.chunkX());
                    buffer.writeInt(payload.chunkZ());
                    buffer.writeBoolean(payload.blocked());
                }
            };

    /**
     * Returns the shared TYPE, whose id is what the network layer matches to pick this codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
