// Stand-in for Minecraft's Player. Peer is this stand-in's link between a player's server and client sides.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public Player peer;
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
