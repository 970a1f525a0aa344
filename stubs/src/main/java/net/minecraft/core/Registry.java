// Stand-in for Minecraft's Registry: only the id lookup that the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation getKey(T value);
}
