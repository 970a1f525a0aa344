// Stand-in for NeoForge's PayloadRegistrar: records each payload's codec and handler for its direction.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Server and client run in one process here, so their versions always agree. */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(NetworkRegistry.TO_SERVER, type, codec, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(NetworkRegistry.TO_CLIENT, type, codec, handler);
        return this;
    }
}
