/*
 * Builds a lookup from each Biome constant's ordinal to a small case number: DESERT 1 through SNOW
 * 6, and 0 for any other biome.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.terrain.biome.Biome;

class BiomeSwitchMap
{
  static final int[] biomeCases = new int[Biome.values().length];
  
  static {
    // If a named constant is absent from Biome at run time, its slot stays 0 and class setup goes
    // on.
    try
    {
      biomeCases[Biome.DESERT.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      biomeCases[Biome.BEACH.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      biomeCases[Biome.PLAINS.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      biomeCases[Biome.FOREST.ordinal()] = 4;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      biomeCases[Biome.MOUNTAINS.ordinal()] = 5;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      biomeCases[Biome.SNOW.ordinal()] = 6;
    }
    catch (NoSuchFieldError ignored) {}
  }
}
