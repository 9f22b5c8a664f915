// Stand-in for Minecraft's ClientLevel: the players online, and flat grass ground at y=63 around the local player.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel {
    private static final int LOADED_CHUNK_RADIUS = 8;
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        BlockPos center = Minecraft.getInstance().player.blockPosition();
        return Math.abs(chunkX - (center.getX() >> 4)) <= LOADED_CHUNK_RADIUS
                && Math.abs(chunkZ - (center.getZ() >> 4)) <= LOADED_CHUNK_RADIUS;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // Every column reports height 64, whatever the heightmap type, where Minecraft reads the
        // chunk's heightmap.
        return getSeaLevel() + 1;
    }

    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() > getSeaLevel() ? BlockState.AIR : BlockState.GRASS;
    }

    public int getSeaLevel() {
        return 63;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }
}
