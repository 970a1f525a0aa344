/*
 * Server reply telling a client whether it may edit blocked chunks in a given dimension. It
 * carries the dimension id as a UTF string and the answer as one boolean, written and read in that
 * order. The client handler stores the answer per dimension.
 */
package com.briledor.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncSpawnZonePermissionsPayload(ResourceLocation dimension, boolean canEdit) implements CustomPacketPayload {
    public static final Type<SyncSpawnZonePermissionsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("briledor", "sync_spawn_zone_permissions"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSpawnZonePermissionsPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SyncSpawnZonePermissionsPayload decode(RegistryFriendlyByteBuf buffer) {
                    // The id is read before the flag, which matches the order encode writes them.
                    return new SyncSpawnZonePermissionsPayload(
                            ResourceLocation.parse(buffer.readUtf()),
                            buffer.readBoolean()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, SyncSpawnZonePermissionsPayload payload) {
                    buffer.writeUtf(payload.dimension().toString());
                    buffer.writeBoolean(payload.canEdit());
                }
            };

    /**
     * Returns the shared TYPE; its id picks this codec for packets arriving at the client.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
