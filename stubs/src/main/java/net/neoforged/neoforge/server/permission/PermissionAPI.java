// Stand-in for NeoForge's PermissionAPI with its default handler: gathered nodes resolve through their
// default resolver; a node that was never gathered is an error, as in the game.
package net.neoforged.neoforge.server.permission;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Map<String, PermissionNode<?>> NODES = new HashMap<>();

    private PermissionAPI() {
    }

    /** Called by the server as it starts. */
    public static void initializePermissionAPI() {
        NODES.clear();
        for (PermissionNode<?> node : NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes()) {
            NODES.put(node.getNodeName(), node);
        }
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, Object... context) {
        if (NODES.get(node.getNodeName()) != node) {
            throw new IllegalStateException("Permission node " + node.getNodeName() + " was not gathered");
        }
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }
}
