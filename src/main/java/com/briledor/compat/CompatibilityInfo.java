/*
 * Logs the versions of the loaded NeoForge, Cobblemon and chunk-claim mods, together with which
 * spawning API shape Cobblemon exposes. The API shape is found by checking whether certain class
 * files exist on the context class loader, not by reading version numbers. The same resource probe
 * backs hasModernSpawningApi, which lets other code choose between the 1.6 and 1.7+ paths.
 * Versions come from the mod list, and "missing" is used for any mod that is not loaded.
 */
package com.briledor.compat;

import com.briledor.BrileDor;

import java.net.URL;

import net.neoforged.fml.ModList;

public final class CompatibilityInfo {
	private static final String PLAYER_SPAWNER_RESOURCE = "com/cobblemon/mod/common/api/spawning/spawner/PlayerSpawner.class";
	private static final String MODERN_SPAWNING_API_RESOURCE = "com/cobblemon/mod/common/api/spawning/spawner/SpawningZoneInput.class";

	private CompatibilityInfo() {
	}

	public static void logDetectedVersions() {
		String cobblemonVersion = version("cobblemon");
		String ftbChunksVersion = version("ftbchunks");
		String ftbLibraryVersion = version("ftblibrary");
		String neoForgeVersion = version("neoforge");
		String spawnApi = detectedSpawnApi();

		BrileDor.LOGGER.info(
			"Anti Cobblemon compatibility: NeoForge {}, Cobblemon {}, FTB Chunks {}, FTB Library {}; spawn hook {}",
			neoForgeVersion,
			cobblemonVersion,
			ftbChunksVersion,
			ftbLibraryVersion,
			spawnApi
		);
		// Compares against the "missing" placeholder that version returns for an absent mod.
		if ("missing".equals(ftbChunksVersion)) {
			BrileDor.LOGGER.info("FTB Chunks is not installed; Anti Cobblemon will use standalone client access and does not require FTB Teams/Chunks");
		}
		// This is the same check detectedSpawnApi makes for "missing", so the two else-if branches
		// cover exactly its other two labels.
		if (!resourceExists(PLAYER_SPAWNER_RESOURCE)) {
			BrileDor.LOGGER.error("Cobblemon PlayerSpawner was not found. Anti Cobblemon cannot filter natural wild spawns.");
		} else if ("legacy-1.6".equals(spawnApi)) {
			BrileDor.LOGGER.info("Using Cobblemon 1.6 legacy getArea spawning compatibility path");
		} else if ("modern-1.7+".equals(spawnApi)) {
			BrileDor.LOGGER.info("Using Cobblemon 1.7+ getZoneInput spawning compatibility path");
		}
	}

	public static boolean hasModernSpawningApi() {
		return resourceExists(MODERN_SPAWNING_API_RESOURCE);
	}

	private static String detectedSpawnApi() {
		if (!resourceExists(PLAYER_SPAWNER_RESOURCE)) {
			return "missing";
		}
		// Example: PlayerSpawner present but SpawningZoneInput absent gives "legacy-1.6"; both
		// present gives "modern-1.7+".
		return hasModernSpawningApi() ? "modern-1.7+" : "legacy-1.6";
	}

	private static boolean resourceExists(String resourceName) {
		// With no context class loader, every probe reports absent, so the spawn API is logged as
		// missing.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL resource = loader == null ? null : loader.getResource(resourceName);
		return resource != null;
	}

	private static String version(String modId) {
		return ModList.get().getModContainerById(modId)
			.map(container -> container.getModInfo().getVersion().toString())
			.orElse("missing");
	}
}
