// Stand-in for Cobblemon's SpawnCause: what asked for a spawn, and for whom.
package com.cobblemon.mod.common.api.spawning;

import net.minecraft.world.entity.Entity;

public class SpawnCause {
    private final Object spawner;
    private final Entity entity;

    public SpawnCause(Object spawner, Entity entity) {
        this.spawner = spawner;
        this.entity = entity;
    }
}
