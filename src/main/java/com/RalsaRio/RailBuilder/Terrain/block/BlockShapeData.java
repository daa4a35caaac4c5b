/*
 * Maps each BlockPart to at most one mesh part; setting a part again replaces the earlier one.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import java.util.EnumMap;

/** The parts of a block shape. */
public class BlockShapeData {
	/**
	 * The EnumMap keeps its entries in BlockPart declaration order.
	 */
	private final EnumMap<BlockPart, BlockMeshPart> parts = new EnumMap<BlockPart, BlockMeshPart>(BlockPart.class);

	public void setMeshPart(BlockPart part, BlockMeshPart meshPart) {
		parts.put(part, meshPart);
	}

	/** Null where the shape has no such part. */
	public BlockMeshPart getMeshPart(BlockPart part) {
		return parts.get(part);
	}
}
