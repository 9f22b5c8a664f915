/*
 * Sets up the client side of the mod: it registers handlers for three server payloads, a key
 * binding that opens the navigation search screen, a per-tick hook and a world-render hook.
 * Incoming hidden-player and search-index updates replace static client state, and a target search
 * result becomes the active navigation target or a "not found" chat message. Each tick drains
 * presses of the key, then advances navigation prompts. Path drawing runs after translucent
 * terrain each frame.
 */
package com.cynotra.arca1nmaps.client;

import com.cynotra.arca1nmaps.Arca1nMaps;
import com.cynotra.arca1nmaps.HiddenPlayersPayload;
import com.cynotra.arca1nmaps.SearchIndexPayload;
import com.cynotra.arca1nmaps.TargetSearchResultPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Arca1nMapsClient implements ClientModInitializer {
	private static KeyMapping openNavigationKey;
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(id("category"));

	@Override
	public void onInitializeClient() {
		// Each receiver hands its work to the client thread with execute, so the static state it
		// replaces is only changed there and never on the network thread.
		ClientPlayNetworking.registerGlobalReceiver(HiddenPlayersPayload.TYPE, (payload, context) -> context.client().execute(() -> ClientMapVisibility.replaceHiddenPlayers(payload.playerIds())));
		ClientPlayNetworking.registerGlobalReceiver(SearchIndexPayload.TYPE, (payload, context) -> context.client().execute(() -> ClientSearchIndex.replace(payload.entries())));
		ClientPlayNetworking.registerGlobalReceiver(TargetSearchResultPayload.TYPE, (payload, context) -> context.client().execute(() -> handleTargetSearchResult(context.client(), payload)));
		// The default key is G; the mapping is kept in a static field so the tick handler can poll
		// it.
		openNavigationKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.arca1nmaps.open_navigation",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_G,
				CATEGORY
		));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// consumeClick returns true once per press queued since the last check, so the loop
			// handles every pending press before moving on.
			while (openNavigationKey.consumeClick()) {
				client.setScreen(new NavigationSearchScreen());
			}
			// Prompts are ticked on every client tick, whether or not the key was pressed.
			NavigationState.tickPrompts(client);
		});
		LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(NavigationPathRenderer::render);
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, path);
	}

	/**
	 * Does nothing when no player exists. Otherwise it either reports a miss in chat or sets the
	 * navigation target and echoes the target's display name.
	 */
	private static void handleTargetSearchResult(Minecraft client, TargetSearchResultPayload payload) {
		if (client.player == null) {
			return;
		}
		// A result flagged as found but carrying a null position is treated as a miss, so
		// setTarget never receives a null position from here.
		if (!payload.found() || payload.pos() == null) {
			client.player.sendSystemMessage(Component.literal("Could not find " + payload.targetId() + " nearby."));
			return;
		}
		// The label is the kind's constant name in lower case, a space, then the target id.
		NavigationTarget target = new NavigationTarget(payload.kind().name().toLowerCase() + " " + payload.targetId(), payload.pos());
		NavigationState.setTarget(target);
		client.player.sendSystemMessage(target.displayName());
	}
}
