/*
 * Holds the client's set of hidden player UUIDs. Each server update clears and refills it, so
 * anyone left out of the latest set becomes visible again.
 */
package com.cynotra.arca1nmaps.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ClientMapVisibility {
	private static final Set<UUID> hiddenPlayers = new HashSet<>();

	private ClientMapVisibility() {
	}

	public static void replaceHiddenPlayers(Set<UUID> playerIds) {
		hiddenPlayers.clear();
		hiddenPlayers.addAll(playerIds);
	}

	public static boolean isHidden(UUID playerId) {
		return hiddenPlayers.contains(playerId);
	}
}
