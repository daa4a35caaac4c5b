/*
 * Packs a grid of chunk origins with CoordinateKey.pack and fails on the first key that has
 * already been seen.
 */
package com.RalsaRio.Lib.utils;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CoordinateKeyTest {

	/** Every chunk's edits are stored and sent under its packed origin: no two chunks may share one. */
	@Test
	public void chunkOriginsAroundTheSpawnPackToDistinctKeys() {
		Set<Long> keys = new HashSet<>();
		// 21 by 21 origins, from -160 to 160 in steps of 16; add returns false on a repeated key.
		for (int x = -160; x <= 160; x += 16)
			for (int z = -160; z <= 160; z += 16)
				assertTrue(x + "," + z, keys.add(CoordinateKey.pack(x, z)));
	}
}
