/*
 * Boots a dedicated server with two extra mods reported and checks that no client class was loaded
 * and that both integrations are listed.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    @Test
    void dedicatedServerLoadsNoClientClassAndListsTheAllTheMonsIntegrations() throws Exception {
        Game.boot(new String[] {"--server", "--mod", "allthemons=1.0", "--mod", "megashowdown=2.1"});
        String log = Game.log();

        // The client access mode line, logged on a client boot, must be absent here.
        assertFalse(log.contains("client access mode"), log);
        // findLoadedClass is protected, so reflection reaches it; it returns null for a class the
        // loader has never loaded.
        Method findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoadedClass.setAccessible(true);
        ClassLoader loader = BrileDor.class.getClassLoader();
        assertEquals(null, findLoadedClass.invoke(loader, "com.briledor.client.BrileDorClient"));
        assertEquals(null, findLoadedClass.invoke(loader, "net.minecraft.client.Minecraft"));
        assertTrue(log.contains("detected integrations: [allthemons, megashowdown]"), log);
        assertTrue(log.contains(" initialized"), log);
    }
}
