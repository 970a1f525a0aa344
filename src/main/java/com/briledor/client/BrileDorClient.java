/*
 * Client-side controller for the spawn-zone editor. It keeps a per-dimension permission cache
 * fresh by sending a server request on login, on player clone and on every dimension change, and
 * it wipes the client caches on login and logout. The editor opens only when the current
 * dimension's answer is known and grants editing; if the answer is unknown, a click sends a new
 * request instead. Access comes either through a sidebar integration bootstrapped by reflection
 * when ftblibrary is loaded, or through a standalone button added to the survival and creative
 * inventory screens. The static lastDimension field lets the tick and session handlers detect
 * dimension switches.
 */
package com.briledor.client;

import com.briledor.BrileDor;
import com.briledor.network.payload.RequestSpawnZonePermissionsPayload;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BrileDorClient {
    private static final boolean FTB_CHUNKS_LOADED = ModList.get().isLoaded("ftbchunks");
    private static final boolean FTB_LIBRARY_LOADED = ModList.get().isLoaded("ftblibrary");
    /**
     * Integration needs both mods; hasFtbIntegration also requires the reflective bootstrap to
     * have succeeded.
     */
    private static final boolean FTB_INTEGRATION_AVAILABLE = FTB_CHUNKS_LOADED && FTB_LIBRARY_LOADED;
    /**
     * Set only in init; stays false when ftblibrary is absent or the bootstrap fails.
     */
    private static boolean ftbSidebarReady;
    /**
     * Dimension seen on the last tick; null makes the next tick with a player send a permission
     * request.
     */
    private static ResourceLocation lastDimension;

    private BrileDorClient() {
    }

    public static void init() {
        BrileDorClientPreferences.ensureLoaded();
        NeoForge.EVENT_BUS.addListener(BrileDorClient::onLogin);
        NeoForge.EVENT_BUS.addListener(BrileDorClient::onClone);
        NeoForge.EVENT_BUS.addListener(BrileDorClient::onLogout);
        NeoForge.EVENT_BUS.addListener(BrileDorClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(BrileDorClient::onScreenInit);
        // The bootstrap runs when ftblibrary alone is loaded, but hasFtbIntegration still reports
        // false unless ftbchunks is loaded too.
        if (FTB_LIBRARY_LOADED) {
            ftbSidebarReady = bootstrapFtbSidebarIntegration();
        }
        BrileDor.LOGGER.info(
                "Anti Cobblemon client access mode: {}",
                hasFtbIntegration()
                        ? "FTB Chunks sidebar + optional FTB terrain map"
                        : "standalone top-left button + automatic map renderer");
    }

    public static boolean isFtbChunksLoaded() {
        return FTB_CHUNKS_LOADED;
    }

    public static boolean hasFtbIntegration() {
        return FTB_INTEGRATION_AVAILABLE && ftbSidebarReady;
    }

    /**
     * True only when a recorded answer for the current dimension grants editing; a pending or
     * absent answer hides the button.
     */
    public static boolean canSeeSpawnZonesButton() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return false;
        }

        ResourceLocation dimension = minecraft.level.dimension().location();
        return ClientSpawnZonePermissions.isKnown(dimension) && ClientSpawnZonePermissions.canEdit(dimension);
    }

    public static void openSpawnZones() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }

        ResourceLocation dimension = minecraft.level.dimension().location();
        // An unknown permission triggers a fresh request and this click is dropped, so the user
        // must click again after the answer arrives.
        if (!ClientSpawnZonePermissions.isKnown(dimension)) {
            requestPermission(minecraft.player);
            return;
        }

        if (!ClientSpawnZonePermissions.canEdit(dimension)) {
            return;
        }

        minecraft.execute(() -> minecraft.setScreen(new SpawnZoneScreen()));
    }

    private static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        ClientBlockedChunkIndex.clearAll();
        ClientSpawnZonePermissions.clearAll();
        // Resetting lastDimension means the first tick with a level sends a second request, on top
        // of the one sent here.
        lastDimension = null;
        requestPermission(event.getPlayer());
    }

    /**
     * Clone gives a new local player object; the cached answer for its dimension is dropped and
     * requested again.
     */
    private static void onClone(ClientPlayerNetworkEvent.Clone event) {
        LocalPlayer player = event.getNewPlayer();
        if (player != null) {
            requestPermission(player);
        }
    }

    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientBlockedChunkIndex.clearAll();
        ClientSpawnZonePermissions.clearAll();
        lastDimension = null;
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        // With no player, the tracker resets so that the next player or world triggers a request.
        if (player == null || player.level() == null) {
            lastDimension = null;
            return;
        }

        ResourceLocation dimension = player.level().dimension().location();
        if (!dimension.equals(lastDimension)) {
            lastDimension = dimension;
            requestPermission(player);
        }
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        // The standalone button is skipped when the sidebar integration is active, when the
        // preference hides it, and on the editor screen itself.
        if (hasFtbIntegration()
                || !BrileDorClientPreferences.showStandaloneButton()
                || event.getScreen() instanceof SpawnZoneScreen) {
            return;
        }

        if (!(event.getScreen() instanceof InventoryScreen)
                && !(event.getScreen() instanceof CreativeModeInventoryScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }

        // Clamps the 20-pixel button onto the screen: a preferred X of 500 on a 320-wide screen
        // gives min(500, 300) = 300, and on a screen narrower than 20 the bound falls to 0.
        int buttonX = Math.max(0, Math.min(
                BrileDorClientPreferences.standaloneButtonX(),
                Math.max(0, event.getScreen().width - 20)));
        int buttonY = Math.max(0, Math.min(
                BrileDorClientPreferences.standaloneButtonY(),
                Math.max(0, event.getScreen().height - 20)));
        event.addListener(new StandaloneAccessButton(buttonX, buttonY, BrileDorClient::openSpawnZones));
    }

    private static void requestPermission(LocalPlayer player) {
        if (player == null || player.level() == null) {
            return;
        }

        ResourceLocation dimension = player.level().dimension().location();
        // Clearing first marks the dimension unknown, so the editor cannot open on a stale answer
        // while the reply is pending.
        ClientSpawnZonePermissions.clear(dimension);
        PacketDistributor.sendToServer(new RequestSpawnZonePermissionsPayload(dimension));
    }

    private static boolean bootstrapFtbSidebarIntegration() {
        try {
            Class<?> integration = Class.forName("com.briledor.compat.ftb.FtbSidebarIntegration");
            Method init = integration.getMethod("init");
            init.invoke(null);
            return true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            BrileDor.LOGGER.warn(
                    "FTB Library is present but Anti Cobblemon could not initialize its optional FTB sidebar integration; using standalone access instead",
                    exception);
            return false;
        }
    }
}
