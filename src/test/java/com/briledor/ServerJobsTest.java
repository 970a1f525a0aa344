/*
 * Drives the server's blocked-chunk jobs as a connected player would, sending edits as payloads
 * and rolling spawns and wild Pokemon through actions, then reads the server index, client index
 * and log. Tests share one booted game, so chunks blocked by one test stay blocked, and several
 * tests block the square round spawn again.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briledor.client.ClientBlockedChunkIndex;
import com.briledor.client.ClientSpawnZonePermissions;
import com.briledor.network.payload.SetBlockedChunksPayload;
import com.briledor.spawn.BlockedChunkIndex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server's jobs, driven from the launcher's actions and the client's network, as a player does. */
class ServerJobsTest {
    static final ResourceLocation OVERWORLD = ResourceLocation.withDefaultNamespace("overworld");
    static final ResourceLocation NETHER = ResourceLocation.withDefaultNamespace("the_nether");
    /**
     * Matches each printed zone, either null or block ranges x a..b, z c..d; for null, groups 2 to
     * 5 are absent.
     */
    private static final Pattern ZONE = Pattern.compile("Spawn zone: (null|x (-?\\d+)\\.\\.(-?\\d+), z (-?\\d+)\\.\\.(-?\\d+))");

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(new String[0]);
    }

    /** Blocks the 15x15 chunks round the player at 0 0 (chunks -7..7) through the spawn-zone screen. */
    static void blockAroundSpawn() {
        // A rectangle drag from a point in cell (0, 0) to one in (14, 14), in the mode a fresh
        // boot starts in, then the screen is closed.
        Game.act("op 4", "tp 0 0", "inventory", "click 10 10", "drag 170 50 310 190", "click 300 250");
    }

    private static ServerPlayer serverPlayer() {
        return (ServerPlayer) Minecraft.getInstance().player.peer;
    }

    private static void send(ResourceLocation dimension, boolean blocked, long... chunks) {
        PacketDistributor.sendToServer(new SetBlockedChunksPayload(dimension, chunks, blocked));
    }

    /** Each spawn zone printed, as {minChunkX, maxChunkX, minChunkZ, maxChunkZ}, or null. */
    static int[][] spawnZones(String log) {
        Matcher matcher = ZONE.matcher(log);
        // Block ranges become chunk ranges by floor division, so block -1 falls in chunk -1 and
        // -17 in chunk -2, where plain division would give 0 and -1.
        return matcher.results().map(zone -> zone.group(2) == null ? null : new int[] {
            Math.floorDiv(Integer.parseInt(zone.group(2)), 16), Math.floorDiv(Integer.parseInt(zone.group(3)), 16),
            Math.floorDiv(Integer.parseInt(zone.group(4)), 16), Math.floorDiv(Integer.parseInt(zone.group(5)), 16)})
            .toArray(int[][]::new);
    }

    @Test
    void editPermissionFollowsTheConfiguredOperatorLevel() {
        // Level 1 gets a known but refusing answer, and level 2, the default fallback level, is
        // allowed.
        Game.act("op 1", "respawn");
        assertTrue(ClientSpawnZonePermissions.isKnown(OVERWORLD));
        assertFalse(ClientSpawnZonePermissions.canEdit(OVERWORLD));
        Game.act("op 2", "respawn");
        assertTrue(ClientSpawnZonePermissions.canEdit(OVERWORLD));
    }

    @Test
    void batchEditIsCheckedThenSavedAndSentToEveryPlayerInThatDimension() {
        Game.act("op 4", "tp 0 0");
        long chunk = ChunkPos.asLong(100, -100);
        int start = Game.log().length();
        // Nothing may change or be sent for an empty batch, a nether edit sent from the overworld,
        // an oversized payload, which throws on construction, or an edit at level 1.
        send(OVERWORLD, true);
        send(NETHER, true, chunk);
        assertThrows(IllegalArgumentException.class, () -> send(OVERWORLD, true, new long[SetBlockedChunksPayload.MAX_CHUNKS_PER_EDIT + 1]));
        Game.act("op 1");
        send(OVERWORLD, true, chunk);
        assertFalse(Game.log().substring(start).contains("Sent briledor:blocked_chunks_batch_update"));
        assertFalse(BlockedChunkIndex.isBlocked(serverPlayer().serverLevel(), 100, -100));
        assertFalse(BlockedChunkIndex.isBlocked(serverPlayer().getServer().getLevel(Level.NETHER), 100, -100));

        Game.act("op 4");
        start = Game.log().length();
        // The chunk listed twice is applied once; the change is saved on the server, reaches the
        // client and is sent to the local player and not to the other one.
        send(OVERWORLD, true, chunk, chunk);
        String broadcast = Game.log().substring(start);
        assertTrue(BlockedChunkIndex.isBlocked(serverPlayer().serverLevel(), 100, -100));
        assertTrue(ClientBlockedChunkIndex.isBlocked(OVERWORLD, 100, -100));
        assertTrue(broadcast.contains("Sent briledor:blocked_chunks_batch_update to Alex"), broadcast);
        assertFalse(broadcast.contains("to Sam"), broadcast);
    }

    @Test
    void blockedChunksSurviveARestartAndReachTheClientsNextSnapshot() throws Exception {
        Game.act("op 4", "tp 0 0");
        // Blocked at level 4; the restart must write the save file and leave the client index
        // empty until opening the screen fetches a fresh snapshot.
        send(OVERWORLD, true, ChunkPos.asLong(-300, 41));
        Game.act("restart");
        assertTrue(Files.isRegularFile(Path.of("world", "data", "briledor_spawn_zones.dat")));
        assertFalse(ClientBlockedChunkIndex.isBlocked(OVERWORLD, -300, 41));
        Game.act("inventory", "click 10 10");
        assertTrue(ClientBlockedChunkIndex.isBlocked(OVERWORLD, -300, 41));
        Game.act("click 300 250");
    }

    @Test
    void naturalSpawnZonesTouchingBlockedChunksAreRerolledOrNull() {
        blockAroundSpawn();
        // At 0 0 every roll lands in blocked chunks even after rerolls, so each zone comes out
        // null.
        for (int[] zone : spawnZones(Game.logOf("spawn 5"))) {
            assertEquals(null, zone);
        }
        // Near the edge of the blocked square some rolls land on blocked chunks; what comes out never does.
        Game.act("tp 128 0");
        int[][] zones = spawnZones(Game.logOf("spawn 20"));
        assertEquals(20, zones.length);
        for (int[] zone : zones) {
            // From block x 128, chunk 8, every zone must clear the square of chunks -7..7: wholly
            // east, north or south of it.
            assertTrue(zone != null && (zone[0] > 7 || zone[3] < -7 || zone[2] > 7), Arrays.toString(zone));
        }
    }

    @Test
    void onlyWildPokemonJoiningABlockedChunkAreCancelled() {
        blockAroundSpawn();
        // Blocks 5, -5 and -100, -100 lie in chunks (0, -1) and (-7, -7), inside the square;
        // owned, tethered and cloned Pokemon join anyway, as does a wild one in chunk (31, 31).
        assertTrue(Game.logOf("pokemon 5 -5").contains("wild Pokemon at 5 -5: cancelled"));
        assertTrue(Game.logOf("pokemon -100 -100").contains("cancelled"));
        assertTrue(Game.logOf("pokemon 5 -5 owned").contains("joined"));
        assertTrue(Game.logOf("pokemon 5 -5 tethered").contains("joined"));
        assertTrue(Game.logOf("pokemon 5 -5 clone").contains("joined"));
        assertTrue(Game.logOf("pokemon 500 500").contains("joined"));
    }
}
