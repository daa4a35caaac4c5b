/*
 * Plain field holder that libGDX Json writes to and reads from the save file. SaveManager fills it
 * and keeps the last one in currentSave.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.LongMap;

/**
 * A world as saved on the device: its owner, seed (id), the player's position (mapName, "x,y,z"),
 * the water (tagA) and lava (tagB) sources, and the block edits, as a map by chunk (changes) and
 * in the server's text form (chunkData).
 */
public class SaveData {
	public String ownerId;
	/**
	 * The world seed, boxed, so a file without it loads as null.
	 */
	public Long id;
	public String mapName;
	public String tagA;
	public String tagB;
	/**
	 * Outer key is the chunk and inner key is the index within it, mapping to a block id;
	 * changesText flattens it as chunk&index,block.
	 */
	public LongMap<IntMap<Byte>> changes;
	/** Made from changes; not written to the file. */
	public transient String chunkData;
}
