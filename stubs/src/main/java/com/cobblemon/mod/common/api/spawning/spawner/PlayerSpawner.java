// Stand-in for Cobblemon's PlayerSpawner, the spawner that rolls spawn zones round a player. An interface
// here, so that the launcher's woven spawner can extend the mod's mixin class and implement it.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.SpawnCause;

public interface PlayerSpawner {
    SpawningZoneInput getZoneInput(SpawnCause cause);
}
