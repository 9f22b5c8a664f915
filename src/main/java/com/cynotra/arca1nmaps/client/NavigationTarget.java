/*
 * Pairs a route's name with its block position and words the chat line that announces the route.
 */
package com.cynotra.arca1nmaps.client;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public record NavigationTarget(String name, BlockPos pos) {
    public Component displayName() {
        return Component.literal("Route set to " + name + " at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ".");
    }
}
