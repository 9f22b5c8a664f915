/*
 * Server side of a map feature: it registers five custom packet types, three sent to clients and
 * two received from them, and an operator-only gmaps command. The shared state is a static set of
 * hidden player UUIDs. The hide, show and togglehide subcommands change that set, and each change
 * is broadcast to every online player. A joining player gets the current set and a sorted index of
 * all structure and biome ids. Client requests to teleport to a player or to locate a target are
 * queued onto the server thread, checked there, and answered with a chat message or a result
 * packet.
 */
package com.cynotra.arca1nmaps;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Arca1nMaps implements ModInitializer {
    public static final String MOD_ID = "arca1nmaps";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Radius in chunks for the structure locator: 32 chunks is 512 blocks, the same reach as the
     * biome search below.
     */
    private static final int STRUCTURE_SEARCH_RADIUS_CHUNKS = 32;
    /**
     * UUIDs of players whose map markers are hidden. Only the command handlers change it, and each
     * change is followed by a broadcast. Teleport requests read it directly.
     */
    private static final Set<UUID> HIDDEN_MAP_PLAYERS = new HashSet<>();

    @Override
    public void onInitialize() {
        // Each type is registered with its direction and codec before the receivers below are
        // registered for the two serverbound ones.
        PayloadTypeRegistry.clientboundPlay().register(HiddenPlayersPayload.TYPE, HiddenPlayersPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SearchIndexPayload.TYPE, SearchIndexPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TargetSearchResultPayload.TYPE, TargetSearchResultPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TeleportToPlayerPayload.TYPE, TeleportToPlayerPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TargetSearchPayload.TYPE, TargetSearchPayload.CODEC);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
        // Only the joining player receives the hidden set and search index here; other players are
        // not resent anything.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            syncHiddenPlayers(handler.player);
            syncSearchIndex(handler.player);
        });
        // The work is handed to the server thread with execute, so the player list, world and
        // hidden set are used there.
        ServerPlayNetworking.registerGlobalReceiver(TeleportToPlayerPayload.TYPE, (payload, context) ->
                context.server().execute(() -> teleportToVisibleMapPlayer(context.player(), payload.targetPlayerId())));
        ServerPlayNetworking.registerGlobalReceiver(TargetSearchPayload.TYPE, (payload, context) ->
                context.server().execute(() -> searchTarget(context.player(), payload)));

        LOGGER.info("Arca1n Maps loaded");
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand requires isOperator, so only op players can run them. Each handler ends
        // by broadcasting the new hidden set and returns 1 as its success count.
        dispatcher.register(Commands.literal("gmaps")
                .then(Commands.literal("hide")
                        .requires(Arca1nMaps::isOperator)
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            HIDDEN_MAP_PLAYERS.add(player.getUUID());
                            context.getSource().sendSuccess(() -> Component.literal("You are hidden from all Arca1n Maps player markers."), false);
                            syncHiddenPlayers(context.getSource().getServer());
                            return 1;
                        }))
                .then(Commands.literal("show")
                        .requires(Arca1nMaps::isOperator)
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            HIDDEN_MAP_PLAYERS.remove(player.getUUID());
                            context.getSource().sendSuccess(() -> Component.literal("You are visible on Arca1n Maps player markers."), false);
                            syncHiddenPlayers(context.getSource().getServer());
                            return 1;
                        }))
                .then(Commands.literal("togglehide")
                        .requires(Arca1nMaps::isOperator)
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // remove() reports whether the player was hidden; if not, hide them now
                            boolean hidden = !HIDDEN_MAP_PLAYERS.remove(player.getUUID());
                            if (hidden) {
                                HIDDEN_MAP_PLAYERS.add(player.getUUID());
                            }
                            context.getSource().sendSuccess(() -> Component.literal(hidden
                                    ? "You are hidden from Arca1n Maps."
                                    : "You are visible on Arca1n Maps."), false);
                            syncHiddenPlayers(context.getSource().getServer());
                            return 1;
                        })));
    }

    /**
     * Console and other non-player sources give a null player and so fail. Otherwise the server's
     * op list decides.
     */
    private static boolean isOperator(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        return player != null && source.getServer().getPlayerList().isOp(player.nameAndId());
    }

    /**
     * Operator status is checked again because any client can send this packet. The checks run in
     * order: op, hidden, online. The first failing check messages the requester and stops, so a
     * hidden player who has left still gets the hidden message.
     */
    private static void teleportToVisibleMapPlayer(ServerPlayer requester, UUID targetPlayerId) {
        MinecraftServer server = requester.level().getServer();
        if (server == null || !server.getPlayerList().isOp(requester.nameAndId())) {
            requester.sendSystemMessage(Component.literal("Only operators can teleport from the map."));
            return;
        }
        if (HIDDEN_MAP_PLAYERS.contains(targetPlayerId)) {
            requester.sendSystemMessage(Component.literal("That player is hidden from the map."));
            return;
        }
        ServerPlayer target = server.getPlayerList().getPlayer(targetPlayerId);
        if (target == null) {
            requester.sendSystemMessage(Component.literal("That player is no longer online."));
            return;
        }
        // Uses the target's own level, so this can cross dimensions. The empty flag set makes
        // position and rotation absolute.
        requester.teleportTo(target.level(), target.getX(), target.getY(), target.getZ(), Set.of(), target.getYRot(), target.getXRot(), false);
        requester.sendSystemMessage(Component.literal("Teleported to " + target.getGameProfile().name() + "."));
    }

    /**
     * The switch expression covers both SearchKind constants, so a new constant needs a case here.
     * A null position becomes found=false in the reply, which is skipped when the client has no
     * receiver for it.
     */
    private static void searchTarget(ServerPlayer player, TargetSearchPayload payload) {
        BlockPos located = switch (payload.kind()) {
            case STRUCTURE -> searchStructure(player, payload);
            case BIOME -> searchBiome(player, payload);
        };

        if (ServerPlayNetworking.canSend(player, TargetSearchResultPayload.TYPE)) {
            ServerPlayNetworking.send(player, new TargetSearchResultPayload(payload.kind(), payload.targetId(), located != null, located));
        }
    }

    private static BlockPos searchStructure(ServerPlayer player, TargetSearchPayload payload) {
        ServerLevel world = player.level();
        ResourceKey<Structure> structureKey = ResourceKey.create(Registries.STRUCTURE, payload.targetId());

        // The id comes from the client. An id missing from the structure registry leaves the
        // Optional empty and yields null. A found structure is wrapped as a one-element holder set
        // for the generator, searched from the player's block position, and false means
        // already-found structures are not skipped.
        Pair<BlockPos, Holder<Structure>> located = world.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .get(structureKey)
                .map(HolderSet::direct)
                .map(structures -> world.getChunkSource().getGenerator().findNearestMapStructure(
                        world,
                        structures,
                        player.blockPosition(),
                        STRUCTURE_SEARCH_RADIUS_CHUNKS,
                        false))
                .orElse(null);

        return located == null ? null : located.getFirst();
    }

    private static BlockPos searchBiome(ServerPlayer player, TargetSearchPayload payload) {
        ServerLevel world = player.level();
        ResourceKey<Biome> biomeKey = ResourceKey.create(Registries.BIOME, payload.targetId());

        // Searches up to 512 blocks out from the player, sampling every 32 blocks horizontally and
        // 64 vertically, for a holder equal to the requested biome. An unknown id gives null as
        // above.
        Pair<BlockPos, Holder<Biome>> located = world.registryAccess().lookupOrThrow(Registries.BIOME)
                .get(biomeKey)
                .map(biome -> world.findClosestBiome3d(
                        candidate -> candidate.equals(biome),
                        player.blockPosition(),
                        512,
                        32,
                        64))
                .orElse(null);

        return located == null ? null : located.getFirst();
    }

    private static void syncHiddenPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncHiddenPlayers(player);
        }
    }

    private static void syncHiddenPlayers(ServerPlayer player) {
        // Set.copyOf takes an unmodifiable snapshot, so later edits to the shared set don't reach
        // a payload already built.
        if (ServerPlayNetworking.canSend(player, HiddenPlayersPayload.TYPE)) {
            ServerPlayNetworking.send(player, new HiddenPlayersPayload(Set.copyOf(HIDDEN_MAP_PLAYERS)));
        }
    }

    private static void syncSearchIndex(ServerPlayer player) {
        if (!ServerPlayNetworking.canSend(player, SearchIndexPayload.TYPE)) {
            return;
        }
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }
        List<SearchIndexPayload.Entry> entries = new ArrayList<>();
        server.registryAccess().lookupOrThrow(Registries.STRUCTURE).keySet().forEach(id ->
                entries.add(new SearchIndexPayload.Entry(SearchKind.STRUCTURE, id)));
        server.registryAccess().lookupOrThrow(Registries.BIOME).keySet().forEach(id ->
                entries.add(new SearchIndexPayload.Entry(SearchKind.BIOME, id)));
        // Sorting by kind name, then id string, puts every BIOME entry before every STRUCTURE
        // entry. For example, BIOME minecraft:plains comes ahead of STRUCTURE
        // minecraft:ancient_city whatever the registry order.
        entries.sort(Comparator.comparing((SearchIndexPayload.Entry entry) -> entry.kind().name())
                .thenComparing(entry -> entry.id().toString()));
        ServerPlayNetworking.send(player, new SearchIndexPayload(entries));
    }
}
