// Stand-in for NeoForge's PacketDistributor: the two sends that the mod makes.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Both sends pass each payload straight to NetworkRegistry in this process; NeoForge's write
 * payloads to the network connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.send(Minecraft.getInstance().player.peer, payload);
        for (CustomPacketPayload next : payloads) {
            NetworkRegistry.send(Minecraft.getInstance().player.peer, next);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToClientOf(player, payload);
        for (CustomPacketPayload next : payloads) {
            NetworkRegistry.sendToClientOf(player, next);
        }
    }
}
