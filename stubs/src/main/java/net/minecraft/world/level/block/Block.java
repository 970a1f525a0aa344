// Stand-in for Minecraft's Block: its id, map colour, tags, fluid and biome tint (-1 when untinted).
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class Block {
    /**
     * The game's Block has no id field; its registry holds the id.
     */
    public final ResourceLocation id;
    public final MapColor mapColor;
    public final Set<TagKey<Block>> tags;
    public final FluidState fluid;
    public final int tint;
    private final BlockState defaultState = new BlockState(this);

    public Block(ResourceLocation id, MapColor mapColor, Set<TagKey<Block>> tags, FluidState fluid, int tint) {
        this.id = id;
        this.mapColor = mapColor;
        this.tags = tags;
        this.fluid = fluid;
        this.tint = tint;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
