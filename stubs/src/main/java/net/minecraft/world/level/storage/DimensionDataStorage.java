// Stand-in for Minecraft's DimensionDataStorage: loads saved data from the world folder through its
// factory, and writes the dirty ones back when the server saves.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, ignored -> {
            Path file = dataFolder.resolve(name + ".dat");
            if (!Files.isRegularFile(file)) {
                return factory.constructor().get();
            }
            try {
                return factory.deserializer().apply(NbtIo.read(file).getCompound("data"), registries);
            } catch (IOException exception) {
                // Minecraft logs a failed load and makes fresh data from the constructor instead;
                // this stub throws.
                throw new UncheckedIOException("Could not load " + file, exception);
            }
        });
    }

    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) {
                continue;
            }
            CompoundTag file = new CompoundTag();
            // Minecraft also writes a DataVersion beside "data" and runs data fixers on load; this
            // stub does neither.
            file.put("data", entry.getValue().save(new CompoundTag(), registries));
            try {
                NbtIo.write(file, dataFolder.resolve(entry.getKey() + ".dat"));
            } catch (IOException exception) {
                LOGGER.error("Could not save data {}", entry.getKey(), exception);
                continue;
            }
            entry.getValue().setDirty(false);
            LOGGER.info("Saved {}", dataFolder.resolve(entry.getKey() + ".dat"));
        }
    }
}
