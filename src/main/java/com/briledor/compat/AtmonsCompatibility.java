/*
 * Logs, when the mod with ID allthemons is loaded, which IDs from a fixed list of related mods are
 * also loaded, as one info line; nothing here changes how other code behaves.
 */
package com.briledor.compat;

import com.briledor.BrileDor;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModList;

public final class AtmonsCompatibility {
	private static final String[] ALL_THE_MONS_MOD_IDS = new String[] {
		"allthemons",
		"cobblemonraiddens",
		"cobblemonextrastructures",
		"cobblemon_ultra_wormholes",
		"megashowdown",
		"radical_cobblemon_trainers"
	};

	private AtmonsCompatibility() {
	}

	public static boolean isAllTheMonsPresent() {
		return ModList.get().isLoaded("allthemons");
	}

	/**
	 * Returns without logging unless allthemons is loaded; since that ID is also first in the
	 * list, the logged list is never empty.
	 */
	public static void logCompatibilityMode() {
		if (!isAllTheMonsPresent()) {
			return;
		}

		List<String> detected = new ArrayList<>();
		for (String modId : ALL_THE_MONS_MOD_IDS) {
			if (ModList.get().isLoaded(modId)) {
				detected.add(modId);
			}
		}
		BrileDor.LOGGER.info(
			"All the Mons / ATM10 + Cobblemon detected. Anti Cobblemon ATMons compatibility is active; detected integrations: {}",
			detected
		);
	}
}
