/*
 * Shows a client-side navigation screen with a destination search box, a top-down map of the area
 * around the player and clickable player markers. Each edit refreshes a dropdown from
 * ClientSearchIndex, and Search parses the text into a kind and id, may swap in the best
 * suggestion, sends a TargetSearchPayload and closes. Each frame the map is drawn from loaded
 * chunks, and renderPlayers refills visiblePlayerMarkers, which mouseClicked reads to send a
 * TeleportToPlayerPayload for another player's marker. The route target comes from NavigationState
 * and is drawn as a red cross when it lies within the map radius.
 */
package com.cynotra.arca1nmaps.client;

import com.cynotra.arca1nmaps.SearchKind;
import com.cynotra.arca1nmaps.TargetSearchPayload;
import com.cynotra.arca1nmaps.TeleportToPlayerPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.Nullable;

public class NavigationSearchScreen extends Screen {
    private static final int SEARCH_HEIGHT = 22;
    private static final int BUTTON_WIDTH = 76;
    /**
     * The map spans 128 blocks each way from the player, 256 blocks across; mapPoint drops
     * anything farther out on either axis.
     */
    private static final int MAP_BLOCK_RADIUS = 128;
    /**
     * One terrain sample every 4 blocks gives 64 by 64 samples, so 4096 heightmap lookups each
     * frame.
     */
    private static final int SAMPLE_STEP = 4;
    private static final int MAX_SUGGESTIONS = 8;
    private static final int SUGGESTION_HEIGHT = 18;

    private EditBox searchField;
    private String status = "Type a structure id, for example minecraft:stronghold";
    /**
     * Screen position of each marker drawn in the last frame, keyed by player UUID, so click hit
     * tests match exactly what was drawn.
     */
    private final Map<UUID, int[]> visiblePlayerMarkers = new HashMap<>();
    private List<ClientSearchIndex.Entry> suggestions = List.of();

    public NavigationSearchScreen() {
        super(Component.literal("Navigation"));
    }

    @Override
    protected void init() {
        // Content is capped at 520 px with a 16 px margin, and the field takes what the three 76
        // px buttons and gaps leave, at least 120. Example: width 400 gives contentWidth 368 and
        // 368 - 252 = 116, so the field is raised to 120.
        int contentWidth = Math.min(520, this.width - 32);
        int left = (this.width - contentWidth) / 2;
        int top = 18;
        int fieldWidth = Math.max(120, contentWidth - (BUTTON_WIDTH * 3 + 24));

        this.searchField = new EditBox(this.font, left, top, fieldWidth, SEARCH_HEIGHT, Component.literal("Destination"));
        this.searchField.setMaxLength(128);
        this.searchField.setValue("minecraft:stronghold");
        this.searchField.setResponder(value -> {
            this.suggestions = ClientSearchIndex.suggest(value, MAX_SUGGESTIONS);
            this.status = "Press Search to start route";
        });
        // The value was set before the responder existed, so the initial list must be computed
        // here or the dropdown would stay empty until the first edit.
        this.suggestions = ClientSearchIndex.suggest(this.searchField.getValue(), MAX_SUGGESTIONS);
        this.addRenderableWidget(this.searchField);
        this.setInitialFocus(this.searchField);

        // Buttons sit one pixel below the field top, starting 8 px right of it and spaced 84 px
        // apart.
        int buttonTop = top + 1;
        int buttonLeft = left + fieldWidth + 8;
        this.addRenderableWidget(Button.builder(Component.literal("Search"), button -> search())
                .bounds(buttonLeft, buttonTop, BUTTON_WIDTH, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal("Clear"), button -> {
                    NavigationState.clear();
                    this.status = "Route cleared";
                })
                .bounds(buttonLeft + BUTTON_WIDTH + 8, buttonTop, BUTTON_WIDTH, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> this.onClose())
                .bounds(buttonLeft + (BUTTON_WIDTH + 8) * 2, buttonTop, BUTTON_WIDTH, 20)
                .build());
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen instead of pausing it.
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Order matters: map under labels, widgets drawn by super, then the dropdown last so it
        // covers the map and buttons.
        this.extractTransparentBackground(graphics);
        renderMap(graphics);

        graphics.text(this.font, "Destination", this.searchField.getX(), this.searchField.getY() - 11, 0xFFD8E0EA, true);
        graphics.centeredText(this.font, this.status, this.width / 2, this.height - 22, 0xFFE0E0E0);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        renderSuggestions(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Dropdown rows are tested before widgets and markers so a row drawn over the map wins the
        // click.
        if (event.button() == 0 && selectSuggestion(event.x(), event.y())) {
            return true;
        }

        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }

        if (event.button() != 0) {
            return false;
        }

        UUID clickedPlayerId = clickedPlayerId(event.x(), event.y());
        if (clickedPlayerId == null) {
            return false;
        }

        // Sending only works when the server has registered this payload type; either way the
        // click is consumed.
        if (ClientPlayNetworking.canSend(TeleportToPlayerPayload.TYPE)) {
            ClientPlayNetworking.send(new TeleportToPlayerPayload(clickedPlayerId));
            this.status = "Teleport request sent";
        } else {
            this.status = "Server does not support map teleport";
        }
        return true;
    }

