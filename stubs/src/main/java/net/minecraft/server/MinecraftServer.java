// Stand-in for Minecraft's (integrated or dedicated) server: the overworld and the nether, a world folder, and its players.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.server.permission.PermissionAPI;

import org.slf4j.Logger;

public class MinecraftServer implements HolderLookup.Provider {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldFolder) {
        // Only two levels here, so getLevel gives null for the end, which the game's server has.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, new DimensionDataStorage(worldFolder.resolve("data"), this)));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, new DimensionDataStorage(worldFolder.resolve("DIM-1/data"), this)));
        PermissionAPI.initializePermissionAPI();
        LOGGER.info("Server started on world {}", worldFolder.toAbsolutePath().normalize());
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Saves only level data storage, not chunks or players.
     */
    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }

    /** Saves on the way down, as the game does. */
    public void stop() {
        saveAll();
        playerList.getPlayers().clear();
        LOGGER.info("Server stopped");
    }
}
