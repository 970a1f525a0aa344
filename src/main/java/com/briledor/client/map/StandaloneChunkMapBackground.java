/*
 * Draws a coarse top-down map of a square grid of chunks around a center chunk into one dynamic
 * texture, with an 8x8 texel cell for each chunk. ensureTexture rebuilds the texture whenever the
 * grid size or center changes, filling every cell with a checkerboard placeholder and resetting a
 * row-major cursor. Each tick then samples at most six cells from the client level and uploads the
 * changed pixels. render stretches the whole texture over the on-screen grid. Both tick and render
 * call ensureTexture, so they may be called in either order, and close frees the texture.
 */
package com.briledor.client.map;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Builds a coarse top-down map from already-loaded client chunks.
 *
 * <p>Each 16-block chunk is represented by an 8x8 pixel block in a dynamic texture.
 */
public final class StandaloneChunkMapBackground implements ChunkMapBackground {
    /**
     * Each of the 8 texels on a side covers 16 / 8 = 2 blocks, which is why SAMPLE_STEP is 2.
     */
    private static final int DETAIL = 8;
    /**
     * Each texel averages a 2x2 patch, which is four surface columns.
     */
    private static final int SAMPLE_STEP = 2;
    /**
     * Limits the work done per tick. A 9x9 grid of 81 cells needs 14 ticks, since 81 / 6 = 13.5 is
     * rounded up.
     */
    private static final int CHUNKS_PER_TICK = 6;
    /**
     * These two near-identical greys alternate by chunk parity, giving a checkerboard for cells
     * that have no data.
     */
    private static final int UNLOADED_A = 0xFF292B31;
    private static final int UNLOADED_B = 0xFF30323A;

    /**
     * Fixed opaque ARGB colors that override the vanilla map color for common terrain.
     */
    private static final int COLOR_WATER = 0xFF4A78D8;
    private static final int COLOR_LAVA = 0xFFE26D22;
    private static final int COLOR_SAND = 0xFFE2D39A;
    private static final int COLOR_RED_SAND = 0xFFD0895A;
    private static final int COLOR_GRASS = 0xFF7FB15A;
    private static final int COLOR_LEAVES = 0xFF5D9347;
    private static final int COLOR_WOOD = 0xFF8A6A42;
    private static final int COLOR_DIRT = 0xFF8A6A4A;
    private static final int COLOR_STONE = 0xFF8C8C8C;
    private static final int COLOR_SNOW = 0xFFF3F5F7;
    private static final int COLOR_ICE = 0xFFA9D6EB;
    private static final int COLOR_CLAY = 0xFFA5ADB5;

    /**
     * texture owns image, which is its pixel buffer, and textureLocation is the name it is
     * registered under. All three are null while nothing is built.
     */
    private DynamicTexture texture;
    private ResourceLocation textureLocation;
    private NativeImage image;
    private int textureSize;

    /**
     * Together with the two center fields, this is the key the current texture was built for. A
     * value of -1 forces a rebuild.
     */
    private int builtGridSize = -1;
    private int builtCenterChunkX;
    private int builtCenterChunkZ;
    /**
     * Row-major index of the next cell to sample. Once it reaches gridSize * gridSize, the grid is
     * complete until the next rebuild.
     */
    private int nextChunkIndex;

