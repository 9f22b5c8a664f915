// Stand-in for Minecraft's Player: who a player is and where it stands; its server and client sides share that place.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final GameProfile gameProfile;
    private final double[] place;

    protected Player(GameProfile gameProfile, double x, double y, double z) {
        this.gameProfile = gameProfile;
        this.place = new double[] { x, y, z, 0.0, 0.0 };
    }

    protected Player(Player sameAs) {
        this.gameProfile = sameAs.gameProfile;
        this.place = sameAs.place;
    }

    public UUID getUUID() {
        return gameProfile.id();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public NameAndId nameAndId() {
        return new NameAndId(gameProfile.id(), gameProfile.name());
    }

    public double getX() {
        return place[0];
    }

    public double getY() {
        return place[1];
    }

    public double getZ() {
        return place[2];
    }

    public float getYRot() {
        return (float) place[3];
    }

    public float getXRot() {
        return (float) place[4];
    }

    public Vec3 position() {
        return new Vec3(place[0], place[1], place[2]);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(place[0], place[1], place[2]);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        place[0] = x;
        place[1] = y;
        place[2] = z;
        place[3] = yRot;
        place[4] = xRot;
    }

    public void sendSystemMessage(Component message) {
    }
}
