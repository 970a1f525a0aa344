// Stand-in for Cobblemon 1.7's SpawningZoneInput: the block zone that PlayerSpawner.getZoneInput rolls.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.SpawnCause;

import net.minecraft.server.level.ServerLevel;

public record SpawningZoneInput(SpawnCause getCause, ServerLevel getWorld, int getBaseX, int getBaseZ, int getLength, int getWidth) {
}
