/*
 * Serverbound request from a map client to teleport the sender to the player with the given UUID;
 * it carries only that UUID.
 */
package com.cynotra.arca1nmaps;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The UUID is taken as given. The server decides whether the sender is an op, whether the target
 * is hidden and whether they are online.
 */
public record TeleportToPlayerPayload(UUID targetPlayerId) implements CustomPacketPayload {
    public static final Type<TeleportToPlayerPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, "teleport_to_player"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportToPlayerPayload> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.write(buf),
            buf -> read(buf)
    );

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(targetPlayerId);
    }

    private static TeleportToPlayerPayload read(RegistryFriendlyByteBuf buf) {
        return new TeleportToPlayerPayload(buf.readUUID());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
