/*
 * Names the pieces of a block mesh: six pieces tied to a Side, and one centre piece with none.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.math.Side;

/** The parts of a block shape: one a face, and the centre. FRONT faces -z. */
public enum BlockPart {
	/**
	 * Callers must skip CENTER before calling getSide().getVector3(), as the liquid slope renderer
	 * does.
	 */
	TOP(Side.TOP), BOTTOM(Side.BOTTOM), FRONT(Side.FRONT), BACK(Side.BACK), LEFT(Side.LEFT), RIGHT(Side.RIGHT), CENTER(null);

	private final Side side;

	BlockPart(Side side) {
		this.side = side;
	}

	/** The side this part faces, null for the centre. */
	public Side getSide() {
		return side;
	}
}
