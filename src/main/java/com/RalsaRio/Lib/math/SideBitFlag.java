/*
 * Each side owns bit 1 << ordinal, so TOP is 1 and BACK is 32. The three getSides overloads
 * convert between collections of sides and these masks, so a set of up to six sides fits in one
 * byte.
 */
package com.RalsaRio.Lib.math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Packs sets of sides into a byte, one bit a side. */
public final class SideBitFlag {

	private SideBitFlag() {
	}

	public static byte getSide(Side side) {
		return (byte) (1 << side.ordinal());
	}

	public static byte getSides(Side... sides) {
		byte result = 0;
		// OR-ing a duplicate side has no effect. For example, getSides(TOP, RIGHT, TOP) gives 1 |
		// 8 = 9.
		for (Side side : sides) result |= getSide(side);
		return result;
	}

	public static byte getSides(Iterable<Side> sides) {
		byte result = 0;
		for (Side side : sides) result |= getSide(side);
		return result;
	}

	public static Collection<Side> getSides(byte sides) {
		List<Side> result = new ArrayList<Side>();
		// The result follows declaration order whatever order built the mask. Bits 6 and 7 match
		// no side and are ignored.
		for (Side side : Side.values()) {
			if ((sides & getSide(side)) != 0) result.add(side);
		}
		return result;
	}
}
