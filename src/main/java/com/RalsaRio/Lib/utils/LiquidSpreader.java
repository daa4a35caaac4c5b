package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Chunk;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

/**
 * Spreads liquid breadth-first from a queue of block positions. It also keeps a list of seed
 * points that can be saved to a string and loaded back.
 */
public class LiquidSpreader {

	private Array<Vector3> seedPoints = new Array<Vector3>();

	Vector3 tmpNeighbor = new Vector3();
	Vector3 tmpRemove = new Vector3();
	Vector3 tmpScratch = new Vector3();

	public Vector3 sourcePoint = new Vector3();
	public Vector3 tmpProbe = new Vector3();

	private LinkedList<Vector3> queue = new LinkedList<Vector3>();

	private Vector3[] liquidNeighbors = new Vector3[6];
	private NeighborLevel[] liquidNeighborTypes = new NeighborLevel[6];
	private Vector3[] airNeighbors = new Vector3[6];
	private NeighborLevel[] airNeighborTypes = new NeighborLevel[6];
	public Array<Vector3> edgePoints = new Array<Vector3>();

	int liquidCount = 0;
	int airCount = 0;
	int flowingCount = 0;

	private Array<Chunk> dirtyChunks = new Array<Chunk>();
	private ChunkedTerrain world;

	public LiquidSpreader (ChunkedTerrain world) {
		this.world = world;
		for (int i = 0; i < 6; i++) {
			liquidNeighbors[i] = new Vector3();
			airNeighbors[i] = new Vector3();
		}
	}

	public void enqueue (Vector3 point) {
		queue.addLast(point);
	}

