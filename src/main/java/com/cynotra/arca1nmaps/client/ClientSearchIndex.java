/*
 * Keeps the client's copy of the search entries a SearchIndexPayload brings and suggests the ones
 * that match typed text. replace drops all earlier entries before copying the new ones, and
 * suggest keeps their stored order. Before any replace, nothing is suggested.
 */
package com.cynotra.arca1nmaps.client;

import com.cynotra.arca1nmaps.SearchIndexPayload;
import com.cynotra.arca1nmaps.SearchKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class ClientSearchIndex {
    private static final List<Entry> entries = new ArrayList<>();

    private ClientSearchIndex() {
    }

    public static void replace(List<SearchIndexPayload.Entry> newEntries) {
        entries.clear();
        for (SearchIndexPayload.Entry entry : newEntries) {
            entries.add(new Entry(entry.kind(), entry.id()));
        }
    }

    public static List<Entry> suggest(String text, int max) {
        String query = text.trim().toLowerCase();
        if (query.isEmpty()) {
            return List.of();
        }
        // Matches any substring of "kind id". For example, " Des" becomes "des" and hits "biome
        // minecraft:desert". A negative max makes limit throw.
        return entries.stream().filter(entry -> entry.commandText().contains(query)).limit(max).toList();
    }

    public record Entry(SearchKind kind, Identifier id) {
        public String commandText() {
            return kind.name().toLowerCase() + " " + id;
        }
    }
}
