/*
 * Decides from the neighbouring cells which track piece a cell shows, and writes it as one
 * textured quad. joinStep looks on a side for a rail-family block at the same level, one down or
 * one up. createBlock counts the joins on the four sides and picks a texture, a number of quarter
 * turns for the texture corners and the corner heights. MinecartSystem uses joinStep and
 * isTeeBlock to steer.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Track. Each horizontal side joins a rail-family cell at the same level, else one down, else one
 * up (the rule Chunk.addRailFaces follows), and the piece is drawn from those joins: a ramp toward
 * a join one up, a curve between two perpendicular joins, else straight. Where three or more
 * sides join, the cell is a junction: a plain rail sends the train straight on, the inversed tee
 * sends it into the branch; toggleBlock switches between the two.
 */
public class RailBlockRender {

	/** Marks a side with no join. */
	public static final int NONE = Integer.MIN_VALUE;

	/**
	 * Index 0 is FRONT, 1 RIGHT, 2 BACK and 3 LEFT. steps, the corner tables and the curve and
	 * branch arithmetic all index by this order, so i and i+2 are always opposite sides.
	 */
	private static final Side[] SIDES = { Side.FRONT, Side.RIGHT, Side.BACK, Side.LEFT };

	public static boolean isRailId(byte id) {
		// Only these ids count as track; any other id breaks a join.
		return id == BlockProvider.rail.getId() || id == BlockProvider.trainTrack.getId() || id == BlockProvider.trainTrackCurveL.getId()
				|| id == BlockProvider.trainTrackCurve.getId() || id == BlockProvider.slope.getId() || id == BlockProvider.railTeeInversed.getId();
	}

	/** The height step (0, -1 or 1) to the rail that the cell joins on a side, or NONE. */
	public static int joinStep(int x, int y, int z, Side side, ChunkedTerrain terrain) {
		int nx = x + (int) side.getVector3().x, nz = z + (int) side.getVector3().z;
		// The same level is tried first, so a side with rail both level and one down joins the
		// level one.
		for (int dy : new int[] { 0, -1, 1 }) {
			if (isRailId(terrain.getBlock(nx, y + dy, nz))) return dy;
		}
		return NONE;
	}

	public static boolean isTeeBlock(int x, int y, int z, ChunkedTerrain terrain) {
		int joins = 0;
		// Only horizontal joins count; three or four of them make a junction.
		for (Side side : SIDES) if (joinStep(x, y, z, side, terrain) != NONE) joins++;
		return joins >= 3;
	}

	/** Switches a junction between going straight on (rail) and into the branch (inversed tee). */
	public static void toggleBlock(byte id, int x, int y, int z, ChunkedTerrain terrain) {
		// A cell that is not a junction keeps its block.
		if (!isTeeBlock(x, y, z, terrain)) return;
		// id is the block's current id. An inversed tee becomes rail, and any other id becomes an
		// inversed tee.
		terrain.setBlock(x, y, z, id == BlockProvider.railTeeInversed.getId() ? BlockProvider.rail.getId() : BlockProvider.railTeeInversed.getId());
	}

