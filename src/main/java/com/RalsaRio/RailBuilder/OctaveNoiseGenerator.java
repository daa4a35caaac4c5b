/*
 * Adds several noise layers into one value per integer point. Each layer has its own seed, drawn
 * from one Random. The constructor fixes each layer's coordinate divisor and weight, and noise
 * sums the weighted layers.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.noise.NoiseSource;

import java.util.Random;

public class OctaveNoiseGenerator
{
  private double scale = 1.0D;
  int size;
  NoiseSource[] octaves;
  double[] frequencies;
  double persistence;
  double[] amplitudes;
  int seed;
  
  public OctaveNoiseGenerator(int size, double persistence, int seed, double scale)
  {
    this.size = size;
    this.persistence = persistence;
    this.seed = seed;
    this.scale = scale;
    // one octave per power of two up to the size
    int i = (int)Math.ceil(Math.log10(size) / Math.log10(2.0D));
    // Example: size 256 gives 8 octaves and size 100 gives 7; size 1 gives none, and noise then
    // returns 0.
    this.octaves = new NoiseSource[i];
    this.frequencies = new double[i];
    this.amplitudes = new double[i];
    // A given seed always yields the same octave seeds, and so the same noise.
    Random random = new Random(seed);
    int j = 0;
    while (j < i)
    {
      this.octaves[j] = new NoiseSource(random.nextInt());
      // Coordinates are divided by this, so higher octaves change more slowly: octave 3 with scale
      // 1 divides by 8.
      this.frequencies[j] = (Math.pow(2.0D, j) * scale);
      // The weight is persistence to the power of octaves minus j: with persistence 0.5 and 3
      // octaves, the weights are 0.125, 0.25 and 0.5.
      this.amplitudes[j] = Math.pow(persistence, this.octaves.length - j);
      j++;
    }
  }
  
  public double noise(int x, int y)
  {
    double d = 0.0D;
    int i = 0;
    while (i < this.octaves.length)
    {
      // x and y are divided by a double, so no integer truncation occurs.
      d += this.octaves[i].noise(x / this.frequencies[i], y / this.frequencies[i]) * this.amplitudes[i];
      i++;
    }
    return d;
  }
}
