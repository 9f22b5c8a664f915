/*
 * Draws a guide toward the current navigation target each frame. The guide is a straight
 * horizontal line from the player toward the target, sampled every 2 blocks onto the world-surface
 * height and drawn as three parallel translucent lines. It is followed by a solid 3D arrow
 * floating in front of the camera that points toward the target on screen. render shifts the pose
 * by the negative camera position so world coordinates can be emitted directly. It then ends the
 * line batch before fetching the quad buffer for the arrow.
 */
package com.cynotra.arca1nmaps.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

final class NavigationPathRenderer {
	/**
	 * Longest path drawn, in blocks; a farther target still sets the direction, but the line stops
	 * at this length.
	 */
	private static final double MAX_RENDER_DISTANCE = 192.0;
	/**
	 * Spacing between sampled path points; each point costs one heightmap lookup.
	 */
	private static final double STEP_BLOCKS = 2.0;
	/**
	 * Lift of the line above the sampled surface, or above the player's feet when no surface is
	 * used.
	 */
	private static final double LINE_Y_OFFSET = 0.18;
	/**
	 * Sideways offset of the two outer lines, giving a band 0.36 blocks wide.
	 */
	private static final double PATH_HALF_WIDTH = 0.18;
	private static final float LINE_WIDTH = 8.0F;
	/**
	 * Arrow placement relative to the camera: 2.35 blocks ahead and 0.42 down along the camera's
	 * up vector.
	 */
	private static final double ARROW_DISTANCE = 2.35;
	private static final double ARROW_VERTICAL_OFFSET = -0.42;
	/**
	 * Arrow shape: 1.34 long, shaft 0.18 wide, head 0.56 wide, and 0.16 between its front and back
	 * faces.
	 */
	private static final double ARROW_LENGTH = 1.34;
	private static final double ARROW_TAIL_HALF_WIDTH = 0.09;
	private static final double ARROW_HEAD_HALF_WIDTH = 0.28;
	private static final double ARROW_DEPTH = 0.16;

	private NavigationPathRenderer() {
	}

	static void render(LevelRenderContext context) {
		Minecraft client = Minecraft.getInstance();
		NavigationTarget target = NavigationState.target();
		if (client.player == null || client.level == null || target == null) {
			return;
		}

		Vec3 playerPos = client.player.position();
		Vec3 targetPos = Vec3.atCenterOf(target.pos());
		double dx = targetPos.x - playerPos.x;
		double dz = targetPos.z - playerPos.z;
		double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
		// Below 1 block nothing is drawn, including the arrow; this also keeps the division by
		// horizontalDistance below away from zero.
		if (horizontalDistance < 1.0) {
			return;
		}

		double renderDistance = Math.min(horizontalDistance, MAX_RENDER_DISTANCE);
		double dirX = dx / horizontalDistance;
		double dirZ = dz / horizontalDistance;

		// Example: a target 10 blocks away gives 5 segments. Points are taken at distances 2, 4,
		// 6, 8 and 10, each clamped to renderDistance.
		int segmentCount = Math.max(1, Mth.ceil(renderDistance / STEP_BLOCKS));
		Camera camera = client.gameRenderer.getMainCamera();
		Vec3 cameraPos = camera.position();
		PoseStack poseStack = context.poseStack();
		VertexConsumer vertices = context.bufferSource().getBuffer(RenderTypes.linesTranslucent());
		poseStack.pushPose();
		// After this translate, vertices given in world coordinates end up relative to the camera.
		poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
		PoseStack.Pose pose = poseStack.last();

		// The path starts one step ahead of the player, not at the player's feet.
		Vec3 previous = pathPoint(client.level, playerPos, dirX, dirZ, STEP_BLOCKS);
		for (int i = 1; i <= segmentCount; i++) {
			double distance = Math.min(renderDistance, STEP_BLOCKS + i * STEP_BLOCKS);
			Vec3 next = pathPoint(client.level, playerPos, dirX, dirZ, distance);
			addWideLine(vertices, pose, previous, next, dirX, dirZ);
			previous = next;
		}

		// The line batch is flushed before the quad buffer is requested, and the arrow reuses the
		// same camera-shifted pose.
		context.bufferSource().endBatch(RenderTypes.linesTranslucent());
		VertexConsumer arrowVertices = context.bufferSource().getBuffer(RenderTypes.debugQuads());
		renderSolidArrow(arrowVertices, pose, camera, dirX, dirZ);
		context.bufferSource().endBatch(RenderTypes.debugQuads());
		poseStack.popPose();
	}

