/*
 * A libGDX perspective camera with two extra public fields that other code reads and sets; the
 * constructor only passes on the field of view and viewport size.
 */
package com.RalsaRio.RailBuilder.camera;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;

/**
 * The player's view. followEnabled and targetTransform tell whether, and whose transform, the
 * camera follows; the train's follow view is set up by the screen and the player system.
 */
public class GameCamera extends PerspectiveCamera {

	public boolean followEnabled;
	public Matrix4 targetTransform;

	public GameCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
		super(fieldOfView, viewportWidth, viewportHeight);
	}
}
