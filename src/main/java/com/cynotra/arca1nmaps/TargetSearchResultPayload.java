/*
 * Clientbound answer to a target search. It echoes the requested kind and id with a found flag
 * and, when found, the block position.
 */
package com.cynotra.arca1nmaps;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record TargetSearchResultPayload(SearchKind kind, Identifier targetId, boolean found, @Nullable BlockPos pos) implements CustomPacketPayload {
    public static final Type<TargetSearchResultPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Arca1nMaps.MOD_ID, "target_search_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TargetSearchResultPayload> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.write(buf),
            buf -> read(buf)
    );

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeEnum(kind);
        buf.writeIdentifier(targetId);
        buf.writeBoolean(found);
        // The position is written only when found is true, and read reads one exactly when found
        // is true. searchTarget sets found to located != null, which keeps the two in step.
        if (found && pos != null) {
            buf.writeBlockPos(pos);
        }
    }

    private static TargetSearchResultPayload read(RegistryFriendlyByteBuf buf) {
        SearchKind kind = buf.readEnum(SearchKind.class);
        Identifier targetId = buf.readIdentifier();
        boolean found = buf.readBoolean();
        return new TargetSearchResultPayload(kind, targetId, found, found ? buf.readBlockPos() : null);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Overrides the record accessor only to carry the Nullable annotation; pos is null whenever
     * found is false.
     */
    @Nullable
    public BlockPos pos() {
        return pos;
    }
}
