// Stand-in for Minecraft's Registries: the registry keys that the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class Registries {
    public static final ResourceKey<Registry<Level>> DIMENSION = new ResourceKey<>(
            ResourceLocation.withDefaultNamespace("root"), ResourceLocation.withDefaultNamespace("dimension"));

    private Registries() {
    }
}