    @Override
    public void tick(int gridSize, int centerChunkX, int centerChunkZ) {
        // Runs first so that the cursor and image match these arguments. Moving the center
        // restarts sampling at cell 0.
        ensureTexture(gridSize, centerChunkX, centerChunkZ);

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // A finished grid returns here, before any upload.
        if (level == null || image == null || nextChunkIndex >= gridSize * gridSize) {
            return;
        }

        BlockColors blockColors = minecraft.getBlockColors();
        int processed = 0;
        boolean changed = false;
        // Cell index radius maps to the center chunk. With gridSize 5 the radius is 2, so cells
        // 0..4 cover center-2..center+2. With gridSize 4 the radius is also 2, so the cells cover
        // center-2..center+1.
        int radius = gridSize / 2;
        while (nextChunkIndex < gridSize * gridSize && processed < CHUNKS_PER_TICK) {
            int cellX = nextChunkIndex % gridSize;
            int cellZ = nextChunkIndex / gridSize;
            int chunkX = centerChunkX + cellX - radius;
            int chunkZ = centerChunkZ + cellZ - radius;

            if (level.hasChunk(chunkX, chunkZ)) {
                int[] pixels = sampleLoadedChunk(level, blockColors, chunkX, chunkZ);
                writeChunkPixels(cellX, cellZ, pixels);
            } else {
                // Addition binds tighter than &, so this tests the parity of chunkX + chunkZ. It
                // matches the initial fill, so an unloaded cell keeps its placeholder look.
                int unloaded = (chunkX + chunkZ & 1) == 0 ? UNLOADED_A : UNLOADED_B;
                fillChunkPixels(cellX, cellZ, unloaded);
            }

            nextChunkIndex++;
            processed++;
            changed = true;
        }

        // The whole batch is uploaded once instead of once per cell.
        if (changed && texture != null) {
            texture.upload();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int gridLeft, int gridTop, int tileSize, int gridSize,
            int centerChunkX, int centerChunkZ) {
        ensureTexture(gridSize, centerChunkX, centerChunkZ);
        if (textureLocation == null) {
            return;
        }

        // Stretches textureSize texels to tileSize * gridSize screen pixels. For example, tileSize
        // 12 and gridSize 9 map 72 texels onto 108 pixels.
        int gridPixels = tileSize * gridSize;
        graphics.blit(textureLocation, gridLeft, gridTop, gridPixels, gridPixels,
                0.0F, 0.0F, textureSize, textureSize, textureSize, textureSize);
    }

    private void ensureTexture(int gridSize, int centerChunkX, int centerChunkZ) {
        if (texture != null
                && builtGridSize == gridSize
                && builtCenterChunkX == centerChunkX
                && builtCenterChunkZ == centerChunkZ) {
            return;
        }

        // The old texture is released before the new one is registered under the same fixed name.
        releaseTexture();
        builtGridSize = gridSize;
        builtCenterChunkX = centerChunkX;
        builtCenterChunkZ = centerChunkZ;
        textureSize = gridSize * DETAIL;
        nextChunkIndex = 0;

        texture = new DynamicTexture(textureSize, textureSize, true);
        image = texture.getPixels();
        // Without a pixel buffer, the texture is dropped and textureLocation stays null, so render
        // draws nothing. Because texture is null, the next call tries again.
        if (image == null) {
            releaseTexture();
            return;
        }

        int radius = gridSize / 2;
        for (int cellZ = 0; cellZ < gridSize; cellZ++) {
            for (int cellX = 0; cellX < gridSize; cellX++) {
                int chunkX = centerChunkX + cellX - radius;
                int chunkZ = centerChunkZ + cellZ - radius;
                int color = (chunkX + chunkZ & 1) == 0 ? UNLOADED_A : UNLOADED_B;
                fillChunkPixels(cellX, cellZ, color);
            }
        }

        textureLocation = Minecraft.getInstance().getTextureManager()
                .register("briledor_spawn_map", texture);
        texture.upload();
    }

    /**
     * pixels holds DETAIL * DETAIL ARGB values in row-major order. They are written at (cellX * 8,
     * cellZ * 8) and converted because NativeImage packs pixels as ABGR.
     */
    private void writeChunkPixels(int cellX, int cellZ, int[] pixels) {
        int baseX = cellX * DETAIL;
        int baseY = cellZ * DETAIL;
        for (int z = 0; z < DETAIL; z++) {
            for (int x = 0; x < DETAIL; x++) {
                image.setPixelRGBA(baseX + x, baseY + z,
                        argbToAbgr(pixels[z * DETAIL + x]));
            }
        }
    }

    private void fillChunkPixels(int cellX, int cellZ, int argb) {
        if (image == null) {
            return;
        }
        int baseX = cellX * DETAIL;
        int baseY = cellZ * DETAIL;
        int abgr = argbToAbgr(argb);
        for (int z = 0; z < DETAIL; z++) {
            for (int x = 0; x < DETAIL; x++) {
                image.setPixelRGBA(baseX + x, baseY + z, abgr);
            }
        }
    }

    /**
     * Builds one chunk's 64 texels. It averages the top-block color and height of each 2x2 block
     * patch, then applies relief shading from the averaged heights.
     */
    private static int[] sampleLoadedChunk(ClientLevel level, BlockColors blockColors,
            int chunkX, int chunkZ) {
        int[] baseColors = new int[DETAIL * DETAIL];
        int[] heights = new int[DETAIL * DETAIL];
        // Shifting left by 4 multiplies by 16 and also works for negative chunks: chunk -1 starts
        // at block -16.
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;

        for (int sampleZ = 0; sampleZ < DETAIL; sampleZ++) {
            for (int sampleX = 0; sampleX < DETAIL; sampleX++) {
                long red = 0L;
                long green = 0L;
                long blue = 0L;
                int heightTotal = 0;
                int samples = 0;

                int startX = baseX + sampleX * SAMPLE_STEP;
                int startZ = baseZ + sampleZ * SAMPLE_STEP;
                for (int dz = 0; dz < SAMPLE_STEP; dz++) {
                    for (int dx = 0; dx < SAMPLE_STEP; dx++) {
                        int blockX = startX + dx;
                        int blockZ = startZ + dz;
                        // The heightmap gives the first free y above the surface, so subtracting 1
                        // gives the top block. A column with nothing in it falls below the minimum
                        // build height and is skipped.
                        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE,
                                blockX, blockZ) - 1;
                        if (y < level.getMinBuildHeight()) {
                            continue;
                        }

                        BlockPos pos = new BlockPos(blockX, y, blockZ);
                        BlockState state = level.getBlockState(pos);
                        int rgb = getSurfaceColor(blockColors, level, state, pos);
                        // Only RGB is accumulated, because every surface color is opaque.
                        red += rgb >> 16 & 0xFF;
                        green += rgb >> 8 & 0xFF;
                        blue += rgb & 0xFF;
                        heightTotal += y;
                        samples++;
                    }
                }

                int index = sampleZ * DETAIL + sampleX;
                // If no column in the patch had a block, the texel takes the placeholder color and
                // the minimum height.
                if (samples == 0) {
                    baseColors[index] = (chunkX + chunkZ & 1) == 0
                            ? UNLOADED_A : UNLOADED_B;
                    heights[index] = level.getMinBuildHeight();
                } else {
                    // Integer average: reds of 100, 101, 101 and 102 sum to 404, and 404 / 4 gives
                    // 101.
                    int r = (int) (red / samples);
                    int g = (int) (green / samples);
                    int b = (int) (blue / samples);
                    baseColors[index] = 0xFF000000 | r << 16 | g << 8 | b;
                    heights[index] = heightTotal / samples;
                }
            }
        }

        // Each texel is compared with the average of itself and its west and north neighbours.
        // Those neighbours are looked up only inside this chunk, so the first row and column use
        // fewer references. Example: height 70, west 66, north 67 gives 203 / 3 = 67, so delta is
        // 3 and the shade is 1.12.
        int[] shaded = new int[baseColors.length];
        for (int z = 0; z < DETAIL; z++) {
            for (int x = 0; x < DETAIL; x++) {
                int index = z * DETAIL + x;
                int height = heights[index];
                int referenceHeight = height;
                int references = 1;
                if (x > 0) {
                    referenceHeight += heights[index - 1];
                    references++;
                }
                if (z > 0) {
                    referenceHeight += heights[index - DETAIL];
                    references++;
                }
                referenceHeight /= references;

                int delta = height - referenceHeight;
                float shade;
                if (delta >= 3) {
                    shade = 1.12F;
                } else if (delta >= 1) {
                    shade = 1.06F;
                } else if (delta <= -3) {
                    shade = 0.82F;
                } else if (delta <= -1) {
                    shade = 0.91F;
                } else {
                    shade = 1.0F;
                }
                shaded[index] = shade(baseColors[index], shade);
            }
        }
        return shaded;
    }

