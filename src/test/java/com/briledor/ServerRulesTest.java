/*
 * Calls the config, permission, blocked-chunk index and saved-data code directly on a server built
 * inside the test, without booting the game. Each test gets a fresh temporary world folder.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briledor.config.BrileDorConfig;
import com.briledor.data.BlockedChunkSavedData;
import com.briledor.permission.SpawnZonePermissions;
import com.briledor.spawn.BlockedChunkIndex;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under the server's jobs, on a stand-in server that the mod was never constructed on. */
class ServerRulesTest {
    @TempDir
    Path world;

    private static void loadConfig(String text) throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "briledor-server.properties"), text);
        BrileDorConfig.load();
    }

    @Test
    void eachConfigValueFallsBackOnItsOwn() throws Exception {
        // Values in range are kept, including 64 rerolls and level 0; the boolean ignores case,
        // and spaces round a number are trimmed.
        loadConfig("spawn_reroll_attempts=64\naddon_wild_spawn_guard=False\noperator_permission_level= 0 \n");
        assertEquals(64, BrileDorConfig.spawnRerollAttempts());
        assertFalse(BrileDorConfig.addonWildSpawnGuard());
        assertEquals(0, BrileDorConfig.operatorPermissionLevel());

        // Each bad value falls back alone to its default: 65 rerolls is out of range and gives 8,
        // yes is not a boolean and gives true, four gives level 2.
        loadConfig("spawn_reroll_attempts=65\naddon_wild_spawn_guard=yes\noperator_permission_level=four\n");
        assertEquals(8, BrileDorConfig.spawnRerollAttempts());
        assertTrue(BrileDorConfig.addonWildSpawnGuard());
        assertEquals(2, BrileDorConfig.operatorPermissionLevel());

        // A negative count, an empty boolean and a missing key fall back the same way.
        loadConfig("spawn_reroll_attempts=-1\naddon_wild_spawn_guard=\n");
        assertEquals(8, BrileDorConfig.spawnRerollAttempts());
        assertTrue(BrileDorConfig.addonWildSpawnGuard());
        assertEquals(2, BrileDorConfig.operatorPermissionLevel());
    }

    @Test
    void permissionFallsBackToTheOperatorLevelWhenTheNodeWasNeverGathered() throws Exception {
        loadConfig("operator_permission_level=3\n");
        // With operator level 3 configured, a player at level 3 may edit and one at level 2 may
        // not.
        MinecraftServer server = new MinecraftServer(world);
        assertTrue(SpawnZonePermissions.canEdit(new ServerPlayer(server, server.overworld(), "Op", 3)));
        assertFalse(SpawnZonePermissions.canEdit(new ServerPlayer(server, server.overworld(), "Guest", 2)));
    }

    @Test
    void zoneSpansTheChunksOfItsBlocksWithNegativeCoordinates() {
        ServerLevel level = new MinecraftServer(world).overworld();
        // Chunk (-2, -1) covers blocks x -32..-17 and z -16..-1; each rectangle below runs from
        // its x and z across its width and depth, end excluded.
        BlockedChunkIndex.setBlocked(level, -2, -1, true);
        assertTrue(BlockedChunkIndex.intersectsBlockedRectangle(level, -20, -1, 1, 1));
        assertFalse(BlockedChunkIndex.intersectsBlockedRectangle(level, -16, -1, 0, 0));
        // From x -48, width 17 reaches block -32 inside the chunk but width 16 stops at -33; from
        // z -40, depth 25 reaches -16, while z 0 starts past the chunk.
        assertTrue(BlockedChunkIndex.intersectsBlockedRectangle(level, -48, -1, 17, 1));
        assertFalse(BlockedChunkIndex.intersectsBlockedRectangle(level, -48, -1, 16, 1));
        assertFalse(BlockedChunkIndex.intersectsBlockedRectangle(level, -20, 0, 1, 16));
        assertTrue(BlockedChunkIndex.intersectsBlockedRectangle(level, -20, -40, 1, 25));
    }

    @Test
    void batchEditsReportOnlyChangesAndSavedDataRoundTripsThroughTheWorldFolder() {
        MinecraftServer server = new MinecraftServer(world);
        ServerLevel overworld = server.overworld();
        long a = ChunkPos.asLong(-1, 5);
        long b = ChunkPos.asLong(3, -7);
        BlockedChunkIndex.setBlocked(overworld, -1, 5, true);
        // Only real changes are returned: a was blocked already and its repeat counts once, so
        // only b comes back; unblocking b and never-blocked a in the nether returns b.
        assertArrayEquals(new long[] {b}, BlockedChunkIndex.setBlockedBatch(overworld, new long[] {a, b, a}, true));
        BlockedChunkIndex.setBlockedBatch(server.getLevel(Level.NETHER), new long[] {b}, true);
        assertArrayEquals(new long[] {b}, BlockedChunkIndex.setBlockedBatch(server.getLevel(Level.NETHER), new long[] {b, a}, false));
        // Stopping the server saves the data that the restarted server reads back from the same
        // folder.
        server.stop();

        MinecraftServer restarted = new MinecraftServer(world);
        assertTrue(BlockedChunkIndex.isBlocked(restarted.overworld(), -1, 5));
        assertTrue(BlockedChunkIndex.isBlocked(restarted.overworld(), 3, -7));
        assertEquals(0, BlockedChunkIndex.snapshot(restarted.getLevel(Level.NETHER)).length);
        CompoundTag saved = BlockedChunkSavedData.get(restarted).save(new CompoundTag(), restarted);
        assertEquals(1, saved.getInt("data_version"));
        // The emptied nether is not written, so only the overworld is listed.
        assertEquals(1, saved.getList("dimensions", Tag.TAG_COMPOUND).size());

        CompoundTag bad = new CompoundTag();
        bad.putString("dimension", "Not An Id");
        bad.putLongArray("chunks", new long[] {a});
        ListTag dimensions = saved.getList("dimensions", Tag.TAG_COMPOUND);
        dimensions.add(bad);
        // An entry with an invalid dimension id does not stop the overworld's two chunks from
        // loading.
        assertEquals(2, BlockedChunkSavedData.load(saved, restarted).snapshot(Level.OVERWORLD.location()).length);
    }
}
