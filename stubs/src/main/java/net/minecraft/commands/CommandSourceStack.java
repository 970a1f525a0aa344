// Stand-in for Minecraft's CommandSourceStack: a command source's operator level.
package net.minecraft.commands;

public class CommandSourceStack {
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }
}
