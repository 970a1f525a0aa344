// Stand-in for Minecraft's ResourceKey: an id inside a named registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
