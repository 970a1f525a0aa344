/*
 * Boots with Cobblemon 1.6.1 and checks that only the legacy spawner mixin applies and that it
 * filters spawn zones round blocked chunks.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LegacySpawnTest {
    @Test
    void cobblemon16AreasAreFilteredThroughTheLegacyMixin() throws Exception {
        Game.boot(new String[] {"--cobblemon", "1.6.1"});
        String log = Game.log();
        assertTrue(log.contains("Applied mixin com.briledor.mixin.LegacyPlayerSpawnerMixin"), log);
        assertTrue(log.contains("Mixin com.briledor.mixin.PlayerSpawnerMixin not applied"), log);
        assertTrue(log.contains("Cobblemon 1.6.1, FTB Chunks missing, FTB Library missing; spawn hook legacy-1.6"), log);

        ServerJobsTest.blockAroundSpawn();
        // Inside the blocked square every zone is null; from x 128, chunk 8, each of the 20 zones
        // must start east of chunk 7.
        for (int[] area : ServerJobsTest.spawnZones(Game.logOf("spawn 5"))) {
            assertEquals(null, area);
        }
        Game.act("tp 128 0");
        int[][] areas = ServerJobsTest.spawnZones(Game.logOf("spawn 20"));
        assertEquals(20, areas.length);
        for (int[] area : areas) {
            assertTrue(area != null && area[0] > 7, Arrays.toString(area));
        }
    }
}
