/*
 * Boots a client with no config and checks the default server config written to disk and the
 * start-up log lines.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void clientStartLogsConfigCompatibilityClientModeAndAppliesTheModernMixin() throws Exception {
        Game.boot(new String[0]);
        String log = Game.log();

        // The defaults are written in full: 8 rerolls, the guard on and fallback level 2.
        assertEquals("spawn_reroll_attempts=8\naddon_wild_spawn_guard=true\noperator_permission_level=2\n",
                Files.readString(Path.of("config", "briledor-server.properties")));
        assertTrue(log.contains("config: spawn rerolls=8, addon wild-spawn guard=true, OP fallback level=2"), log);
        // Cobblemon 1.7.0 selects the modern spawn hook, so the modern mixin applies and the
        // legacy one does not.
        assertTrue(log.contains("NeoForge 21.1.77, Cobblemon 1.7.0, FTB Chunks missing, FTB Library missing; spawn hook modern-1.7+"), log);
        assertTrue(log.contains("client access mode: standalone top-left button + automatic map renderer"), log);
        assertTrue(log.contains("Applied mixin com.briledor.mixin.PlayerSpawnerMixin"), log);
        assertTrue(log.contains("Mixin com.briledor.mixin.LegacyPlayerSpawnerMixin not applied"), log);
        assertTrue(log.contains(" initialized"), log);
        // No All the Mons line is logged when that mod is not present.
        assertTrue(!log.contains("All the Mons"), log);
    }
}
