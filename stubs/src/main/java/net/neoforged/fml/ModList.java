// Stand-in for FML's ModList: the mods that the launcher loaded, with their versions.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public void add(String modId, String version) {
        mods.put(modId, new ModContainer(new ModInfo(modId, version)));
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public Set<String> modIds() {
        return mods.keySet();
    }

    public record ModContainer(ModInfo getModInfo) {
    }

    /**
     * FML's IModInfo.getVersion gives an ArtifactVersion, not a String as here.
     */
    public record ModInfo(String getModId, String getVersion) {
    }
}