	private static Vec3 pathPoint(ClientLevel level, Vec3 origin, double dirX, double dirZ, double distance) {
		double x = origin.x + dirX * distance;
		double z = origin.z + dirZ * distance;
		int blockX = Mth.floor(x);
		int blockZ = Mth.floor(z);
		double y = origin.y + LINE_Y_OFFSET;

		// blockX >> 4 turns a block coordinate into its chunk coordinate; for example, x = -0.5
		// floors to block -1, which is chunk -1. Without a loaded chunk, or with a surface outside
		// world bounds, the point stays at the player's height.
		if (level.hasChunk(blockX >> 4, blockZ >> 4)) {
			int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, blockX, blockZ);
			BlockPos surfacePos = new BlockPos(blockX, surfaceY, blockZ);
			if (level.isInWorldBounds(surfacePos)) {
				y = surfaceY + LINE_Y_OFFSET;
			}
		}

		return new Vec3(x, y, z);
	}

	private static void renderSolidArrow(
			VertexConsumer vertices,
			PoseStack.Pose pose,
			Camera camera,
			double dirX,
			double dirZ
	) {
		// The camera's right vector is derived by negating its left vector.
		Vec3 forward = vector(camera.forwardVector()).normalize();
		Vec3 up = vector(camera.upVector()).normalize();
		Vec3 right = vector(camera.leftVector()).scale(-1.0).normalize();
		Vec3 center = camera.position().add(forward.scale(ARROW_DISTANCE)).add(up.scale(ARROW_VERTICAL_OFFSET));
		Vec3 horizontalForward = new Vec3(forward.x, 0.0, forward.z);
		// When looking almost straight up or down, the horizontal part of forward vanishes, so the
		// path direction stands in for it.
		if (horizontalForward.lengthSqr() < 0.0001) {
			horizontalForward = new Vec3(dirX, 0.0, dirZ);
		} else {
			horizontalForward = horizontalForward.normalize();
		}
		Vec3 horizontalRight = new Vec3(right.x, 0.0, right.z);
		if (horizontalRight.lengthSqr() < 0.0001) {
			horizontalRight = new Vec3(-horizontalForward.z, 0.0, horizontalForward.x);
		} else {
			horizontalRight = horizontalRight.normalize();
		}

		// Projects the path direction onto the camera's horizontal forward and right. A target
		// straight ahead makes the arrow point up on screen, one to the right makes it point
		// right, and one behind makes it point down.
		double towardTop = dirX * horizontalForward.x + dirZ * horizontalForward.z;
		double towardRight = dirX * horizontalRight.x + dirZ * horizontalRight.z;
		Vec3 axis = up.scale(towardTop).add(right.scale(towardRight));
		if (axis.lengthSqr() < 0.0001) {
			axis = up;
		} else {
			axis = axis.normalize();
		}
		// side lies in the view plane, perpendicular to the arrow axis, and sets the arrow's width
		// direction.
		Vec3 side = forward.cross(axis).normalize();
		Vec3 depth = forward.scale(ARROW_DEPTH / 2.0);
		double tail = -ARROW_LENGTH / 2.0;
		double neck = 0.201;
		double tip = ARROW_LENGTH / 2.0;
		// Two identical outlines are placed half the depth in front of and behind the centre; the
		// neck sits 0.201 along the axis and the tip at 0.67.
		Vec3[] front = arrowFace(center.add(depth), axis, side, tail, neck, tip);
		Vec3[] back = arrowFace(center.subtract(depth), axis, side, tail, neck, tip);

		addArrowFace(vertices, pose, front, 30, 136, 229);
		// The back face gets reversed winding and a darker blue than the front.
		addArrowFace(vertices, pose, reversed(back), 13, 71, 161);
		for (int i = 0; i < front.length; i++) {
			int next = (i + 1) % front.length;
			// (i + 1) % length wraps point 6 back to point 0, so the side strip also closes across
			// the tail.
			addQuad(vertices, pose, front[i], front[next], back[next], back[i], 21, 101, 192, 255);
		}
	}

	private static Vec3 vector(Vector3fc vector) {
		return new Vec3(vector.x(), vector.y(), vector.z());
	}

	/**
	 * Seven outline points in order: tail corner, neck, head barb, tip, the other barb, the other
	 * neck and the other tail corner.
	 */
	private static Vec3[] arrowFace(Vec3 center, Vec3 axis, Vec3 side, double tail, double neck, double tip) {
		return new Vec3[]{
				center.add(axis.scale(tail)).add(side.scale(ARROW_TAIL_HALF_WIDTH)),
				center.add(axis.scale(neck)).add(side.scale(ARROW_TAIL_HALF_WIDTH)),
				center.add(axis.scale(neck)).add(side.scale(ARROW_HEAD_HALF_WIDTH)),
				center.add(axis.scale(tip)),
				center.add(axis.scale(neck)).subtract(side.scale(ARROW_HEAD_HALF_WIDTH)),
				center.add(axis.scale(neck)).subtract(side.scale(ARROW_TAIL_HALF_WIDTH)),
				center.add(axis.scale(tail)).subtract(side.scale(ARROW_TAIL_HALF_WIDTH))
		};
	}

	private static Vec3[] reversed(Vec3[] points) {
		Vec3[] reversed = new Vec3[points.length];
		for (int i = 0; i < points.length; i++) {
			reversed[i] = points[points.length - 1 - i];
		}
		return reversed;
	}

	private static void addArrowFace(VertexConsumer vertices, PoseStack.Pose pose, Vec3[] points, int red, int green, int blue) {
		// The outline is split into a shaft quad, a head-base quad and the head triangle, which is
		// passed as a quad with the tip repeated.
		addQuad(vertices, pose, points[0], points[1], points[5], points[6], red, green, blue, 255);
		addQuad(vertices, pose, points[1], points[2], points[4], points[5], red, green, blue, 255);
		addQuad(vertices, pose, points[2], points[3], points[3], points[4], red, green, blue, 255);
	}

	private static void addQuad(
			VertexConsumer vertices,
			PoseStack.Pose pose,
			Vec3 a,
			Vec3 b,
			Vec3 c,
			Vec3 d,
			int red,
			int green,
			int blue,
			int alpha
	) {
		addSolidVertex(vertices, pose, a, red, green, blue, alpha);
		addSolidVertex(vertices, pose, b, red, green, blue, alpha);
		addSolidVertex(vertices, pose, c, red, green, blue, alpha);
		addSolidVertex(vertices, pose, d, red, green, blue, alpha);
	}

	private static void addSolidVertex(
			VertexConsumer vertices,
			PoseStack.Pose pose,
			Vec3 point,
			int red,
			int green,
			int blue,
			int alpha
	) {
		// Every vertex gets the same upward normal, whichever way the face points.
		vertices.addVertex(pose, (float) point.x, (float) point.y, (float) point.z)
				.setColor(red, green, blue, alpha)
				.setNormal(pose, 0.0F, 1.0F, 0.0F);
	}

	private static void addWideLine(VertexConsumer vertices, PoseStack.Pose pose, Vec3 start, Vec3 end, double dirX, double dirZ) {
		// The path direction rotated 90 degrees in the horizontal plane; for direction (1, 0) the
		// offset is (0, 0.18). It is the same for every segment, so the outer lines stay parallel.
		double offsetX = -dirZ * PATH_HALF_WIDTH;
		double offsetZ = dirX * PATH_HALF_WIDTH;
		Vec3 offset = new Vec3(offsetX, 0.0, offsetZ);
		addLine(vertices, pose, start, end);
		addLine(vertices, pose, start.add(offset), end.add(offset));
		addLine(vertices, pose, start.subtract(offset), end.subtract(offset));
	}

	private static void addLine(VertexConsumer vertices, PoseStack.Pose pose, Vec3 start, Vec3 end) {
		// Each call emits one two-vertex line segment in fixed blue at alpha 230 and width 8.
		vertices.addVertex(pose, (float) start.x, (float) start.y, (float) start.z)
				.setColor(30, 136, 229, 230)
				.setNormal(pose, 0.0F, 1.0F, 0.0F)
				.setLineWidth(LINE_WIDTH);
		vertices.addVertex(pose, (float) end.x, (float) end.y, (float) end.z)
				.setColor(30, 136, 229, 230)
				.setNormal(pose, 0.0F, 1.0F, 0.0F)
				.setLineWidth(LINE_WIDTH);
	}
}
