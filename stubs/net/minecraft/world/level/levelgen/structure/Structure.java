// Stand-in for Minecraft's Structure: only named through the registry.
package net.minecraft.world.level.levelgen.structure;

public final class Structure {
}
