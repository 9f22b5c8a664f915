/*
 * Holds the client's single navigation target in static fields and derives the flat distance and
 * turning angle to it from the player's position. setTarget and clear both reset the prompt
 * cooldown; each tickPrompts call counts that cooldown down first and, once it reaches zero,
 * clears the target when the player is within 16 blocks horizontally.
 */
package com.cynotra.arca1nmaps.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class NavigationState {
    private static final double ARRIVAL_RADIUS_BLOCKS = 16.0;

    private static NavigationTarget target;
    private static int promptCooldownTicks;

    private NavigationState() {
    }

    public static NavigationTarget target() {
        return target;
    }

    public static void setTarget(NavigationTarget target) {
        NavigationState.target = target;
        promptCooldownTicks = 0;
    }

    public static void clear() {
        target = null;
        promptCooldownTicks = 0;
    }

    public static double distanceToTarget(Minecraft client) {
        if (client.player == null || target == null) {
            return 0.0;
        }

        Vec3 playerPos = client.player.position();
        BlockPos targetPos = target.pos();
        // Distance is measured to the block centre and ignores height.
        double dx = targetPos.getX() + 0.5 - playerPos.x;
        double dz = targetPos.getZ() + 0.5 - playerPos.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    public static float relativeAngleToTarget(Minecraft client) {
        if (client.player == null || target == null) {
            return 0.0F;
        }

        Vec3 playerPos = client.player.position();
        BlockPos targetPos = target.pos();
        double dx = targetPos.getX() + 0.5 - playerPos.x;
        double dz = targetPos.getZ() + 0.5 - playerPos.z;
        // atan2 measures from +X, and subtracting 90 converts it to yaw where 0 faces +Z. Example:
        // a target due south (dx 0, dz 10) gives 90 - 90 = 0, so a player at yaw 0 gets 0 after
        // wrapping into -180..180.
        float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        return Mth.wrapDegrees(targetYaw - client.player.getYRot());
    }

    public static void tickPrompts(Minecraft client) {
        if (client.player == null || target == null) {
            return;
        }

        if (promptCooldownTicks > 0) {
            promptCooldownTicks--;
            return;
        }

        if (distanceToTarget(client) <= ARRIVAL_RADIUS_BLOCKS) {
            clear();
        }
    }
}
