// Stand-in for Minecraft's CompoundTag: named values, read back with the game's defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key, int type) {
        return values.containsKey(key) && Tag.idOf(values.get(key)) == type;
    }

    public int getInt(String key) {
        // Only a stored int reads back, while the game's getInt also converts other numeric tags
        // such as a byte or long.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long[] getLongArray(String key) {
        return values.get(key) instanceof long[] value ? value : new long[0];
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** Like the game, a list of another element type reads as empty. */
    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || Tag.idOf(list.get(0)) == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        values.put(key, value);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }
}
