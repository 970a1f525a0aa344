// Stand-in for Minecraft's Blocks: the blocks that the mod names, a few common ones, and their lookup by id.
// Colours, tags and tints are this stand-in's own, one biome for the whole world.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new HashMap<>();
    private static final int GRASS_TINT = 0xFF8DB360;
    private static final int FOLIAGE_TINT = 0xFF6A9E3F;

    public static final Block AIR = register("air", MapColor.NONE);
    public static final Block STONE = register("stone", MapColor.STONE, BlockTags.BASE_STONE_OVERWORLD);
    public static final Block GRANITE = register("granite", MapColor.DIRT, BlockTags.BASE_STONE_OVERWORLD);
    /**
     * The game gives deepslate its own DEEPSLATE map colour, not STONE.
     */
    public static final Block DEEPSLATE = register("deepslate", MapColor.STONE, BlockTags.BASE_STONE_OVERWORLD);
    public static final Block COBBLESTONE = register("cobblestone", MapColor.STONE);
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", MapColor.STONE);
    public static final Block STONE_BRICKS = register("stone_bricks", MapColor.STONE);
    public static final Block GRAVEL = register("gravel", MapColor.STONE);
    public static final Block DIRT = register("dirt", MapColor.DIRT, BlockTags.DIRT);
    public static final Block GRASS_BLOCK = register("grass_block", MapColor.GRASS, BlockTags.DIRT, null, GRASS_TINT);
    public static final Block SHORT_GRASS = register("short_grass", MapColor.PLANT, null, null, GRASS_TINT);
    public static final Block TALL_GRASS = register("tall_grass", MapColor.PLANT, null, null, GRASS_TINT);
    public static final Block FERN = register("fern", MapColor.PLANT, null, null, GRASS_TINT);
    public static final Block LARGE_FERN = register("large_fern", MapColor.PLANT, null, null, GRASS_TINT);
    public static final Block SUGAR_CANE = register("sugar_cane", MapColor.PLANT, null, null, GRASS_TINT);
    public static final Block VINE = register("vine", MapColor.PLANT, null, null, FOLIAGE_TINT);
    /**
     * The game maps moss block and moss carpet in COLOR_GREEN, not PLANT.
     */
    public static final Block MOSS_BLOCK = register("moss_block", MapColor.PLANT, BlockTags.DIRT);
    public static final Block MOSS_CARPET = register("moss_carpet", MapColor.PLANT);
    public static final Block LILY_PAD = register("lily_pad", MapColor.PLANT);
    public static final Block SEAGRASS = register("seagrass", MapColor.WATER, null, FluidTags.WATER);
    public static final Block TALL_SEAGRASS = register("tall_seagrass", MapColor.WATER, null, FluidTags.WATER);
    public static final Block FARMLAND = register("farmland", MapColor.DIRT);
    public static final Block ROOTED_DIRT = register("rooted_dirt", MapColor.DIRT, BlockTags.DIRT);
    /**
     * The game maps mycelium in COLOR_PURPLE, not DIRT.
     */
    public static final Block MYCELIUM = register("mycelium", MapColor.DIRT, BlockTags.DIRT);
    public static final Block PODZOL = register("podzol", MapColor.DIRT, BlockTags.DIRT);
    /**
     * The game maps mud in TERRACOTTA_CYAN, not DIRT.
     */
    public static final Block MUD = register("mud", MapColor.DIRT, BlockTags.DIRT);
    public static final Block MUDDY_MANGROVE_ROOTS = register("muddy_mangrove_roots", MapColor.DIRT, BlockTags.DIRT);
    public static final Block SAND = register("sand", MapColor.SAND, BlockTags.SAND);
    public static final Block RED_SAND = register("red_sand", MapColor.COLOR_ORANGE, BlockTags.SAND);
    public static final Block SANDSTONE = register("sandstone", MapColor.SAND);
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", MapColor.SAND);
    public static final Block CUT_SANDSTONE = register("cut_sandstone", MapColor.SAND);
    public static final Block RED_SANDSTONE = register("red_sandstone", MapColor.COLOR_ORANGE);
    public static final Block SMOOTH_RED_SANDSTONE = register("smooth_red_sandstone", MapColor.COLOR_ORANGE);
    public static final Block CUT_RED_SANDSTONE = register("cut_red_sandstone", MapColor.COLOR_ORANGE);
    public static final Block SNOW = register("snow", MapColor.SNOW);
    public static final Block SNOW_BLOCK = register("snow_block", MapColor.SNOW);
    public static final Block POWDER_SNOW = register("powder_snow", MapColor.SNOW);
    public static final Block ICE = register("ice", MapColor.ICE);
    public static final Block PACKED_ICE = register("packed_ice", MapColor.ICE);
    public static final Block BLUE_ICE = register("blue_ice", MapColor.ICE);
    public static final Block FROSTED_ICE = register("frosted_ice", MapColor.ICE);
    public static final Block CLAY = register("clay", MapColor.CLAY);
    public static final Block TERRACOTTA = register("terracotta", MapColor.COLOR_ORANGE);
    /**
     * The game maps white terracotta in TERRACOTTA_WHITE and light gray terracotta in
     * TERRACOTTA_LIGHT_GRAY.
     */
    public static final Block WHITE_TERRACOTTA = register("white_terracotta", MapColor.SNOW);
    public static final Block LIGHT_GRAY_TERRACOTTA = register("light_gray_terracotta", MapColor.CLAY);
    public static final Block OAK_LEAVES = register("oak_leaves", MapColor.PLANT, BlockTags.LEAVES, null, FOLIAGE_TINT);
    /**
     * One colour here; in the game an upright oak log maps WOOD and a sideways one PODZOL.
     */
    public static final Block OAK_LOG = register("oak_log", MapColor.WOOD, BlockTags.LOGS);
    public static final Block OAK_PLANKS = register("oak_planks", MapColor.WOOD, BlockTags.PLANKS);
    /**
     * The game maps mushroom stem in WOOL, not SNOW.
     */
    public static final Block MUSHROOM_STEM = register("mushroom_stem", MapColor.SNOW);
    public static final Block WATER = register("water", MapColor.WATER, null, FluidTags.WATER);
    public static final Block LAVA = register("lava", MapColor.FIRE, null, FluidTags.LAVA);
    public static final Block NETHERRACK = register("netherrack", MapColor.NETHER);
    public static final Block OBSIDIAN = register("obsidian", MapColor.COLOR_BLACK);

    private Blocks() {
    }

    /** Returns null for an id that names no block here. */
    public static Block byId(ResourceLocation id) {
        // The game's block registry gives air instead for an unknown id.
        return BY_ID.get(id);
    }

    private static Block register(String name, MapColor color) {
        return register(name, color, null, null, -1);
    }

    private static Block register(String name, MapColor color, TagKey<Block> tag) {
        return register(name, color, tag, null, -1);
    }

    private static Block register(String name, MapColor color, TagKey<Block> tag, TagKey<FluidState> fluid) {
        return register(name, color, tag, fluid, -1);
    }

    private static Block register(String name, MapColor color, TagKey<Block> tag, TagKey<FluidState> fluid, int tint) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // At most one block tag per block here; game blocks can carry many.
        Block block = new Block(id, color, tag == null ? Set.of() : Set.of(tag), fluid == null ? FluidState.EMPTY : new FluidState(fluid), tint);
        BY_ID.put(id, block);
        return block;
    }
}
