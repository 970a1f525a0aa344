// Stand-in for Minecraft's NBT Tag: the type ids, and the binary form of this stand-in.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

/**
 * Values here are plain Java objects, not tag classes with their own ids; anything else counts as
 * a compound.
 */
public interface Tag {
    byte TAG_INT = 3;
    byte TAG_LONG_ARRAY = 12;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    static byte idOf(Object value) {
        if (value instanceof Integer) return TAG_INT;
        if (value instanceof String) return TAG_STRING;
        if (value instanceof long[]) return TAG_LONG_ARRAY;
        return value instanceof ListTag ? TAG_LIST : TAG_COMPOUND;
    }

    static void write(DataOutput output, Object value) throws IOException {
        switch (idOf(value)) {
            case TAG_INT -> output.writeInt((Integer) value);
            case TAG_STRING -> output.writeUTF((String) value);
            case TAG_LONG_ARRAY -> {
                output.writeInt(((long[]) value).length);
                for (long entry : (long[]) value) {
                    output.writeLong(entry);
                }
            }
            // Each list entry is written with its own type byte here; the game's NBT writes one
            // element type before the count.
            case TAG_LIST -> {
                ListTag list = (ListTag) value;
                output.writeInt(list.size());
                for (Object entry : list) {
                    output.writeByte(idOf(entry));
                    write(output, entry);
                }
            }
            default -> {
                for (Map.Entry<String, Object> entry : ((CompoundTag) value).values.entrySet()) {
                    output.writeByte(idOf(entry.getValue()));
                    output.writeUTF(entry.getKey());
                    write(output, entry.getValue());
                }
                output.writeByte(0);
            }
        }
    }

    static Object read(DataInput input, byte id) throws IOException {
        switch (id) {
            case TAG_INT:
                return input.readInt();
            case TAG_STRING:
                return input.readUTF();
            case TAG_LONG_ARRAY:
                long[] longs = new long[input.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = input.readLong();
                }
                return longs;
            case TAG_LIST:
                ListTag list = new ListTag();
                for (int size = input.readInt(); size > 0; size--) {
                    list.add(read(input, input.readByte()));
                }
                return list;
            case TAG_COMPOUND:
                CompoundTag tag = new CompoundTag();
                for (byte type = input.readByte(); type != 0; type = input.readByte()) {
                    tag.values.put(input.readUTF(), read(input, type));
                }
                return tag;
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
