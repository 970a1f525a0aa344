package com.briledor.client.map;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Optional chunk-oriented background renderer used by the spawn map.
 */
public interface ChunkMapBackground {
    default void start() {
    }

    /**
     * Does nothing by default; the standalone renderer samples chunks here, and render only draws.
     */
    default void tick(int gridSize, int centerChunkX, int centerChunkZ) {
    }

    void render(GuiGraphics graphics, int gridLeft, int gridTop, int tileSize, int gridSize,
            int centerChunkX, int centerChunkZ);

    default void close() {
    }
}
