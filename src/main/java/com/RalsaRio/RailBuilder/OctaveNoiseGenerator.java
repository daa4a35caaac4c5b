package com.RalsaRio.RailBuilder;

import com.RalsaRio.noise.NoiseSource;

import java.util.Random;

public class OctaveNoiseGenerator
{
  private double gain = 1.0D;
  int size;
  NoiseSource[] octaves;
  double[] frequencies;
  double persistence;
  double[] amplitudes;
  int seed;
  
  public OctaveNoiseGenerator(int paramInt1, double paramDouble1, int paramInt2, double paramDouble2)
  {
    this.size = paramInt1;
    this.persistence = paramDouble1;
    this.seed = paramInt2;
    this.gain = paramDouble2;
    // one octave per power of two up to the size
    int i = (int)Math.ceil(Math.log10(paramInt1) / Math.log10(2.0D));
    // Example: size 256 gives 8 octaves and size 100 gives 7; size 1 gives none, and sample then
    // returns 0.
    this.octaves = new NoiseSource[i];
    this.frequencies = new double[i];
    this.amplitudes = new double[i];
    Random localRandom = new Random(paramInt2);
    int j = 0;
    while (j < i)
    {
      this.octaves[j] = new NoiseSource(localRandom.nextInt());
      this.frequencies[j] = (Math.pow(2.0D, j) * paramDouble2);
      // Higher octaves divide coordinates by larger frequencies, so they are coarser. With
      // persistence 0.5 and 8 octaves, octave 0 weighs 0.5^8 and octave 7 weighs 0.5.
      this.amplitudes[j] = Math.pow(paramDouble1, this.octaves.length - j);
      j++;
    }
  }
  
  public double noise(int paramInt1, int paramInt2)
  {
    double d = 0.0D;
    int i = 0;
    while (i < this.octaves.length)
    {
      d += this.octaves[i].noise(paramInt1 / this.frequencies[i], paramInt2 / this.frequencies[i]) * this.amplitudes[i];
      i++;
    }
    return d;
  }
}
