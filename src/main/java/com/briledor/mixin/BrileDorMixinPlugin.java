package com.briledor.mixin;

import com.briledor.compat.CompatibilityInfo;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Both spawner mixins require their target method, which exists in only one Cobblemon line, so
 * exactly one is applied. The probe reads class resources and loads no Cobblemon class.
 */
public final class BrileDorMixinPlugin implements IMixinConfigPlugin {
    // Named as strings, since a plugin must not load mixin classes.
    private static final String MODERN_MIXIN = "com.briledor.mixin.PlayerSpawnerMixin";
    private static final String LEGACY_MIXIN = "com.briledor.mixin.LegacyPlayerSpawnerMixin";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.equals(MODERN_MIXIN)) {
            return CompatibilityInfo.hasModernSpawningApi();
        }
        if (mixinClassName.equals(LEGACY_MIXIN)) {
            return !CompatibilityInfo.hasModernSpawningApi();
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
