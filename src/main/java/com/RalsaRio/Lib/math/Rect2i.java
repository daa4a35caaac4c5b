/*
 * Immutable integer rectangle that can be built only through createFromMinAndSize. SampledNoise
 * reads its corner and size to place its sample grid.
 */
package com.RalsaRio.Lib.math;

/** An integer rectangle given by its minimum corner and its size. */
public class Rect2i {
	public final int minX;
	public final int minY;
	public final int width;
	public final int height;

	private Rect2i(int minX, int minY, int width, int height) {
		this.minX = minX;
		this.minY = minY;
		this.width = width;
		this.height = height;
	}

	/**
	 * The values are stored exactly as given; nothing checks for negative or zero sizes.
	 */
	public static Rect2i createFromMinAndSize(int minX, int minY, int width, int height) {
		return new Rect2i(minX, minY, width, height);
	}
}
