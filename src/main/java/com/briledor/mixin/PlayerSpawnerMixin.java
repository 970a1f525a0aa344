/*
 * Filters the zone input chosen by Cobblemon's PlayerSpawner getZoneInput. When that input touches
 * a chunk in BlockedChunkIndex, the hook calls getZoneInput again up to the configured number of
 * times and keeps the first result that is null or touches no blocked chunk. If all retries are
 * blocked, the spawner gets null. A per-thread flag, set only during the retries, makes the nested
 * calls skip this filter instead of recursing.
 */
package com.briledor.mixin;

import com.briledor.config.BrileDorConfig;
import com.briledor.spawn.BlockedChunkIndex;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PlayerSpawner.class, remap = false)
public abstract class PlayerSpawnerMixin {
    // Set while rerolling so the nested getZoneInput calls skip this filter.
    private static final ThreadLocal<Boolean> BRILEDOR_REROLLING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "getZoneInput", at = @At("RETURN"), cancellable = true, require = 1)
    private void brileDor$filterZoneInput(SpawnCause cause, CallbackInfoReturnable<SpawningZoneInput> cir) {
        if (BRILEDOR_REROLLING.get()) {
            return;
        }
        SpawningZoneInput original = cir.getReturnValue();
        if (original == null || !BlockedChunkIndex.intersectsBlockedChunk(original)) {
            return;
        }

        // The double cast is needed because the mixin class is not a PlayerSpawner to the
        // compiler, though it is merged into one at runtime.
        PlayerSpawner self = (PlayerSpawner)(Object)this;
        BRILEDOR_REROLLING.set(true);
        try {
            for (int attempt = 0; attempt < BrileDorConfig.spawnRerollAttempts(); attempt++) {
                // Runs the whole getZoneInput again, including this hook, which returns early
                // because the flag is set.
                SpawningZoneInput reroll = self.getZoneInput(cause);
                if (reroll == null || !BlockedChunkIndex.intersectsBlockedChunk(reroll)) {
                    cir.setReturnValue(reroll);
                    return;
                }
            }
        } finally {
            BRILEDOR_REROLLING.set(false);
        }

        // Null is the result when all attempts landed in blocked chunks, or when a configured
        // count of zero or less skipped the loop.
        cir.setReturnValue(null);
    }
}
