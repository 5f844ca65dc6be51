/*
 * Picks a concrete BasePlayer, returning a new SohuPlayer when PlayerlibManager reports the Sohu
 * library usable and a new SystemPlayer otherwise.
 */
package com.valsaro.player;

import com.valsaro.player.solib.PlayerlibManager;

public class PlayerFactory {
	public static BasePlayer getPlayer() {
		if (PlayerlibManager.getInstance().isSurportSohuPlayer()) {
			return getPlayerForSohu();
		} else {
			return getPlayerForSystem();
		}

	}

	public static BasePlayer getPlayerForSohu() {
		return new SohuPlayer();
	}

	public static BasePlayer getPlayerForSystem() {
		return new SystemPlayer();
	}
}
