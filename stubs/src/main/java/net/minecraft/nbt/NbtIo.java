// Stand-in for Minecraft's NbtIo: a compound written to and read from a file in this stand-in's binary form.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(path))) {
            Tag.write(output, tag);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream input = new DataInputStream(Files.newInputStream(path))) {
            return (CompoundTag) Tag.read(input, Tag.TAG_COMPOUND);
        }
    }
}
