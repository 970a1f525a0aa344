/*
 * Client request for whether the sender may edit blocked chunks in a dimension. Its only field is
 * the dimension id, sent as a UTF string and parsed back on decode.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestSpawnZonePermissionsPayload(ResourceLocation dimension) implements CustomPacketPayload {
    public static final Type<RequestSpawnZonePermissionsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "request_spawn_zone_permissions"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestSpawnZonePermissionsPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public RequestSpawnZonePermissionsPayload decode(RegistryFriendlyByteBuf buffer) {
                    // A malformed id makes parse throw here, so the server handler never sees it.
                    return new RequestSpawnZonePermissionsPayload(ResourceLocation.parse(buffer.readUtf()));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, RequestSpawnZonePermissionsPayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                }
            };

    /**
     * Returns the shared TYPE, whose id selects this codec for incoming packets.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
