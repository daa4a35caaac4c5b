/*
 * Moves one model along rail cells, one cell at a time. Each update adds SPEED times delta to
 * progress. Whenever progress passes 1, the target cell becomes from and chooseNext asks
 * RailBlockRender.joinStep for the next cell. place then interpolates position and yaw between the
 * two cells and writes the model transform. Callers set moving after addEntity or reposition; when
 * no join is left, stop clears moving, silences the looping sound and calls the listener.
 */
package com.RalsaRio.RailBuilder.Rails.controllers;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.utils.TrainStopListener;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.RailBlockRender;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * Drives the train cell by cell along the track. From each cell it goes on through the side that
 * the track joins there, by the rule the rail meshes follow: straight on if it can, else round a
 * curve; at a junction an inversed tee sends it into the branch first. At the end of the track it
 * stops and tells its listener. Yaw turns (0, 0, 1) about +y to the heading; pitch is negative
 * going down.
 */
public class MinecartSystem {

	/** Cells a second. */
	static final float SPEED = 4f;

	/**
	 * Callers set this to start the train; stop clears it at the end of the track.
	 */
	public boolean moving;
	/**
	 * While false, intersectsWith reports no hit.
	 */
	public boolean show;

	private final ChunkedTerrain world;
	private TrainStopListener listener;
	private ModelInstance instance;

	/** The cell the train left, the cell it is heading for, and how far it is between them. */
	private final int[] from = new int[3];
	private final int[] to = new int[3];
	private float progress;
	/**
	 * False until chooseNext finds a join. While false, place puts the train on the centre of
	 * from, and update must find a target before it moves.
	 */
	private boolean hasTarget;
	private Side heading = Side.FRONT;
	/**
	 * 180 is the yaw of a heading toward (0, 0, -1), which matches direction's starting value.
	 * startYaw and endYaw are the two ends of the turn across the current cell.
	 */
	private float yaw = 180f, pitch, startYaw, endYaw;
	private boolean turning;
	private final Vector3 position = new Vector3();
	private final Vector3 direction = new Vector3(0, 0, -1);
	private final BoundingBox box = new BoundingBox();
	private final Vector3 tmp = new Vector3();
	/**
	 * Id of the looping vehicle sound, or -1 while none is playing.
	 */
	private long soundId = -1;

	public MinecartSystem(ChunkedTerrain world) {
		this.world = world;
	}

	public void setTrainEventListener(TrainStopListener listener) {
		this.listener = listener;
	}

	public void addEntity(ModelInstance instance, Vector3 position, Vector3 direction, EntityType type) {
		this.instance = instance;
		show = true;
		reposition(position, direction);
	}

	/** Puts the train, stopped, at a position facing a direction. */
	public void reposition(Vector3 position, Vector3 direction) {
		moving = false;
		turning = false;
		hasTarget = false;
		progress = 0;
		this.position.set(position);
		// The y of direction is dropped, so the heading is always horizontal. direction is then
		// replaced by that side's vector.
		heading = Side.inDirection(direction.x, 0, direction.z);
		this.direction.set(heading.getVector3());
		yaw = yawOf(heading);
		pitch = 0;
		// from is the cell that holds position. Position itself is not snapped to the cell centre
		// until the first place call.
		cell(position, from);
		updateTransform();
	}

	public void update(float delta) {
		if (!moving) {
			silence();
			return;
		}
		// The loop starts on the first moving update, and its id is kept so silence can stop it.
		if (soundId < 0 && RailBuilderScreen.vehicleSound != null) soundId = RailBuilderScreen.vehicleSound.loop();
		// A train that was placed or stopped has no target and must find one first; finding none
		// means it stands at the end of the track.
		if (!hasTarget && !chooseNext()) {
			stop();
			return;
		}
		// At SPEED 4, a 0.1 s frame adds 0.4. A 0.6 s frame adds 2.4, so the loop below crosses
		// two cells and leaves 0.4.
		progress += SPEED * delta;
		while (progress >= 1f) {
			progress -= 1f;
			// The train has reached to, which becomes the cell that chooseNext searches from.
			System.arraycopy(to, 0, from, 0, 3);
			if (!chooseNext()) {
				// chooseNext has cleared hasTarget, so place(0) puts the train on the centre of
				// the cell it just reached.
				progress = 0;
				place(0);
				stop();
				return;
			}
		}
		place(progress);
	}

	public Matrix4 getTransform() {
		// Without a model, a new matrix holding only the translation is built on every call.
		return instance != null ? instance.transform : new Matrix4().setToTranslation(position);
	}

