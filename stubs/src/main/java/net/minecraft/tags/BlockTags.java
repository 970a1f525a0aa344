// Stand-in for Minecraft's BlockTags: the tags that the map sampler asks about; Blocks says which blocks carry them.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> SAND = TagKey.of("sand");
    public static final TagKey<Block> LEAVES = TagKey.of("leaves");
    public static final TagKey<Block> LOGS = TagKey.of("logs");
    public static final TagKey<Block> PLANKS = TagKey.of("planks");
    public static final TagKey<Block> DIRT = TagKey.of("dirt");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.of("base_stone_overworld");

    private BlockTags() {
    }
}
