/*
 * Chooses the renderer the spawn map draws its background with. When the mods with ids ftbchunks
 * and ftblibrary are both loaded, it builds an optional renderer class by name through reflection;
 * in every other case it returns a new standalone renderer.
 */
package com.briledor.client.map;

import com.briledor.BrileDor;

import net.neoforged.fml.ModList;

/** Selects the available optional chunk renderer without making FTB a hard dependency. */
public final class ChunkMapBackgroundFactory {
    private static final String FTB_RENDERER_CLASS =
            "com.briledor.compat.ftb.FtbChunkMapBackground";

    private ChunkMapBackgroundFactory() {
    }

    public static ChunkMapBackground create() {
        if (ModList.get().isLoaded("ftbchunks") && ModList.get().isLoaded("ftblibrary")) {
            try {
                // The class is named only as a string, so it is loaded here and not before.
                // LinkageError also catches the case where it loads but cannot resolve the classes
                // it refers to.
                Object renderer = Class.forName(FTB_RENDERER_CLASS)
                        .getDeclaredConstructor()
                        .newInstance();
                // An object that does not implement the interface falls through to the standalone
                // renderer without any warning.
                if (renderer instanceof ChunkMapBackground background) {
                    return background;
                }
            } catch (ReflectiveOperationException | LinkageError exception) {
                BrileDor.LOGGER.warn(
                        "FTB Chunks is installed but its optional Anti Cobblemon terrain renderer could not load; falling back to the standalone map",
                        exception);
            }
        }

        return new StandaloneChunkMapBackground();
    }
}
