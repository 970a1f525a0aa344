// Stand-in for Minecraft's Entity: its type, level, block position and yaw.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    /**
     * Whole block coordinates only; the game keeps double coordinates and its setPos takes
     * doubles.
     */
    private BlockPos position = new BlockPos(0, 64, 0);
    private float yRot;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(position.getX() >> 4, position.getZ() >> 4);
    }

    public void setPos(int x, int y, int z) {
        position = new BlockPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
