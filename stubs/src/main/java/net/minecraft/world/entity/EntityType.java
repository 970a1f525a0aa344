// Stand-in for Minecraft's EntityType: each type carries its registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType<T extends Entity>(ResourceLocation id) {
    public static final EntityType<Entity> PLAYER = new EntityType<>(ResourceLocation.withDefaultNamespace("player"));
}