	public void processQueue () {

		dirtyChunks.clear();
		int processed = 0;

		// At most GameConfig.maxFluidUpdatesPerStep points are handled per call. Anything still queued waits for
		// the next call.
		while (queue.size() != 0 && processed < GameConfig.maxFluidUpdatesPerStep) {

			processed++;
			Vector3 point = queue.removeFirst();

			// Only air, liquid and flowing-liquid positions are handled. Any other block is
			// dropped from the queue.
			byte currentType = world.getStoredBlock(point.x, point.y, point.z);
			BlockType currentTypeFace = BlockProvider.getBlockById(currentType);
			if (currentType != BlockProvider.air.getId()
				&& currentTypeFace.isLiquidBlock() == false
				&& currentTypeFace.isFlowingLiquidBlock() == false) {
				continue;
			}

			liquidCount = 0;
			airCount = 0;
			flowingCount = 0;
			boolean flowIntoLower = false;

			for (int i = 0; i < 6; i++) {

				NeighborLevel neighborLevel = NeighborLevel.NEIGHBOR_SAME_LEVEL;
				// The level tags assume sideNormals index 1 points up and index 4 points down.
				// Every other index counts as the same level.
				switch (i) {
				case 1:
					neighborLevel = NeighborLevel.NEIGHBOR_UPPER;
					break;
				case 4:
					neighborLevel = NeighborLevel.NEIGHBOR_LOWER;
					break;
				}

				tmpNeighbor.set(point).add(GameConfig.sideNormals[i]);
				byte neighborType = world.getStoredBlock(tmpNeighbor.x, tmpNeighbor.y, tmpNeighbor.z);
				BlockType neighborTypeFace = BlockProvider.getBlockById(neighborType);

				if (neighborType == BlockProvider.liquid.getId()) {
					// A full-liquid block below does not count toward liquidCount. Only sides and
					// above can feed this point.
					if (GameConfig.sideNormals[i].y != -1) {
						liquidCount++;
					}
				}
				else if (neighborType == BlockProvider.air.getId()) {
					byte lowerType = world.getStoredBlock(tmpNeighbor.x, tmpNeighbor.y-1, tmpNeighbor.z);
					BlockType lowerTypeFace = BlockProvider.getBlockById(lowerType);
					// don't spread liquid to above or into an air block resting on liquid, water or rails
					if (neighborLevel == NeighborLevel.NEIGHBOR_UPPER
						|| lowerType == BlockProvider.water.getId()
						|| lowerTypeFace.isLavaBlock()
						|| lowerTypeFace.isFlowingLavaBlock()
						|| lowerTypeFace.isLiquidBlock()
						|| lowerTypeFace.isFlowingLiquidBlock()
						|| lowerTypeFace.isRailBlock()) {
						continue;
					}
					// airCount and flowingCount each stay at or below 6, matching the array sizes.
					airNeighbors[airCount].set(tmpNeighbor);
					airNeighborTypes[airCount] = neighborLevel;
					airCount++;
					if (neighborLevel == NeighborLevel.NEIGHBOR_LOWER) { flowIntoLower = true; }
				}
				else if (neighborTypeFace.isFlowingLiquidBlock()) {
					liquidNeighbors[flowingCount].set(tmpNeighbor);
					liquidNeighborTypes[flowingCount] = neighborLevel;
					flowingCount++;
					if (neighborLevel == NeighborLevel.NEIGHBOR_LOWER) { flowIntoLower = true; }
				}
			}
			// block is full liquid
			if (currentType == BlockProvider.liquid.getId()) {
				// A full-liquid point keeps its type and skips the spreading step below.
				continue;
			}
			else if (liquidCount >= 2) {
				Array<Chunk> affectedChunks = world.setBlockAndGetChunks(point.x, point.y, point.z,
					BlockProvider.liquid.getId());
				// This records points whose x or z + 1 is a multiple of 16. For example, x = 15
				// gives rx = 16, so the point is recorded. edgePoints is never cleared here.
				int rx = (int)(point.x + 1);
				int rz = (int)(point.z + 1);
				if ((rx/16)*16 == rx || (rz/16)*16 == rz) {
					edgePoints.add(point);
				}
				// queue chunks for update
				if (affectedChunks != null) {
					for (Chunk chunk : affectedChunks) {
						if (dirtyChunks.contains(chunk, false) == false) {
							dirtyChunks.add(chunk);

						}
					}
				}
			}
			else if (liquidCount >= 1) {
				Array<Chunk> affectedChunks = world.setBlockAndGetChunks(point.x, point.y, point.z,
					BlockProvider.getLiquidBlockIdByLevel(GameConfig.maxLiquidLevel));
				int rx = (int)(point.x + 1);
				int rz = (int)(point.z + 1);
				if ((rx/16)*16 == rx || (rz/16)*16 == rz) {
					edgePoints.add(point);
				}
				// queue chunks for update
				if (affectedChunks != null) {
					for (Chunk chunk : affectedChunks) {
						if (dirtyChunks.contains(chunk, false) == false) {
							dirtyChunks.add(chunk);

						}
					}
				}
			}
			else {
				// no full liquid neighbours: derive the level from the flowing neighbours
				byte maxNeighborLevel = -1;
				// A flowing neighbour above gives level maxLiquidLevel. A same-level neighbour at
				// level L gives L - 1, and level 0 gives nothing. Lower neighbours are ignored.
				// For example, neighbours at 5 and 3 give 4.
				for (int i = 0; i < flowingCount; i++) {
					Vector3 neighbor = liquidNeighbors[i];
					byte neighborType = world.getStoredBlock(neighbor.x, neighbor.y, neighbor.z);
					BlockType neighborTypeFace = BlockProvider.getBlockById(neighborType);
					byte neighborLevel = neighborTypeFace.getLevel();
					switch (liquidNeighborTypes[i]) {
					case NEIGHBOR_UPPER:
						maxNeighborLevel = GameConfig.maxLiquidLevel;
						break;
					case NEIGHBOR_SAME_LEVEL:
						if (neighborLevel > 0 && neighborLevel-1 > maxNeighborLevel) {
							maxNeighborLevel = (byte)(neighborLevel-1);
						}
						break;
					}
				}
				// remove liquid if there's no incoming liquid
				if (maxNeighborLevel < 0) {
					Array<Chunk> affectedChunks = world.setBlockAndGetChunks(point.x, point.y, point.z,
						BlockProvider.air.getId());
					// queue chunks for update
					if (affectedChunks != null) {
						for (Chunk chunk : affectedChunks) {
							if (dirtyChunks.contains(chunk, false) == false) {
								dirtyChunks.add(chunk);

							}
						}
					}
				}
				else {
					Array<Chunk> affectedChunks = world.setBlockAndGetChunks(point.x, point.y, point.z,
						BlockProvider.getLiquidBlockIdByLevel(maxNeighborLevel));
					int rx = (int)(point.x + 1);
					int rz = (int)(point.z + 1);
					if ((rx/16)*16 == rx || (rz/16)*16 == rz) {
						edgePoints.add(point);
					}
					// queue chunks for update
					if (affectedChunks != null) {
						for (Chunk chunk : affectedChunks) {
							if (dirtyChunks.contains(chunk, false) == false) {
								dirtyChunks.add(chunk);

							}
						}
					}
				}
			}

			// The block is read again, and comparing it with currentType tells whether this point
			// changed.
			byte newType = world.getStoredBlock(point.x, point.y, point.z);
			if (newType == currentType) {

				// unchanged liquid block: spread into the air neighbours
				if (currentTypeFace.isLiquidBlock() || currentTypeFace.isFlowingLiquidBlock() ) {
					for (int i = 0; i < airCount; i++) {
						// don't spread to above
						if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_UPPER) {
							continue;
						}
						// if can flow into lower, only flow into lower neighbours
						if (flowIntoLower) {
							if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_LOWER) {
								// A new vector is needed because the neighbour arrays are
								// overwritten for the next point.
								enqueue(new Vector3(airNeighbors[i]));
							}
						}
						else {
							enqueue(new Vector3(airNeighbors[i]));
						}
					}
				}

			}
			else {

				BlockType newTypeFace = BlockProvider.getBlockById(newType);
				// removed a point, re-check the surrounding flowing liquids
				if (newType == BlockProvider.air.getId()) {
					// add neighbour liquids into queue
					for (int i = 0; i < flowingCount; i++) {
						enqueue(new Vector3(liquidNeighbors[i]));
					}
				}

				// filled a point, spread to surrounding liquids and airs
				if (newTypeFace.isLiquidBlock() || newTypeFace.isFlowingLiquidBlock() ) {
					for (int i = 0; i < flowingCount; i++) {
						// don't spread to above
						if (liquidNeighborTypes[i] != NeighborLevel.NEIGHBOR_UPPER) {
							enqueue(new Vector3(liquidNeighbors[i]));						
						}
					}
					for (int i = 0; i < airCount; i++) {
						// don't spread to above
						if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_UPPER) {
							continue;
						}
						// if can flow into lower, only flow into lower neighbours
						if (flowIntoLower) {
							if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_LOWER) {
								enqueue(new Vector3(airNeighbors[i]));
							}
						}
						else {
							enqueue(new Vector3(airNeighbors[i]));
						}
					}
				}
			}

		} // end while loop
		
		// Chunks are marked dirty once per call. Duplicates were already filtered with equals.
		for (Chunk chunk : dirtyChunks) {
			chunk.setDirty(true);
		}
	}

	/**
	 * Queues the seven faceNormals positions around source. Air is skipped when water lies at y -
	 * 1.
	 */
	public void enqueueFlowTargets (Vector3 source) {
		// enqueue the air and liquid blocks around the source
		for (int i = 0; i < 7; i++) {
			tmpProbe.set(source).add(GameConfig.faceNormals[i]);
			byte currentType = world.getStoredBlock(tmpProbe.x, tmpProbe.y, tmpProbe.z);
			BlockType currentTypeFace = BlockProvider.getBlockById(currentType);
			if (currentType != BlockProvider.air.getId()
				&& currentTypeFace.isLiquidBlock() == false
				&& currentTypeFace.isFlowingLiquidBlock() == false) {
				continue;
			}
			// an air block is added only if the block at y - 1 is not water
			if (currentType == BlockProvider.air.getId()) {
				byte belowType = world.getStoredBlock(tmpProbe.x, tmpProbe.y-1, tmpProbe.z);
				if (belowType != BlockProvider.water.getId()) {
					enqueue(new Vector3(tmpProbe));
				}
			}
			else {
				enqueue(new Vector3(tmpProbe));
			}
		}
	}
	
	/**
	 * Same as enqueueFlowTargets, but it probes the seven neighbourDirections offsets.
	 */
	public void enqueueSpreadTargets (Vector3 source) {
		// enqueue the air and liquid blocks around the source
		for (int i = 0; i < 7; i++) {
			tmpProbe.set(source).add(GameConfig.neighbourDirections[i]);
			byte currentType = world.getStoredBlock(tmpProbe.x, tmpProbe.y, tmpProbe.z);
			BlockType currentTypeFace = BlockProvider.getBlockById(currentType);
			if (currentType != BlockProvider.air.getId()
				&& currentTypeFace.isLiquidBlock() == false
				&& currentTypeFace.isFlowingLiquidBlock() == false) {
				continue;
			}
			// an air block is added only if the block at y - 1 is not water
			if (currentType == BlockProvider.air.getId()) {
				byte belowType = world.getStoredBlock(tmpProbe.x, tmpProbe.y-1, tmpProbe.z);
				if (belowType != BlockProvider.water.getId()) {
					enqueue(new Vector3(tmpProbe));
				}
			}
			else {
				enqueue(new Vector3(tmpProbe));
			}
		}
	}

	public void addPoint (float x, float y, float z) {
		// tmpNeighbor is borrowed only for the lookup. A fresh vector is stored, so later reuse of
		// tmpNeighbor does not move the seed.
		if (!seedPoints.contains(tmpNeighbor.set(x, y, z), false)) {
			seedPoints.add(new Vector3(x, y, z));
		}
	}

	public void removePoint (float x, float y, float z) {
		tmpRemove.set(x, y, z);
		// Removes the first point equal to the given coordinates.
		seedPoints.removeValue(tmpRemove, false);
	}

	/**
	 * Expects "x,y,z@x,y,z", as written by savePoints. Entries without exactly three fields are
	 * skipped. A non-numeric field throws NumberFormatException. An empty string loads nothing.
	 */
	public void loadPoints (String points) {
		String[] coords = points.split("@");
		for (String coord : coords) {
			Vector3 point = parsePoint(coord);
			if (point != null && seedPoints.contains(point, false) == false) {
				seedPoints.add(point);
			}
		}
	}

	private Vector3 parsePoint(String pointData) {
		Vector3 point;
		String[] values = pointData.split(",");
		if (values.length != 3) {
			// invalid liquid point data
			point = null;
		}
		else {
			float x = Float.parseFloat(values[0]);
			float y = Float.parseFloat(values[1]); 
			float z = Float.parseFloat(values[2]); 
			point = new Vector3(x, y, z);
		}
		return point;
	}

	/**
	 * Only seeds inside this chunk's column are turned into full liquid and have their neighbours
	 * queued.
	 */
	public void applyLiquid(Chunk chunk) {

		int size = seedPoints.size;
		for (int i = 0; i < size; i++) {
			Vector3 point = seedPoints.get(i);
			if (world.isChunkAt(chunk, point.x, point.z)) {
				// don't add liquid where the point is not enclosed by solid blocks
				if (isSurrounded(point.x, point.y, point.z)) {
					continue;
				}
				world.setBlock(point.x, point.y, point.z, BlockProvider.liquid.getId());
				// queue liquid points to be updated
				enqueueSpreadTargets(sourcePoint.set(point.x, point.y, point.z));
			}
		}

	}

	/**
	 * Returns false at the first horizontal side that fails the test, before the block below is
	 * read.
	 */
	private boolean isSurrounded (float x, float y, float z) {
		// true when every horizontal side and the block at y - 1 are open (block 88, water, air, liquid or lava)
		boolean surrounded = false;
		// check horizontal sides
		for (Side side : Side.horizontalSides()) {
			tmpNeighbor.set(x, y, z).add(side.getVector3());
			byte neighborType = world.getStoredBlock(tmpNeighbor.x, tmpNeighbor.y, tmpNeighbor.z);
			BlockType neighborTypeFace = BlockProvider.getBlockById(neighborType);
			if (neighborType == 88
				|| neighborType == BlockProvider.water.getId()
				|| neighborType == BlockProvider.air.getId()
				|| neighborTypeFace.isLiquidBlock()
				|| neighborTypeFace.isFlowingLiquidBlock()
				|| neighborTypeFace.isLavaBlock()
				|| neighborTypeFace.isFlowingLavaBlock()) {
				// do nothing
			}
			else {
				return surrounded;
			}
		}
		// check the block at y - 1
		tmpNeighbor.set(x, y, z).add(0, -1, 0);
		byte neighborType = world.getStoredBlock(tmpNeighbor.x, tmpNeighbor.y, tmpNeighbor.z);
		BlockType neighborTypeFace = BlockProvider.getBlockById(neighborType);
		if (neighborType == 88
			|| neighborType == BlockProvider.water.getId()
			|| neighborType == BlockProvider.air.getId()
			|| neighborTypeFace.isLiquidBlock()
			|| neighborTypeFace.isFlowingLiquidBlock()
			|| neighborTypeFace.isLavaBlock()
			|| neighborTypeFace.isFlowingLavaBlock()) {
			surrounded = true;
		}
		return surrounded;
	}

	/**
	 * Writes each point as "x,y,z", joined by "@", in list order. An empty list gives "".
	 */
	public String savePoints () {
		String points = "";

		int count = 0;
		int size = seedPoints.size;
		for (int i = 0; i < size; i++) {
			Vector3 point = seedPoints.get(i);
			String value = point.x + "," + point.y + "," + point.z;
			if (count > 0) {
				points += "@";
			}
			points += value;
			count++;
		}

		return points;
	}

}
