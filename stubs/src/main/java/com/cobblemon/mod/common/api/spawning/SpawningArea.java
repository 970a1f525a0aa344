// Stand-in for Cobblemon 1.6's SpawningArea: the block area that PlayerSpawner.getArea rolls.
package com.cobblemon.mod.common.api.spawning;

import net.minecraft.server.level.ServerLevel;

public record SpawningArea(SpawnCause getCause, ServerLevel getWorld, int getBaseX, int getBaseZ, int getLength, int getWidth) {
}
