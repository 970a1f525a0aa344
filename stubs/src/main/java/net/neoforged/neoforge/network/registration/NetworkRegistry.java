// Stand-in for NeoForge's NetworkRegistry: each payload crosses as bytes through its registered codec,
// then reaches the handler of the receiving side. A player with no client here has what it is sent logged.
package net.neoforged.neoforge.network.registration;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.slf4j.Logger;

/**
 * Delivers in memory rather than over a connection: send encodes the payload with its registered
 * codec, decodes it from that same buffer, requires every byte to be read, then calls the handler
 * at once on the caller's thread; a server player with no client peer only has its payloads
 * logged.
 */
public final class NetworkRegistry {
    static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Logger LOGGER = LogUtils.getLogger();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(Map<ResourceLocation, Registration<?>> direction, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (direction.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    /** Hands the payload to the side of the receiving player: a ServerPlayer is the server, any other a client. */
    public static void send(Player receiver, CustomPacketPayload payload) {
        Registration<?> registration = (receiver instanceof ServerPlayer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("No handler registered for " + payload.type().id());
        }
        deliver(registration, receiver, payload);
    }

    public static void sendToClientOf(ServerPlayer player, CustomPacketPayload payload) {
        if (player.peer == null) {
            LOGGER.info("Sent {} to {}", payload.type().id(), player.getName());
        } else {
            send(player.peer, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, Player handlerSide, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec()).encode(buffer, (T) payload);
        T decoded = ((StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec()).decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return handlerSide;
            }

            @Override
            public void reply(CustomPacketPayload reply) {
                if (handlerSide instanceof ServerPlayer player) {
                    sendToClientOf(player, reply);
                } else {
                    send(handlerSide.peer, reply);
                }
            }
        });
    }

    record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
