/*
 * Client request for the blocked-chunk snapshot of one dimension. It holds only the dimension id,
 * written as a UTF string and parsed back on decode.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestBlockedChunksPayload(ResourceLocation dimension) implements CustomPacketPayload {
    public static final Type<RequestBlockedChunksPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "request_blocked_chunks"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestBlockedChunksPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public RequestBlockedChunksPayload decode(RegistryFriendlyByteBuf buffer) {
                    // parse throws on a malformed id, so a bad request fails in decoding before
                    // any handler runs.
                    return new RequestBlockedChunksPayload(ResourceLocation.parse(buffer.readUtf()));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, RequestBlockedChunksPayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                }
            };

    /**
     * Returns the shared TYPE; its id is what routes an incoming packet to this codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
