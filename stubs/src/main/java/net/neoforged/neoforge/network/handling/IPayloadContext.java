// Stand-in for NeoForge's IPayloadContext: the receiving side's player, and a reply to the sender.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void reply(CustomPacketPayload payload);
}
