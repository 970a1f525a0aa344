// Stand-in for Minecraft's ServerPlayer, with the operator level the server gives it.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /**
     * Fixed on the player here; the game reads it from the operator list.
     */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(permissionLevel);
    }
}
