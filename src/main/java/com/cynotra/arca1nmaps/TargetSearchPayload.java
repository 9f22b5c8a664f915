/*
 * Serverbound request to locate the nearest structure or biome with a given registry id. The
 * server answers with a TargetSearchResultPayload.
 */
package com.cynotra.arca1nmaps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * targetId is looked up only in the registry chosen by kind, so an id from the other registry
 * comes back not found.
 */
public record TargetSearchPayload(SearchKind kind, Identifier targetId) implements CustomPacketPayload {
    public static final Type<TargetSearchPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, "target_search"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TargetSearchPayload> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.write(buf),
            buf -> read(buf)
    );

    /**
     * Field order must match read: the enum ordinal first, then the identifier.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeEnum(kind);
        buf.writeIdentifier(targetId);
    }

    private static TargetSearchPayload read(RegistryFriendlyByteBuf buf) {
        return new TargetSearchPayload(buf.readEnum(SearchKind.class), buf.readIdentifier());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
