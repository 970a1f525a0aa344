/*
 * Mod entry point. The constructor loads the mod config, registers network payloads on the mod
 * bus, and registers the permission-node and entity-join listeners on the game bus. On the client
 * distribution it then starts client code, and it logs compatibility details. Client setup is
 * reached by reflection so the constructor never refers to client classes directly. Any reflective
 * failure becomes an IllegalStateException, which aborts mod construction.
 */
package com.briledor;

import com.briledor.compat.AtmonsCompatibility;
import com.briledor.compat.CompatibilityInfo;
import com.briledor.config.BrileDorConfig;
import com.briledor.network.BrileDorNetwork;
import com.briledor.permission.SpawnZonePermissions;
import com.briledor.spawn.WildPokemonJoinGuard;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(BrileDor.MOD_ID)
public final class BrileDor {
    public static final String MOD_ID = "briledor";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BrileDor(IEventBus modEventBus) {
        // Config is loaded before any listener is registered, so handlers see loaded values from
        // their first event.
        BrileDorConfig.load();
        modEventBus.addListener(BrileDorNetwork::register);
        NeoForge.EVENT_BUS.addListener(SpawnZonePermissions::registerNodes);
        NeoForge.EVENT_BUS.addListener(WildPokemonJoinGuard::onEntityJoin);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            initializeClient();
        }
        CompatibilityInfo.logDetectedVersions();
        AtmonsCompatibility.logCompatibilityMode();
        LOGGER.info("Anti Cobblemon initialized");
    }

    private static void initializeClient() {
        try {
            Class<?> clientClass = Class.forName("com.briledor.client.BrileDorClient");
            Method init = clientClass.getMethod("init");
            init.invoke(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to initialize Anti Cobblemon client", exception);
        }
    }
}
