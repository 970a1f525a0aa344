// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension, sharing its blocks with the
// server level; chunks within view distance of the player count as loaded.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Terrain;

public class ClientLevel extends Level {
    public static final int VIEW_DISTANCE = 6;

    public ClientLevel(ResourceKey<Level> dimension, int minBuildHeight, Terrain terrain) {
        super(dimension, minBuildHeight, terrain);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        if (Minecraft.getInstance().player == null) {
            return false;
        }
        ChunkPos center = Minecraft.getInstance().player.chunkPosition();
        return Math.abs(chunkX - center.x) <= VIEW_DISTANCE && Math.abs(chunkZ - center.z) <= VIEW_DISTANCE;
    }
}
