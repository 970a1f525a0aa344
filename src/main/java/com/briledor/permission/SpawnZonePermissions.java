/*
 * Defines one boolean permission node that gates editing of the spawn-zone map, registered through
 * the node-gather event and checked by canEdit. The node's default resolver grants it when the
 * player's command source reaches the configured operator level, so an OP-level check applies when
 * nothing else decides the node. canEdit asks the permission API first and repeats that same
 * OP-level check if the lookup throws.
 */
package com.briledor.permission;

import com.briledor.config.BrileDorConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

public final class SpawnZonePermissions {
    public static final String EDIT_NODE_NAME = "briledor.edit_spawn_zones";
    /**
     * Built once at class load; registerNodes and canEdit both use this one instance.
     */
    public static final PermissionNode<Boolean> EDIT_SPAWN_ZONES = createEditNode();

    private SpawnZonePermissions() {
    }

    private static PermissionNode<Boolean> createEditNode() {
        PermissionNode<Boolean> node = new PermissionNode<>(
                "briledor",
                "edit_spawn_zones",
                PermissionTypes.BOOLEAN,
                (player, uuid, contexts) -> player != null && player.createCommandSourceStack()
                        .hasPermission(BrileDorConfig.operatorPermissionLevel()));
        node.setInformation(
                Component.literal("Edit Anti Cobblemon Spawn Zones"),
                Component.literal("Allows editing the Anti Cobblemon spawn-zone map. OP fallback level is configurable."));
        return node;
    }

    /**
     * Must be wired to the gather event so the node is known before canEdit queries it.
     */
    public static void registerNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(EDIT_SPAWN_ZONES);
    }

    public static boolean canEdit(ServerPlayer player) {
        try {
            return PermissionAPI.getPermission(player, EDIT_SPAWN_ZONES);
        } catch (Throwable ignored) {
            // If the permission lookup fails, fall back to the configured OP level.
            return player.createCommandSourceStack().hasPermission(BrileDorConfig.operatorPermissionLevel());
        }
    }
}
