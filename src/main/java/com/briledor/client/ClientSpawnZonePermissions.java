/*
 * Per-dimension cache of whether the local player may edit spawn zones. It uses two maps so that a
 * missing answer can be told apart from a denial, and an unknown dimension reports both not known
 * and not editable.
 */
package com.briledor.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ClientSpawnZonePermissions {
    private static final Map<ResourceLocation, Boolean> CAN_EDIT = new HashMap<>();
    private static final Map<ResourceLocation, Boolean> KNOWN = new HashMap<>();

    private ClientSpawnZonePermissions() {
    }

    /**
     * An answer marks the dimension known, whether editing is granted or denied.
     */
    public static void replace(ResourceLocation dimension, boolean canEdit) {
        CAN_EDIT.put(dimension, canEdit);
        KNOWN.put(dimension, true);
    }

    public static boolean canEdit(ResourceLocation dimension) {
        return CAN_EDIT.getOrDefault(dimension, false);
    }

    public static boolean isKnown(ResourceLocation dimension) {
        return KNOWN.getOrDefault(dimension, false);
    }

    public static void clearAll() {
        CAN_EDIT.clear();
        KNOWN.clear();
    }

    public static void clear(ResourceLocation dimension) {
        CAN_EDIT.remove(dimension);
        KNOWN.remove(dimension);
    }
}
