/*
 * Clientbound list of searchable targets, each a SearchKind plus a registry id, sent to a joining
 * player. On the wire it is a varint count, then the enum and the identifier for each entry.
 */
package com.cynotra.arca1nmaps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SearchIndexPayload(List<SearchIndexPayload.Entry> entries) implements CustomPacketPayload {
    public static final Type<SearchIndexPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, "search_index"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SearchIndexPayload> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.write(buf),
            buf -> read(buf)
    );

    /**
     * writeEnum sends the constant's ordinal, so reordering SearchKind changes what the bytes mean
     * on both sides.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(entries.size());
        for (Entry entry : entries) {
            buf.writeEnum(entry.kind());
            buf.writeIdentifier(entry.id());
        }
    }

    private static SearchIndexPayload read(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // The list is presized from the received count and keeps the sender's order, which is the
        // sorted order built on the server.
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(buf.readEnum(SearchKind.class), buf.readIdentifier()));
        }
        return new SearchIndexPayload(entries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public record Entry(SearchKind kind, Identifier id) {
    }
}
