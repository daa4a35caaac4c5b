/*
 * getId is the ordinal plus one, so reordering the constants changes the ids, and 0 is never
 * produced.
 */
package com.RalsaRio.Lib.terrain.biome;

/** The biomes a column can have; ids run 1 to 6 in this order. */
public enum Biome {
	MOUNTAINS, SNOW, DESERT, FOREST, PLAINS, BEACH;

	public byte getId() {
		return (byte) (ordinal() + 1);
	}
}
