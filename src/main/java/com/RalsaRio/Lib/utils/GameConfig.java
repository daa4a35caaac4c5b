/*
 * Holds shared tuning values for liquid and lava, plus three tables of unit direction vectors.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.math.Vector3;

public class GameConfig {
    public static byte maxLiquidLevel = 4;
    public static float fluidStepIntervalMs = 500f;
    public static byte maxLavaLevel = 4;
    public static int maxFluidUpdatesPerStep = 60;
    /**
     * Index 0 is the cube itself and the faces follow at 1 to 6, so neighbourDirections[i + 1]
     * equals faceNormals[i]; for example, TOP is index 2 here and index 1 there.
     */
    public static final Vector3[] neighbourDirections = new Vector3[]{
            new Vector3(0, 0, 0), // CUBE
            new Vector3(0f, 0f, 1f), // FRONT
            new Vector3(0f, 1f, 0f), // TOP
            new Vector3(1f, 0f, 0f), // RIGHT
            new Vector3(0f, 0f, -1f), // BACK
            new Vector3(0f, -1f, 0f), // DOWN
            new Vector3(-1f, 0f, 0f)}; // LEFT

    /**
     * Lists the same six faces at 0 to 5, with the zero vector last. The arrays are final, but
     * their Vector3 entries are mutable and shared.
     */
    public final static Vector3[] faceNormals = new Vector3[]{
            new Vector3(0f, 0f, 1f), // FRONT
            new Vector3(0f, 1f, 0f), // TOP
            new Vector3(1f, 0f, 0f), // RIGHT
            new Vector3(0f, 0f, -1f), // BACK
            new Vector3(0f, -1f, 0f), // DOWN
            new Vector3(-1f, 0f, 0f), // LEFT
            new Vector3(0, 0, 0), // CUBE
            };

    public final static Vector3[] sideNormals = new Vector3[]{
            new Vector3(0f, 0f, 1f), // FRONT
            new Vector3(0f, 1f, 0f), // TOP
            new Vector3(1f, 0f, 0f), // RIGHT
            new Vector3(0f, 0f, -1f), // BACK
            new Vector3(0f, -1f, 0f), // DOWN
            new Vector3(-1f, 0f, 0f)}; // LEFT
}