    private void renderSuggestions(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Rows are 18 px tall, start 2 px below the field and share its width; the hover bounds
        // match the hit test in selectSuggestion.
        if (suggestions.isEmpty() || this.searchField == null) {
            return;
        }

        int left = this.searchField.getX();
        int top = this.searchField.getY() + this.searchField.getHeight() + 2;
        int width = this.searchField.getWidth();
        int bottom = top + suggestions.size() * SUGGESTION_HEIGHT;

        graphics.fill(left - 1, top - 1, left + width + 1, bottom + 1, 0xDD02050A);
        for (int i = 0; i < suggestions.size(); i++) {
            ClientSearchIndex.Entry suggestion = suggestions.get(i);
            int rowTop = top + i * SUGGESTION_HEIGHT;
            boolean hovered = mouseX >= left && mouseX <= left + width
                    && mouseY >= rowTop && mouseY < rowTop + SUGGESTION_HEIGHT;
            graphics.fill(left, rowTop, left + width, rowTop + SUGGESTION_HEIGHT,
                    hovered ? 0xEE1E88E5 : 0xEE101820);
            graphics.text(this.font, suggestion.commandText(), left + 6, rowTop + 5, hovered ? 0xFFFFFFFF : 0xFFD8E0EA, false);
        }
    }

    private boolean selectSuggestion(double mouseX, double mouseY) {
        if (suggestions.isEmpty() || this.searchField == null) {
            return false;
        }

        int left = this.searchField.getX();
        int top = this.searchField.getY() + this.searchField.getHeight() + 2;
        int width = this.searchField.getWidth();
        if (mouseX < left || mouseX > left + width || mouseY < top) {
            return false;
        }

        // Row index comes from the vertical offset. Example: top 42 and a click at y 80 give (80 -
        // 42) / 18 = 2, the third row; clicks below the last row fall outside the list size and
        // return false.
        int index = (int) ((mouseY - top) / SUGGESTION_HEIGHT);
        if (index < 0 || index >= suggestions.size()) {
            return false;
        }

        this.searchField.setValue(suggestions.get(index).commandText());
        this.searchField.setFocused(true);
        // The list is rebuilt for the chosen text, so it narrows to entries matching the
        // selection.
        suggestions = ClientSearchIndex.suggest(this.searchField.getValue(), MAX_SUGGESTIONS);
        this.status = "Press Search to start route";
        return true;
    }

    private void renderMap(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }

        int margin = 16;
        int mapTop = 54;
        // The square map fits within the width minus margins and the height between y 54 and the
        // status line, never below 80 px. Example: a 427 by 240 screen gives min(395, 140) = 140.
        int mapSize = Math.max(80, Math.min(this.width - margin * 2, this.height - mapTop - 46));
        int mapLeft = (this.width - mapSize) / 2;
        int mapBottom = mapTop + mapSize;
        int centerX = mapLeft + mapSize / 2;
        int centerY = mapTop + mapSize / 2;

