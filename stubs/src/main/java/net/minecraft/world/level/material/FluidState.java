// Stand-in for Minecraft's FluidState: the fluid a block holds, if any.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<FluidState> fluid) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() {
        return fluid == null;
    }

    public boolean is(TagKey<FluidState> tag) {
        return tag.equals(fluid);
    }
}
