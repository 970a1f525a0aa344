// Stand-in for Minecraft's ServerLevel: a dimension of the server, its data storage and the entities added to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Terrain;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /**
     * Entities are only collected here; nothing ticks, saves or removes them as the game does.
     */
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, DimensionDataStorage dataStorage) {
        super(dimension, minBuildHeight, new Terrain(dimension == OVERWORLD));
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Posts EntityJoinLevelEvent first; a cancelled entity is not added. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public Terrain terrain() {
        return terrain;
    }
}
