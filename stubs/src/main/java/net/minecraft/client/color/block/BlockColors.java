// Stand-in for Minecraft's BlockColors: a block's biome tint, the one biome of this stand-in; -1 when untinted.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    public int getColor(BlockState state, Level level, BlockPos pos, int tintIndex) {
        return state.getBlock().tint;
    }
}
