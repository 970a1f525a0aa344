/*
 * Request to set one chunk's blocked flag in a dimension, with the chunk given by X and Z. The
 * codec writes the dimension id, X, Z and the flag in that order, and decode reads them back in
 * the same order.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetBlockedChunkPayload(ResourceLocation dimension, int chunkX, int chunkZ, boolean blocked)
        implements CustomPacketPayload {
    public static final Type<SetBlockedChunkPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "set_blocked_chunk"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetBlockedChunkPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SetBlockedChunkPayload decode(RegistryFriendlyByteBuf buffer) {
                    // Arguments are evaluated left to right, so the two readInt calls fill chunkX
                    // and then chunkZ, matching encode.
                    return new SetBlockedChunkPayload(
                            ResourceLocation.parse(buffer.readUtf()),
                            buffer.readInt(),
                            buffer.readInt(),
                            buffer.readBoolean()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, SetBlockedChunkPayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                    buffer.writeInt(payload.chunkX());
                    buffer.writeInt(payload.chunkZ());
                    buffer.writeBoolean(payload.blocked());
                }
            };

    /**
     * Returns the shared TYPE; the id inside it must be unique among the mod's payloads.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
