// Stand-in for Minecraft's LocalPlayer: the player at this client, whose chat is printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(Player sameAs) {
        super(sameAs);
    }

    /**
     * Prints to standard output, where the game shows the message in its chat.
     */
    @Override
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
