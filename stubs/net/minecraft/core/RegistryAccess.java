// Stand-in for Minecraft's RegistryAccess: the world's structure and biome registries.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements CommandBuildContext {
    /**
     * Only these two registries exist here, so looking up any other throws, where Minecraft's
     * holds many more.
     */
    private final Map<ResourceKey<?>, Registry<?>> registries = Map.of(
            Registries.STRUCTURE, new Registry<>(Registries.STRUCTURE),
            Registries.BIOME, new Registry<>(Registries.BIOME));

    public RegistryAccess() {
        lookupOrThrow(Registries.BIOME).register(Identifier.withDefaultNamespace("plains"));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.identifier());
        }
        return (Registry<T>) registry;
    }
}
