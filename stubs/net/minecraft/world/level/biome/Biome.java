// Stand-in for Minecraft's Biome: only named through the registry.
package net.minecraft.world.level.biome;

public final class Biome {
}
