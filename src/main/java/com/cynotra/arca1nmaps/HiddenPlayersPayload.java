/*
 * Clientbound packet carrying the player UUIDs whose map markers are hidden, encoded as a varint
 * count followed by that many UUIDs.
 */
package com.cynotra.arca1nmaps;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HiddenPlayersPayload(Set<UUID> playerIds) implements CustomPacketPayload {
    public static final Type<HiddenPlayersPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, "hidden_players"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HiddenPlayersPayload> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.write(buf),
            buf -> read(buf)
    );

    /**
     * The count goes first so read knows how many UUIDs follow; an empty set is just a zero count.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(playerIds.size());
        for (UUID playerId : playerIds) {
            buf.writeUUID(playerId);
        }
    }

    /**
     * Reads into a HashSet, so duplicate UUIDs in the stream collapse into one entry.
     */
    private static HiddenPlayersPayload read(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        Set<UUID> playerIds = new HashSet<>();
        for (int i = 0; i < size; i++) {
            playerIds.add(buf.readUUID());
        }
        return new HiddenPlayersPayload(playerIds);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
