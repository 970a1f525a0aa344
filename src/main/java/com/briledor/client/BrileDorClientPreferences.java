/*
 * Lazily loaded client preferences, held in static fields and stored as a properties file in the
 * game directory's config folder. The first accessor call runs ensureLoaded. If no file exists it
 * writes the defaults; otherwise it parses each key and uses the default for any missing, blank,
 * malformed or out-of-range value. The setter updates its field and rewrites the whole file at
 * once. Loading also rewrites the file when any key is absent, so the file comes to list all five
 * keys.
 */
package com.briledor.client;

import com.briledor.BrileDor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class BrileDorClientPreferences {
    private static final String FILE_NAME = "briledor-client.properties";
    private static final String KEY_SELECTION_MODE = "selection_mode";
    private static final String KEY_STANDALONE_BUTTON_X = "standalone_button_x";
    private static final String KEY_STANDALONE_BUTTON_Y = "standalone_button_y";
    private static final String KEY_BLOCKED_OVERLAY_OPACITY = "blocked_overlay_opacity_percent";
    private static final String KEY_SHOW_STANDALONE_BUTTON = "show_standalone_button";
    private static final int DEFAULT_BUTTON_X = 6;
    private static final int DEFAULT_BUTTON_Y = 6;
    private static final int DEFAULT_OVERLAY_OPACITY = 46;
    private static final boolean DEFAULT_SHOW_STANDALONE_BUTTON = true;

    /**
     * Set before reading, so a failed read is not retried and the defaults stay in effect for the
     * session.
     */
    private static boolean loaded;
    private static SelectionMode selectionMode = SelectionMode.RECTANGLE;
    private static int standaloneButtonX = DEFAULT_BUTTON_X;
    private static int standaloneButtonY = DEFAULT_BUTTON_Y;
    private static int blockedOverlayOpacity = DEFAULT_OVERLAY_OPACITY;
    private static boolean showStandaloneButton = DEFAULT_SHOW_STANDALONE_BUTTON;

    private BrileDorClientPreferences() {
    }

    public static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;

        Path path = configPath();
        if (!Files.isRegularFile(path)) {
            // A missing file is created with the default values and nothing is parsed.
            save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(path)) {
            properties.load(input);
            String modeValue = properties.getProperty(KEY_SELECTION_MODE);
            if (modeValue != null && !modeValue.isBlank()) {
                try {
                    // Input is trimmed and uppercased, so " circle " maps to CIRCLE; an unknown
                    // name keeps the current mode.
                    selectionMode = SelectionMode.valueOf(modeValue.trim().toUpperCase());
                } catch (IllegalArgumentException exception) {
                    BrileDor.LOGGER.warn("Invalid Anti Cobblemon selection mode '{}'; using rectangle", modeValue);
                }
            }
            standaloneButtonX = readInt(properties, KEY_STANDALONE_BUTTON_X, DEFAULT_BUTTON_X, 0, 10000);
            standaloneButtonY = readInt(properties, KEY_STANDALONE_BUTTON_Y, DEFAULT_BUTTON_Y, 0, 10000);
            // Opacity is a percentage limited to 10..90; a stored 95 falls back to 46 rather than
            // being clamped to 90.
            blockedOverlayOpacity = readInt(properties, KEY_BLOCKED_OVERLAY_OPACITY, DEFAULT_OVERLAY_OPACITY, 10, 90);
            showStandaloneButton = readBoolean(properties, KEY_SHOW_STANDALONE_BUTTON, DEFAULT_SHOW_STANDALONE_BUTTON);

            // Rewrite the file so that missing keys appear with their current values
            if (!properties.containsKey(KEY_SELECTION_MODE)
                    || !properties.containsKey(KEY_STANDALONE_BUTTON_X)
                    || !properties.containsKey(KEY_STANDALONE_BUTTON_Y)
                    || !properties.containsKey(KEY_BLOCKED_OVERLAY_OPACITY)
                    || !properties.containsKey(KEY_SHOW_STANDALONE_BUTTON)) {
                save();
            }
        } catch (IOException exception) {
            BrileDor.LOGGER.warn("Could not read Anti Cobblemon client preferences", exception);
        }
    }

    public static SelectionMode selectionMode() {
        ensureLoaded();
        return selectionMode;
    }

    public static void setSelectionMode(SelectionMode mode) {
        if (mode == null) {
            return;
        }
        // Loading before assigning stops a later first load from overwriting the chosen mode with
        // the file's value.
        ensureLoaded();
        selectionMode = mode;
        save();
    }

    public static int standaloneButtonX() {
        ensureLoaded();
        return standaloneButtonX;
    }

    public static int standaloneButtonY() {
        ensureLoaded();
        return standaloneButtonY;
    }

    public static int blockedOverlayAlpha() {
        ensureLoaded();
        // Converts a percentage to 0..255 alpha: the default 46 gives round(255 × 0.46) =
        // round(117.3) = 117.
        return Math.round(255.0F * (blockedOverlayOpacity / 100.0F));
    }

    public static boolean showStandaloneButton() {
        ensureLoaded();
        return showStandaloneButton;
    }

    private static int readInt(Properties properties, String key, int fallback, int min, int max) {
        String raw = properties.getProperty(key);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        try {
            int value = Integer.parseInt(raw.trim());
            // Out-of-range values are replaced by the fallback, not clamped.
            return value < min || value > max ? fallback : value;
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String raw = properties.getProperty(key);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        // Only "true" or "false" are accepted, ignoring case and surrounding spaces; values such
        // as "yes" or "1" use the fallback.
        String normalized = raw.trim().toLowerCase();
        if (normalized.equals("true")) {
            return true;
        }
        if (normalized.equals("false")) {
            return false;
        }
        return fallback;
    }

    private static void save() {
        Path path = configPath();
        try {
            // Creates the config folder first, so the write does not fail in a fresh game
            // directory.
            Files.createDirectories(path.getParent());
            // Writes keys in a fixed order with the mode in lowercase, which the loader's
            // uppercase conversion reads back.
            String text = KEY_SELECTION_MODE + '=' + selectionMode.name().toLowerCase() + '\n'
                    + KEY_SHOW_STANDALONE_BUTTON + '=' + showStandaloneButton + '\n'
                    + KEY_STANDALONE_BUTTON_X + '=' + standaloneButtonX + '\n'
                    + KEY_STANDALONE_BUTTON_Y + '=' + standaloneButtonY + '\n'
                    + KEY_BLOCKED_OVERLAY_OPACITY + '=' + blockedOverlayOpacity + '\n';
            Files.writeString(path, text);
        } catch (IOException exception) {
            BrileDor.LOGGER.warn("Could not save Anti Cobblemon client preferences", exception);
        }
    }

    private static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("config")
                .resolve(FILE_NAME);
    }
}
