/*
 * Simulates lava flow over a ChunkedTerrain as a queue of cell positions that spread() drains in
 * bounded batches. Each dequeued cell is reclassified from its six neighbours into a lava source,
 * a flowing lava block of some level, or air. When a cell changes, the neighbours that could be
 * affected are queued in turn. A separate list of recorded positions can be serialized to a
 * string, reloaded, and turned into lava sources chunk by chunk through fillFromChunk, which only
 * queues work for later spread() calls. The tmpPos and neighborPos scratch vectors are shared by
 * several methods, so none of these methods may run concurrently.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Chunk;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

public class LavaSpreader {

    /**
     * Recorded positions, kept free of equal duplicates by addPosition and loadPositions; they are
     * the input to fillFromChunk and serializePositions.
     */
    private Array<Vector3> positions = new Array<Vector3>();
    Vector3 tmpPos = new Vector3();
    Vector3 tmpRemove = new Vector3();
    public Vector3 tmpCursor = new Vector3();
    public Vector3 neighborPos = new Vector3();
    Vector3 scratchVector = new Vector3();

    /**
     * FIFO of cells still to be evaluated; it survives between spread() calls, so work beyond the
     * per-call limit carries over.
     */
    private LinkedList<Vector3> pending = new LinkedList<Vector3>();

    /**
     * Scratch storage rebuilt for every dequeued cell; six slots suffice because at most six
     * neighbours are examined. Their vectors are reused, so anything queued from them is copied
     * with new Vector3.
     */
    private Vector3[] flowingNeighbors = new Vector3[6];
    private NeighborLevel[] flowingNeighborTypes = new NeighborLevel[6];
    private Vector3[] airNeighbors = new Vector3[6];
    private NeighborLevel[] airNeighborTypes = new NeighborLevel[6];
    int lavaNeighborCount = 0;
    int airNeighborCount = 0;
    int flowingNeighborCount = 0;

    /**
     * Chunks changed during the current spread() call, collected without equal duplicates so each
     * is marked dirty only once.
     */
    private Array<Chunk> affectedChunks = new Array<Chunk>();

    private ChunkedTerrain world;

    /**
     * Cells turned into lava whose x+1 or z+1 is a multiple of 16; the list is only appended to
     * here and is never cleared by this class.
     */
    public Array<Vector3> edgePositions = new Array<Vector3>();

    public LavaSpreader(ChunkedTerrain world) {
        this.world = world;

        for (int i = 0; i < 6; i++) {
            flowingNeighbors[i] = new Vector3();
            airNeighbors[i] = new Vector3();
        }
    }

    /**
     * The given vector itself is queued, not a copy, so the caller must not change it afterwards.
     */
    public void enqueue(Vector3 pos) {
        pending.addLast(pos);
    }

    public void spread() {
        // Only chunks touched in this call are marked dirty at the end.
        affectedChunks.clear();

        int updates = 0;
        // At most GameConfig.maxFluidUpdatesPerStep cells are processed per call. Whatever is left stays queued
        // for the next call.
        while (pending.size() != 0 && updates < GameConfig.maxFluidUpdatesPerStep) {
            updates++;
            Vector3 cursor = pending.removeFirst();
            byte blockID = world.getStoredBlock(cursor.x, cursor.y, cursor.z);
            BlockType bt = BlockProvider.getBlockById(blockID);

            // Cells holding anything other than air, lava or flowing lava are dropped from the
            // queue without effect.
            if (blockID == BlockProvider.air.getId() || bt.isLavaBlock() || bt.isFlowingLavaBlock()) {

                lavaNeighborCount = 0;
                airNeighborCount = 0;
                flowingNeighborCount = 0;
                boolean lowerExists = false;
                NeighborLevel nType;
                // Each neighbour is sorted into a lava source count, an air list or a flowing lava
                // list, each tagged with whether it lies above, below or beside the cell;
                // lowerExists records whether a lower air or flowing neighbour was kept.
                for (int i = 0; i < 6; i++) {
                    nType = NeighborLevel.NEIGHBOR_SAME_LEVEL;
                    switch (i) {
                        case 4: // Below
                            nType = NeighborLevel.NEIGHBOR_LOWER;
                            break;
                        case 1: // Up
                            nType = NeighborLevel.NEIGHBOR_UPPER;
                            break;
                    }

                    tmpPos.set(cursor).add(GameConfig.sideNormals[i]);
                    byte nID = world.getStoredBlock(tmpPos.x, tmpPos.y, tmpPos.z);
                    BlockType nbt = BlockProvider.getBlockById(nID);

                    if (nID == BlockProvider.air.getId() == false && nID == BlockProvider.lava.getId()) {
                        // Neighbor is a lava block
                        if (GameConfig.sideNormals[i].y != -1)
                            // Lava sources below us are not counted
                            lavaNeighborCount++;
                    } else if (nID == BlockProvider.air.getId()) {
                        // An air neighbour only counts as a flow target if it is not the upper one
                        // and the block beneath it is not water, lava, flowing lava, liquid,
                        // flowing liquid or rail, so lava does not pile onto fluids or rails.
                        byte blockBelow = world.getStoredBlock(tmpPos.x, tmpPos.y - 1, tmpPos.z);
                        BlockType bbt = BlockProvider.getBlockById(blockBelow);
                        if (nType != NeighborLevel.NEIGHBOR_UPPER && blockBelow != BlockProvider.water.getId() &&
                                !bbt.isLavaBlock() && !bbt.isFlowingLavaBlock() && !bbt.isLiquidBlock() && !bbt.isFlowingLiquidBlock() && !bbt.isRailBlock()) {
                            // Remember air neighbor the lava may flow into
                            airNeighbors[airNeighborCount].set(tmpPos);
                            airNeighborTypes[airNeighborCount] = nType;
                            airNeighborCount++;
                            if (nType == NeighborLevel.NEIGHBOR_LOWER)
                                lowerExists = true;
                        }
                    } else if (nbt.isFlowingLavaBlock()) {
                        // Add flowing lava block neighbor
                        flowingNeighbors[flowingNeighborCount].set(tmpPos);
                        flowingNeighborTypes[flowingNeighborCount] = nType;
                        flowingNeighborCount++;
                        if (nType == NeighborLevel.NEIGHBOR_LOWER)
                            lowerExists = true;
                    }
                }

                // The neighbour scan is discarded for source cells, and nothing is queued from
                // them.
                if (blockID == BlockProvider.lava.getId()) // Lava sources stay as they are
                    continue;
                if (lavaNeighborCount >= 2) {
                    // Two or more neighbor lava blocks forms a lava source
                    Array<Chunk> chunks = world.setBlockAndGetChunks(cursor.x, cursor.y, cursor.z, BlockProvider.lava.getId());
                    // The int cast truncates, and cx / 16 * 16 == cx holds only for multiples of
                    // 16, e.g. cursor.x = 15 gives cx = 16 and is recorded, while cursor.x = 14
                    // gives 15 and is not.
                    int cx = (int)(cursor.x+1);
                    int cy = (int)(cursor.z+1);
                    if (cx / 16 * 16 == cx || cy / 16 * 16 == cy)
                        edgePositions.add(cursor);
                    // setBlockAndGetChunks may return null, in which case no chunk is recorded.
                    if (chunks != null)
                        for (Chunk chunk : chunks) {
                            if (!affectedChunks.contains(chunk, false))
                                affectedChunks.add(chunk);
                        }
                } else if (lavaNeighborCount >= 1) {
                    // One neighbor lava block forms a flowing lava block
                    Array<Chunk> chunks = world.setBlockAndGetChunks(cursor.x, cursor.y, cursor.z, BlockProvider.getLavaBlockIdByLevel(GameConfig.maxLavaLevel));
                    int cx = (int)(cursor.x+1);
                    int cy = (int)(cursor.z+1);
                    if (cx / 16 * 16 == cx || cy / 16 * 16 == cy)
                        edgePositions.add(cursor);
                    if (chunks != null)
                        for (Chunk chunk : chunks) {
                            if (!affectedChunks.contains(chunk, false))
                                affectedChunks.add(chunk);
                        }
                } else {
                    // Form a flowing lava block based on neighboring flowing lava blocks
                    byte maxLevel = -1;
                    // The level comes from the strongest feeder: an upper flowing neighbour gives
                    // GameConfig.maxLavaLevel, and a side neighbour of level bl gives bl - 1 when
                    // bl > 0; lower flowing neighbours are ignored. For example, side levels 3 and
                    // 5 give 4, while a single side level 0 leaves -1, so the cell becomes air.
                    for (int i = 0; i < flowingNeighborCount; i++) {
                        Vector3 pos = flowingNeighbors[i];
                        byte bl = BlockProvider.getBlockById(world.getStoredBlock(pos.x, pos.y, pos.z)).getLevel();
                        switch (flowingNeighborTypes[i]) {
                            case NEIGHBOR_UPPER:
                                maxLevel = GameConfig.maxLavaLevel;
                                break;
                            case NEIGHBOR_SAME_LEVEL:
                                if (bl > 0 && bl - 1 > maxLevel) {
                                    maxLevel = (byte) (bl - 1);
                                }
                                break;
                        }
                    }

                    if (maxLevel < 0) {
                        // Nothing feeds this block, so it becomes air
                        Array<Chunk> chunks = world.setBlockAndGetChunks(cursor.x, cursor.y, cursor.z, BlockProvider.air.getId());
                        if (chunks != null)
                            for (Chunk chunk : chunks) {
                                if (!affectedChunks.contains(chunk, false))
                                    affectedChunks.add(chunk);
                            }
                    } else {
                        Array<Chunk> chunks = world.setBlockAndGetChunks(cursor.x, cursor.y, cursor.z, BlockProvider.getLavaBlockIdByLevel(maxLevel));
                        int cx = (int)(cursor.x+1);
                        int cy = (int)(cursor.z+1);
                        if (cx / 16 * 16 == cx || cy / 16 * 16 == cy)
                            edgePositions.add(cursor);
                        if (chunks != null)
                            for (Chunk chunk : chunks) {
                                if (!affectedChunks.contains(chunk, false))
                                    affectedChunks.add(chunk);
                            }
                    }
                }

                // The block is read back from the world and compared with the id read at dequeue
                // time; an air cell that stays air, or a flowing block whose level is unchanged,
                // takes the else branch.
                byte effectiveID = world.getStoredBlock(cursor.x, cursor.y, cursor.z);
                // Queuing neighbours only on an actual change is what lets the queue run empty;
                // otherwise cells would keep re-queuing each other.
                if (effectiveID != blockID) {
                    BlockType ebt = BlockProvider.getBlockById(effectiveID);

                    // Block actually changed
                    if (effectiveID == BlockProvider.air.getId()) {
                        // If changed to air, allow lava neighbors to get their levels adjusted
                        for (int i = 0; i < flowingNeighborCount; i++) {
                            // When flow dries up here, every flowing neighbour is re-evaluated,
                            // including the upper one, so its level can drop in turn.
                            enqueue(new Vector3(flowingNeighbors[i]));
                        }
                    }
                    // Lava that appeared or changed pushes updates to flowing neighbours beside or
                    // below it and to its eligible air targets, never to the upper side.
                    if (ebt.isLavaBlock() || ebt.isFlowingLavaBlock()) {
                        for (int i = 0; i < flowingNeighborCount; i++) {
                            if (flowingNeighborTypes[i] != NeighborLevel.NEIGHBOR_UPPER)
                                enqueue(new Vector3(flowingNeighbors[i]));
                        }
                        for (int i = 0; i < airNeighborCount; i++) {
                            if (airNeighborTypes[i] != NeighborLevel.NEIGHBOR_UPPER) {
                                // If a lower air or flowing neighbour exists, only lower air
                                // targets are queued, e.g. with air below and air to the side only
                                // the air below is queued, so lava falls before it spreads
                                // sideways.
                                if (lowerExists) {
                                    if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_LOWER)
                                        enqueue(new Vector3(airNeighbors[i]));
                                } else
                                    enqueue(new Vector3(airNeighbors[i]));
                            }
                        }
                    }
                } else {
                    // An unchanged lava cell still re-queues its air targets under the same
                    // downward-first rule, so a blocked flow is retried.
                    if (bt.isLavaBlock() || bt.isFlowingLavaBlock())
                        for (int i = 0; i < airNeighborCount; i++) {
                            if (airNeighborTypes[i] != NeighborLevel.NEIGHBOR_UPPER) {
                                if (lowerExists) {
                                    if (airNeighborTypes[i] == NeighborLevel.NEIGHBOR_LOWER)
                                        enqueue(new Vector3(airNeighbors[i]));
                                } else
                                    enqueue(new Vector3(airNeighbors[i]));
                            }
                        }
                }
            }
        }

        // Marking is deferred until the batch ends so a chunk hit many times is flagged once.
        for (Chunk chunk : affectedChunks)
            chunk.setDirty(true);
    }

    /**
     * Queues copies of the neighbours reached through the seven GameConfig.faceNormals entries
     * that are air or lava of either kind; air is skipped when water lies directly beneath it.
     */
    public void enqueueFlowTargets(Vector3 cursor) {
        for (int i = 0; i < 7; i++) {
            neighborPos.set(cursor).add(GameConfig.faceNormals[i]);

            byte neighborID = world.getStoredBlock(neighborPos.x, neighborPos.y, neighborPos.z);
            BlockType neighborType = BlockProvider.getBlockById(neighborID);

            if (neighborID == BlockProvider.air.getId() || neighborType.isLavaBlock() || neighborType.isFlowingLavaBlock()) {
                if (neighborID == BlockProvider.air.getId()) {
                    // Do not spread lava into air above water blocks
                    if (world.getStoredBlock(neighborPos.x, neighborPos.y - 1, neighborPos.z) != BlockProvider.water.getId())
                        enqueue(new Vector3(neighborPos));
                } else
                    enqueue(new Vector3(neighborPos));
            }
        }
    }

    /**
     * This is the same as enqueueFlowTargets but uses GameConfig.neighbourDirections.
     */
    public void enqueueSpreadTargets(Vector3 cursor) {
        // Same filtering as enqueueFlowTargets; neighborPos is overwritten on each step, which is
        // why a copy is queued.
        for (int i = 0; i < 7; i++) {
            neighborPos.set(cursor).add(GameConfig.neighbourDirections[i]);

            byte neighborID = world.getStoredBlock(neighborPos.x, neighborPos.y, neighborPos.z);
            BlockType neighborType = BlockProvider.getBlockById(neighborID);

            if (neighborID == BlockProvider.air.getId() || neighborType.isLavaBlock() || neighborType.isFlowingLavaBlock()) {
                if (neighborID == BlockProvider.air.getId()) {
                    // Do not spread lava into air above water blocks
                    if (world.getStoredBlock(neighborPos.x, neighborPos.y - 1, neighborPos.z) != BlockProvider.water.getId())
                        enqueue(new Vector3(neighborPos));
                } else
                    enqueue(new Vector3(neighborPos));
            }
        }
    }

    public void addPosition(float x, float y, float z) {
        // The tmpPos lookup avoids allocating for the equality check, and a fresh vector is stored
        // only when no equal position exists yet.
        if (!positions.contains(tmpPos.set(x, y, z), false))
            positions.add(new Vector3(x, y, z));
    }

    public void removePosition(float x, float y, float z) {
        // Removes only the first equal entry, which is enough because positions holds no
        // duplicates.
        tmpRemove.set(x, y, z);
        positions.removeValue(tmpRemove, false);
    }

    /**
     * Returns null unless the text has exactly three comma-separated parts; a non-numeric part
     * makes Float.parseFloat throw NumberFormatException, which is not caught.
     */
    private Vector3 parseVector(String s) {
        String[] values = s.split(",");
        if (values.length != 3)
            return null;

        float x = Float.parseFloat(values[0]);
        float y = Float.parseFloat(values[1]);
        float z = Float.parseFloat(values[2]);
        return new Vector3(x, y, z);
    }

    /**
     * An empty string yields one empty entry, which parseVector rejects, so nothing is added;
     * entries equal to ones already recorded are skipped.
     */
    public void loadPositions(String s) {
        String[] positions = s.split("@");
        for (String posStr : positions) {
            Vector3 vector = parseVector(posStr);
            if (vector != null && !this.positions.contains(vector, false)) {
                this.positions.add(vector);
            }
        }
    }

    /**
     * Every recorded position inside the given chunk that isSupported rejects becomes a lava
     * source, and its neighbours are queued; the flow itself only happens on later spread() calls.
     */
    public void fillFromChunk(Chunk chunk) {
        int len = positions.size;
        for (int i = 0; i < len; i++) {
            Vector3 pos = positions.get(i);
            if (world.isChunkAt(chunk, pos.x, pos.z) && !isSupported(pos.x, pos.y, pos.z)) {
                world.setBlock(pos.x, pos.y, pos.z, BlockProvider.lava.getId());
                enqueueSpreadTargets(tmpCursor.set(pos.x, pos.y, pos.z));
            }
        }
    }

    /**
     * Returns false as soon as any horizontal neighbour is a block other than id 88, water, air,
     * liquid, flowing liquid, lava or flowing lava; only when all four pass does the block below
     * decide the result.
     */
    private boolean isSupported(float x, float y, float z) {
        boolean supported = false;
        for (Side side : Side.horizontalSides()) {
            tmpPos.set(x, y, z).add(side.getVector3());
            byte block = world.getStoredBlock(tmpPos.x, tmpPos.y, tmpPos.z);
            BlockType bt = BlockProvider.getBlockById(block);
            if (block != 88 && block != BlockProvider.water.getId() && block != BlockProvider.air.getId() && !bt.isLiquidBlock() && !bt.isFlowingLiquidBlock() && !bt.isLavaBlock() && !bt.isFlowingLavaBlock()) {
                return supported;
            }
        }

        // True only if the block below is itself one of those same ids or fluid kinds, e.g. air on
        // every side with stone below gives false.
        tmpPos.set(x, y, z).add(0, -1, 0);
        byte block = world.getStoredBlock(tmpPos.x, tmpPos.y, tmpPos.z);
        BlockType bt = BlockProvider.getBlockById(block);
        if (block == 88 || block == BlockProvider.water.getId() || block == BlockProvider.air.getId() || bt.isLiquidBlock() || bt.isFlowingLiquidBlock() || bt.isLavaBlock() || bt.isFlowingLavaBlock()) {
            supported = true;
        }

        return supported;
    }

    public String serializePositions() {
        String ser = "";
        int len = positions.size;
        int written = 0;
        for (int i = 0; i < len; i++) {
            Vector3 pos = positions.get(i);
            String posStr = pos.x + "," + pos.y + "," + pos.z;
            if (written > 0)
                ser += "@";
            ser += posStr;
            written++;
        }

        return ser;
    }
}
