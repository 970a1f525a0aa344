// Stand-in for Minecraft's BuiltInRegistries: entity types carry their own id here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = EntityType::id;

    private BuiltInRegistries() {
    }
}
