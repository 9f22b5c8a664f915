// Stand-in for Minecraft's BlockState: the air and grass of the flat test world.
package net.minecraft.world.level.block.state;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.MapColor;

public final class BlockState {
    public static final BlockState AIR = new BlockState(MapColor.NONE);
    public static final BlockState GRASS = new BlockState(MapColor.GRASS);

    private final MapColor mapColor;

    private BlockState(MapColor mapColor) {
        this.mapColor = mapColor;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public MapColor getMapColor(ClientLevel level, BlockPos pos) {
        return mapColor;
    }
}
