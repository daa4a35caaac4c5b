/*
 * Evaluates NoiseWrapper only at grid points spaced sampleRate cells apart, then fills every cell
 * by bilinear blending of the four surrounding grid values. This costs far fewer noise calls than
 * sampling each cell. Call sample first, then interpolate with the same area and the same array.
 */
package com.RalsaRio.Lib.noise;

import com.RalsaRio.Lib.math.Rect2i;
import com.badlogic.gdx.math.Vector2;

/**
 * Noise sampled on a coarse grid (every sampleRate cells) over an area and interpolated
 * bilinearly to every cell.
 */
public class SampledNoise {

	private final NoiseWrapper noise;
	private final Vector2 scale;
	private final int sampleRate;

	public SampledNoise(NoiseWrapper noise, Vector2 scale, int sampleRate) {
		this.noise = noise;
		this.scale = scale;
		this.sampleRate = sampleRate;
	}

	/** Fills samples with (width / rate + 1) x (height / rate + 1) grid values, row by row. */
	public void sample(Rect2i area, float[] samples) {
		// The extra sample closes the far edge of the grid. For width 16 and rate 4 this gives 5
		// columns, at 0, 4, 8, 12 and 16. samples must hold at least w * h floats.
		int w = area.width / sampleRate + 1;
		int h = area.height / sampleRate + 1;
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				samples[j * w + i] = noise.noise((area.minX + i * sampleRate) * scale.x, (area.minY + j * sampleRate) * scale.y);
	}

	/** Fills out with one value a cell, index x + width * y, from the grid that sample filled. */
	public void interpolate(float[] samples, Rect2i area, float[] out) {
		// This must match the row length that sample used, or the rows of the grid would be read
		// out of step.
		int w = area.width / sampleRate + 1;
		for (int y = 0; y < area.height; y++) {
			for (int x = 0; x < area.width; x++) {
				// For rate 4 and x = 6, gx is 1 and fx is 0.5, so grid columns 1 and 2 are blended
				// equally.
				int gx = x / sampleRate, gy = y / sampleRate;
				float fx = (x % sampleRate) / (float) sampleRate, fy = (y % sampleRate) / (float) sampleRate;
				float top = samples[gy * w + gx] * (1 - fx) + samples[gy * w + gx + 1] * fx;
				float bottom = samples[(gy + 1) * w + gx] * (1 - fx) + samples[(gy + 1) * w + gx + 1] * fx;
				// Rows are blended the same way with fy, and the output is row-major with a stride
				// of area.width.
				out[y * area.width + x] = top * (1 - fy) + bottom * fy;
			}
		}
	}
}
