// Stand-in for Minecraft's Registry: the entries of one registry by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(Identifier id) {
        // Any id is added on first use, while Minecraft's loaded registries are frozen against new
        // entries.
        return holders.computeIfAbsent(id, newId -> new Holder.Reference<>(ResourceKey.create(key, newId)));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
        return Optional.ofNullable(holders.get(entry.identifier()));
    }

    public Set<Identifier> keySet() {
        return holders.keySet();
    }
}
