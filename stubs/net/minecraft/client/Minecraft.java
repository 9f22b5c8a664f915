// Stand-in for Minecraft's client: the local player, its level, the open screen and the camera.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    // The default 854x480 window at GUI scale 2.
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
            System.out.println("[screen] " + screen.getTitle().getString());
        } else if (this.screen != null) {
            System.out.println("[screen] closed");
        }
        this.screen = screen;
    }

    public void execute(Runnable task) {
        // Runs the task at once on any thread, whereas the game queues tasks from other threads
        // for its main thread.
        task.run();
    }
}