    /**
     * The order of checks decides ties. Fluid is tested first, so water inside a block reads as
     * water. Red sand is tested before the SAND tag, so it keeps its own color if the tag also
     * contains it. The grass-like test comes before the dirt tag, so a block matching both gets
     * the tint.
     */
    private static int getSurfaceColor(BlockColors blockColors, ClientLevel level,
            BlockState state, BlockPos pos) {
        if (!state.getFluidState().isEmpty()) {
            if (state.getFluidState().is(FluidTags.WATER)) {
                return shade(COLOR_WATER, waterShade(level, pos));
            }
            if (state.getFluidState().is(FluidTags.LAVA)) {
                return COLOR_LAVA;
            }
        }

        if (state.is(Blocks.RED_SAND) || state.is(Blocks.RED_SANDSTONE)
                || state.is(Blocks.SMOOTH_RED_SANDSTONE)
                || state.is(Blocks.CUT_RED_SANDSTONE)) {
            return COLOR_RED_SAND;
        }
        if (state.is(BlockTags.SAND) || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.SMOOTH_SANDSTONE) || state.is(Blocks.CUT_SANDSTONE)) {
            return COLOR_SAND;
        }
        if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK)
                || state.is(Blocks.POWDER_SNOW)) {
            return COLOR_SNOW;
        }
        if (state.is(Blocks.ICE) || state.is(Blocks.PACKED_ICE)
                || state.is(Blocks.BLUE_ICE) || state.is(Blocks.FROSTED_ICE)) {
            return COLOR_ICE;
        }
        if (state.is(Blocks.CLAY) || state.is(Blocks.TERRACOTTA)
                || state.is(Blocks.WHITE_TERRACOTTA)
                || state.is(Blocks.LIGHT_GRAY_TERRACOTTA)) {
            return COLOR_CLAY;
        }
        if (state.is(BlockTags.LEAVES)) {
            return biomeTintOrFallback(blockColors, level, state, pos, COLOR_LEAVES);
        }
        if (isGrassLike(state)) {
            return biomeTintOrFallback(blockColors, level, state, pos, COLOR_GRASS);
        }
        if (state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS)
                || state.is(Blocks.MUSHROOM_STEM)) {
            return COLOR_WOOD;
        }
        if (state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND)
                || state.is(Blocks.ROOTED_DIRT) || state.is(Blocks.MYCELIUM)
                || state.is(Blocks.PODZOL) || state.is(Blocks.MUD)
                || state.is(Blocks.MUDDY_MANGROVE_ROOTS)) {
            return COLOR_DIRT;
        }
        if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(Blocks.COBBLESTONE)
                || state.is(Blocks.MOSSY_COBBLESTONE) || state.is(Blocks.GRAVEL)
                || state.is(Blocks.STONE_BRICKS)) {
            return COLOR_STONE;
        }

        // Any block not listed above falls back to its vanilla map color, and a block with no map
        // color gets a neutral grey.
        MapColor mapColor = state.getMapColor(level, pos);
        if (mapColor == MapColor.NONE) {
            return 0xFF6B6B6B;
        }
        // & binds tighter than |, so the value is masked to 24 bits before the opaque alpha is
        // added.
        return 0xFF000000
                | mapColor.calculateRGBColor(MapColor.Brightness.NORMAL) & 0xFFFFFF;
    }

    private static boolean isGrassLike(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN) || state.is(Blocks.VINE)
                || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.MOSS_CARPET)
                || state.is(Blocks.LILY_PAD) || state.is(Blocks.SUGAR_CANE)
                || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS);
    }

    private static int biomeTintOrFallback(BlockColors blockColors, ClientLevel level,
            BlockState state, BlockPos pos, int fallback) {
        // Uses tint index 0. Pure white means no tint was applied, so the fixed fallback is used.
        int tint = blockColors.getColor(state, level, pos, 0);
        return tint == 0xFFFFFFFF ? fallback : 0xFF000000 | tint & 0xFFFFFF;
    }

    /**
     * Counts the water blocks below the surface block, stopping at 6. Three water blocks below
     * give depth 3 and a factor of 1.0: shallow water is brightened and deep water darkened.
     */
    private static float waterShade(ClientLevel level, BlockPos pos) {
        int depth = 0;
        BlockPos.MutableBlockPos cursor = pos.mutable().move(0, -1, 0);
        int minY = level.getMinBuildHeight();
        while (cursor.getY() >= minY
                && level.getBlockState(cursor).getFluidState().is(FluidTags.WATER)
                && depth < 6) {
            depth++;
            cursor.move(0, -1, 0);
        }
        return switch (depth) {
            case 0, 1 -> 1.08F;
            case 2, 3 -> 1.0F;
            case 4, 5 -> 0.92F;
            default -> 0.86F;
        };
    }

    /**
     * Scales each channel, rounds and clamps it to 0..255, and forces full alpha. For example, 200
     * becomes 224 at 1.12, and 240 becomes 268.8, which clamps to 255.
     */
    private static int shade(int argb, float factor) {
        int r = Math.min(255, Math.max(0, Math.round((argb >> 16 & 0xFF) * factor)));
        int g = Math.min(255, Math.max(0, Math.round((argb >> 8 & 0xFF) * factor)));
        int b = Math.min(255, Math.max(0, Math.round((argb & 0xFF) * factor)));
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Swaps the red and blue bytes. For example, 0xFF4A78D8 becomes 0xFFD8784A.
     */
    private static int argbToAbgr(int argb) {
        int a = argb >>> 24 & 0xFF;
        int r = argb >>> 16 & 0xFF;
        int g = argb >>> 8 & 0xFF;
        int b = argb & 0xFF;
        return a << 24 | b << 16 | g << 8 | r;
    }

    @Override
    public void close() {
        releaseTexture();
    }

    /**
     * A registered texture is released through the texture manager and an unregistered one is
     * closed directly, so each texture is freed by one path only. Setting builtGridSize to -1
     * forces the next ensureTexture to rebuild.
     */
    private void releaseTexture() {
        if (textureLocation != null) {
            Minecraft.getInstance().getTextureManager().release(textureLocation);
        } else if (texture != null) {
            texture.close();
        }
        texture = null;
        textureLocation = null;
        image = null;
        textureSize = 0;
        builtGridSize = -1;
        nextChunkIndex = 0;
    }
}
