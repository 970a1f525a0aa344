// Stand-in for Minecraft's FluidTags.
package net.minecraft.tags;

import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    /**
     * Keyed on FluidState, not Fluid.
     */
    public static final TagKey<FluidState> WATER = TagKey.of("water");
    public static final TagKey<FluidState> LAVA = TagKey.of("lava");

    private FluidTags() {
    }
}
