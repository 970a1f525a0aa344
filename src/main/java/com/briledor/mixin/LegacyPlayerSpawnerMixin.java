/*
 * Filters the spawn area returned by Cobblemon's PlayerSpawner getArea, which this mixin targets
 * by class name and reaches only through Cobblemon16Compat helpers. When the returned area
 * intersects a blocked area, the hook calls getArea again up to the configured number of times. It
 * keeps the first result that is null or clear of blocked areas, and returns null if every retry
 * is blocked. A per-thread flag lets the nested calls return unfiltered.
 */
package com.briledor.mixin;

import com.briledor.compat.Cobblemon16Compat;
import com.briledor.config.BrileDorConfig;
import com.cobblemon.mod.common.api.spawning.SpawnCause;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner", remap = false)
public abstract class LegacyPlayerSpawnerMixin {
    // Set while rerolling so the nested getArea calls skip this filter.
    private static final ThreadLocal<Boolean> BRILEDOR_REROLLING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "getArea", at = @At("RETURN"), cancellable = true, require = 1)
    private void brileDor$filterLegacyArea(SpawnCause cause, CallbackInfoReturnable<Object> cir) {
        if (BRILEDOR_REROLLING.get()) {
            return;
        }
        Object original = cir.getReturnValue();
        if (original == null || !Cobblemon16Compat.intersectsBlockedArea(original)) {
            return;
        }

        // Set before retrying so each nested getArea return passes straight through; the finally
        // block clears it even if a retry throws, so later calls on this thread are filtered
        // again.
        BRILEDOR_REROLLING.set(true);
        try {
            for (int attempt = 0; attempt < BrileDorConfig.spawnRerollAttempts(); attempt++) {
                Object reroll = Cobblemon16Compat.callGetArea(this, cause);
                if (reroll == null || !Cobblemon16Compat.intersectsBlockedArea(reroll)) {
                    cir.setReturnValue(reroll);
                    return;
                }
            }
        } finally {
            BRILEDOR_REROLLING.set(false);
        }

        // Reached when every attempt hit a blocked area, or when the configured count is zero or
        // less so the loop never ran.
        cir.setReturnValue(null);
    }
}
