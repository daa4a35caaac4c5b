/*
 * Stores one box of terrain as a flat array of byte block ids and fills it from the height, biome,
 * position and edit data that ChunkedTerrain gives for the chunk's origin. It then turns those ids
 * into libGDX meshes. generateTerrain, reached through moveTo or setOriginAndGenerate, has to run
 * before the build methods have any terrain to show. buildSolidMesh and buildLiquidMesh walk every
 * cell and append quads, through the add*Face helpers or the block render classes, into scratch
 * arrays the caller supplies. They track write positions in solidBuffer and liquidBuffer and
 * upload the result when done. While externalLookup is false, a lookup past the chunk's x or z
 * edge goes to ChunkedTerrain in world coordinates, so face culling and rail joins see
 * neighbouring chunks. A separate outline mesh is built around the selected cell, and
 * collectEdgeEntries seeds the water and lava spreaders from their edge points in neighbouring
 * chunks.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.terrain.biome.Biome;
import com.RalsaRio.Lib.world.decoration.ChunkDecorator;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.Lib.utils.LavaSpreader;
import com.RalsaRio.Lib.utils.LiquidSpreader;
import com.RalsaRio.Lib.utils.random.RandomSource;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.AllSideBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.BedBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.DoorBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.FenceBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.FloraBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.FlowingLavaBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.FlowingLiquidBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.HalfBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.LiquidBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.LshapeBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.RailBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.TorchGroundBlockRender;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.TorchWallBlockRender;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

import java.util.HashMap;

public class Chunk {
    /**
     * Packed white at alpha 128. It is the vertex color of both water surface quads, so those
     * quads carry half alpha while every other face is opaque.
     */
    public static final float faintWhiteBits;
    /**
     * Packed fully opaque white, used for the selection outline corners, every cloud face, and the
     * quad of a selected rail or carpet.
     */
    public static final float opaqueWhiteBits;
    /**
     * Height of cloud tops and cloud side faces within their cell. It is static and writable, so
     * changing it alters the cloud faces of every chunk at that chunk's next mesh build. The value
     * 0.5 gives half-height slabs.
     */
    public static float cloudOffset;
    /**
     * Also opaque white. It is the color passed to every block renderer, and it replaces a face's
     * type color whenever water or a liquid block sits on the far side of that face.
     */
    public static final float liquidColorBits;
    public static final float ghostWhiteBits;
    private final BlockProvider blockProvider;
    /**
     * One byte id per cell, laid out as indexOf describes. Id 0 is treated as empty throughout:
     * buildSolidMesh and buildSelectionMesh skip it, and isTransparentAt treats it as see-through.
     */
    private byte[] blockData;
    /**
     * World position of local cell (0,0,0). The reference is final, but its components change in
     * setOriginAndGenerate, and both equals and hashCode read them.
     */
    public final Vector3 origin;
    private boolean hasSelection;
    /**
     * The selected cell is kept in world coordinates. buildSelectionMesh subtracts origin to find
     * the local cell, and addRailFaces compares the fields with origin plus its local position.
     */
    private int selectedX;
    private int selectedY;
    private int selectedZ;
    /**
     * Written only by setSelection. It is true when the newly passed cell differs from the stored
     * one.
     */
    public boolean selectionChanged;
    /**
     * Cleared after buildSolidMesh uploads and set after buildLiquidMesh uploads, so its value
     * reflects whichever of the two builds ran last.
     */
    public boolean meshDirty;
    Vector2 scratchVector2;
    /**
     * Raised by moveTo and otherwise changed only through setDirty. Within this class only isDirty
     * reads it.
     */
    private boolean dirty;
    private Mesh solidMesh;
    private Mesh selectionMesh;
    private Mesh liquidMesh;
	/**
	 * Index counts of the last uploaded solid and liquid meshes, copied from the buffer cursors at
	 * the end of each build.
	 */
	public int solidIndexCount;
	public int liquidIndexCount;
	/**
	 * Six biome slots indexed by biome id minus one. The surface map must therefore hold ids 1 to
	 * 6; an id of 0 or above 6 throws ArrayIndexOutOfBoundsException inside generateTerrain.
	 */
	private final Biome[] biomes;
    /**
     * Reused probe for the edge scans. Array.contains with identity set to false compares by
     * equals, so one mutable vector serves every lookup without allocating a new one.
     */
    private Vector3 scratchPosition;
    /**
     * Write cursors for the solid mesh. x is the next float slot in the vertex array, y the number
     * of indices written so far, and z the number of vertices written, which serves as the base
     * index of the next quad. liquidBuffer uses the same three meanings for the liquid mesh.
     */
    private IntCoord solidBuffer;
    private IntCoord liquidBuffer;
    Matrix4 transform;
    /**
     * Five stone ids picked by stoneRandom.next(), which must return 0 to 4. flowerBlockIds holds
     * six ids, so flowerRandom.next() must return 0 to 5. Any other value throws when it indexes
     * these arrays.
     */
    byte[] stoneBlockIds;
    byte[] flowerBlockIds;
    RandomSource flowerRandom;
    RandomSource stoneRandom;
    /**
     * Drawn once per pickSurfaceBlock call. Wherever the cobblestone-or-dirt choice is reached, a
     * result of 0 or 1 gives cobblestone and any other result gives dirt.
     */
    RandomSource surfaceRandom;
    private static float defaultScale = 0.5f;
    private static int defaultDepth = 3;
    /**
     * While false, getBlockAt forwards an x or z outside the chunk to ChunkedTerrain. While true,
     * it indexes blockData directly for such positions instead.
     */
    boolean externalLookup;
    private HashMap<String, TextureAtlas.AtlasRegion> textureAtlasRegions;
    public final int sizeX;
    public final int sizeY;
    public final int sizeZ;
    /**
     * Index strides of the indexOf layout. layerSize, which is sizeX*sizeZ, is one step in y;
     * rowStep, which is sizeX, is one step in z; plusOne is one step in x. The negated fields are
     * the steps in the opposite direction.
     */
    private final int layerSize;
    private final int negLayerSize;
    private final int minusOne;
    private final int plusOne;
    private final int rowStep;
    private final int negRowStep;
    private final int volume;
    /**
     * Source of the per-chunk height, biome, tree, surface, cluster and edit data, each fetched by
     * the integer origin x and z. It is also the source of blocks outside this chunk's columns.
     */
    private ChunkedTerrain terrainMap;
    private OctaveNoiseGenerator chunkNoise;
    
    static {
        // Color.toFloatBits takes 0 to 255 components in r, g, b, a order and packs them into one
        // float, which fills a ColorPacked attribute slot in the vertex arrays.
        faintWhiteBits = Color.toFloatBits(255, 255, 255, 128);
        opaqueWhiteBits = Color.toFloatBits(255, 255, 255, 255);
        Chunk.cloudOffset = 0.5f;
        liquidColorBits = Color.toFloatBits(255, 255, 255, 255);
        ghostWhiteBits = Color.toFloatBits(255, 255, 255, 128);
    }
    
    /**
     * Allocates the block array, cursors and scratch vectors but generates nothing. origin stays
     * (0,0,0) and every cell stays 0 until moveTo or setOriginAndGenerate runs. The atlas map,
     * terrain map and noise generator are kept by reference, not copied.
     */
    public Chunk(final HashMap<String, TextureAtlas.AtlasRegion> atlasRegions, final int sizeX, final int sizeY, final int sizeZ, final ChunkedTerrain terrainMap, final OctaveNoiseGenerator chunkNoise) {
        this.origin = new Vector3();
        this.hasSelection = false;
        this.selectionChanged = false;
        this.meshDirty = false;
        this.scratchVector2 = new Vector2();
        this.dirty = false;
        this.biomes = new Biome[6];
        this.scratchPosition = new Vector3(0.0f, 0.0f, 0.0f);
        this.transform = new Matrix4();
        // Ids are read from BlockProvider's static block types each time a chunk is constructed,
        // so those statics must already hold their types at that point.
        this.stoneBlockIds = new byte[] { BlockProvider.limeStone.getId(), BlockProvider.andesite.getId(), BlockProvider.diorite.getId(), BlockProvider.quarts.getId(), BlockProvider.granite.getId() };
        this.flowerBlockIds = new byte[] { BlockProvider.allium.getId(), BlockProvider.blueorchid.getId(), BlockProvider.daisy.getId(), BlockProvider.redtulip.getId(), BlockProvider.rose.getId(), BlockProvider.Tulip.getId() };
        this.flowerRandom = new FlowerCycler(this);
        this.stoneRandom = new StoneCycler(this);
        this.surfaceRandom = new SurfaceCycler(this);
        this.externalLookup = false;
        this.textureAtlasRegions = atlasRegions;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.layerSize = sizeX * sizeZ;
        this.negLayerSize = -sizeX * sizeZ;
        this.minusOne = -1;
        this.plusOne = 1;
        this.rowStep = sizeX;
        this.negRowStep = -sizeX;
        this.volume = sizeX * sizeY;
        this.terrainMap = terrainMap;
        this.chunkNoise = chunkNoise;
        this.blockProvider = new BlockProvider();
        // Sized to the full volume sizeX*sizeZ*sizeY. That is exactly one more than the largest
        // index indexOf yields for in-range coordinates.
        this.blockData = new byte[sizeX * sizeZ * sizeY];
        // Slot order fixes the id mapping: id 1 is mountains, 2 snow, 3 desert, 4 forest, 5 plains
        // and 6 beach.
        this.biomes[0] = Biome.MOUNTAINS;
        this.biomes[1] = Biome.SNOW;
        this.biomes[2] = Biome.DESERT;
        this.biomes[3] = Biome.FOREST;
        this.biomes[4] = Biome.PLAINS;
        this.biomes[5] = Biome.BEACH;
        this.solidBuffer = new IntCoord();
        this.liquidBuffer = new IntCoord();
    }
    
    public void setDirty(final boolean d) {
        this.dirty = d;
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    /**
     * Required because chunks are refilled in place by moveTo. The column fill writes only up to
     * max(height, baseHeight), so without this clear, blocks from the old origin would remain
     * above the new surface.
     */
    private void clearBlockData() {
        for (int b = 0; b < this.sizeX * this.sizeY * this.sizeZ; ++b) {
            this.blockData[b] = 0;
        }
    }
    
    /**
     * For every column on the chunk's four vertical faces, looks for a water or lava edge point of
     * the neighbouring chunk just across that face, at a height above the column's surface. On a
     * match it enqueues the matching cell on this side, so each spreader carries on into this
     * chunk. A scan enqueues at most one position, the lowest match, and water is tested before
     * lava at each height.
     */
    public void collectEdgeEntries(final LiquidSpreader liquidSpreader, final LavaSpreader lavaSpreader) {
        // Heights are indexed by local column through ChunkedTerrain.columnIndex and read as
        // signed bytes.
        final byte[] heightMap = this.terrainMap.getHeightData((int)this.origin.x, (int)this.origin.z);
        final Array<Vector3> lavaEntries = lavaSpreader.edgePositions;
        final Array<Vector3> waterEntries = liquidSpreader.edgePoints;
        // This loop covers the x=0 and x=sizeX-1 faces. Its variable named x runs up to sizeZ and
        // is used as the local z coordinate.
        for (int x = 0; x < this.sizeZ; ++x) {
            final int terrainIndex = ChunkedTerrain.columnIndex(0, x);
            final byte terrainY = heightMap[terrainIndex];
            byte blockId = this.getBlockAt(0, terrainY, x);
            BlockType blockType = BlockProvider.getBlockById(blockId);
            // Scanning starts one cell above the surface block, or two above when the surface
            // block is water, lava, a liquid or a rail, so the cell directly above such a block is
            // skipped. Example: height 12 with water at 12 starts the scan at y 14.
            int startY = terrainY + 1;
            if (blockId == BlockProvider.water.getId() || blockType.isLavaBlock() || blockType.isFlowingLavaBlock() || blockType.isLiquidBlock() || blockType.isFlowingLiquidBlock() || blockType.isRailBlock()) {
                startY = terrainY + 2;
            }
            for (int y = startY; y < this.sizeY; ++y) {
                // The probe is the neighbouring cell in world coordinates at x = origin.x - 1. The
                // position enqueued is this chunk's own column at x = origin.x, at the same
                // height.
                this.scratchPosition.set(this.origin.x - 1.0f, (float)y, this.origin.z + x);
                if (waterEntries.contains(this.scratchPosition, false)) {
                    // A new Vector3 is enqueued because scratchPosition is overwritten on the very
                    // next probe.
                    liquidSpreader.enqueue(new Vector3(this.origin.x, (float)y, this.origin.z + x));
                    // The break ends this column's scan after the first hit, so only the lowest
                    // matching height is queued.
                    break;
                }
                if (lavaEntries.contains(this.scratchPosition, false)) {
                    lavaSpreader.enqueue(new Vector3(this.origin.x, (float)y, this.origin.z + x));
                    break;
                }
            }
            // Same scan for the x=sizeX-1 face: the probe is at origin.x + sizeX and the enqueued
            // position at origin.x + sizeX - 1.
            final byte terrainY2 = heightMap[ChunkedTerrain.columnIndex(this.sizeX - 1, x)];
            blockId = this.getBlockAt(this.sizeX - 1, terrainY2, x);
            blockType = BlockProvider.getBlockById(blockId);
            int startY2 = terrainY2 + 1;
            if (blockId == BlockProvider.water.getId() || blockType.isLavaBlock() || blockType.isFlowingLavaBlock() || blockType.isLiquidBlock() || blockType.isFlowingLiquidBlock() || blockType.isRailBlock()) {
                startY2 = terrainY2 + 2;
            }
            for (int y = startY2; y < this.sizeY; ++y) {
                this.scratchPosition.set(this.origin.x + this.sizeX, (float)y, this.origin.z + x);
                if (waterEntries.contains(this.scratchPosition, false)) {
                    liquidSpreader.enqueue(new Vector3(this.origin.x + this.sizeX - 1.0f, (float)y, this.origin.z + x));
                    break;
                }
                if (lavaEntries.contains(this.scratchPosition, false)) {
                    lavaSpreader.enqueue(new Vector3(this.origin.x + this.sizeX - 1.0f, (float)y, this.origin.z + x));
                    break;
                }
            }
        }
        // Second loop for the z=0 and z=sizeZ-1 faces. Each corner column is scanned once here and
        // once above, against a different neighbour cell each time, so it can enqueue twice.
        for (int x = 0; x < this.sizeX; ++x) {
            final int terrainIndex2 = ChunkedTerrain.columnIndex(x, 0);
            final byte terrainY3 = heightMap[terrainIndex2];
            byte blockId2 = this.getBlockAt(x, terrainY3, 0);
            BlockType blockType2 = BlockProvider.getBlockById(blockId2);
            int startY3 = terrainY3 + 1;
            if (blockId2 == BlockProvider.water.getId() || blockType2.isLavaBlock() || blockType2.isFlowingLavaBlock() || blockType2.isLiquidBlock() || blockType2.isFlowingLiquidBlock() || blockType2.isRailBlock()) {
                startY3 = terrainY3 + 2;
            }
            for (int y2 = startY3; y2 < this.sizeY; ++y2) {
                // Probe for the z=0 face sits at origin.z - 1, while the queued cell is at
                // origin.z.
                this.scratchPosition.set(this.origin.x + x, (float)y2, this.origin.z - 1.0f);
                if (waterEntries.contains(this.scratchPosition, false)) {
                    liquidSpreader.enqueue(new Vector3(this.origin.x + x, (float)y2, this.origin.z));
                    break;
                }
                if (lavaEntries.contains(this.scratchPosition, false)) {
                    lavaSpreader.enqueue(new Vector3(this.origin.x + x, (float)y2, this.origin.z));
                    break;
                }
            }
            final byte terrainY4 = heightMap[ChunkedTerrain.columnIndex(x, this.sizeZ - 1)];
            blockId2 = this.getBlockAt(x, terrainY4, this.sizeZ - 1);
            blockType2 = BlockProvider.getBlockById(blockId2);
            int startY4 = terrainY4 + 1;
            if (blockId2 == BlockProvider.water.getId() || blockType2.isLavaBlock() || blockType2.isFlowingLavaBlock() || blockType2.isLiquidBlock() || blockType2.isFlowingLiquidBlock() || blockType2.isRailBlock()) {
                startY4 = terrainY4 + 2;
            }
            for (int y2 = startY4; y2 < this.sizeY; ++y2) {
                // Probe for the far z face sits at origin.z + sizeZ, and the queued cell is at
                // origin.z + sizeZ - 1.
                this.scratchPosition.set(this.origin.x + x, (float)y2, this.origin.z + this.sizeZ);
                if (waterEntries.contains(this.scratchPosition, false)) {
                    liquidSpreader.enqueue(new Vector3(this.origin.x + x, (float)y2, this.origin.z + this.sizeZ - 1.0f));
                    break;
                }
                if (lavaEntries.contains(this.scratchPosition, false)) {
                    lavaSpreader.enqueue(new Vector3(this.origin.x + x, (float)y2, this.origin.z + this.sizeZ - 1.0f));
                    break;
                }
            }
        }
    }
    
    /**
     * Rebuilds every block id for the current origin in a fixed order: clear, column fill, flowers
     * at surface positions, clouds into empty cells, the decorator, then stored edits. Each later
     * step sees, and may overwrite, the results of earlier ones, and edits come last so they
     * override anything generated.
     */
    public void generateTerrain() {
        final byte[] heightMap = this.terrainMap.getHeightData((int)this.origin.x, (int)this.origin.z);
        final byte[] biomeMap = this.terrainMap.getSurfaceData((int)this.origin.x, (int)this.origin.z);
        // Fetched before the fill but used only when ChunkDecorator runs at the end.
        final ObjectIntMap<Vector3> treeMap = this.terrainMap.getLightPositions((int)this.origin.x, (int)this.origin.z);
        this.clearBlockData();
        for (int z = 0; z < this.sizeZ; ++z) {
            for (int x = 0; x < this.sizeX; ++x) {
                final int slot = ChunkedTerrain.columnIndex(x, z);
                final byte y = heightMap[slot];
                final byte biomeId = biomeMap[slot];
                final Biome biome = this.biomes[biomeId - 1];
                // A column lower than baseHeight is still filled up to baseHeight, so the gap
                // between its surface and baseHeight can become water.
                final int maxY = Math.max(y, this.terrainMap.baseHeight);
                final float cx = x + this.origin.x;
                final float cz = z + this.origin.z;
                // Fills each column from max(height, baseHeight) down to 0, and distance is the
                // depth below the surface (negative above it). For example, if baseHeight were 20
                // and the height 15: cy 20 stays empty, 19..16 become water, and 15..0 (depth
                // 0..15) go to pickSurfaceBlock. With height 50, cy 50..31 are surface blocks and
                // 30..0 are stone.
                for (int cy = maxY; cy >= 0; --cy) {
                    final int distance = y - cy;
                    if (distance >= this.terrainMap.baseHeight) {
                        // Stone only starts at a depth of baseHeight. A column lower than baseHeight
                        // therefore has no stone layer at all.
                        this.setBlock(x, cy, z, this.stoneBlockIds[this.stoneRandom.next()]);
                    }
                    else if (distance >= 0) {
                        // Depths 0 to baseHeight-1 take surface material. pickSurfaceBlock
                        // advances surfaceRandom on every call, so the cobblestone and dirt
                        // pattern depends on the fill order: z outermost, then x, then y from the
                        // top down.
                        this.setBlock(x, cy, z, this.pickSurfaceBlock(distance, cy, biome));
                    }
                    else if (cy < this.terrainMap.baseHeight) {
                        // Cells above the surface but below baseHeight become water from y 2
                        // upward and cobblestone at y 0 and 1. A cell at exactly baseHeight fails
                        // the enclosing test and stays empty.
                        if (cy > 1) {
                            this.setBlock(x, cy, z, BlockProvider.water.getId());
                        }
                        else {
                            this.setBlock(x, cy, z, BlockProvider.CobbleStone.getId());
                        }
                    }
                    if (cy > 1.25 * this.terrainMap.baseHeight) {
                    }
                }
            }
        }
        // These positions come from getSurfacePositions despite the variable name. They must be
        // placed after the terrain fill, because each one checks the block below it.
        final Array<Vector3> treeEntries = this.terrainMap.getSurfacePositions((int)this.origin.x, (int)this.origin.z);
        if (treeEntries != null) {
            for (int s = treeEntries.size, i = 0; i < s; ++i) {
                final Vector3 pos = treeEntries.get(i);
                // Positions are used as local cell coordinates. setBlock drops any that fall
                // outside the chunk, while the read of the cell below can reach a neighbouring
                // chunk through getBlockAt.
                final byte below = this.getBlockAt((int)pos.x, (int)pos.y - 1, (int)pos.z);
                if (below != BlockProvider.air.getId() && below != BlockProvider.water.getId()) {
                    // Each placement advances flowerRandom, so which flower lands where depends on
                    // the order of the position list.
                    this.setBlock((int)pos.x, (int)pos.y, (int)pos.z, this.flowerBlockIds[this.flowerRandom.next()]);
                }
            }
        }
        // Cluster positions are filled with cloud only where the cell is still empty after the
        // fill and flower steps, so clouds never replace terrain or flowers.
        final Array<Vector3> cloudEntries = this.terrainMap.getClusterPositions((int)this.origin.x, (int)this.origin.z);
        if (cloudEntries != null) {
            for (int s = cloudEntries.size, i = 0; i < s; ++i) {
                final Vector3 pos = cloudEntries.get(i);
                if (this.getBlockAt((int)pos.x, (int)pos.y, (int)pos.z) == BlockProvider.air.getId()) {
                    this.setBlock((int)pos.x, (int)pos.y, (int)pos.z, BlockProvider.cloud.getId());
                }
            }
        }
        // Runs after flowers and clouds, so anything it places can overwrite them. It receives the
        // tree positions fetched at the start and the same surface map the fill used.
        ChunkDecorator.decorate(this, treeMap, biomeMap);
        // Edits are keyed by flat index and applied last, so stored edits override generated
        // blocks. Each key is used directly as a blockData index, so it must follow the indexOf
        // layout and be below the array length.
        final IntMap<Byte> caveData = this.terrainMap.getBlockEdits((int)this.origin.x, (int)this.origin.z);
        if (caveData != null) {
            for (final IntMap.Entry<Byte> e : caveData.entries()) {
                this.blockData[e.key] = e.value;
            }
        }
    }
    
    /**
     * Chooses the block at a cell that lies distance cells below its column's surface (0 is the
     * top cell), at world height cy, for the column's biome. Each case is a chain of tests taken
     * in order, and the first true test decides. topSoil is drawn even when no branch uses it, so
     * every call advances surfaceRandom by exactly one.
     */
    private byte pickSurfaceBlock(final int distance, final int cy, final Biome biome) {
        final int topSoil = this.surfaceRandom.next();
        switch (biome) {
            case DESERT:
            case BEACH:
            // Example with baseHeight 20. A cell at cy 19 is sandstone at any depth. A surface
            // cell at 25 is grass and a surface cell at 130 is snow. A surface at 15, or a deeper
            // cell at 25, gets cobblestone or dirt according to topSoil.
            case PLAINS: {

                // The sandstone test comes first and applies at any depth. Cells within two below
                // sea level through sea level are sandstone even at the surface, so grass only
                // starts above baseHeight. Snow replaces grass from height 128 up.
                return 	(cy >= this.terrainMap.baseHeight - 2 && cy <= this.terrainMap.baseHeight) ? BlockProvider.sandStone.getId() :
                			(distance == 0 && cy > this.terrainMap.baseHeight && cy < 128) ? BlockProvider.grass.getId() :
                			(distance == 0 && cy >= 128) ? BlockProvider.snow.getId() :
                				(distance > this.terrainMap.baseHeight) ?  this.stoneBlockIds[this.stoneRandom.next()] : 
                				(topSoil == 0 || topSoil == 1) ? BlockProvider.CobbleStone.getId() : BlockProvider.dirt.getId();
            }
            // Example with baseHeight 20. A surface cell at 19, at 20, or anywhere from 21 to 127
            // is grass, and a surface at 128 or above is snow. A surface at 18 or lower gets
            // cobblestone or dirt. These biomes have no sandstone band.
            case FOREST:
            case MOUNTAINS: {

                // Forest and mountain surfaces get grass at baseHeight and baseHeight-1 as well as
                // above. Lower surfaces fall through to dirt or cobblestone.
                return 	(distance == 0 && (cy == this.terrainMap.baseHeight || cy == this.terrainMap.baseHeight - 1)) ? BlockProvider.grass.getId() :
                			(distance == 0 && cy > this.terrainMap.baseHeight && cy < 128) ? BlockProvider.grass.getId() :
                			(distance == 0 && cy >= 128) ? BlockProvider.snow.getId() :
                				(distance > this.terrainMap.baseHeight) ?  this.stoneBlockIds[this.stoneRandom.next()] : 
                				(topSoil == 0 || topSoil == 1) ? BlockProvider.CobbleStone.getId() : BlockProvider.dirt.getId();
            }
                
            // Only surface cells strictly above baseHeight become snow, at any height. From
            // generateTerrain, where distance stays below baseHeight, every other cell gets
            // cobblestone or dirt.
            case SNOW: {

                return (distance == 0.0 && cy > this.terrainMap.baseHeight) ? BlockProvider.snow.getId() :
                		(distance > this.terrainMap.baseHeight) ? this.stoneBlockIds[this.stoneRandom.next()] :
                		(topSoil == 0 || topSoil == 1) ? BlockProvider.CobbleStone.getId() : BlockProvider.dirt.getId();
            }
               
            // Any other biome gets only cobblestone or dirt, chosen by topSoil.
            default: {

                return (topSoil == 0 || topSoil == 1) ? BlockProvider.CobbleStone.getId() : BlockProvider.dirt.getId();
            }
        }
    }
    
    /**
     * Regenerates blocks for the new origin and then marks the chunk dirty. Meshes are not rebuilt
     * here, so the build methods must be called afterwards before the change shows.
     */
    public void moveTo(final float x, final float y, final float z) {
        this.setOriginAndGenerate(x, y, z);
        this.dirty = true;
    }
    
    /**
     * Moves and regenerates without touching the dirty flag. origin feeds hashCode, so moving a
     * chunk that is held in a hash-based collection leaves it filed under its old hash.
     */
    public void setOriginAndGenerate(final float x, final float y, final float z) {
        this.origin.set(x, y, z);
        this.generateTerrain();
    }
    
    /**
     * x varies fastest, then z, then y. With sizeX = sizeZ = 16, the cell (1, 3, 2) maps to 16*2 +
     * 1 + 16*3*16 = 801. There is no bounds check, so out-of-range arguments can land on a
     * different cell or past the end of the array.
     */
    public int indexOf(final int x, final int y, final int z) {
        return this.sizeX * z + x + this.sizeX * y * this.sizeZ;
    }
    
    /**
     * Takes world coordinates. selectionChanged compares against the last stored cell even after
     * clearSelection, and the stored cell starts at (0,0,0), so a first call at the world origin
     * reports no change.
     */
    public void setSelection(final int x, final int y, final int z) {
        if (this.selectedX == x && this.selectedY == y && this.selectedZ == z) {
            this.selectionChanged = false;
        }
        else {
            this.selectionChanged = true;
        }
        this.selectedX = x;
        this.selectedY = y;
        this.selectedZ = z;
        this.hasSelection = true;
    }
    
    public boolean hasSelection() {
        return this.hasSelection;
    }
    
    /**
     * Keeps the stored coordinates and drops only the flag. The next buildSelectionMesh then
     * uploads no outline vertices, unless the selected cell is empty, in which case it returns
     * before uploading.
     */
    public void clearSelection() {
        this.hasSelection = false;
    }
    
    /**
     * Lookup in local coordinates. Any y outside 0..sizeY-1 reads as 0 whatever x and z are, so
     * the top of the highest layer and the bottom of layer 0 always see an empty neighbour. An x
     * or z outside the chunk is turned into world coordinates and read from ChunkedTerrain while
     * externalLookup is false.
     */
    public byte getBlockAt(final int x, final int y, final int z) {
        if (y < 0 || y >= this.sizeY) {
            return 0;
        }
        if (this.isOutOfBounds(x, z) && !this.externalLookup) {
            return this.terrainMap.getBlock(x + this.origin.x, y, z + this.origin.z);
        }
        return this.getStoredBlock(x, y, z);
    }
    
    /**
     * Unlike getBlockAt, returns 0 for any position outside the chunk in x, y or z. For any
     * position inside, it returns the stored id.
     */
    public byte getBlockAtExternal(final int x, final int y, final int z) {
        byte block = 0;
        if (x >= 0 && z >= 0 && x < this.sizeX && z < this.sizeZ && y >= 0 && y < this.sizeY) {
            if (this.isOutOfBounds(x, z)) {
                this.externalLookup = true;
                block = this.terrainMap.getBlock(x + this.origin.x, y, z + this.origin.z);
            }
            else {
                block = this.getStoredBlock(x, y, z);
            }
        }
        return block;
    }
    
    /**
     * Performs no checks at all, so callers must pass coordinates that are in range.
     */
    public byte getStoredBlock(final int x, final int y, final int z) {
        return this.blockData[this.indexOf(x, y, z)];
    }
    
    /**
     * Out-of-range writes are ignored without any error. This lets generateTerrain pass list
     * positions that may fall outside the chunk.
     */
    public void setBlock(final int x, final int y, final int z, final byte id) {
        if (x >= 0 && x < this.sizeX && y >= 0 && y < this.sizeY && z >= 0 && z < this.sizeZ) {
            this.setBlockUnchecked(x, y, z, id);
        }
    }
    
    /**
     * The caller must guarantee the range. A bad x or z moves the flat index onto another cell
     * instead of throwing: for example, x = sizeX with z = 0 writes cell (0, y, 1).
     */
    public void setBlockUnchecked(final int x, final int y, final int z, final byte id) {
        this.blockData[this.indexOf(x, y, z)] = id;
    }
    
    /**
     * Creates the outline mesh once, with room for 8 vertices of 4 floats (position plus packed
     * color) and 24 indices, and reuses it afterwards. vertexOffset is a float count, so 32 means
     * 8 vertices. The index count is always 24, whatever the vertex count.
     */
    private void uploadSelectionMesh(final float[] buffer, final short[] index, final int vertexOffset) {
        if (this.selectionMesh == null) {
            (this.selectionMesh = new Mesh(true, 8, 24, new VertexAttribute[] { VertexAttribute.Position(), new VertexAttribute(Usage.ColorPacked, 4, "a_color") })).setVertices(buffer, 0, vertexOffset);
            this.selectionMesh.setIndices(index, 0, 24);
        }
        else {
            this.selectionMesh.setVertices(buffer, 0, vertexOffset);
            this.selectionMesh.setIndices(index, 0, 24);
        }
    }
    
    /**
     * Chunks are equal when their origins are, regardless of their block content. Vector3.equals
     * compares the float components exactly.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final Chunk chunk = (Chunk)o;
        return this.origin.equals(chunk.origin);
    }
    
    /**
     * Agrees with equals by hashing the origin alone.
     */
    @Override
    public int hashCode() {
        return this.origin.hashCode();
    }
    
    /**
     * Each vertex is 10 floats: 3 for position, 3 for normal, 2 for texture coordinates, 1 for
     * packed color and 1 generic float. Mesh capacity is taken from the scratch array lengths on
     * first use only, so later builds must not write more than those first arrays could hold. The
     * counts come from solidBuffer, so this must follow a build that filled it.
     */
    private void uploadSolidMesh(final float[] buffer, final short[] index) {
        if (this.solidMesh == null) {
            this.solidMesh = new Mesh(true, buffer.length / 10, index.length, new VertexAttribute[] { VertexAttribute.Position(), VertexAttribute.Normal(), new VertexAttribute(Usage.TextureCoordinates, 2, "a_textCords"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.Generic, 1, "a_block_type") });
            // setVertices takes a float count and setIndices an index count, which are exactly
            // what solidBuffer.x and solidBuffer.y hold.
            this.solidMesh.setVertices(buffer, 0, this.solidBuffer.x);
            this.solidMesh.setIndices(index, 0, this.solidBuffer.y);
        }
        else {
            this.solidMesh.setVertices(buffer, 0, this.solidBuffer.x);
            this.solidMesh.setIndices(index, 0, this.solidBuffer.y);
        }
    }
    
    /**
     * Same vertex layout and capacity rule as uploadSolidMesh, using the liquidBuffer counts. It
     * also raises meshDirty after the upload.
     */
    private void uploadLiquidMesh(final float[] buffer, final short[] index) {
        if (this.liquidMesh == null) {
            this.liquidMesh = new Mesh(true, buffer.length / 10, index.length, new VertexAttribute[] { VertexAttribute.Position(), VertexAttribute.Normal(), new VertexAttribute(Usage.TextureCoordinates, 2, "a_textCords"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.Generic, 1, "a_block_type") });
            this.liquidMesh.setVertices(buffer, 0, this.liquidBuffer.x);
            this.liquidMesh.setIndices(index, 0, this.liquidBuffer.y);
        }
        else {
            this.liquidMesh.setVertices(buffer, 0, this.liquidBuffer.x);
            this.liquidMesh.setIndices(index, 0, this.liquidBuffer.y);
        }
        this.meshDirty = true;
    }
    
    public Mesh getSolidMesh() {
        return this.solidMesh;
    }
    
    public Mesh getLiquidMesh() {
        return this.liquidMesh;
    }
    
    public Mesh getSelectionMesh() {
        return this.selectionMesh;
    }
    
    /**
     * Builds a wireframe box around the selected cell and returns its vertex count, which is 8 for
     * the plain box. The mesh gets its data through uploadSelectionMesh and is read back with
     * getSelectionMesh.
     */
    public int buildSelectionMesh(final float[] scratchFloats, final short[] scratchShorts) {
        int vertices = 0;
        // Subtracting the origin from the world selection gives the local cell. When the selection
        // lies in another chunk, getBlockAt reads that cell through ChunkedTerrain.
        final int sx = (int)(this.selectedX - this.origin.x);
        final int sy = (int)(this.selectedY - this.origin.y);
        final int sz = (int)(this.selectedZ - this.origin.z);
        final byte blockId = this.getBlockAt(sx, sy, sz);
        // An empty selected cell returns before any upload, so the previous outline mesh stays
        // exactly as it was.
        if (blockId == 0) {
            return 0;
        }
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        float height = 1.0f;
        // Rails and carpets get a box 1/16 of a block tall instead of a full cube.
        if (blockType.isRailBlock() || blockType.isCarpetBlock()) {
            height = 0.0625f;
        }
        // Without a selection, vertices stays 0, and uploadSelectionMesh sends no vertices
        // together with whatever 24 indices scratchShorts already holds.
        if (this.hasSelection) {
        	// Ladders and doors take their corners from DoorBlockRender but share the index list
        	// below. Its createSelectionBlock must lay out the 8 corners in the same order.
        	if(blockType.isLadderBlock()) {
        		// DoorBlockRender's return value is used as a float count, the same unit as the 32
        		// written for the plain box below.
        		vertices = DoorBlockRender.createSelectionBlock(this.origin, this.selectedX, this.selectedY, this.selectedZ, blockId, scratchFloats, 0, Chunk.opaqueWhiteBits, 0.005f);
        	}else if(blockType.isDoorBlock()) {
        		vertices = DoorBlockRender.createSelectionBlock(this.origin, this.selectedX, this.selectedY, this.selectedZ, blockId, scratchFloats, 0, Chunk.opaqueWhiteBits, 0.005f);
        	}else {
	            // A 0.005 margin on every side puts the outline just outside the block's faces.
	            // Corner order is 0 (x0,y0,z0), 1 (x0,y0,z1), 2 (x0,y1,z0), 3 (x1,y0,z0), 4
	            // (x1,y1,z1), 5 (x0,y1,z1), 6 (x1,y1,z0) and 7 (x1,y0,z1), with four floats per
	            // corner.
	            scratchFloats[0] = this.selectedX - 0.005f;
	            scratchFloats[1] = this.selectedY - 0.005f;
	            scratchFloats[2] = this.selectedZ - 0.005f;
	            scratchFloats[3] = Chunk.opaqueWhiteBits;
	            scratchFloats[4] = this.selectedX - 0.005f;
	            scratchFloats[5] = this.selectedY - 0.005f;
	            scratchFloats[6] = this.selectedZ + 1 + 0.005f;
	            scratchFloats[7] = Chunk.opaqueWhiteBits;
	            scratchFloats[8] = this.selectedX - 0.005f;
	            scratchFloats[9] = this.selectedY + height + 0.005f;
	            scratchFloats[10] = this.selectedZ - 0.005f;
	            scratchFloats[11] = Chunk.opaqueWhiteBits;
	            scratchFloats[12] = this.selectedX + 1 + 0.005f;
	            scratchFloats[13] = this.selectedY - 0.005f;
	            scratchFloats[14] = this.selectedZ - 0.005f;
	            scratchFloats[15] = Chunk.opaqueWhiteBits;
	            scratchFloats[16] = this.selectedX + 1 + 0.005f;
	            scratchFloats[17] = this.selectedY + height + 0.005f;
	            scratchFloats[18] = this.selectedZ + 1 + 0.005f;
	            scratchFloats[19] = Chunk.opaqueWhiteBits;
	            scratchFloats[20] = this.selectedX - 0.005f;
	            scratchFloats[21] = this.selectedY + height + 0.005f;
	            scratchFloats[22] = this.selectedZ + 1 + 0.005f;
	            scratchFloats[23] = Chunk.opaqueWhiteBits;
	            scratchFloats[24] = this.selectedX + 1 + 0.005f;
	            scratchFloats[25] = height + this.selectedY + 0.005f;
	            scratchFloats[26] = this.selectedZ - 0.005f;
	            scratchFloats[27] = Chunk.opaqueWhiteBits;
	            scratchFloats[28] = this.selectedX + 1 + 0.005f;
	            scratchFloats[29] = this.selectedY - 0.005f;
	            scratchFloats[30] = this.selectedZ + 1 + 0.005f;
	            scratchFloats[31] = Chunk.opaqueWhiteBits;
	            // Counts floats, not vertices: 8 corners of 4 floats each.
	            vertices = 32;
        	}
            // Twelve index pairs, one per cube edge. For example, 0-1 runs along z at the bottom
            // and 4-7 drops from the top corner at (x1,z1) to the bottom corner below it.
            scratchShorts[0] = 0;
            scratchShorts[1] = 1;
            scratchShorts[2] = 0;
            scratchShorts[3] = 2;
            scratchShorts[4] = 0;
            scratchShorts[5] = 3;
            scratchShorts[6] = 1;
            scratchShorts[7] = 7;
            scratchShorts[8] = 1;
            scratchShorts[9] = 5;
            scratchShorts[10] = 2;
            scratchShorts[11] = 5;
            scratchShorts[12] = 2;
            scratchShorts[13] = 6;
            scratchShorts[14] = 3;
            scratchShorts[15] = 6;
            scratchShorts[16] = 3;
            scratchShorts[17] = 7;
            scratchShorts[18] = 4;
            scratchShorts[19] = 5;
            scratchShorts[20] = 4;
            scratchShorts[21] = 6;
            scratchShorts[22] = 4;
            scratchShorts[23] = 7;
        }
        this.uploadSelectionMesh(scratchFloats, scratchShorts, vertices);
        // Divides floats by the 4 floats per vertex, turning 32 into 8.
        return vertices / 4;
    }
    
    /**
     * Rewinds all three cursors so a rebuild overwrites the scratch arrays from the start instead
     * of appending after the last build.
     */
    private void resetSolidBuffer() {
        this.solidBuffer.y = 0;
        this.solidBuffer.z = 0;
        this.solidBuffer.x = 0;
    }
    
    private void resetLiquidBuffer() {
        this.liquidBuffer.y = 0;
        this.liquidBuffer.z = 0;
        this.liquidBuffer.x = 0;
    }
    
    /**
     * Walks every cell in y, z, x order and sends each block that is not empty, liquid or lava
     * either to a renderer or to addBlockFaces. All of them append to the caller's scratch arrays
     * through solidBuffer. The method then uploads the mesh and returns the index count. The
     * arrays must be large enough for the worst case, since nothing here checks their length.
     */
    public int buildSolidMesh(final float[] scratchFloatSolid, final short[] scratchShortSolid) {
        this.resetSolidBuffer();
        int indicesSolidBuffer = 0;
        for (int y = 0; y < this.sizeY; ++y) {
            for (int z = 0; z < this.sizeZ; ++z) {
                for (int x = 0; x < this.sizeX; ++x) {
                    final byte currentBlockId = this.getBlockAt(x, y, z);
                    if (currentBlockId != 0) {
                        final BlockType blockType = BlockProvider.getBlockById(currentBlockId);
                        final byte aboveBlockId = this.getBlockAt(x, y + 1, z);
                        final BlockType aboveBlockType = BlockProvider.getBlockById(aboveBlockId);
                        // finalLight is passed to every renderer in this mesh. It is 2 normally
                        // and 8 when water or a liquid block lies directly above the cell.
                        int finalLight = 2;
                        if (aboveBlockId == BlockProvider.water.getId() || aboveBlockType.isLiquidBlock()) {
                            finalLight = 8;
                        }
                        // liquid and lava blocks are built in buildLiquidMesh
                        if(!blockType.isLiquidBlock() && !blockType.isLavaBlock()) {
                            // Branch order decides which renderer handles a type that matches more
                            // than one of these tests.
                            if(blockType.isLshapeBlock()) {
                        		// The base L-shape ids select rotation 1, and the _right, _back
                        		// and _left variants select 2, 3 and 4. An L-shape id missing from
                        		// these lists keeps rotation 0.
                        		int rotation = 0;	
                        		if(currentBlockId == BlockProvider.redbricksLcube.getId() || currentBlockId == BlockProvider.stonebricksLcube.getId() || currentBlockId == BlockProvider.woodstripLcube.getId() || currentBlockId == BlockProvider.lblock.getId()) {
                        			rotation = 1;
                        		}
                        		if(currentBlockId == BlockProvider.redbricksLcube_right.getId() || currentBlockId == BlockProvider.stonebricksLcube_right.getId() || currentBlockId == BlockProvider.woodstripLcube_right.getId() || currentBlockId == BlockProvider.lblock_right.getId()) {
                        			rotation = 2;
                        		}
                        		if(currentBlockId == BlockProvider.redbricksLcube_back.getId() || currentBlockId == BlockProvider.stonebricksLcube_back.getId() || currentBlockId == BlockProvider.woodstripLcube_back.getId() || currentBlockId == BlockProvider.lblock_back.getId()) {
                        			rotation = 3;
                        		}
                        		if(currentBlockId == BlockProvider.redbricksLcube_left.getId() || currentBlockId == BlockProvider.stonebricksLcube_left.getId() || currentBlockId == BlockProvider.woodstripLcube_left.getId() || currentBlockId == BlockProvider.lblock_left.getId()) {
                        			rotation = 4;
                        		}
                        		// Atlas regions are looked up by name for each block on every
                        		// build. TextureAtlas.findRegion returns null when no region has
                        		// that name.
                        		TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                                LshapeBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatSolid, scratchShortSolid, this.solidBuffer, region, finalLight, Chunk.liquidColorBits,rotation);
                            }else if(blockType.isHalfBlock()) {
                            	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
	                        	HalfBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatSolid, scratchShortSolid, this.solidBuffer, region, finalLight, Chunk.liquidColorBits);  
                            }else if (blockType.isAllSideBlock()) {
                            	// All-side blocks and beds are given the BlockType and the terrain
                            	// map instead of a region looked up here.
                            	AllSideBlockRender.createBlock(this.origin, x, y, z, blockType, scratchFloatSolid, scratchShortSolid, this.solidBuffer, finalLight, Chunk.liquidColorBits, this.terrainMap);
                            }else if (currentBlockId == BlockProvider.fence.getId()) {
                            	// The fence takes its texture from the bottom region, unlike the
                            	// other renderers in this method.
                            	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.bottomTextureRegion);
                            	FenceBlockRender.createFenceBlock(this.origin, x, y, z, currentBlockId, scratchFloatSolid, scratchShortSolid, this.solidBuffer, region,this.terrainMap, finalLight, Chunk.liquidColorBits);
                            }else if (blockType.isDoorBlock()) {
                            	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                            	DoorBlockRender.createDoorBlock(this.origin, x, y, z, currentBlockId, scratchFloatSolid, scratchShortSolid, this.solidBuffer, region,finalLight, Chunk.liquidColorBits);
                            }else if(currentBlockId == BlockProvider.bedfeet.getId() || currentBlockId == BlockProvider.bedpillow.getId()) {
                            	BedBlockRender.createBlock(this.origin, x, y, z, blockType, scratchFloatSolid, scratchShortSolid, this.solidBuffer, finalLight, Chunk.liquidColorBits, this.terrainMap);
                            }else if(!blockType.isLadderBlock() && currentBlockId != BlockProvider.torch_ground.getId() && currentBlockId != BlockProvider.torch_wall_front.getId() && currentBlockId != BlockProvider.torch_wall_right.getId() && currentBlockId != BlockProvider.torch_wall_back.getId() && currentBlockId != BlockProvider.torch_wall_left.getId()
                            		&& !blockType.isFlowingLiquidBlock() && !blockType.isFlowingLavaBlock() &&
                            		!blockType.isCarpetBlock() && !blockType.isRailBlock() && currentBlockId != BlockProvider.water.getId() && !blockType.isFloraBlock() && !blockType.isLeavesBlock() &&
                            		currentBlockId != BlockProvider.window.getId() && currentBlockId != BlockProvider.window2.getId() && currentBlockId != BlockProvider.water_stone.getId()) {
                            	// plain cube: only the faces next to transparent blocks
                            	this.addBlockFaces(x, y, z, currentBlockId, scratchFloatSolid, scratchShortSolid, this.solidBuffer);
                            }
                        }
                    }
                    ++indicesSolidBuffer;
                }
            }
        }
        // Upload happens only after the whole walk, so the mesh never receives a partly built
        // vertex set.
        this.uploadSolidMesh(scratchFloatSolid, scratchShortSolid);
        this.meshDirty = false;
        // Returns the index count, while buildLiquidMesh returns a vertex count.
        this.solidIndexCount = this.solidBuffer.y;
        return this.solidBuffer.y;
    }
    
    /**
     * Builds the second mesh from the same y, z, x walk. It holds still and flowing liquid and
     * lava, water surfaces, and the thin, see-through or decorative blocks that buildSolidMesh
     * leaves out. It returns the vertex count and stores the index count in liquidIndexCount.
     */
    public int buildLiquidMesh(final float[] scratchFloatLiquid, final short[] scratchShortLiquid) {
        this.resetLiquidBuffer();
        int indicesLiquidBuffer = 0;
        for (int y = 0; y < this.sizeY; ++y) {
            for (int z = 0; z < this.sizeZ; ++z) {
                for (int x = 0; x < this.sizeX; ++x) {
                    final byte currentBlockId = this.getBlockAt(x, y, z);
                    final BlockType blockType = BlockProvider.getBlockById(currentBlockId);
                    if (currentBlockId != 0) {
                        final byte aboveBlockId = this.getBlockAt(x, y + 1, z);
                        final BlockType aboveBlockType = BlockProvider.getBlockById(aboveBlockId);
                        if (aboveBlockId != BlockProvider.water.getId() && aboveBlockType.isLiquidBlock()) {}
                        // Liquid and flowing liquid receive the fixed value 33, and lava and
                        // flowing lava receive 38, in the argument slot where buildSolidMesh
                        // passes finalLight.
                        if(currentBlockId == BlockProvider.liquid.getId()) {
                        	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        	LiquidBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 33, Chunk.liquidColorBits, this.terrainMap);
                        }else if(blockType.isFlowingLiquidBlock() ) {
                        	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        	FlowingLiquidBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 33, Chunk.liquidColorBits, this.terrainMap);
                        }else if( blockType.isFlowingLavaBlock()) {
                        	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        	FlowingLavaBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 38, Chunk.liquidColorBits, this.terrainMap);
                        }else if(currentBlockId == BlockProvider.lava.getId()) {
                        	TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        	LiquidBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 38, Chunk.liquidColorBits, this.terrainMap);
                        }else {
                        	// Water gets its two surface quads here and then still runs through
                        	// the checks that follow, which the other ids in this branch also
                        	// reach.
                        	if(currentBlockId == BlockProvider.water.getId()) {
                        		this.addExtraTopFaces(x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer);
                        		
                        	}
                        	
                        	// Ladders reuse the door renderer, passing 3 in the light slot, the
                        	// same value flora uses.
                        	if (blockType.isLadderBlock()) {
                        		TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        		DoorBlockRender.createDoorBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 3, Chunk.liquidColorBits);
                        	}else if(blockType.isCarpetBlock()) {
                        		// Carpets are drawn by addRailFaces, which looks for track
                        		// neighbours even though carpets themselves do not count as track.
                        		this.addRailFaces(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer);
                        	}else if(blockType.isRailBlock()) {
                        		RailBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer,this.terrainMap, 2, Chunk.liquidColorBits);
                        	}else if(blockType.isFloraBlock()) {
                        		// Flora standing on air or water is skipped, the same rule
                        		// generateTerrain applies when placing flowers.
                        		final byte belowBlockId = this.getBlockAt(x, y - 1, z);
                        		if(belowBlockId != BlockProvider.air.getId() && belowBlockId != BlockProvider.water.getId()) {
                        			TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        			FloraBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 3, Chunk.liquidColorBits);
                        		}
                        	}else if(currentBlockId == BlockProvider.window.getId() ||currentBlockId == BlockProvider.window2.getId()) {
                        		// Windows and leaves use face culling. isTransparentAt counts both
                        		// as see-through, so the faces between two adjacent leaf or window
                        		// blocks are both drawn.
                        		this.addBlockFaces(x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer);
                        	}else if(blockType.isLeavesBlock()) {
                        		this.addBlockFaces(x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer);
                        	}else if(currentBlockId == BlockProvider.torch_ground.getId()) {
                        		TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        		// Ground and wall torches receive 7 in the light slot.
                        		TorchGroundBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 7, Chunk.liquidColorBits);
                        	}else if(currentBlockId == BlockProvider.torch_wall_front.getId() || currentBlockId == BlockProvider.torch_wall_right.getId() || currentBlockId == BlockProvider.torch_wall_back.getId() || currentBlockId == BlockProvider.torch_wall_left.getId()) {
                        		TextureAtlas.AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
                        		TorchWallBlockRender.createBlock(this.origin, x, y, z, currentBlockId, scratchFloatLiquid, scratchShortLiquid, this.liquidBuffer, region, 7, Chunk.liquidColorBits);
                        	}
                        	 
                        }
                    }
                    ++indicesLiquidBuffer;
                }
            }
        }
        // This upload also sets meshDirty to true, so after buildSolidMesh followed by
        // buildLiquidMesh the flag reads true.
        this.uploadLiquidMesh(scratchFloatLiquid, scratchShortLiquid);
        this.liquidIndexCount = this.liquidBuffer.y;
        // Divides floats by the 10 floats per vertex. For example, 3 quads write 120 floats and
        // the method returns 12.
        return this.liquidBuffer.x / 10;
    }
    
    /**
     * Appends one quad for each of the six sides whose neighbour isTransparentAt reports as
     * see-through. Neighbours beyond the chunk's x and z edges come from ChunkedTerrain. Because y
     * outside the chunk reads as 0, the top of the highest layer and the bottom of layer 0 count
     * as exposed whenever the type lookup for id 0 is non-null.
     */
    public void addBlockFaces(final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        if (this.isTransparentAt((float)x, (float)(y + 1), (float)z)) {
            this.addTopFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
        if (this.isTransparentAt((float)x, (float)(y - 1), (float)z)) {
            this.addBottomFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
        // Right is +x, left is -x, front is +z and back is -z.
        if (this.isTransparentAt((float)(x + 1), (float)y, (float)z)) {
            this.addRightFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
        if (x + this.origin.x == 14.0f && y + this.origin.y == 9.0f && z + this.origin.z == 32.0f) {}
        if (this.isTransparentAt((float)(x - 1), (float)y, (float)z)) {
            this.addLeftFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
        if (this.isTransparentAt((float)x, (float)y, (float)(z + 1))) {
            this.addFrontFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
        if (this.isTransparentAt((float)x, (float)y, (float)(z - 1))) {
            this.addBackFace(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
    }
    
    /**
     * Adds the two inner surface quads of a water block that has air above it.
     */
    public void addExtraTopFaces(final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        // Only a water cell with air directly above gets the surface quads, so stacked water shows
        // no inner surfaces.
        if (this.getBlockAt(x, y + 1, z) == BlockProvider.air.getId()) {
            this.addFlatTopQuad(this.origin, x, y, z, blockId, buffer, index, intBuffer);
            this.addLowQuad(this.origin, x, y, z, blockId, buffer, index, intBuffer);
        }
    }
    
    /**
     * Truncates the coordinates to int, reads the block through getBlockAt, and returns true for
     * empty cells, water, the listed ids, and any type flagged as liquid, half, L-shape, door,
     * flora, ladder, lava, rail, carpet or leaves. A null type gives false, even for id 0.
     */
    public boolean isTransparentAt(final float fx, final float fy, final float fz) {
        final int x = (int)fx;
        final int y = (int)fy;
        final int z = (int)fz;
        final byte blockId = this.getBlockAt(x, y, z);
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        return (blockType != null && (blockId == 0 || blockId == BlockProvider.water.getId() || blockId == BlockProvider.rail.getId()|| blockId == BlockProvider.rose.getId()|| blockId == BlockProvider.fence.getId() || blockId == BlockProvider.door.getId() || blockId == BlockProvider.door_right.getId() || blockId == BlockProvider.door_back.getId() || blockId == BlockProvider.door_left.getId() || blockId == BlockProvider.torch_ground.getId() || blockId == BlockProvider.torch_wall_front.getId() || blockId == BlockProvider.torch_wall_right.getId() || blockId == BlockProvider.torch_wall_back.getId() || blockId == BlockProvider.torch_wall_left.getId() || blockId == BlockProvider.window.getId() || blockId == BlockProvider.window2.getId() || blockId == BlockProvider.bedfeet.getId() || blockId == BlockProvider.bedpillow.getId() || blockId == BlockProvider.pinkleave.getId() || blockType.isLiquidBlock() || blockType.isHalfBlock()  || blockType.isLshapeBlock() || blockType.isDoorBlock() || blockType.isFloraBlock() || blockType.isLadderBlock() || blockType.isLavaBlock() || blockType.isRailBlock() || blockType.isCarpetBlock() || blockType.isLeavesBlock()));
    }
    
    /**
     * Appends an upward-facing quad at 0.8 of the cell height, using the type's top texture and
     * the half-alpha color. The last vertex value l is 1 unless water is directly above. When
     * reached through addExtraTopFaces the cell above is air, so l is 1.
     */
    public void addFlatTopQuad(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        int l = 1;
        if (this.getBlockAt(x, y + 1, z) == BlockProvider.water.getId()) {
            l = 8;
        }
        final float c = Chunk.faintWhiteBits;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        // Uses the water type's top region, while addLowQuad uses its bottom region.
        final TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.8f;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.8f;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + 0.8f;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = 0.8f + (origin.y + y);
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        // The two triangles share vertex 0: with a base of 8 the indices are 8,9,10 and 8,10,11.
        // Indices are cast to short, so one mesh can address at most 65536 vertices before the
        // values wrap.
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        // Advances the cursors by 40 floats, 6 indices and 4 vertices, the cost of one quad.
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Second water surface quad at 0.6 of the cell height, with a downward normal, the bottom
     * texture and l fixed at 8. Its corners run in the opposite turning order to addFlatTopQuad's,
     * so its triangles wind the other way.
     */
    public void addLowQuad(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        final float c = Chunk.faintWhiteBits;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        final TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.bottomTextureRegion);
        int l = 8;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.6f;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.6f;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + 0.6f;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = 0.6f + (origin.y + y);
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * True when the cell directly above is air or see-through and some higher cell, up to sizeY-1,
     * is neither air nor cloud. It is false when the cell above is opaque. Example: grass at 10,
     * air at 11 and leaves at 15 gives true. Cells above the chunk top are never checked.
     */
    private boolean hasSolidAbove(final int x, final int y, final int z) {
        byte aboveBlockId = this.getBlockAt(x, y + 1, z);
        if (aboveBlockId == BlockProvider.air.getId() || this.isTransparentAt((float)x, (float)(y + 1), (float)z)) {
            for (int cy = y + 2; cy < this.sizeY; ++cy) {
                aboveBlockId = this.getBlockAt(x, cy, z);
                if (aboveBlockId != BlockProvider.air.getId() && aboveBlockId != BlockProvider.cloud.getId()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Appends the +y quad with the type's color and top texture. The last vertex float is 2 by
     * default, 3 for rose, and 9 when hasSolidAbove finds cover. Otherwise it is 8, with
     * liquidColorBits, when water or liquid lies directly above. Clouds apply cloudOffset and
     * opaque white last, so their settings win over every other case.
     */
    public void addTopFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float h = 1.0f;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        // The type's own color is the starting value, which the checks below may replace.
        c = blockType.getBlockColor();
        final TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        // Cover higher up takes precedence over water directly above, because the water test sits
        // in the else branch. Water above with stone further up therefore gives 9, not 8.
        if (this.hasSolidAbove(x, y, z)) {
            l = 9;
        }else {
        	final byte aboveBlockId = this.getBlockAt(x, y + 1, z);
            final BlockType aboveBlockType = BlockProvider.getBlockById(aboveBlockId);
            if(aboveBlockId == BlockProvider.water.getId() || aboveBlockType.isLiquidBlock()) {
            	l = 8;
            	c = Chunk.liquidColorBits;
            }
        }
        if (blockId == BlockProvider.cloud.getId()) {
            h = Chunk.cloudOffset;
            c = Chunk.opaqueWhiteBits;
        }
        // Corners run (x,z), (x,z+1), (x+1,z+1), (x+1,z), with the texture corners U,V through
        // U2,V mapped across them. The triangle fan at the end depends on this order.
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = h + (origin.y + y);
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Appends the -y quad at the cell's base using the bottom texture. The light value and color
     * switch to 8 and liquidColorBits when water or liquid lies below. Unlike the other faces,
     * clouds keep their bottom at y and change only their color.
     */
    public void addBottomFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        c = blockType.getBlockColor();
        final TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.bottomTextureRegion);
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        
        final byte belowBlockId = this.getBlockAt(x, y - 1, z);
        final BlockType belowBlockType = BlockProvider.getBlockById(belowBlockId);
        if(belowBlockId == BlockProvider.water.getId() || belowBlockType.isLiquidBlock()) {
        	l = 8;
        	c = Chunk.liquidColorBits;
        }
        if (blockId == BlockProvider.cloud.getId()) {
            c = Chunk.opaqueWhiteBits;
        }
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Appends the -x quad from the sides texture. The furnace variants for this side switch to
     * their face texture when getFace returns left. The light value and color follow the neighbour
     * at x-1, and cloud faces are cut to cloudOffset height.
     */
    public void addLeftFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float h = 1.0f;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        c = blockType.getBlockColor();
        TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.sidesTextureRegion);
        if(blockId != BlockProvider.furnace_left.getId() && blockId == BlockProvider.furnacelit_left.getId()) {}
        if((blockId == BlockProvider.furnace_left.getId() || blockId == BlockProvider.furnacelit_left.getId()) && blockType.getFace().equals("left")) {
        	region = RailBuilderScreen.getAtlas().findRegion(blockType.getFaceTextureRegion());
        }
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        // When x is 0, getBlockAt reads this neighbour from the adjacent chunk.
        final byte neighborBlockId = this.getBlockAt(x - 1, y, z);
        final BlockType neighborBlockType = BlockProvider.getBlockById(neighborBlockId);
        if(neighborBlockId == BlockProvider.water.getId() || neighborBlockType.isLiquidBlock()) {
        	l = 8;
        	c = Chunk.liquidColorBits;
        }
        if (blockId == BlockProvider.cloud.getId()) {
            h = Chunk.cloudOffset;
            c = Chunk.opaqueWhiteBits;
        }
        // Top corners use y + h, so a cloud's side is only cloudOffset tall. The corners go top
        // then bottom at z, then bottom then top at z+1.
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = h + (origin.y + y);
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Mirrors addLeftFace on the +x side: the plane is x+1, the neighbour is at x+1, and the
     * furnace face is used when getFace returns right. Its corners run from z+1 to z, so its
     * winding is reversed relative to the left face.
     */
    public void addRightFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float h = 1.0f;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        c = blockType.getBlockColor();
        TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.sidesTextureRegion);
        if(blockId != BlockProvider.furnace_right.getId() && blockId == BlockProvider.furnacelit_right.getId()) {}
        if((blockId == BlockProvider.furnace_right.getId() || blockId == BlockProvider.furnacelit_right.getId()) && blockType.getFace().equals("right")) {
        	region = RailBuilderScreen.getAtlas().findRegion(blockType.getFaceTextureRegion());
        }
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        final byte neighborBlockId = this.getBlockAt(x + 1, y, z);
        final BlockType neighborBlockType = BlockProvider.getBlockById(neighborBlockId);
        if(neighborBlockId == BlockProvider.water.getId() || neighborBlockType.isLiquidBlock()) {
        	l = 8;
        	c = Chunk.liquidColorBits;
        }
        if (blockId == BlockProvider.cloud.getId()) {
            h = Chunk.cloudOffset;
            c = Chunk.opaqueWhiteBits;
        }
        // Corners start at the top of z+1, go down, move across to z and go back up, all on the
        // plane x+1.
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = h + (origin.y + y);
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Appends the +z quad on the plane z+1. The neighbour is read at z+1, and the furnace face
     * texture is used when getFace returns front. Corners go from x to x+1.
     */
    public void addFrontFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float h = 1.0f;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        c = blockType.getBlockColor();
        TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.sidesTextureRegion);
        if(blockId != BlockProvider.furnace_front.getId() && blockId == BlockProvider.furnacelit_front.getId()) {}
        if((blockId == BlockProvider.furnace_front.getId() || blockId == BlockProvider.furnacelit_front.getId()) && blockType.getFace().equals("front")) {
        	region = RailBuilderScreen.getAtlas().findRegion(blockType.getFaceTextureRegion());
        }
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        final byte neighborBlockId = this.getBlockAt(x, y, z + 1);
        final BlockType neighborBlockType = BlockProvider.getBlockById(neighborBlockId);
        if(neighborBlockId == BlockProvider.water.getId() || neighborBlockType.isLiquidBlock()) {
        	l = 8;
        	c = Chunk.liquidColorBits;
        }
        if (blockId == BlockProvider.cloud.getId()) {
            h = Chunk.cloudOffset;
            c = Chunk.opaqueWhiteBits;
        }
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = h + (origin.y + y);
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Appends the -z quad on the plane z. The neighbour is read at z-1, and the furnace face is
     * used when getFace returns back. Corners go from x+1 to x, the reverse of the front face.
     */
    public void addBackFace(final Vector3 origin, final int x, final int y, final int z, final byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        float h = 1.0f;
        float c = 1.0f;
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        c = blockType.getBlockColor();
        TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.sidesTextureRegion);
        if(blockId != BlockProvider.furnace_back.getId() && blockId == BlockProvider.furnacelit_back.getId()) {}
        if((blockId == BlockProvider.furnace_back.getId() || blockId == BlockProvider.furnacelit_back.getId()) && blockType.getFace().equals("back")) {
        	region = RailBuilderScreen.getAtlas().findRegion(blockType.getFaceTextureRegion());
        }
        int l = 2;
        if(blockId == BlockProvider.rose.getId()) {
        	l = 3;
        }
        final byte neighborBlockId = this.getBlockAt(x, y, z - 1);
        final BlockType neighborBlockType = BlockProvider.getBlockById(neighborBlockId);
        if(neighborBlockId == BlockProvider.water.getId() || neighborBlockType.isLiquidBlock()) {
        	l = 8;
        	c = Chunk.liquidColorBits;
        }
        if (blockId == BlockProvider.cloud.getId()) {
            h = Chunk.cloudOffset;
            c = Chunk.opaqueWhiteBits;
        }
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + h;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = region.getU();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV2();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = h + (origin.y + y);
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = -1.0f;
        buffer[vertexCount++] = region.getU2();
        buffer[vertexCount++] = region.getV();
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = l;
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * Ids that count as track when neighbours join: rail, slope, trainTrack and both curve types.
     * Carpets are not among them.
     */
    private boolean isRailBlockId(final byte blockId) {
        return blockId == BlockProvider.rail.getId() || blockId == BlockProvider.slope.getId() || blockId == BlockProvider.trainTrack.getId() || blockId == BlockProvider.trainTrackCurve.getId() || blockId == BlockProvider.trainTrackCurveL.getId();
    }
    
    /**
     * Appends one flat quad 1/32 above the cell base and picks its texture corners from which
     * neighbours are track, so curves and straight rails turn to meet them. buildLiquidMesh calls
     * it for carpet blocks. The last vertex float is fixed at 2 for all four corners.
     */
    public void addRailFaces(final Vector3 origin, final int x, final int y, final int z, byte blockId, final float[] buffer, final short[] index, final IntCoord intBuffer) {
        int vertexCount = intBuffer.x;
        int indexCount = intBuffer.y;
        final int indiceIndex = intBuffer.z;
        // trainTrack is drawn with rail's texture, color and orientation rules.
        if (blockId == BlockProvider.trainTrack.getId()) {
            blockId = BlockProvider.rail.getId();
        }
        final BlockType blockType = BlockProvider.getBlockById(blockId);
        final TextureRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.topTextureRegion);
        float c = 1.0f;
        c = blockType.getBlockColor();
        // Each side checks the same level, then one lower, then one higher, and keeps the first
        // track id found, so a slope up or down still counts as a join.
        byte backBlockId = this.getBlockAt(x, y, z - 1);
        if (!this.isRailBlockId(backBlockId)) {
            backBlockId = this.getBlockAt(x, y - 1, z - 1);
        }
        if (!this.isRailBlockId(backBlockId)) {
            backBlockId = this.getBlockAt(x, y + 1, z - 1);
        }
        byte frontBlockId = this.getBlockAt(x, y, z + 1);
        if (!this.isRailBlockId(frontBlockId)) {
            frontBlockId = this.getBlockAt(x, y - 1, z + 1);
        }
        if (!this.isRailBlockId(frontBlockId)) {
            frontBlockId = this.getBlockAt(x, y + 1, z + 1);
        }
        byte rightBlockId = this.getBlockAt(x + 1, y, z);
        if (!this.isRailBlockId(rightBlockId)) {
            rightBlockId = this.getBlockAt(x + 1, y - 1, z);
        }
        if (!this.isRailBlockId(rightBlockId)) {
            rightBlockId = this.getBlockAt(x + 1, y + 1, z);
        }
        byte leftBlockId = this.getBlockAt(x - 1, y, z);
        if (!this.isRailBlockId(leftBlockId)) {
            leftBlockId = this.getBlockAt(x - 1, y - 1, z);
        }
        if (!this.isRailBlockId(leftBlockId)) {
            leftBlockId = this.getBlockAt(x - 1, y + 1, z);
        }
        // Back (z-1) is south, front (z+1) is north, right (x+1) is east and left (x-1) is west.
        final boolean southConnect = this.isRailBlockId(backBlockId);
        final boolean northConnect = this.isRailBlockId(frontBlockId);
        final boolean eastConnect = this.isRailBlockId(rightBlockId);
        final boolean westConnect = this.isRailBlockId(leftBlockId);
        // The selection fields hold world coordinates, so each is compared with the local position
        // plus origin.
        final boolean selected = this.hasSelection && x + origin.x == this.selectedX && y + origin.y == this.selectedY && z + origin.z == this.selectedZ;
        if (selected) {
            c = Chunk.opaqueWhiteBits;
        }
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.03125f;
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        // A curve picks one of four UV rotations from the first test that matches: either the two
        // joins that form that corner, or a single join on that side. Example for trainTrackCurve
        // with only east joined: no test matches, so the else rotation runs for every corner,
        // giving (U2,V), (U,V), (U,V2), (U2,V2).
        if (blockId == BlockProvider.trainTrackCurve.getId()) {
            if (southConnect && westConnect || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((northConnect && eastConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else if ((westConnect && northConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
        }
        else if (blockId == BlockProvider.trainTrackCurveL.getId()) {
            if ((southConnect && eastConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((northConnect && westConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else if ((westConnect && southConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
        }
        else if (blockId == BlockProvider.rail.getId()) {
            if (southConnect || northConnect || backBlockId == BlockProvider.trainTrackCurve.getId() || backBlockId == BlockProvider.trainTrackCurveL.getId() || frontBlockId == BlockProvider.trainTrackCurve.getId() || frontBlockId == BlockProvider.trainTrackCurveL.getId()) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
        }
        else {
            // Any other id, such as a carpet, uses the unrotated mapping.
            buffer[vertexCount++] = region.getU();
            buffer[vertexCount++] = region.getV();
        }
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = 2.0f;
        buffer[vertexCount++] = origin.x + x;
        buffer[vertexCount++] = origin.y + y + 0.03125f;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        if (blockId == BlockProvider.trainTrackCurve.getId()) {
            if ((southConnect && westConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else if ((northConnect && eastConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((westConnect && northConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
        }
        else if (blockId == BlockProvider.trainTrackCurveL.getId()) {
            if ((southConnect && eastConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else if ((northConnect && westConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((westConnect && southConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
        }
        else if (blockId == BlockProvider.rail.getId()) {
            if (southConnect || northConnect || backBlockId == BlockProvider.trainTrackCurve.getId() || backBlockId == BlockProvider.trainTrackCurveL.getId() || frontBlockId == BlockProvider.trainTrackCurve.getId() || frontBlockId == BlockProvider.trainTrackCurveL.getId()) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
        }
        else {
            buffer[vertexCount++] = region.getU();
            buffer[vertexCount++] = region.getV2();
        }
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = 2.0f;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = origin.y + y + 0.03125f;
        buffer[vertexCount++] = origin.z + z + 1.0f;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        if (blockId == BlockProvider.trainTrackCurve.getId()) {
            if ((southConnect && westConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else if ((northConnect && eastConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((westConnect && northConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else if (blockId == BlockProvider.trainTrackCurveL.getId()) {
            if ((southConnect && eastConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else if ((northConnect && westConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((westConnect && southConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else if (blockId == BlockProvider.rail.getId()) {
            if (southConnect || northConnect || backBlockId == BlockProvider.trainTrackCurve.getId() || backBlockId == BlockProvider.trainTrackCurveL.getId() || frontBlockId == BlockProvider.trainTrackCurve.getId() || frontBlockId == BlockProvider.trainTrackCurveL.getId()) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
            else {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else {
            buffer[vertexCount++] = region.getU2();
            buffer[vertexCount++] = region.getV2();
        }
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = 2.0f;
        buffer[vertexCount++] = origin.x + x + 1.0f;
        buffer[vertexCount++] = 0.03125f + (origin.y + y);
        buffer[vertexCount++] = origin.z + z;
        buffer[vertexCount++] = 0.0f;
        buffer[vertexCount++] = 1.0f;
        buffer[vertexCount++] = 0.0f;
        if (blockId == BlockProvider.trainTrackCurve.getId()) {
            if ((southConnect && westConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((northConnect && eastConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else if ((westConnect && northConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else if (blockId == BlockProvider.trainTrackCurveL.getId()) {
            if ((southConnect && eastConnect) || (southConnect && !eastConnect && !northConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV2();
            }
            else if ((northConnect && westConnect) || (northConnect && !southConnect && !eastConnect && !westConnect)) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else if ((westConnect && southConnect) || (westConnect && !southConnect && !northConnect && !eastConnect)) {
                buffer[vertexCount++] = region.getU();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else if (blockId == BlockProvider.rail.getId()) {
            if (southConnect || northConnect || backBlockId == BlockProvider.trainTrackCurve.getId() || backBlockId == BlockProvider.trainTrackCurveL.getId() || frontBlockId == BlockProvider.trainTrackCurve.getId() || frontBlockId == BlockProvider.trainTrackCurveL.getId()) {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV();
            }
            else {
                buffer[vertexCount++] = region.getU2();
                buffer[vertexCount++] = region.getV2();
            }
        }
        else {
            buffer[vertexCount++] = region.getU2();
            buffer[vertexCount++] = region.getV();
        }
        buffer[vertexCount++] = c;
        buffer[vertexCount++] = 2.0f;
        final float cx = x + origin.x;
        final float cy = y + origin.y;
        final float cz = z + origin.z;
        if (blockId == BlockProvider.trainTrackCurveL.getId()) {}
        for (short i = 0; i < 2; ++i) {
            index[indexCount++] = (short)(indiceIndex + 0);
            index[indexCount++] = (short)(indiceIndex + i + 1);
            index[indexCount++] = (short)(indiceIndex + i + 2);
        }
        intBuffer.x = vertexCount;
        intBuffer.y = indexCount;
        intBuffer.z = indiceIndex + 4;
    }
    
    /**
     * True when the position lies outside this chunk's columns, below 0 or above height 48.
     */
    public boolean isOutOfBuildRange(final int x, final int y, final int z) {
        return x < 0 || z < 0 || x >= this.sizeX || z >= this.sizeZ || y < 0 || y > 48;
    }
    
    /** Frees the chunk's meshes. */
    public void dispose() {
        // Any of the three meshes is still null if its build never ran, which is why each one is
        // checked first.
        for (final Mesh mesh : new Mesh[] { this.solidMesh, this.liquidMesh, this.selectionMesh }) {
            if (mesh != null) {
                mesh.dispose();
            }
        }
    }
    
    /**
     * Checks only x and z. Callers such as getBlockAt handle the y range separately.
     */
    private boolean isOutOfBounds(final int x, final int z) {
        return x < 0 || z < 0 || x >= this.sizeX || z >= this.sizeZ;
    }
}
