package com.RalsaRio.Lib.layer;

/** The source that biome layers are built on. */
public class BiomeSource {
}
