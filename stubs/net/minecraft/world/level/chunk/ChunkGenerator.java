// Stand-in for Minecraft's ChunkGenerator: the structures placed in the world, and the search for the nearest.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    private final List<Pair<BlockPos, Holder<Structure>>> placed = new ArrayList<>();

    public void place(Holder<Structure> structure, BlockPos pos) {
        placed.add(Pair.of(pos, structure));
    }

    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> nearest = null;
        for (Pair<BlockPos, Holder<Structure>> structure : placed) {
            BlockPos at = structure.getFirst();
            if (structures.contents().contains(structure.second())
                    && Math.abs((at.getX() >> 4) - (pos.getX() >> 4)) <= searchRadius
                    && Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4)) <= searchRadius
                    && (nearest == null || at.distSqr(pos) < nearest.getFirst().distSqr(pos))) {
                nearest = structure;
            }
        }
        return nearest;
    }
}
