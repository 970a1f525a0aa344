/*
 * Loads three server settings from a properties file and exposes them through static getters,
 * writing a default file the first time it is absent. Each key is checked on its own: a blank,
 * malformed or out-of-range value falls back to that key's default with a warning, while the other
 * keys still load. An IOException while reading resets all three to defaults. load can be run
 * again to reread the file.
 */
package com.briledor.config;

import com.briledor.BrileDor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Server settings are read from config/briledor-server.properties, relative to the working
 * directory. The fields are volatile, so values set by load are visible to other threads without
 * locking.
 */
public final class BrileDorConfig {
	private static final String FILE_NAME = "briledor-server.properties";
	private static final int DEFAULT_SPAWN_REROLL_ATTEMPTS = 8;
	private static final boolean DEFAULT_ADDON_WILD_SPAWN_GUARD = true;
	private static final int DEFAULT_OPERATOR_PERMISSION_LEVEL = 2;

	/**
	 * Start at their defaults, so the getters return usable values even before load has run.
	 */
	private static volatile int spawnRerollAttempts = DEFAULT_SPAWN_REROLL_ATTEMPTS;
	private static volatile boolean addonWildSpawnGuard = DEFAULT_ADDON_WILD_SPAWN_GUARD;
	private static volatile int operatorPermissionLevel = DEFAULT_OPERATOR_PERMISSION_LEVEL;

	private BrileDorConfig() {
	}

	public static void load() {
		Path path = configPath();
		// When the file is absent, the in-memory values are left as they are; those are the
		// defaults unless an earlier load changed them.
		if (!Files.isRegularFile(path)) {
			writeDefaultFile(path);
			logValues();
			return;
		}

		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(path)) {
			properties.load(input);
			// Bounds are inclusive: rerolls 0 to 64, permission level 0 to 4. For example,
			// spawn_reroll_attempts=100 is out of range, logs a warning, and yields 8.
			spawnRerollAttempts = readInt(properties, "spawn_reroll_attempts", DEFAULT_SPAWN_REROLL_ATTEMPTS, 0, 64);
			addonWildSpawnGuard = readBoolean(properties, "addon_wild_spawn_guard", DEFAULT_ADDON_WILD_SPAWN_GUARD);
			operatorPermissionLevel = readInt(properties, "operator_permission_level", DEFAULT_OPERATOR_PERMISSION_LEVEL, 0, 4);
		} catch (IOException exception) {
			BrileDor.LOGGER.warn("Could not read {}. Using defaults.", path, exception);
			// Needed on a reload, where an earlier successful load may have left non-default
			// values behind.
			resetDefaults();
		}
		logValues();
	}

	public static int spawnRerollAttempts() {
		return spawnRerollAttempts;
	}

	public static boolean addonWildSpawnGuard() {
		return addonWildSpawnGuard;
	}

	public static int operatorPermissionLevel() {
		return operatorPermissionLevel;
	}

	private static void resetDefaults() {
		spawnRerollAttempts = DEFAULT_SPAWN_REROLL_ATTEMPTS;
		addonWildSpawnGuard = DEFAULT_ADDON_WILD_SPAWN_GUARD;
		operatorPermissionLevel = DEFAULT_OPERATOR_PERMISSION_LEVEL;
	}

	/**
	 * The value is trimmed before parsing, so " 3 " reads as 3. The fallback itself is returned
	 * without a range check, so callers must pass a default that lies inside min..max.
	 */
	private static int readInt(Properties properties, String key, int fallback, int min, int max) {
		String raw = properties.getProperty(key);
		if (raw == null || raw.isBlank()) {
			return fallback;
		}
		try {
			int value = Integer.parseInt(raw.trim());
			if (value < min || value > max) {
				BrileDor.LOGGER.warn(
					"Config {}={} is outside the allowed range {}-{}; using {}",
					key,
					value,
					min,
					max,
					fallback
				);
				return fallback;
			}
			return value;
		} catch (NumberFormatException exception) {
			BrileDor.LOGGER.warn("Config {}={} is not a valid integer; using {}", key, raw, fallback);
			return fallback;
		}
	}

	private static boolean readBoolean(Properties properties, String key, boolean fallback) {
		String raw = properties.getProperty(key);
		if (raw == null || raw.isBlank()) {
			return fallback;
		}
		// Only true or false are accepted, in any letter case; values such as yes or 1 log a
		// warning and give the fallback.
		String normalized = raw.trim().toLowerCase();
		if (normalized.equals("true")) {
			return true;
		}
		if (normalized.equals("false")) {
			return false;
		}
		BrileDor.LOGGER.warn("Config {}={} is not true/false; using {}", key, raw, fallback);
		return fallback;
	}

	private static void writeDefaultFile(Path path) {
		try {
			// The parent is the relative config directory, so the file lands under the server's
			// working directory. A write failure is only logged, and load then logs the unchanged
			// values.
			Files.createDirectories(path.getParent());
			String text = "spawn_reroll_attempts=" + DEFAULT_SPAWN_REROLL_ATTEMPTS + "\n"
				+ "addon_wild_spawn_guard=" + DEFAULT_ADDON_WILD_SPAWN_GUARD + "\n"
				+ "operator_permission_level=" + DEFAULT_OPERATOR_PERMISSION_LEVEL + "\n";
			Files.writeString(path, text, StandardCharsets.UTF_8);
		} catch (IOException exception) {
			BrileDor.LOGGER.warn("Could not create default Anti Cobblemon config at {}", path, exception);
		}
	}

	private static Path configPath() {
		return Path.of("config", FILE_NAME);
	}

	private static void logValues() {
		BrileDor.LOGGER.info(
			"Anti Cobblemon config: spawn rerolls={}, addon wild-spawn guard={}, OP fallback level={}",
			spawnRerollAttempts,
			addonWildSpawnGuard,
			operatorPermissionLevel
		);
	}
}
