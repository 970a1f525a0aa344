// Stand-in for Minecraft's BlockState: each block has the one state here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public record BlockState(Block getBlock) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    /**
     * Tags are fixed on the block, not loaded from data packs.
     */
    public boolean is(TagKey<Block> tag) {
        return getBlock.tags.contains(tag);
    }

    public FluidState getFluidState() {
        return getBlock.fluid;
    }

    public MapColor getMapColor(Level level, BlockPos pos) {
        return getBlock.mapColor;
    }
}
