// Stand-in for Minecraft's ServerPlayer: a player as the server holds it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    // The client connected as this player: only the local player has one.
    public LocalPlayer client;

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile, double x, double y, double z) {
        super(gameProfile, x, y, z);
        this.server = server;
    }

    public ServerLevel level() {
        return server.overworld();
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean setCamera) {
        snapTo(x, y, z, yRot, xRot);
    }

    @Override
    public void sendSystemMessage(Component message) {
        if (client != null) {
            client.sendSystemMessage(message);
        }
    }
}
