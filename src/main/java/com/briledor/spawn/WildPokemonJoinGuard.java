/*
 * Cancels wild pokemon entities that are newly joining a server level inside a blocked chunk, as a
 * config-controlled backstop. onEntityJoin applies cheap filters first (config, server level, not
 * loaded from disk, entity type id, blocked chunk) and only then checks by reflection whether the
 * entity is wild. The accessor methods are resolved once per concrete entity class and cached.
 * Classes without getOwner are cached as UNSUPPORTED and treated as not wild, so they are never
 * cancelled. Reflection problems are logged once per process.
 */
package com.briledor.spawn;

import com.briledor.BrileDor;
import com.briledor.config.BrileDorConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class WildPokemonJoinGuard {
    private static final ResourceLocation POKEMON_ENTITY_ID = ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon");
    /**
     * Caches a failed resolution too, as UNSUPPORTED, so a class is inspected at most once.
     */
    private static final Map<Class<?>, PokemonAccessors> ACCESSORS = new ConcurrentHashMap<>();
    /**
     * Checked with == in isWildPokemon, so only this instance marks an unsupported class.
     */
    private static final PokemonAccessors UNSUPPORTED = new PokemonAccessors(null, null, null);
    /**
     * Once set, warnings for every later class are suppressed.
     */
    private static volatile boolean reflectionWarningLogged;

    private WildPokemonJoinGuard() {
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!BrileDorConfig.addonWildSpawnGuard()) return;
        // Entities restored from saved chunks are left alone; only newly added ones are
        // considered.
        if (!(event.getLevel() instanceof ServerLevel level) || event.loadedFromDisk()) return;

        Entity entity = event.getEntity();
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (!POKEMON_ENTITY_ID.equals(entityId)) return;

        // An arithmetic shift by 4 floors like floorDiv by 16, so x = -1 gives chunk -1.
        int chunkX = entity.blockPosition().getX() >> 4;
        int chunkZ = entity.blockPosition().getZ() >> 4;
        // The chunk check comes before isWildPokemon so that reflective calls run only for pokemon
        // inside blocked chunks.
        if (!BlockedChunkIndex.isBlocked(level, chunkX, chunkZ)) return;

        if (!isWildPokemon(entity)) return;
        event.setCanceled(true);
    }

    private static boolean isWildPokemon(Entity entity) {
        PokemonAccessors accessors = ACCESSORS.computeIfAbsent(entity.getClass(), WildPokemonJoinGuard::resolveAccessors);
        if (accessors == UNSUPPORTED) return false;
        try {
            // An owner or a tether marks the entity as not wild. Tethering and battleClone may be
            // null when the class lacks them, and then that test is skipped.
            if (accessors.owner != null && accessors.owner.invoke(entity) != null) return false;
            if (accessors.tethering != null && accessors.tethering.invoke(entity) != null) return false;
            return accessors.battleClone == null || !Boolean.TRUE.equals(accessors.battleClone.invoke(entity));
        } catch (ReflectiveOperationException exception) {
            logReflectionWarning(entity.getClass(), exception);
            return false;
        }
    }

    private static PokemonAccessors resolveAccessors(Class<?> type) {
        try {
            Method owner = findMethod(type, "getOwner");
            Method tethering = findMethod(type, "getTethering");
            Method battleClone = findMethod(type, "isBattleClone");
            // getOwner is the only required accessor; without it wildness cannot be judged at all.
            if (owner == null) {
                logReflectionWarning(type, null);
                return UNSUPPORTED;
            }
            return new PokemonAccessors(owner, tethering, battleClone);
        } catch (RuntimeException exception) {
            logReflectionWarning(type, exception);
            return UNSUPPORTED;
        }
    }

    private static Method findMethod(Class<?> type, String name) {
        // getDeclaredMethod sees only methods declared on that exact class, so the loop climbs
        // superclasses. The first zero-argument match from the most specific class wins.
        for (Class<?> cursor = type; cursor != null; cursor = cursor.getSuperclass()) {
            try {
                Method method = cursor.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static void logReflectionWarning(Class<?> type, Throwable throwable) {
        if (reflectionWarningLogged) return;
        reflectionWarningLogged = true;
        // A null throwable means getOwner was not found, as opposed to an exception during
        // inspection.
        if (throwable == null) {
            BrileDor.LOGGER.warn("Could not identify wild-vs-owned Pokemon for {}. The addon-spawn safety guard is disabled for that entity class; the early natural-spawn blocker remains active.", type.getName());
        } else {
            BrileDor.LOGGER.warn("Could not inspect {} for the addon-spawn safety guard. The early natural-spawn blocker remains active.", type.getName(), throwable);
        }
    }

    private record PokemonAccessors(Method owner, Method tethering, Method battleClone) {
    }
}
