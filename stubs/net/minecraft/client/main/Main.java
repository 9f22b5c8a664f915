// Stand-in for Fabric Loader and Minecraft's client main: loads the mod, then plays the host's part from typed lines.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class Main {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final MinecraftServer server;
    private int mouseX = -1;
    private int mouseY = -1;

    private Main() {
        server = new MinecraftServer();
        minecraft.singleplayerServer = server;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        System.setProperty("java.awt.headless", "true");
        // The game logs at info, whatever level a launching tool such as Maven set for its own.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        new Main().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        // Each entrypoint must be a plain class name with a public no-argument constructor; Fabric
        // Loader also accepts an object entry that names a language adapter and a value.
        return Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
    }

    private void run(BufferedReader input) throws IOException {
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+");
            String rest = line.substring(words[0].length()).strip();
            try {
                switch (words[0]) {
                    case "structure" -> server.overworld().getChunkSource().getGenerator().place(
                            server.registryAccess().lookupOrThrow(Registries.STRUCTURE).register(parseId(words[1])),
                            new BlockPos(Integer.parseInt(words[2]), 64, Integer.parseInt(words[3])));
                    case "biome" -> server.overworld().setBiome(
                            server.registryAccess().lookupOrThrow(Registries.BIOME).register(parseId(words[1])),
                            Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                    case "join" -> join(words, true);
                    case "player" -> join(words, false);
                    case "leave" -> leave(words[1]);
                    case "move" -> minecraft.player.snapTo(Double.parseDouble(words[1]), 64, Double.parseDouble(words[2]),
                            words.length > 3 ? Float.parseFloat(words[3]) : minecraft.player.getYRot(), minecraft.player.getXRot());
                    case "chat" -> chat(localServerPlayer(), rest);
                    case "as" -> chat(server.getPlayerList().getPlayers().stream()
                            .filter(player -> player.getGameProfile().name().equals(words[1])).findFirst().orElseThrow(),
                            rest.substring(words[1].length()).strip());
                    case "key" -> {
                        // As in the game, an open screen takes the key rather than the key mappings.
                        int key = key(words[1]);
                        if (minecraft.screen == null) {
                            KeyMapping.click(key);
                        }
                    }
                    case "type" -> typeText(rest);
                    case "click" -> click(rest);
                    case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    case "render" -> render();
                    case "screenshot" -> screenshot(rest);
                    default -> throw new IllegalArgumentException(line);
                }
            } catch (IndexOutOfBoundsException | IllegalArgumentException | NoSuchElementException e) {
                System.out.println("[host] unknown: " + line);
            }
        }
    }

    private static Identifier parseId(String text) {
        Identifier id = Identifier.tryParse(text);
        if (id == null) {
            throw new IllegalArgumentException(text);
        }
        return id;
    }

    private static int key(String letter) {
        if (!letter.matches("[A-Za-z]")) {
            throw new IllegalArgumentException(letter);
        }
        // GLFW's letter key codes are their upper-case ASCII codes.
        return Character.toUpperCase(letter.charAt(0));
    }

    private void join(String[] words, boolean local) {
        String name = words[1];
        ServerPlayer player = new ServerPlayer(server, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name),
                Double.parseDouble(words[2]), 64, Double.parseDouble(words[3]));
        server.getPlayerList().getPlayers().add(player);
        if (words.length > 4 && words[4].equals("op")) {
            server.getPlayerList().op(player.nameAndId());
        }
        if (local) {
            player.client = new LocalPlayer(player);
            minecraft.player = player.client;
            minecraft.level = new ClientLevel();
            for (ServerPlayer online : server.getPlayerList().getPlayers()) {
                minecraft.level.players().add(online == player ? player.client : new AbstractClientPlayer(online));
            }
        } else if (minecraft.level != null) {
            minecraft.level.players().add(new AbstractClientPlayer(player));
        }
        for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(new ServerGamePacketListenerImpl(player), payload -> ServerPlayNetworking.send(player, payload), server);
        }
    }

    private void leave(String name) {
        server.getPlayerList().getPlayers().removeIf(player -> player.getGameProfile().name().equals(name));
        if (minecraft.level != null) {
            minecraft.level.players().removeIf(player -> player.getGameProfile().name().equals(name));
        }
    }

    private ServerPlayer localServerPlayer() {
        return server.getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    private void chat(ServerPlayer player, String text) {
        if (!text.startsWith("/")) {
            server.getPlayerList().getPlayers().forEach(online ->
                    online.sendSystemMessage(Component.literal("<" + player.getGameProfile().name() + "> " + text)));
            return;
        }
        try {
            server.getCommands().execute(text.substring(1), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    private void typeText(String text) {
        if (minecraft.screen != null) {
            minecraft.screen.children().stream()
                    .filter(widget -> widget instanceof EditBox && widget.isFocused())
                    .findFirst()
                    .ifPresent(widget -> ((EditBox) widget).setValue(text));
        }
    }

    private void click(String where) {
        if (minecraft.screen == null) {
            return;
        }
        if (where.matches("-?\\d+ -?\\d+")) {
            String[] point = where.split(" ");
            mouseX = Integer.parseInt(point[0]);
            mouseY = Integer.parseInt(point[1]);
        } else {
            AbstractWidget widget = minecraft.screen.children().stream()
                    .filter(candidate -> candidate.getMessage().getString().equals(where))
                    .findFirst().orElseThrow();
            mouseX = widget.getX() + widget.getWidth() / 2;
            mouseY = widget.getY() + widget.getHeight() / 2;
        }
        // Each click here is a left-button press with no release sent afterwards, while the game
        // also passes the release to the screen's mouseReleased.
        minecraft.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick fires only the end-of-tick listeners, while Fabric also fires
            // START_CLIENT_TICK before every client tick.
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(minecraft));
            drawScreen();
        }
    }

    private GuiGraphicsExtractor drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (minecraft.screen != null) {
            minecraft.screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    private void render() {
        if (minecraft.player != null) {
            minecraft.gameRenderer.getMainCamera().setup(minecraft.player);
        }
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        LevelRenderContext context = new LevelRenderContext(new PoseStack(), buffers);
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.listeners().forEach(listener -> listener.afterTranslucentTerrain(context));
        StringBuilder frame = new StringBuilder("[frame]");
        buffers.vertexCounts().forEach((type, count) -> frame.append(' ').append(type.name()).append(' ').append(count));
        System.out.println(buffers.vertexCounts().isEmpty() ? "[frame] nothing drawn" : frame);
    }

    private void screenshot(String file) throws IOException {
        GuiGraphicsExtractor graphics = drawScreen();
        ImageIO.write(graphics.image(), "png", new File(file));
        graphics.strings().forEach(text -> System.out.println("[text] " + text));
    }
}
