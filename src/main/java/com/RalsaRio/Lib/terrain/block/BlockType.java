/*
 * Base type for every block. Subclasses override the is-flags and the other defaults; this class
 * answers plain, opaque, solid and white. Mesh code reads the packed colour and the face UVs.
 * blockRenderSide decides whether a face is emitted by checking the neighbour's id and its opacity
 * through BlockAccess and BlockRegistry.
 */
package com.RalsaRio.Lib.terrain.block;

import com.RalsaRio.Lib.terrain.block.render.BlockRender;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A kind of block: its id, the atlas regions of its faces, its tint and the flags that tell the
 * mesh builders, the spreaders and the screen how to treat it. Every flag is false unless a
 * subclass says otherwise; water (id 10) is not a liquid block.
 */
public class BlockType {

	private final byte id;
	/**
	 * Atlas region names, resolved against RailBuilderScreen's atlas each time UVs are requested.
	 */
	public String topTextureRegion;
	public String bottomTextureRegion;
	public String sidesTextureRegion;
	/** The legacy per-block renderer, where a block has one. */
	protected BlockRender blockRender;
	/**
	 * The colour is kept pre-packed so mesh building writes one float per vertex instead of
	 * converting each time.
	 */
	private float blockColor = Color.WHITE.toFloatBits();

	public BlockType(byte id, String top, String bottom, String sides) {
		this.id = id;
		this.topTextureRegion = top;
		this.bottomTextureRegion = bottom;
		this.sidesTextureRegion = sides;
	}

	public byte getId() {
		return id;
	}

	/** The packed colour that the meshes carry in their colour attribute. */
	public float getBlockColor() {
		return blockColor;
	}

	public void setBlockColor(Color color) {
		// The colour is packed at call time, so later changes to the same Color object do not
		// reach this block.
		blockColor = color.toFloatBits();
	}

	public boolean isLiquidBlock() { return false; }
	public boolean isFlowingLiquidBlock() { return false; }
	public boolean isLavaBlock() { return false; }
	public boolean isFlowingLavaBlock() { return false; }
	public boolean isRailBlock() { return false; }
	public boolean isCarpetBlock() { return false; }
	public boolean isLadderBlock() { return false; }
	public boolean isDoorBlock() { return false; }
	public boolean isLshapeBlock() { return false; }
	public boolean isHalfBlock() { return false; }
	public boolean isAllSideBlock() { return false; }
	public boolean isFloraBlock() { return false; }
	public boolean isLeavesBlock() { return false; }
	public boolean isTorchBlock() { return false; }
	public boolean isLightSource() { return false; }

	/**
	 * The default allows the block in water; subclasses return false to forbid it.
	 */
	public boolean allowedInWater() {
		return true;
	}

	public boolean allowTopBlock() {
		return true;
	}

	/** The fluid level of a flowing block, 0 for any other. */
	public byte getLevel() {
		return 0;
	}

	/** The full block that two halves of this one make; a whole block is its own parent. */
	public byte getParentId() {
		// For example, a half-block subclass would return the id of its full block; this default
		// returns the block's own id.
		return id;
	}

	/** The facing of a block with a distinct front face, null for one without. */
	public String getFace() {
		return null;
	}

	public String getFaceTextureRegion() {
		return null;
	}

	public String getPartTexture(BlockPart part) {
		// Any part other than TOP and BOTTOM uses the sides texture.
		switch (part) {
			case TOP: return topTextureRegion;
			case BOTTOM: return bottomTextureRegion;
			default: return sidesTextureRegion;
		}
	}

	/** How much light the block stops, 0 (none) to 255. */
	public int getOpacity() {
		// The default 255 makes a block fully opaque, which hides its neighbours' faces toward it.
		return 255;
	}

	public boolean isPlayerCollidable() {
		return true;
	}

	public Color getTileColor(int x, int y, int z) {
		return Color.WHITE;
	}

	/** Whether the face toward the given neighbour cell shows. */
	protected boolean blockRenderSide(BlockRegistry registry, ChunkedTerrain terrain, int x, int y, int z, BlockAccess access) {
		// x, y, z are the neighbour's cell, not this block's.
		byte neighbour = access.getBlockId(terrain, x, y, z);
		// Id 0 always shows the face. Otherwise the face shows only through something that passes
		// some light: a neighbour with opacity 255 hides it.
		return neighbour == 0 || registry.getBlock(neighbour).getOpacity() < 255;
	}

	public Vector2[] getTopTextureUVs() {
		return uvs(topTextureRegion);
	}

	public Vector2[] getSidesTextureUVs() {
		return uvs(sidesTextureRegion);
	}

	/** The four corners of a region's texture coordinates: bottom left, bottom right, top right, top left. */
	private static Vector2[] uvs(String region) {
		// The region name must exist in the atlas. A new array is built on every call, so callers
		// may keep or change it.
		TextureRegion r = RailBuilderScreen.getAtlas().findRegion(region);
		// In libGDX, V2 is the region's bottom edge, so (U, V2) is the bottom-left corner.
		return new Vector2[] { new Vector2(r.getU(), r.getV2()), new Vector2(r.getU2(), r.getV2()),
				new Vector2(r.getU2(), r.getV()), new Vector2(r.getU(), r.getV()) };
	}
}
