// Stand-in for NeoForge's PermissionNode: a named node with a default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The type argument is not kept, and setInformation discards the readable name and description
 * that NeoForge's node stores.
 */
public class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() {
        return nodeName;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return defaultResolver;
    }

    public PermissionNode<T> setInformation(Component readableName, Component description) {
        return this;
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, Object... context);
    }
}
