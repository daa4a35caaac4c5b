/*
 * Controls a first-person player in a chunked voxel world: it places the player on terrain, steps
 * movement each frame with gravity and block and minecart collision, and drives the camera from
 * position, yaw and pitch. moveCharacter is the per-frame step: it turns moveType and the vertical
 * velocity into a rise, then a horizontal step, then a fall, each tested against the model
 * bounding box placed by characterTransform. The box comes from spawnPlayer, so one spawnPlayer
 * overload must run before any collision test. Scratch vectors such as tmp, characterTransform,
 * mTmpBoundingBox and the near-plane corners are shared by many methods, so none of them holds a
 * value across calls. The jump-assist path (needsJump, checkJump, finishJump) keeps its own vy and
 * movingDirection apart from mVerticalVelocity.
 */
package com.RalsaRio.RailBuilder.Rails.controllers;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.FrustumCuller;
import com.RalsaRio.Lib.utils.RayTraceUtils;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.camera.GameCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class PlayerSystem {
   
	/**
	 * Direction codes held in moveType and passed as way to move; moveCharacter resets moveType to
	 * NONE after each step, so the caller must set it again every frame.
	 */
	public static final int NONE = 0;
	public static final int FORWARD = 1;
	public static final int BACKWARD = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int VERTICAL = 5;

	/**
	 * Degrees. updateYaw wraps yaw into 0..360 and updatePitch clamps pitch to -89..89; both keep
	 * the old value when the new view would be blocked.
	 */
	public float pitch, yaw;
	public ChunkedTerrain voxelWorld;
	public GameCamera camera;
	public Matrix4 transform = new Matrix4();
	public Vector3 position = new Vector3();
	/**
	 * Shared scratch vector, overwritten by spawnPlayer, checkRotation, updateCamera, followTrain,
	 * finishJump, move and moveCharacter, so a value left here by one of them does not survive a
	 * call to another.
	 */
	public Vector3 tmp = new Vector3();
	public Vector3 tmpCart = new Vector3();
	public Vector3 tmpBlockDirection = new Vector3();
	public Vector3 tmpDirection = new Vector3();
	public Vector3 direction = new Vector3(0, 0, 1);
	public Vector2 tmp2 = new Vector2();
	private MinecartSystem cartSystem;

	/**
	 * onGround treats y as lying on a whole cell boundary when it is within this distance of
	 * floor(y).
	 */
	public static float epsilon = 0.00000001f;
	/**
	 * position sits this far above the feet (move and needsJump read blocks at y - PLAYER_HEIGHT);
	 * the camera sits EYE_OFFSET above position.
	 */
	public static float PLAYER_HEIGHT = 1.0f;
	public static float EYE_OFFSET = 0.5f;
	private float start_jumping_height;
	private float start_movingdown_height;

	public static long THRESHOLD = 300;
	/**
	 * Jump speed and gravity in units per second. With these values a jump rises for 10/32 =
	 * 0.3125 s and peaks 10*10/(2*32) ≈ 1.56 above its start.
	 */
	public static final float VY0 = 10.0f;
	public static final float G = -32.0f;
	public static final int MAX_FLYING_HEIGHT = 47;

	long startJumpingTime;
	/**
	 * Vertical speed for finishJump only; checkJump sets it to VY0 for a jump or to 0 for a step
	 * down.
	 */
	private float vy;
	public float tmpPitch, tmpYaw;
	public Vector3 tmpCameraDirection = new Vector3();
	public Vector3 tmpCameraUp = new Vector3();
	public Vector3 tmpIntercept = new Vector3();
	public Vector3 tmpInterceptLocal = new Vector3();
	public Vector3 tmpInterceptLocalA = new Vector3();
	public Vector3 centerLoc = new Vector3();
	public Vector3 upleftCorner = new Vector3();
	public Vector3 uprightCorner = new Vector3();
	public Vector3 lowerleftCorner = new Vector3();
	public Vector3 lowerrightCorner = new Vector3();

	private float start_jumping_time;
	private float start_movingdown_time;
	public boolean jumping = false;
	public boolean down = false;
	public boolean stuck = false;
	/**
	 * One of the direction codes; moveCharacter reads it for ladders, the bottom test and the
	 * horizontal step, then clears it.
	 */
	public int moveType = NONE;
	private Vector3 tmpPlane = new Vector3();
	private Vector3 tmpVertical = new Vector3();

	/**
	 * Horizontal direction of an assisted jump or step down, copied from the picked face in
	 * checkJump and scaled in finishJump.
	 */
	private Vector3 movingDirection = new Vector3(0, 0, 0);
	private Vector3 findBlockTmp = new Vector3(0, 0, 0);
	private Vector3 hitTmp = new Vector3(0, 0, 0);
	/**
	 * Set to true only by needsJump and set back to false only by checkJump, so a flag raised by
	 * one needsJump call persists until checkJump consumes it.
	 */
	private boolean needJump = false;
	private boolean needDown = false;

	// Player modelInstance and BoundingBox
	private ModelInstance mModelInstance;
	/**
	 * Yaw rotation plus a candidate translation. isHit, isHitFromTop and isHitFromBottom read it
	 * without setting it, so the caller must set it first; tooCloseToTrain overwrites it.
	 */
	Matrix4 characterTransform = new Matrix4();
	Vector3 characterDirection = new Vector3();
	Vector2 tempVec2 = new Vector2();
	Matrix4 tmpTransform = new Matrix4();

	/**
	 * Model-space box from calculateBoundingBox in spawnPlayer; collision tests copy it into
	 * mTmpBoundingBox before transforming, so it is never altered.
	 */
	private BoundingBox mBoundingBox = new BoundingBox();
	private BoundingBox mTmpBoundingBox = new BoundingBox();
	Vector3 mMinVector = new Vector3();
	Vector3 mMaxVector = new Vector3();
	private Vector3 mOldPosition = new Vector3();
	
	// Movement related variables
	private boolean mOnGround;
	/**
	 * Set by jump and cleared at the end of moveCharacter, so it affects exactly the next step.
	 */
	private boolean mJumpPressed = false;
	/**
	 * Velocity in units per second; mVerticalStep is this frame's displacement, and its sign
	 * decides whether moveUp or moveDown runs.
	 */
	private float mVerticalVelocity;
	private float mVerticalStep;
	private float oldDistance = 3.0f;
	public final Vector3 desiredLocation = new Vector3(1.0f, 0.0f, 1.0f);

	/**
	 * Only stores references. mModelInstance stays null and mBoundingBox holds no model extent
	 * until spawnPlayer runs.
	 */
	public PlayerSystem(GameCamera camera, ChunkedTerrain voxelWorld,
			MinecartSystem cartSystem) {
		this.camera = camera;
		this.voxelWorld = voxelWorld;
		this.cartSystem = cartSystem;
		mVerticalVelocity = 0;
		mVerticalStep = 0;
		mOnGround = false;
	}

	/**
	 * Places the player at x=0, z=-5, starting two cells above the terrain height sampled there.
	 */
	public void spawnPlayer(Model playerModel) {
		float s = voxelWorld.getHeightAt(tmp2.set(0, -5));
		s = s + 2;
		tmp.set(0, s, -5);
		byte b = voxelWorld.getBlock(tmp.x, tmp.y - 1, tmp.z);
		// Rises while the cell just below position is solid, so the player never starts inside a
		// block.
		while (b != BlockProvider.air.getId()
				&& b != BlockProvider.water.getId()) {
			tmp.add(0, 1, 0);
			b = voxelWorld.getBlock(tmp.x, tmp.y - 1, tmp.z);
		}
		b = voxelWorld.getBlock(tmp.x, tmp.y - 2, tmp.z);
		// Sinks while the cell two below is air or water. For example, if cell 11 is air and cell
		// 10 is solid, y stays at 12.
		while (b == BlockProvider.air.getId()
				|| b == BlockProvider.water.getId()) {
			tmp.add(0, -1, 0);
			b = voxelWorld.getBlock(tmp.x, tmp.y - 2, tmp.z);
		}
		// Centres the player in the cell; x=0, z=-5 becomes 0.5, -4.5.
		tmp.add(0.5f, 0, 0.5f);

		// Create modelinstance
		mModelInstance = new ModelInstance(playerModel);
		mModelInstance.calculateBoundingBox(mBoundingBox);
		position.set(tmp);
		updateCamera();
	}

	/**
	 * Places the player in the column of a given location on the highest blocking cell below
	 * MAX_FLYING_HEIGHT, one cell above it and centred.
	 */
	public void spawnPlayer(Model playerModel, Vector3 location) {
		// Create modelinstance
		mModelInstance = new ModelInstance(playerModel);
		mModelInstance.calculateBoundingBox(mBoundingBox);
		position.set(location);
		// Each coordinate rounds down to its cell, so -2.7 becomes -3.
		position.x = MathUtils.floor(position.x);
		position.y = MathUtils.floor(position.y);
		position.z = MathUtils.floor(position.z);

		byte b = voxelWorld.getBlock(position.x, position.y, position.z);
		BlockType mBlockType = BlockProvider.getBlockById(b);
		// Climbs out of solid cells. Rail cells count as free, so a location on a track stays
		// there.
		while (b != BlockProvider.air.getId() && b != BlockProvider.water.getId() && !mBlockType.isRailBlock()) {
			position.add(0, 1, 0);
			b = voxelWorld.getBlock(position.x, position.y, position.z);
			mBlockType = BlockProvider.getBlockById(b);
		}

		float s = voxelWorld.getHeightAt(tempVec2.set((int) position.x, (int) position.z));
		// Lifts y to at least the integer part of terrain height + 1; a height of 9.6 gives a
		// minimum of 10.
		if (position.y < (s+1)) {
			position.y = (int) ((s + 1));
		}

		// Every blocking cell up to MAX_FLYING_HEIGHT - 1 overwrites y, so the scan ends on the
		// highest one; clouds and rails are skipped.
		for (int y = (int) (position.y + 1); y < MAX_FLYING_HEIGHT; y++) {
			byte tipBlock = voxelWorld.getBlock(position.x, y, position.z);
			BlockType mTipBlock = BlockProvider.getBlockById(tipBlock);
			if (tipBlock != BlockProvider.air.getId() && tipBlock != BlockProvider.water.getId() && tipBlock != BlockProvider.cloud.getId() && !mTipBlock.isRailBlock()) {
				position.y = y;
			}
		}

		// For example, if the highest blocking cell above (3,5,-3) is at y=20, the result is (3.5,
		// 21, -2.5).
		position.y += 1;
		position.x += 0.5f;
		position.z += 0.5f;

		updateCamera();
	}

	/**
	 * Tests the unrotated model box placed at location against the world, returning true on the
	 * first cell that isExcludedBlock does not pass.
	 */
	public boolean isHitAtLocation(Vector3 location) {

		mTmpBoundingBox.set(mBoundingBox);
		mTmpBoundingBox.getMin(mMinVector);
		mTmpBoundingBox.getMax(mMaxVector);
		int minX = (int) Math.floor(mMinVector.x + location.x);
		int minY = (int) Math.floor(mMinVector.y + location.y);
		int minZ = (int) Math.floor(mMinVector.z + location.z);
		int maxX = (int) Math.floor(mMaxVector.x + location.x);
		int maxY = (int) Math.floor(mMaxVector.y + location.y);
		int maxZ = (int) Math.floor(mMaxVector.z + location.z);

		for (int x = minX; x <= maxX; x++) {
			// The upper y bound is exclusive, so the cell holding the box top is not tested. For
			// example, a box spanning y 10..11.8 checks only cell 10.
			for (int y = minY; y < maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					byte b = voxelWorld.getBlock(x, y, z);
					if (!isExcludedBlock(b)) {
						int type = b & 0xff;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Tests the box placed by characterTransform; direction is the horizontal movement, used only
	 * to let the player pass along door planes.
	 */
	boolean isHit(Vector3 direction) {

		mTmpBoundingBox.set(mBoundingBox);
		mTmpBoundingBox.mul(characterTransform);
		mTmpBoundingBox.getMin(mMinVector); // Get Corners of BB
		mTmpBoundingBox.getMax(mMaxVector);
		int minX = (int) Math.floor(mMinVector.x);
		int minY = (int) Math.floor(mMinVector.y);
		int minZ = (int) Math.floor(mMinVector.z);
		int maxX = (int) Math.floor(mMaxVector.x);
		int maxY = (int) Math.floor(mMaxVector.y);
		int maxZ = (int) Math.floor(mMaxVector.z);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y < maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					byte b = voxelWorld.getBlock(x, y, z);
					// hitTmp.dot(direction) is direction.z here and direction.x in the next group.
					// At yaw 90, forward is about (-1,0,0), so front and back door cells are
					// skipped, but left and right door cells still block.
					if (b == BlockProvider.door.getId()
							|| b == BlockProvider.woodendoorbottom.getId()
							|| b == BlockProvider.steeldoortop.getId()
							|| b == BlockProvider.steeldoorbottom.getId()
							|| b == BlockProvider.door_back.getId()
							|| b == BlockProvider.woodendoorbottom_back.getId()
							|| b == BlockProvider.steeldoortop_back.getId()
							|| b == BlockProvider.steeldoorbottom_back.getId()) {
						if (Math.abs(hitTmp.set(0, 0, 1).dot(direction)) < .1) {
							// moving along the door plane passes through the door
							continue;
						}
					} else if (b == BlockProvider.door_right.getId()
							|| b == BlockProvider.woodendoorbottom_right.getId()
							|| b == BlockProvider.steeldoortop_right.getId()
							|| b == BlockProvider.steeldoorbottom_right.getId()
							|| b == BlockProvider.door_left.getId()
							|| b == BlockProvider.woodendoorbottom_left.getId()
							|| b == BlockProvider.steeldoortop_left.getId()
							|| b == BlockProvider.steeldoorbottom_left.getId()) {
						if (Math.abs(hitTmp.set(1, 0, 0).dot(direction)) < .1) {
							// moving along the door plane passes through the door
							continue;
						}

					}
					// Door cells that were not skipped still fall through to this test, so they
					// block unless isExcludedBlock passes them.
					if (!isExcludedBlock(b)) {
						int type = b & 0xff;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The flags are set even when neither branch changes velocity, so mJumpPressed still alters
	 * the next moveCharacter step.
	 */
	public void jump() {
		if (mOnGround) { // Only jump in we are on ground
			mVerticalVelocity = VY0;
		} else if (RailBuilderScreen.trainPlaced) {
			// Train Is on place then allow jump
			mVerticalVelocity = VY0;
		}
		jumping = true;
		mJumpPressed = true;
	}

	/**
	 * Tries to move up by mVerticalStep; position.y is capped at MAX_FLYING_HEIGHT.
	 */
	private void moveUp() {
		tmpUp.set(position).add(0, mVerticalStep, 0);
		characterTransform.setFromEulerAngles(yaw, 0, 0);
		characterTransform.trn(tmpUp);
		// Only the top layer of cells at the raised box is tested. On a hit, upward velocity is
		// cancelled and position is left unchanged.
		if (isHitFromTop()) {
			mVerticalVelocity = 0;
		} else {
			if (tmpUp.y > MAX_FLYING_HEIGHT) {
				tmpUp.y = MAX_FLYING_HEIGHT;
			}
			position.set(tmpUp); // did not hit anything then move up
		}
		// With a train placed there is no gravity, so clearing velocity keeps one jump press from
		// lifting the player again on later frames.
		if (RailBuilderScreen.trainPlaced) {
			mVerticalVelocity = 0;
		}
		mOnGround = false;
	}

	/**
	 * Moves down by mVerticalStep (negative), landing on a train or on terrain.
	 */
	private void moveDown() {
		tmpDown.set(position).add(0, mVerticalStep, 0);
		// Contact with a train stops the fall without moving the player.
		if (tooCloseToTrain(tmpDown)) {
			mVerticalVelocity = 0;
			mOnGround = true;
		} else {
			characterTransform.setFromEulerAngles(yaw, 0, 0);
			characterTransform.trn(tmpDown);
			if (isHitFromBottom(tmpDown)) {
				mVerticalVelocity = 0;
				mOnGround = true;
			}
			// Runs on a hit as well, because isHitFromBottom has already snapped tmpDown.y onto
			// the block.
			position.set(tmpDown);
		}
	}

	/**
	 * The argument is a candidate position. The box is rotated by yaw, placed there and tested
	 * with the cart system; with no cart system this always returns false.
	 */
	public boolean tooCloseToTrain(Vector3 directionToMove) {
		if (cartSystem == null) {
			return false;
		}

		mTmpBoundingBox.set(mBoundingBox);
		// Overwrites characterTransform, so callers that need it afterwards must set it again.
		characterTransform.setFromEulerAngles(yaw, 0f, 0f);
		characterTransform.trn(directionToMove);
		mTmpBoundingBox.mul(characterTransform);
		return cartSystem.intersectsWith(mTmpBoundingBox);
	}
	
	/**
	 * Tests only the layer of cells at the box top (floor of max y) over its x and z span.
	 */
	boolean isHitFromTop() {
		mTmpBoundingBox.set(mBoundingBox);
		mTmpBoundingBox.mul(characterTransform);
		mTmpBoundingBox.getMin(mMinVector); // Get Corners of BB
		mTmpBoundingBox.getMax(mMaxVector);
		int minX = (int) Math.floor(mMinVector.x);
		int minY = (int) Math.floor(mMinVector.y);
		int minZ = (int) Math.floor(mMinVector.z);
		int maxX = (int) Math.floor(mMaxVector.x);
		int maxY = (int) Math.floor(mMaxVector.y);
		int maxZ = (int) Math.floor(mMaxVector.z);

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				byte b = voxelWorld.getBlock(x, maxY, z);
				if (isExcludedBlock(b)) {
					continue;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Like isExcludedBlock, except that a ladder below the box counts as floor unless the player
	 * is moving forward.
	 */
	private boolean isExcludedBottomBlock(byte b) {
		boolean exclude = false;
		BlockType mBlockType = BlockProvider.getBlockById(b);
		if (moveType == FORWARD) { // Player moving forward
			if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isRailBlock() || mBlockType.isFloraBlock() || mBlockType.isCarpetBlock() || mBlockType.isLiquidBlock() || mBlockType.isLavaBlock()) {
				exclude = true;
			}
		} else { // player not moving forward
			if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isRailBlock() || mBlockType.isFloraBlock() || mBlockType.isLadderBlock() || mBlockType.isCarpetBlock() || mBlockType.isLiquidBlock() || mBlockType.isLavaBlock()) {
				exclude = true;
			}
		}
		return exclude;
	}

	/**
	 * Cells the player can pass through: air, water, rail, flora, ladder, carpet, liquid and lava.
	 */
	private boolean isExcludedBlock(byte b) {
		BlockType mBlockType = BlockProvider.getBlockById(b);
		if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isRailBlock() || mBlockType.isFloraBlock() || mBlockType.isLadderBlock() || mBlockType.isCarpetBlock() || mBlockType.isLiquidBlock() || mBlockType.isLavaBlock()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests the layer at the box bottom. On a hit it writes the landing height into the argument,
	 * which moveDown then uses as the new position.
	 */
	boolean isHitFromBottom(Vector3 directionToMove) {

		boolean hit = true;
		mTmpBoundingBox.set(mBoundingBox);
		mTmpBoundingBox.mul(characterTransform);
		mTmpBoundingBox.getMin(mMinVector); // Get Corners of BB
		mTmpBoundingBox.getMax(mMaxVector);
		int minX = (int) Math.floor(mMinVector.x);
		int minY = (int) Math.floor(mMinVector.y);
		int minZ = (int) Math.floor(mMinVector.z);
		int maxX = (int) Math.floor(mMaxVector.x);
		int maxY = (int) Math.floor(mMaxVector.y);
		int maxZ = (int) Math.floor(mMaxVector.z);

		// Below the world, the box is snapped up as if the bottom layer were solid.
		if (minY < 0) {
			directionToMove.y = minY + 2;
			return hit;
		}

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				byte b = voxelWorld.getBlock(x, minY, z);
				if (isExcludedBottomBlock(b)) {
					continue;
				} else {
					// Snap example: a box bottom at 9.7 gives minY=9, and a solid cell 9 sets y to
					// 11.
					directionToMove.y = minY + 2;
					return hit;
				}

			}
		}
		return false;
	}

	/**
	 * Returns true when the candidate position has landed. A solid cell at feet level (y -
	 * PLAYER_HEIGHT) snaps y to floor(y)+1; for example, 12.3 becomes 13.
	 */
	private boolean onGround(Vector3 direction) {

		boolean falling = true;
		byte b = voxelWorld.getBlock(direction.x, direction.y - PLAYER_HEIGHT,
				direction.z);
		if (b != BlockProvider.air.getId() && b != BlockProvider.water.getId()) {
			float aboveTerrain =(int) Math.floor((direction.y)) + 1;
			direction.y = aboveTerrain;
			return falling;
		}
		
		// Failing that, the player counts as landed only when the cell one lower is solid and y
		// already sits on a whole cell boundary.
		b = voxelWorld.getBlock(direction.x, direction.y - 1 -PLAYER_HEIGHT,direction.z);
		if ((b != BlockProvider.air.getId() && b != BlockProvider.water.getId())
				&& Math.abs(direction.y - (float) Math.floor((direction.y))) < epsilon) {
			return falling;

		} else {
			return false;
		}

	}

	private Vector3 tmpUp = new Vector3();
	private Vector3 tmpDown = new Vector3();

	/**
	 * One ballistic step of an assisted jump or step down: gravity changes vy, and movingDirection
	 * scaled by boost gives the horizontal motion.
	 */
	public void finishJump(float boost) {

		// Get delta time
		float dt = Math.min(Gdx.graphics.getRawDeltaTime(), 1f / 30f);
		tmpVertical.set(0, 0, 0);
		tmpPlane.set(0, 0, 0);
		vy = vy + G * dt;
		tmpVertical.set(0, vy * dt, 0);
		tmpPlane.set(movingDirection).scl(dt * boost);
		tmp.set(position).add(tmpPlane).add(tmpVertical);

		if (onGround(tmp)) {
			jumping = false;
			down = false;
		}
		position.set(tmp);
	}

	/**
	 * The given point is taken as the feet, so position is stored PLAYER_HEIGHT above it.
	 */
	public void setPosition(Vector3 newPosition) {
		position.set(newPosition).add(0, PLAYER_HEIGHT, 0);
	}

	/**
	 * Wraps into 0..360; for example, 350 + 20 gives 370, which becomes 10. Exactly 360 stays 360.
	 */
	public void updateYaw(float deltaYaw) {
		tmpYaw = yaw + deltaYaw;
		if (tmpYaw < 0) {
			tmpYaw += 360;
		}
		if (tmpYaw > 360) {
			tmpYaw -= 360;
		}

		// The turn is dropped when the new view would put the near plane into a block.
		if (checkRotation(tmpYaw, pitch)) {
			yaw = tmpYaw;
		}
	}

	/**
	 * Clamps to -89..89; 80 + 15 gives 89. Then it is checked like yaw.
	 */
	public void updatePitch(float deltaPitch) {
		tmpPitch = pitch + deltaPitch;
		if (tmpPitch < -89) {
			tmpPitch = -89;
		}
		if (tmpPitch > 89) {
			tmpPitch = 89;
		}
		if (checkRotation(yaw, tmpPitch)) {
			pitch = tmpPitch;
		}
	}

	/**
	 * Returns false when a camera at eye height with this yaw and pitch would have its near plane
	 * blocked.
	 */
	private boolean checkRotation(float tmpyaw, float tmppitch) {
		transform.setFromEulerAngles(tmpyaw, tmppitch, 0);
		tmp.set(position).add(0, EYE_OFFSET, 0);
		tmpCameraDirection.set(0, 0, -1).rot(transform);
		tmpCameraUp.set(0, 1, 0).rot(transform);

		return !nearPlanIntercepted(tmp, tmpCameraDirection, tmpCameraUp);
	}

	/**
	 * Sets position EYE_OFFSET below trainPos, so updateCamera puts the eye on trainPos, facing
	 * opposite the train's yaw; trainYaw 90 gives yaw 270. The camera is not updated here.
	 */
	public void followTrain(Vector3 trainPos, float trainYaw, float trainPitch) {
		position.set(tmp.set(trainPos).sub(0, EYE_OFFSET, 0));
		yaw = trainYaw - 180;
		if(yaw < 0){
			yaw += 360;
		}
		if(yaw > 360){
			yaw -= 360;
		}
		// A downward train pitch becomes 0, and the rest is negated; trainPitch 10 gives pitch
		// -10.
		if(trainPitch < 0){
			pitch = 0;
		}
		else{
			pitch = trainPitch;
		}
		pitch *= -1;
	}

	/**
	 * Must run after position, yaw or pitch change for the view to follow. Direction is -Z and up
	 * is +Y, both rotated by yaw and pitch.
	 */
	public void updateCamera() {
		transform.setFromEulerAngles(yaw, pitch, 0);
		camera.position.set(position).add(0, EYE_OFFSET, 0);
		camera.direction
		.set(tmp.set(0, 0, -1).rot(transform));
		camera.up.set(tmp.set(0, 1, 0).rot(transform));
		camera.update();

	}

	/**
	 * Per-frame step in a fixed order: rise, then horizontal move, then fall. It returns true if
	 * position changed on any axis and consumes moveType and mJumpPressed.
	 */
	public boolean moveCharacter(float moveSpeed) {
		boolean moved = false;
		mOldPosition.set(position);
		// The block below the stored position, read before any movement, decides ladder climbing
		// for this frame.
		BlockType mBlock = BlockProvider.getBlockById(voxelWorld.getBlock(position.x, position.y-1, position.z)); // Get block below us
		
		// Get delta time
		float dt = Math.min(Gdx.graphics.getRawDeltaTime(), 1f / 30f);

		// dt is capped at 1/30 s, so a raw 0.1 s frame counts as about 0.033 s. Gravity applies
		// only when no train is placed.
		if (!RailBuilderScreen.trainPlaced) {
			mVerticalVelocity = mVerticalVelocity + G * dt;
		}
		
		// With a train placed, backward plus jump reverses the step's sign; the horizontal move is
		// then also skipped.
		if (RailBuilderScreen.trainPlaced && moveType == BACKWARD && mJumpPressed) {
			mVerticalStep = -1*mVerticalVelocity*dt;
		}
		else {
			mVerticalStep = mVerticalVelocity * dt;
		}

		// On a ladder, forward climbs up and backward climbs down at moveSpeed; any other input
		// holds height.
		if (mBlock.isLadderBlock()) {
			mVerticalVelocity = 0;
			if (moveType == FORWARD) {
				mVerticalStep = moveSpeed * dt;
			}
			else if (moveType == BACKWARD) {
				mVerticalStep = -moveSpeed * dt;
			}
			else {
				mVerticalStep = 0;
			}

			if (moveType == FORWARD) {
			}
		}
		
		

//////////// Move Up //////////////////////
		if (mVerticalStep > 0) {
			// Rising runs before the horizontal test so that the wall check uses the new height.
			moveUp();
		}

//////////// Move Forward //////////////////////
		if (moveType != NONE) {
			// Horizontal basis at yaw 0: forward is -Z, backward +Z, left -X and right +X, each
			// rotated about Y by yaw.
			switch (moveType) {
			case FORWARD:
				tmpDirection.set(0f, 0f, -1f).rotate(yaw, 0f, 1f, 0f);
				break;
			case BACKWARD:
				tmpDirection.set(0f, 0f, 1f).rotate(yaw, 0f, 1f, 0f);
				break;
			case LEFT:
				tmpDirection.set(-1f, 0f, 0f).rotate(yaw, 0f, 1f, 0f);
				break;
			case RIGHT:
				tmpDirection.set(1f, 0f, 0f).rotate(yaw, 0f, 1f, 0f);
				break;
			}
			
			// The step is dt*moveSpeed along the unit direction; with speed 5 and dt 1/30 that is
			// about 0.167.
			tmpPlane.set(tmpDirection).scl(dt * moveSpeed);
			tmp.set(position).add(tmpPlane);

			characterTransform.setFromEulerAngles(yaw, 0f, 0f);
			characterTransform.trn(tmp);

			// The empty statement means no horizontal move for the backward-plus-jump case while a
			// train is placed.
			if (RailBuilderScreen.trainPlaced && moveType == BACKWARD && mJumpPressed);
			else {
				// isHit runs first and reads characterTransform as just set; tooCloseToTrain then
				// rewrites it with the same values.
				if (isHit(tmpDirection) || tooCloseToTrain(tmp));
				else {
					position.set(tmp); // did not hit anything then move ahead
				}
			}
		}

//////////// Move Down //////////////////////
		if (mVerticalStep < 0) {
			// The fall is applied after the horizontal move, so landing is tested at the new x and
			// z.
			moveDown();
		}
		// Each input lasts one step; the caller must set it again every frame.
		mJumpPressed = false;
		moveType = NONE;

		// Exact float comparison; any change on any axis counts as movement.
		if (mOldPosition.x != position.x || mOldPosition.y != position.y || mOldPosition.z != position.z) {
			moved = true;
		}

		return moved;
	}

	/**
	 * Decides whether walking in direction calls for a step up or a step down, using the face
	 * RayTraceUtils.pickFace picks from position.
	 */
	private boolean needsJump(Vector3 from, Vector3 direction) {

		// The result is read as pointing along x when its x component is nonzero, and otherwise
		// along z.
		RayTraceUtils.pickFace(position, direction, tmpBlockDirection);

		float distance = 0;
		byte b1, b3;

		// Reads the neighbouring cell across the next grid line at feet level (b1) and at position
		// height (b3); a negative axis uses the cell index minus one.
		if (tmpBlockDirection.x != 0) {
			int x = (int) RayTraceUtils.nextGridCoord(from.x, direction.x);
			if (tmpBlockDirection.x > 0) { // from.x <x
				b1 = voxelWorld.getBlock(x, from.y - PLAYER_HEIGHT, from.z);
				b3 = voxelWorld.getBlock(x, from.y, from.z);
			} else {
				b1 = voxelWorld.getBlock(x - 1, from.y - PLAYER_HEIGHT, from.z);
				b3 = voxelWorld.getBlock(x - 1, from.y, from.z);
			}
			distance = Math.abs(x - from.x);
		} else {
			int z = (int) RayTraceUtils.nextGridCoord(from.z, direction.z);
			if (tmpBlockDirection.z > 0) { // from.z < z
				b1 = voxelWorld.getBlock(from.x, from.y - PLAYER_HEIGHT, z);
				b3 = voxelWorld.getBlock(from.x, from.y, z);
			} else {
				b1 = voxelWorld.getBlock(from.x, from.y - PLAYER_HEIGHT, z - 1);
				b3 = voxelWorld.getBlock(from.x, from.y, z - 1);
			}
			distance = Math.abs(z - from.z);
		}

		// A jump is needed within half a cell of the boundary when feet level is blocked and
		// position height is open. For example, boundary 5 with from.x 4.7 gives 0.3.
		if (distance <= 0.5f && b1 != BlockProvider.air.getId() && b1 != BlockProvider.water.getId()
				&& (b3 == BlockProvider.air.getId() || b3 == BlockProvider.water.getId())) {
			needJump = true;
		} else { // if there is hole in the terrain just on player position
			// Otherwise a down step is flagged when the cell under the feet and the one below it
			// are both air or water.
			byte b = voxelWorld.getBlock(from.x, from.y - PLAYER_HEIGHT, from.z);
			byte b2 = voxelWorld.getBlock(from.x, from.y - PLAYER_HEIGHT - 1, from.z);
			if ((b == BlockProvider.air.getId() || b == BlockProvider.water.getId())
					&& (b2 == BlockProvider.air.getId() || b2 == BlockProvider.water.getId())) {
				needDown = true;
			}
		}
		// A flag set by an earlier call can make this true even when this call set nothing.
		return needJump || needDown;

	}

	/**
	 * Consumes the flag set by needsJump, starting a jump or down step only when a camera at the
	 * probe point, with the current camera orientation, would not be blocked. It always returns
	 * true.
	 */
	private boolean checkJump(Vector3 from, Vector3 direction, float moveSpeed) {
		RayTraceUtils.pickFace(position, direction, tmpBlockDirection);
		float x = position.x;
		float y = position.y + 1 + EYE_OFFSET;
		float z = position.z;

		if (needJump) { // need to check if out of line of sight
			// This evaluates to 16/32 = 0.5, so the probe sits 0.5*moveSpeed along the picked axis
			// at position.y + 1 + EYE_OFFSET.
			float d = (float) (10 + Math.sqrt(36)) / 32f;

			if (tmpBlockDirection.x != 0) {
				x += (d * tmpBlockDirection.x * moveSpeed);
			} else {
				z += (d * tmpBlockDirection.z * moveSpeed);
			}

			boolean notVisible = nearPlanIntercepted(tmpIntercept.set(x, y, z), camera.direction, camera.up);

			if (!notVisible) {
				jumping = true;
				movingDirection.set(tmpBlockDirection);
				vy = VY0;
			}
			needJump = false;

		} else if (needDown) { // need to check if out of line of sight, and blocks
			// next to landing positions
			float d = (float) Math.sqrt(2 * (-1) / G);

			// For a step down, d = sqrt(2/32) = 0.25, and the probe drops to one cell below from
			// at eye offset.
			y = from.y - 1 + EYE_OFFSET;

			if (tmpBlockDirection.x != 0) {
				x += (d * tmpBlockDirection.x * moveSpeed);
			} else {
				z += (d * tmpBlockDirection.z * moveSpeed);
			}
			// The cell two below the feet must be solid to give a landing.
			byte b = voxelWorld.getBlock(from.x, from.y - PLAYER_HEIGHT - 2, from.z);
			boolean notVisible = nearPlanIntercepted(tmpIntercept.set(x, y, z), camera.direction, camera.up);
			// Open ground there or a blocked view does nothing, but needDown is still cleared
			// below.
			if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || notVisible) {

			} else {
				down = true;
				movingDirection.set(tmpBlockDirection);
				vy = 0;
			}
			needDown = false;
		}

		return true;
	}

	/**
	 * Moves the feet point by raw delta time (no 1/30 cap). If the target is blocked, it tries the
	 * perpendicular: forward goes left, backward right, left backward and right forward.
	 */
	public void move(float moveSpeed, int way) {
		switch (way) {
		case FORWARD:
			tmpDirection.set(0, 0, -1).rotate(yaw, 0, 1f, 0);
			break;
		case BACKWARD:
			tmpDirection.set(0, 0, 1).rotate(yaw, 0f, 1f, 0f);
			break;
		case LEFT:
			tmpDirection.set(-1, 0, 0).rotate(yaw, 0f, 1f, 0f);
			break;
		case RIGHT:
			tmpDirection.set(1, 0, 0).rotate(yaw, 0f, 1f, 0f);
			break;
		}
		// A way that is not one of the four directions leaves tmpDirection from its last use.
		tmp.set(tmpDirection).scl(Gdx.graphics.getRawDeltaTime() * moveSpeed);
		tmp.add(position);
		tmp.add(0, -PLAYER_HEIGHT, 0);
		byte b = voxelWorld.getBlock(tmp.x, tmp.y, tmp.z);
		boolean notVisible = nearPlanIntercepted(tmpIntercept.set(tmp).add(0, PLAYER_HEIGHT + EYE_OFFSET, 0), camera.direction, camera.up);
		// The target is blocked when the feet cell is neither air nor water, or the eye view there
		// would be blocked.
		if (notVisible || (b != BlockProvider.air.getId() && b != BlockProvider.water.getId())) {
			// blocked, try the sideways direction instead
			switch (way) {
			case FORWARD:
				tmpDirection.set(-1, 0, 0).rotate(yaw, 0, 1f, 0);
				break;
			case BACKWARD:
				tmpDirection.set(1, 0, 0).rotate(yaw, 0f,1f, 0f);
				break;
			case LEFT:
				tmpDirection.set(0, 0, 1).rotate(yaw, 0f, 1f, 0f);
				break;
			case RIGHT:
				tmpDirection.set(0, 0, -1).rotate(yaw, 0f, 1f, 0f);
				break;
			}
			tmp.set(tmpDirection).scl(Gdx.graphics.getRawDeltaTime() * moveSpeed);
			tmp.add(position);
			tmp.add(0, -PLAYER_HEIGHT, 0);
			b = voxelWorld.getBlock(tmp.x, tmp.y, tmp.z);
			notVisible = nearPlanIntercepted(tmpIntercept.set(tmp).add(0, PLAYER_HEIGHT + EYE_OFFSET, 0), camera.direction, camera.up);
			// If the sideways target is blocked as well, the player does not move.
			if (!notVisible && (b == BlockProvider.air.getId() || b == BlockProvider.water.getId())) {
				position.set(tmp).add(0, PLAYER_HEIGHT, 0);
			}

		} else {
			position.set(tmp).add(0, PLAYER_HEIGHT, 0);

		}

		// The camera is refreshed in every case, even when position did not change.
		updateCamera();
	}

	/**
	 * Returns true when a camera at location, looking along direction, would be blocked. The five
	 * points (centre and corners of the near-plane rectangle) are tested first, then a raycast.
	 */
	private boolean nearPlanIntercepted(Vector3 location, Vector3 direction,
			Vector3 up) {
		boolean notVisible = true;
		// Near-plane size: with fieldOfView 67 and near 0.1, height ≈ 2*tan(33.5°)*0.1 ≈ 0.132; an
		// 800x480 viewport gives a width of about 0.221.
		float height = (float) (2 * Math.tan(Math.toRadians(camera.fieldOfView / 2)) * camera.near);
		float width = camera.viewportWidth * height / camera.viewportHeight;

		// The right vector is direction × up, normalised before it is scaled to half the width.
		tmpInterceptLocal.set(direction).crs(up).nor();

		centerLoc.set(location).add(tmpInterceptLocalA.set(direction).scl(camera.near));

		tmpInterceptLocalA.set(up).scl(height / 2);
		tmpInterceptLocal.scl(width / 2);

		upleftCorner.set(centerLoc).add(tmpInterceptLocalA).sub(tmpInterceptLocal);
		uprightCorner.set(centerLoc).add(tmpInterceptLocalA).add(tmpInterceptLocal);
		lowerleftCorner.set(centerLoc).sub(tmpInterceptLocalA).sub(tmpInterceptLocal);
		lowerrightCorner.set(centerLoc).sub(tmpInterceptLocalA).add(tmpInterceptLocal);

		// Any of the five points inside a cell that is not air, water or liquid leaves the result
		// true.
		byte b = voxelWorld.getBlock(centerLoc.x, centerLoc.y, centerLoc.z);

		BlockType mBlockType = BlockProvider.getBlockById(b);
		if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isLiquidBlock() ) {
			b = voxelWorld.getBlock(upleftCorner.x, upleftCorner.y, upleftCorner.z);
			mBlockType = BlockProvider.getBlockById(b);
			if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isLiquidBlock() ) {
				b = voxelWorld.getBlock(uprightCorner.x, uprightCorner.y, uprightCorner.z);
				mBlockType = BlockProvider.getBlockById(b);
				if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isLiquidBlock() ) {
					b = voxelWorld.getBlock(lowerleftCorner.x, lowerleftCorner.y, lowerleftCorner.z);
					mBlockType = BlockProvider.getBlockById(b);
					if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isLiquidBlock() ) {
						b = voxelWorld.getBlock(lowerrightCorner.x, lowerrightCorner.y, lowerrightCorner.z);
						mBlockType = BlockProvider.getBlockById(b);
						if (b == BlockProvider.air.getId() || b == BlockProvider.water.getId() || mBlockType.isLiquidBlock()) {
							// With all points clear, the result is false when the ray finds no
							// block, or when FrustumCuller reports the block not visible for
							// planes through location and the corners.
							if (RayTraceUtils.raycastBlock(location, direction, voxelWorld, findBlockTmp)) {
								FrustumCuller.setFrustumPlanes(location, upleftCorner, uprightCorner, lowerleftCorner, lowerrightCorner);

								if (!FrustumCuller.isCubeVisible(findBlockTmp.x, findBlockTmp.y, findBlockTmp.z)) {

									notVisible = false;
								}

							} else {

								notVisible = false;

							}

						}
					}
				}
			}
		}
		return notVisible;
	}

	/**
	 * True when the camera is within 2*near of pos on the horizontal plane (0.2 for near 0.1), and
	 * otherwise when positionInCone accepts pos.
	 */
	public boolean cameraTooClose(Vector3 pos) {

		if ((camera.position.x - pos.x) * (camera.position.x - pos.x)
				+ (camera.position.z - pos.z) * (camera.position.z - pos.z) <= 4 * camera.near
				* camera.near) {
			return true;
		}

		return positionInCone(pos);
	}

	/**
	 * Builds the near-plane rectangle of the live camera, as nearPlanIntercepted does, and shares
	 * its scratch corners.
	 */
	public boolean positionInCone(Vector3 pos) {
		float height = (float) (2 * Math.tan(Math.toRadians(camera.fieldOfView / 2)) * camera.near);
		float width = camera.viewportWidth * height / camera.viewportHeight;

		tmpInterceptLocal.set(camera.direction).crs(camera.up).nor();

		centerLoc.set(camera.position).add(tmpInterceptLocalA.set(camera.direction).scl(camera.near));

		tmpInterceptLocalA.set(camera.up).scl(height / 2);
		tmpInterceptLocal.scl(width / 2);

		upleftCorner.set(centerLoc).add(tmpInterceptLocalA).sub(tmpInterceptLocal);
		uprightCorner.set(centerLoc).add(tmpInterceptLocalA).add(tmpInterceptLocal);
		lowerleftCorner.set(centerLoc).sub(tmpInterceptLocalA).sub(tmpInterceptLocal);
		lowerrightCorner.set(centerLoc).sub(tmpInterceptLocalA).add(tmpInterceptLocal);

		// Replaces the FrustumCuller planes, so a later visibility query sees these ones.
		FrustumCuller.setFrustumPlanes(camera.position, upleftCorner, uprightCorner, lowerleftCorner, lowerrightCorner);
		boolean in = FrustumCuller.isCubeVisible(pos.x, pos.y, pos.z);
		return in;
	}

}
