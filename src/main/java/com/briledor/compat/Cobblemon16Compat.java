/*
 * Reads Cobblemon 1.6 spawning areas and rerolls them by calling methods looked up by name through
 * reflection. Lookups are cached per runtime class in two concurrent maps, so the search for a
 * class normally runs once and later calls only invoke. intersectsBlockedArea pulls the world and
 * a rectangle out of an area and asks BlockedChunkIndex whether it overlaps a blocked chunk.
 * callGetArea asks a spawner for a fresh area. Reflection failures are logged and turned into
 * false or null rather than thrown.
 */
package com.briledor.compat;

import com.briledor.BrileDor;
import com.briledor.spawn.BlockedChunkIndex;
import com.cobblemon.mod.common.api.spawning.SpawnCause;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;

public final class Cobblemon16Compat {
	/**
	 * ConcurrentHashMap cannot hold null, so a class missing any getter is cached as the INVALID
	 * sentinel, which keeps its lookup and error log to once per class.
	 */
	private static final Map<Class<?>, Accessors> ACCESSORS = new ConcurrentHashMap<>();
	/**
	 * findGetArea returns null for a class without getArea, and computeIfAbsent stores no mapping
	 * for a null result, so that lookup and its error log repeat on each call.
	 */
	private static final Map<Class<?>, Method> GET_AREA_METHODS = new ConcurrentHashMap<>();

	private Cobblemon16Compat() {
	}

	public static boolean intersectsBlockedArea(Object area) {
		if (area == null) {
			return false;
		}
		try {
			Accessors accessors = ACCESSORS.computeIfAbsent(area.getClass(), Cobblemon16Compat::findAccessors);
			if (accessors == Accessors.INVALID) {
				return false;
			}

			// The casts below can throw ClassCastException, which is caught and treated as not
			// blocked; going through Number accepts any numeric return type from the getters.
			ServerLevel level = (ServerLevel) accessors.world().invoke(area);
			int baseX = ((Number) accessors.baseX().invoke(area)).intValue();
			int baseZ = ((Number) accessors.baseZ().invoke(area)).intValue();
			int length = ((Number) accessors.length().invoke(area)).intValue();
			int width = ((Number) accessors.width().invoke(area)).intValue();
			return BlockedChunkIndex.intersectsBlockedRectangle(level, baseX, baseZ, length, width);
		} catch (ReflectiveOperationException | ClassCastException exception) {
			BrileDor.LOGGER.error("Failed to inspect Cobblemon 1.6 spawning area", exception);
			return false;
		}
	}

	/**
	 * spawner must not be null, because getClass is called before the try block's catch can apply
	 * and a NullPointerException is not caught. An exception thrown inside getArea arrives as
	 * InvocationTargetException and is logged, returning null.
	 */
	public static Object callGetArea(Object spawner, SpawnCause cause) {
		try {
			Method method = GET_AREA_METHODS.computeIfAbsent(spawner.getClass(), Cobblemon16Compat::findGetArea);
			if (method == null) {
				return null;
			}
			return method.invoke(spawner, cause);
		} catch (ReflectiveOperationException exception) {
			BrileDor.LOGGER.error("Failed to reroll Cobblemon 1.6 spawning area", exception);
			return null;
		}
	}

	private static Accessors findAccessors(Class<?> type) {
		try {
			return new Accessors(
				type.getMethod("getWorld"),
				type.getMethod("getBaseX"),
				type.getMethod("getBaseZ"),
				type.getMethod("getLength"),
				type.getMethod("getWidth")
			);
		} catch (NoSuchMethodException exception) {
			BrileDor.LOGGER.error("Unsupported Cobblemon 1.6 SpawningArea shape: {}", type.getName());
			return Accessors.INVALID;
		}
	}

	private static Method findGetArea(Class<?> type) {
		try {
			return type.getMethod("getArea", SpawnCause.class);
		} catch (NoSuchMethodException exception) {
			BrileDor.LOGGER.error("Cobblemon 1.6 PlayerSpawner#getArea was not found on {}", type.getName());
			return null;
		}
	}

	/**
	 * Holds the five getter handles needed to read an area; INVALID, with every handle null, marks
	 * a class that lacks at least one of them.
	 */
	private record Accessors(
		Method world,
		Method baseX,
		Method baseZ,
		Method length,
		Method width
	) {
		private static final Accessors INVALID = new Accessors(null, null, null, null, null);
	}
}