	public static void createBlock(Vector3 origin, int x, int y, int z, byte id, float[] vertices, short[] indices, IntCoord counts,
			ChunkedTerrain terrain, int light, float colorBits) {
		// World cell of this block, used both for joinStep and for the vertex positions.
		int wx = (int) origin.x + x, wy = (int) origin.y + y, wz = (int) origin.z + z;
		int[] steps = new int[4];
		int joins = 0, up = -1;
		for (int i = 0; i < 4; i++) {
			steps[i] = joinStep(wx, wy, wz, SIDES[i], terrain);
			if (steps[i] != NONE) joins++;
			// up is the first side in SIDES order that joins one level up.
			if (steps[i] == 1 && up < 0) up = i;
		}
		String texture = BlockProvider.rail.topTextureRegion;
		int turns;
		float[] heights = { 0, 0, 0, 0 };
		// An inversed tee draws its own texture only while it is still a junction. With fewer than
		// three joins it falls through to the ramp, curve or straight cases.
		if (id == BlockProvider.railTeeInversed.getId() && joins >= 3) {
			texture = BlockProvider.railTeeInversed.topTextureRegion;
			turns = branchSide(steps);
		} else if (up >= 0 && joins < 3) {
			// a ramp rising toward the join one up: the two corners on that side are lifted
			turns = up % 2;
			// Corners by side: FRONT 0 and 3 (z=0), RIGHT 2 and 3 (x=1), BACK 1 and 2 (z=1), LEFT
			// 0 and 1 (x=0).
			int[] lifted = CORNERS_OF_SIDE[up];
			heights[lifted[0]] = 1;
			heights[lifted[1]] = 1;
		} else if (joins == 2 && (steps[0] == NONE) != (steps[2] == NONE)) {
			texture = BlockProvider.trainTrackCurve.topTextureRegion;
			// the curve joins FRONT and LEFT unturned; each quarter turn moves it one side on
			int first = steps[0] != NONE ? 0 : 2;
			int second = steps[1] != NONE ? 1 : 3;
			// FRONT with LEFT gives 0 turns, FRONT with RIGHT 1, BACK with RIGHT 2 and BACK with
			// LEFT 3.
			turns = (first == 0 && second == 3) ? 0 : (first == 0 ? 1 : (second == 1 ? 2 : 3));
		} else {
			// A RIGHT or LEFT join with no FRONT or BACK join gives 1. Every other case gives 0,
			// including a cell with no joins and a four-way plain junction.
			turns = steps[0] != NONE || steps[2] != NONE || (steps[1] == NONE && steps[3] == NONE) ? 0 : 1;
		}
		TextureRegion region = RailBuilderScreen.getAtlas().findRegion(texture);
		// With 0 turns, corner c takes texture corner (u,v), (u,v2), (u2,v2) or (u2,v) in turn.
		float[] us = { region.getU(), region.getU(), region.getU2(), region.getU2() };
		float[] vs = { region.getV(), region.getV2(), region.getV2(), region.getV() };
		int first = counts.z;
		for (int c = 0; c < 4; c++) {
			// Each turn shifts the texture corners by one; with 1 turn, quad corner 0 takes
			// texture corner 1.
			int t = (c + turns) % 4;
			vertices[counts.x++] = wx + CORNER_X[c];
			// The small offset lifts the track above the cell floor; a ramp's lifted corners sit a
			// whole unit higher.
			vertices[counts.x++] = wy + 0.03125f + heights[c];
			vertices[counts.x++] = wz + CORNER_Z[c];
			// The normal points straight up, (0, 1, 0), even on a ramp.
			vertices[counts.x++] = 0f;
			vertices[counts.x++] = 1f;
			vertices[counts.x++] = 0f;
			vertices[counts.x++] = us[t];
			vertices[counts.x++] = vs[t];
			// Each vertex is ten floats: position, normal, u, v, colour and light.
			vertices[counts.x++] = colorBits;
			vertices[counts.x++] = light;
		}
		// Two triangles, (0, 1, 2) and (2, 3, 0).
		indices[counts.y++] = (short) first;
		indices[counts.y++] = (short) (first + 1);
		indices[counts.y++] = (short) (first + 2);
		indices[counts.y++] = (short) (first + 2);
		indices[counts.y++] = (short) (first + 3);
		indices[counts.y++] = (short) first;
		counts.z += 4;
	}

	/** The quad's corners as Chunk.addRailFaces lays them: (0,0), (0,1), (1,1), (1,0) in x and z. */
	private static final float[] CORNER_X = { 0, 0, 1, 1 };
	private static final float[] CORNER_Z = { 0, 1, 1, 0 };
	/** The two corners on each side, in SIDES order. */
	private static final int[][] CORNERS_OF_SIDE = { { 0, 3 }, { 2, 3 }, { 1, 2 }, { 0, 1 } };

	/** At a junction, the side whose opposite has no join: the branch. */
	private static int branchSide(int[] steps) {
		// Side i is chosen when its opposite, i+2, has no join. With FRONT, RIGHT and LEFT joined,
		// BACK has none, so 0 (FRONT) is returned.
		for (int i = 0; i < 4; i++) if (steps[(i + 2) % 4] == NONE) return i;
		// When all four sides join, no side qualifies and 0 is used.
		return 0;
	}
}