        graphics.fill(mapLeft - 2, mapTop - 2, mapLeft + mapSize + 2, mapBottom + 2, 0xCC05080D);
        graphics.fill(mapLeft, mapTop, mapLeft + mapSize, mapBottom, 0xFF16202A);
        // Layers go terrain, axes, target, player dots, then the own heading arrow on top.
        renderTerrain(graphics, client.level, client.player.blockPosition(), mapLeft, mapTop, mapSize);
        renderGrid(graphics, mapLeft, mapTop, mapSize);
        renderTarget(graphics, client.player.blockPosition(), mapLeft, mapTop, mapSize);
        renderPlayers(graphics, client.level, client.player, mapLeft, mapTop, mapSize);
        // Hiding one's own UUID also suppresses the heading arrow, not just the dot.
        if (!ClientMapVisibility.isHidden(client.player.getUUID())) {
            renderPlayerHeading(graphics, centerX, centerY, client.player.getYRot());
        }

        // North is at the top because mapPoint maps smaller z to smaller screen y.
        graphics.text(this.font, "N", centerX - this.font.width("N") / 2, mapTop + 5, 0xFFFFFFFF, true);
        graphics.text(this.font, "S", centerX - this.font.width("S") / 2, mapBottom - 14, 0xFFFFFFFF, true);
        graphics.text(this.font, "W", mapLeft + 6, centerY - 4, 0xFFFFFFFF, true);
        graphics.text(this.font, "E", mapLeft + mapSize - 12, centerY - 4, 0xFFFFFFFF, true);
    }

    private void renderTerrain(GuiGraphicsExtractor graphics, ClientLevel level, BlockPos center, int mapLeft, int mapTop, int mapSize) {
        int samples = (MAP_BLOCK_RADIUS * 2) / SAMPLE_STEP;
        // Example: mapSize 140 gives 140 / 256, about 0.547 px per block, so each 4-block sample
        // covers about 2.2 px.
        float pixelsPerBlock = mapSize / (float) (MAP_BLOCK_RADIUS * 2);
        BlockPos.MutableBlockPos samplePos = new BlockPos.MutableBlockPos();

        for (int sampleX = 0; sampleX < samples; sampleX++) {
            for (int sampleZ = 0; sampleZ < samples; sampleZ++) {
                // The sample grid is anchored at the player's block, so it starts 128 blocks west
                // and north and its last sample is 124 blocks east and south.
                int worldX = center.getX() - MAP_BLOCK_RADIUS + sampleX * SAMPLE_STEP;
                int worldZ = center.getZ() - MAP_BLOCK_RADIUS + sampleZ * SAMPLE_STEP;
                // Samples in unloaded chunks are skipped and leave the dark background showing;
                // the shift by 4 gives the chunk coordinate, flooring negatives.
                if (!level.hasChunk(worldX >> 4, worldZ >> 4)) {
                    continue;
                }

                // WORLD_SURFACE height is one above the topmost non-air block, so subtracting 1
                // reads the surface block itself.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, worldX, worldZ) - 1;
                samplePos.set(worldX, y, worldZ);
                BlockState state = level.getBlockState(samplePos);
                int color = terrainColor(level, samplePos, state);

                int x1 = mapLeft + Math.round(sampleX * SAMPLE_STEP * pixelsPerBlock);
                int y1 = mapTop + Math.round(sampleZ * SAMPLE_STEP * pixelsPerBlock);
                // The extra pixel makes neighbouring cells overlap so rounding leaves no gaps.
                int x2 = mapLeft + Math.round((sampleX + 1) * SAMPLE_STEP * pixelsPerBlock) + 1;
                int y2 = mapTop + Math.round((sampleZ + 1) * SAMPLE_STEP * pixelsPerBlock) + 1;
                graphics.fill(x1, y1, x2, y2, color);
            }
        }
    }

    /**
     * Air and blocks without a map colour get fixed greys; other blocks are brightened or darkened
     * by height above sea level.
     */
    private int terrainColor(ClientLevel level, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return 0xFF27313A;
        }

        MapColor mapColor = state.getMapColor(level, pos);
        if (mapColor == MapColor.NONE) {
            return 0xFF2D3540;
        }

        int rgb = mapColor.col & 0xFFFFFF;
        int brightness = Mth.clamp(pos.getY() - level.getSeaLevel(), -24, 48);
        // Height offset is clamped to -24..48, so the shift runs from -4 to +8 per channel.
        // Example: y 80 at sea level 63 gives 17 / 6 = 2; y 50 gives -13 / 6 = -2, since integer
        // division truncates toward zero.
        int adjust = brightness / 6;
        int r = Mth.clamp(((rgb >> 16) & 0xFF) + adjust, 0, 255);
        int g = Mth.clamp(((rgb >> 8) & 0xFF) + adjust, 0, 255);
        int b = Mth.clamp((rgb & 0xFF) + adjust, 0, 255);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void renderGrid(GuiGraphicsExtractor graphics, int mapLeft, int mapTop, int mapSize) {
        int centerX = mapLeft + mapSize / 2;
        int centerY = mapTop + mapSize / 2;
        graphics.fill(centerX, mapTop, centerX + 1, mapTop + mapSize, 0x55FFFFFF);
        graphics.fill(mapLeft, centerY, mapLeft + mapSize, centerY + 1, 0x55FFFFFF);
    }

    private void renderPlayers(GuiGraphicsExtractor graphics, ClientLevel level, AbstractClientPlayer currentPlayer, int mapLeft, int mapTop, int mapSize) {
        // Cleared every frame so players who left or moved out of range stop being click targets.
        visiblePlayerMarkers.clear();
        for (AbstractClientPlayer player : level.players()) {
            if (ClientMapVisibility.isHidden(player.getUUID())) {
                continue;
            }

            int[] point = mapPoint(currentPlayer.blockPosition(), player.blockPosition(), mapLeft, mapTop, mapSize);
            if (point == null) {
                continue;
            }
            visiblePlayerMarkers.put(player.getUUID(), point);

            // The own dot is white and others yellow; the own marker is still stored, but
            // clickedPlayerId skips it.
            int color = player == currentPlayer ? 0xFFFFFFFF : 0xFFFFD54A;
            graphics.fill(point[0] - 2, point[1] - 2, point[0] + 3, point[1] + 3, 0xCC000000);
            graphics.fill(point[0] - 1, point[1] - 1, point[0] + 2, point[1] + 2, color);
        }
    }

    @Nullable
    private UUID clickedPlayerId(double mouseX, double mouseY) {
        Minecraft client = Minecraft.getInstance();
        // With no player loaded ownId is null, equals never matches it, and every marker stays
        // clickable.
        UUID ownId = client.player == null ? null : client.player.getUUID();
        for (Map.Entry<UUID, int[]> entry : visiblePlayerMarkers.entrySet()) {
            if (entry.getKey().equals(ownId)) {
                continue;
            }

            int[] point = entry.getValue();
            // Hits use a 6 px box around the marker centre; with overlapping markers, HashMap
            // iteration order decides which player is returned.
            if (Math.abs(mouseX - point[0]) <= 6.0 && Math.abs(mouseY - point[1]) <= 6.0) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void renderTarget(GuiGraphicsExtractor graphics, BlockPos playerPos, int mapLeft, int mapTop, int mapSize) {
        NavigationTarget target = NavigationState.target();
        if (target == null) {
            return;
        }

        // A target beyond the map radius is simply not drawn; no edge indicator is shown.
        int[] point = mapPoint(playerPos, target.pos(), mapLeft, mapTop, mapSize);
        if (point == null) {
            return;
        }

        graphics.fill(point[0] - 5, point[1] - 5, point[0] + 6, point[1] + 6, 0xCC000000);
        graphics.fill(point[0] - 4, point[1] - 1, point[0] + 5, point[1] + 2, 0xFFE53935);
        graphics.fill(point[0] - 1, point[1] - 4, point[0] + 2, point[1] + 5, 0xFFE53935);
    }

    @Nullable
    private int[] mapPoint(BlockPos center, BlockPos pos, int mapLeft, int mapTop, int mapSize) {
        int dx = pos.getX() - center.getX();
        int dz = pos.getZ() - center.getZ();
        // The range check is per axis, a square, so targets near the map corners still show.
        if (Math.abs(dx) > MAP_BLOCK_RADIUS || Math.abs(dz) > MAP_BLOCK_RADIUS) {
            return null;
        }

        float pixelsPerBlock = mapSize / (float) (MAP_BLOCK_RADIUS * 2);
        // Example: mapSize 256 gives 1 px per block, so dx 40 and dz -100 land 40 px right of and
        // 100 px above the centre.
        int x = mapLeft + mapSize / 2 + Math.round(dx * pixelsPerBlock);
        int y = mapTop + mapSize / 2 + Math.round(dz * pixelsPerBlock);
        return new int[] { x, y };
    }

    private void renderPlayerHeading(GuiGraphicsExtractor graphics, int centerX, int centerY, float yaw) {
        // Push and pop keep the translate and rotate from affecting later drawing.
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        // Yaw 0 faces +Z, which is down on this map; adding 180 degrees turns the wide white end
        // of the arrow from up to down, so it points the way the player faces.
        graphics.pose().rotate((float) Math.toRadians(yaw + 180.0F));
        graphics.fill(-3, -8, 4, 6, 0xFF1E88E5);
        graphics.fill(-6, -8, 7, -3, 0xFFFFFFFF);
        graphics.pose().popMatrix();
    }

    private void search() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            this.status = "No player is loaded";
            return;
        }

        String input = this.searchField.getValue();
        SearchRequest request = parseSearchRequest(input);
        // Only the single best suggestion is considered.
        List<ClientSearchIndex.Entry> matches = ClientSearchIndex.suggest(input, 1);
        if (!matches.isEmpty() && shouldPreferSuggestion(input, request, matches.getFirst())) {
            ClientSearchIndex.Entry match = matches.getFirst();
            this.searchField.setValue(match.commandText());
            request = new SearchRequest(match.kind(), match.id());
        }

        if (request == null) {
            this.status = "Try minecraft:stronghold, structure minecraft:village_plains, or biome minecraft:plains";
            return;
        }

        Identifier id = request.targetId();
        if (id == null) {
            this.status = "Invalid id. Try minecraft:village_plains";
            return;
        }

        if (!ClientPlayNetworking.canSend(TargetSearchPayload.TYPE)) {
            this.status = "Server does not support map search";
            return;
        }

        ClientPlayNetworking.send(new TargetSearchPayload(request.kind(), id));
        // The kind's enum name is lowercased, so STRUCTURE shows as "structure".
        this.status = "Searching for " + request.kind().name().toLowerCase() + " " + id;
        this.onClose();
    }

    // A fully namespaced id typed by the user is only replaced by the suggestion when both name the same target.
    private boolean shouldPreferSuggestion(String input, @Nullable SearchRequest request, ClientSearchIndex.Entry suggestion) {
        // Unparseable input always takes the suggestion when one exists.
        if (request == null) {
            return true;
        }

        // Text without a colon, such as "stronghold", still parses as an id but is treated as a
        // partial name.
        if (!input.contains(":")) {
            return true;
        }

        return request.kind() == suggestion.kind() && request.targetId().equals(suggestion.id());
    }

    @Nullable
    private SearchRequest parseSearchRequest(String rawInput) {
        // Accepts "minecraft:stronghold", "/locate structure minecraft:village_plains" or "biome
        // minecraft:plains". Example: "/locate biome minecraft:plains" loses the slash, then
        // "locate ", leaving two tokens that give BIOME. Only "locate" followed by a space is
        // stripped.
        String input = rawInput.trim();
        if (input.startsWith("/")) {
            input = input.substring(1).trim();
        }
        if (input.startsWith("locate ")) {
            input = input.substring("locate ".length()).trim();
        }

        String[] parts = input.split("\\s+");
        // A single token defaults to a structure search.
        if (parts.length == 1) {
            Identifier id = Identifier.tryParse(parts[0]);
            return id == null ? null : new SearchRequest(SearchKind.STRUCTURE, id);
        }

        if (parts.length == 2) {
            SearchKind kind = switch (parts[0]) {
                case "biome" -> SearchKind.BIOME;
                case "structure" -> SearchKind.STRUCTURE;
                default -> null;
            };
            Identifier id = Identifier.tryParse(parts[1]);
            return kind == null || id == null ? null : new SearchRequest(kind, id);
        }

        // Three or more tokens are rejected.
        return null;
    }

    private record SearchRequest(SearchKind kind, Identifier targetId) {
    }
}
