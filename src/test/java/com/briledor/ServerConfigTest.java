package com.briledor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briledor.client.ClientSpawnZonePermissions;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The server config as read at start changes the rerolls, the join guard and the operator level. */
class ServerConfigTest {
    @Test
    void configValuesChangeRerollsJoinGuardAndOperatorLevel() throws Exception {
        Game.boot(new String[0], "config/briledor-server.properties",
                "spawn_reroll_attempts=0\naddon_wild_spawn_guard=FALSE\noperator_permission_level=3\n");
        assertTrue(Game.log().contains("spawn rerolls=0, addon wild-spawn guard=false, OP fallback level=3"), Game.log());

        Game.act("op 2", "respawn");
        assertFalse(ClientSpawnZonePermissions.canEdit(ServerJobsTest.OVERWORLD));
        Game.act("op 3", "respawn");
        assertTrue(ClientSpawnZonePermissions.canEdit(ServerJobsTest.OVERWORLD));

        // With no rerolls, every roll that touches the blocked square comes out null.
        ServerJobsTest.blockAroundSpawn();
        Game.act("tp 128 0");
        int[][] zones = ServerJobsTest.spawnZones(Game.logOf("spawn 20"));
        assertTrue(Arrays.stream(zones).anyMatch(zone -> zone == null));
        assertTrue(Arrays.stream(zones).allMatch(zone -> zone == null || zone[0] > 7));

        assertTrue(Game.logOf("pokemon 5 -5").contains("wild Pokemon at 5 -5: joined"));
    }
}