	public boolean isTurning() {
		return turning;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public Vector3 getDirection() {
		return direction;
	}

	/** Turns the train round where it stands. */
	public void reverseDirection() {
		heading = heading.reverse();
		yaw = yawOf(heading);
		direction.scl(-1);
		turning = false;
		if (hasTarget) {
			// going back the way it came: the cell ahead becomes the one behind
			int[] was = from.clone();
			System.arraycopy(to, 0, from, 0, 3);
			System.arraycopy(was, 0, to, 0, 3);
			// 0.3 of the way from A to B is 0.7 of the way from B to A, so the train does not
			// jump.
			progress = 1f - progress;
			// Both ends take the new yaw, so the rest of the cell is crossed without turning.
			startYaw = endYaw = yaw;
		}
		updateTransform();
	}

	/** Whether a box meets the train, while it is shown. */
	public boolean intersectsWith(BoundingBox other) {
		if (!show || instance == null) return false;
		// The box spans one cell in x and z around position and rises one unit from it.
		box.set(tmp.set(position).sub(0.5f, 0, 0.5f), new Vector3(position).add(0.5f, 1f, 0.5f));
		return box.intersects(other);
	}

	/** Picks the cell after from by the track's joins and heads for it; false at the end of the track. */
	private boolean chooseNext() {
		// The right-hand side is left.reverse().
		Side left = heading.getRelativeSide(com.RalsaRio.Lib.math.Direction.LEFT);
		Side[] order;
		byte here = world.getBlock(from[0], from[1], from[2]);
		boolean junction = RailBlockRender.isTeeBlock(from[0], from[1], from[2], world);
		// The reverse of heading is never in either order, so the train cannot turn back on
		// itself.
		if (junction && here == BlockProvider.railTeeInversed.getId()) order = new Side[] { left, left.reverse(), heading };
		else order = new Side[] { heading, left, left.reverse() };
		for (Side side : order) {
			int step = RailBlockRender.joinStep(from[0], from[1], from[2], side, world);
			// No rail on that side at the same level, one down or one up.
			if (step == RailBlockRender.NONE) continue;
			to[0] = from[0] + (int) side.getVector3().x;
			// step is the rise to the next cell: 0 level, -1 down, 1 up.
			to[1] = from[1] + step;
			to[2] = from[2] + (int) side.getVector3().z;
			turning = side != heading;
			startYaw = yaw;
			endYaw = yawOf(side);
			// the short way round
			if (endYaw - startYaw > 180) endYaw -= 360;
			// From 270 to 0, this test makes endYaw 360, so the lerp turns 90 degrees rather than
			// 270.
			if (startYaw - endYaw > 180) endYaw += 360;
			heading = side;
			// Normalised, so a ramp step gives a unit vector tilted 45 degrees.
			direction.set(side.getVector3().x, step, side.getVector3().z).nor();
			// A step of 1 gives 45 degrees, -1 gives -45 and 0 gives 0.
			pitch = MathUtils.atan2(step, 1f) * MathUtils.radiansToDegrees;
			hasTarget = true;
			return true;
		}
		hasTarget = false;
		return false;
	}

	private void place(float t) {
		if (hasTarget) {
			// x and z get 0.5 to sit on cell centres. y is the cell floor, so on a ramp it climbs
			// a whole unit as t goes from 0 to 1.
			position.set(MathUtils.lerp(from[0], to[0], t) + 0.5f, MathUtils.lerp(from[1], to[1], t), MathUtils.lerp(from[2], to[2], t) + 0.5f);
			yaw = MathUtils.lerp(startYaw, endYaw, t);
		} else {
			position.set(from[0] + 0.5f, from[1], from[2] + 0.5f);
		}
		updateTransform();
	}

	private void stop() {
		moving = false;
		turning = false;
		pitch = 0;
		// Snaps yaw to the heading, dropping any angle left over from a turn.
		yaw = yawOf(heading);
		updateTransform();
		silence();
		// The listener runs last, so it sees a train whose state is already settled.
		if (listener != null) listener.run();
	}

	private void silence() {
		if (soundId >= 0 && RailBuilderScreen.vehicleSound != null) RailBuilderScreen.vehicleSound.stop(soundId);
		soundId = -1;
	}

	private void updateTransform() {
		if (instance == null) return;
		// Each rotate multiplies onto the translation, so the model is pitched about its own x,
		// then yawed, then moved. The negated pitch makes a positive pitch lift the (0, 0, 1) nose
		// toward +y.
		instance.transform.setToTranslation(position).rotate(Vector3.Y, yaw).rotate(Vector3.X, -pitch);
	}

	private static float yawOf(Side side) {
		// (0, 0, -1) gives 180. A vector along -x gives -90, which the +360 and % 360 turn into
		// 270.
		return (MathUtils.atan2(side.getVector3().x, side.getVector3().z) * MathUtils.radiansToDegrees + 360f) % 360f;
	}

	private static void cell(Vector3 position, int[] out) {
		out[0] = MathUtils.floor(position.x);
		// The 0.01 lifts a y that float error left just under a whole number; 2.9999 lands in cell
		// 3, not 2.
		out[1] = MathUtils.floor(position.y + 0.01f);
		out[2] = MathUtils.floor(position.z);
	}
}
