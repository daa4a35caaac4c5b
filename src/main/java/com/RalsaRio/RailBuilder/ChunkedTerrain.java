package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.config.GeneratorSettings;
import com.RalsaRio.Lib.layer.BiomeLayer;
import com.RalsaRio.Lib.layer.BiomeLayers;
import com.RalsaRio.Lib.layer.BiomeSource;
import com.RalsaRio.Lib.math.Rect2i;
import com.RalsaRio.Lib.math.TeraMath;
import com.RalsaRio.Lib.noise.FractalNoise;
import com.RalsaRio.Lib.noise.HashNoise;
import com.RalsaRio.Lib.noise.NoiseWrapper;
import com.RalsaRio.Lib.noise.SampledNoise;
import com.RalsaRio.Lib.noise.SeededNoise;
import com.RalsaRio.Lib.terrain.biome.Biome;
import com.RalsaRio.Lib.utils.CoordinateKey;
import com.RalsaRio.Lib.utils.LavaSpreader;
import com.RalsaRio.Lib.utils.LiquidSpreader;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.world.gen.PrimaryGenerator;
import com.RalsaRio.Lib.world.gen.SecondaryGenerator;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.camera.GameCamera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.Pool;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages a sliding window of terrain chunks.
 * Generates per-column height, biome and placement data, handles block edits
 * (marking adjacent chunks on edge hits) and supplies chunk meshes for rendering.
 */
public class ChunkedTerrain implements RenderableProvider {
	
	/**
	 * Static and shared: each constructor replaces it and seeds it with 5000, so its sequence is
	 * the same on every run.
	 */
	protected static Random random;

	/** The world seed; 0 means a random seed is picked in initNoise. */
	public static long seed;

	private static double scratchDouble = 0.0D;
	// fraction of columns (hash noise / 256) that get a light
	public static float lightThreshold = 0.125f;
	// fraction of columns (hash noise / 256) that start a cluster
	public static float spawnChance = 0.002f;
	// surface positions are collected where the hash noise is below this value
	public static float ceilingLimit = 10f;
	float sampleBuffer[];
	float heightMap[];
	float noiseBuffer[];
	float prevA[];
	float prevB[];
	float prevC[];
	private OctaveNoiseGenerator baseNoise;
	private HashNoise colorNoise;
	private OctaveNoiseGenerator detailNoise;
	private OctaveNoiseGenerator chunkNoise;
	private BiomeSource biomeSource;
	private BiomeLayer biomeMap;
	private int cursorX;
	private int cursorY;
	private int cursorZ;
	private SampledNoise terrainNoiseA;
	private SampledNoise terrainNoiseB;
	private SampledNoise terrainNoiseC;
	private SampledNoise terrainNoiseD;
	private SampledNoise terrainNoiseE;
	private OctaveNoiseGenerator moistureNoise;
	private OctaveNoiseGenerator temperatureNoise;
	private HashNoise lightNoise;
	/**
	 * Counts the chunk meshes added by the last getRenderables call; the selection cube is not
	 * counted.
	 */
	public int renderCount;
	
	/** The currently selected chunk index, or -1. */
	private int selectedChunk = -1;
	
	/** The dimensions descriptor. */
	private final Dimensions dimensions = new Dimensions();
	/** Height offset for base terrain generation. */
	int baseHeight = dimensions.getWidth();
	/** The topHeight for the terrain. */
	int topHeight = dimensions.getHeight();
	public int offsetX;
	public int offsetZ;
	
	// Reusable Vector3s to avoid allocations in loops
	Vector3 tmpBoundsMin = new Vector3();
	Vector3 lastRebuildCenter = new Vector3();
	Vector3 tmpVecB = new Vector3();
	Vector3 tmpVecC = new Vector3();
	Vector3 tmpVecD = new Vector3();

/** Map of chunk position (origin / 16) to array index. */
public ArrayMap<Vector2, Integer> chunkIndexByPos = new ArrayMap<Vector2, Integer>();

/** Heightmap data, keyed by packed chunk origin: byte[16*16] height values. */
public LongMap<byte[]> heightData = new LongMap<byte[]>();

/** Biome/surface data, keyed by packed chunk origin: byte[16*16] biome IDs. */
public LongMap<byte[]> surfaceData = new LongMap<byte[]>();

/** Block edits, keyed by packed chunk origin: block index within chunk -> block type. */
public LongMap<IntMap<Byte>> blockEdits = new LongMap<IntMap<Byte>>();

/** Surface block positions per chunk. */
public LongMap<Array<Vector3>> surfacePositions = new LongMap<Array<Vector3>>();

/** Cluster positions per chunk. */
public LongMap<Array<Vector3>> clusterPositions = new LongMap<Array<Vector3>>();

/** Light positions per chunk. */
public LongMap<ObjectIntMap<Vector3>> lightPositions = new LongMap<ObjectIntMap<Vector3>>();

/** Reusable Vector2 for chunk position keys. */
private Vector2 keyScratch = new Vector2();
/**
 * Separate scratch keys keep lookups on different paths from overwriting one another's key. A key
 * is valid only until its next set.
 */
private Vector2 keyScratch2 = new Vector2();
private Vector2 keyScratch3 = new Vector2();
private Vector2 keyScratch4 = new Vector2();
private Vector2 keyScratch5 = new Vector2();

/** Reusable Vector2 for stale key removal. */
Vector2 staleKey = new Vector2();

/** The anchor position (center of generated terrain window). */
private Vector3 anchor = new Vector3();

/** The player's current position. */
private Vector3 playerPos = new Vector3();

/** Free chunk slot indices for shiftChunks. */
IntSet freeSlots = new IntSet();

private boolean initialized = false;

/** When true, getRenderables renders only liquid meshes. */
public boolean liquidPass = false;

/** When true, skip setting shader on renderables. */
public boolean skipShader = false;

/** Bounding box for frustum culling. */
private BoundingBox chunkBounds = new BoundingBox();
private Vector3 tmpCenter = new Vector3();

private boolean meshReady = false;

private final Object lock = new Object();

/** Scratch array for hit chunks in setBlockAndGetChunks. */
private Array<Chunk> hitChunks = new Array<Chunk>();

/** Scratch key for ChunkLoader's lookups. */
Vector2 scratchCell = new Vector2();

/** Set by the screen when a world's chunks are to be rebuilt; only ever written. */
public boolean rebuildPending = false;

/** Pending chunks, cleared on every rebuild. */
Array<Chunk> pendingChunks = new Array<Chunk>();
	
	/** The camera. */
	public GameCamera camera;
	
	/** The container of atlas regions. */
	private HashMap<String, TextureAtlas.AtlasRegion> atlasRegions;
	
	/** The chunks. */
	public final Chunk[] chunks;

	/** The number of chunks along the x-axis. */
	public final int chunkCountX;
	/** The number of chunks along the y-axis. */
	public final int chunkCountY;
	/** The number of chunks along the z-axis. */
	public final int chunkCountZ;
	/** The total number of chunks. */
	public int chunkTotal;
	
	/** The number of blocks along the x-axis. */
	public final int blockSizeX;
	/** The number of blocks along the y-axis. */
	public final int blockSizeY;
	/** The number of blocks along the z-axis. */
	public final int blockSizeZ;
	
	// Block cache covering the whole window
	public final byte[][][] blockCache;
	
	/** The material to use for selection state. */
	private Material selectionMaterial;
	
	// Float buffer sized for the window's columns
	FloatBuffer vertexBuffer;
	
	/** An array of dirty flags for chunks. */
	public final boolean[] dirty;
	
	/** An array of frame counts for chunks. */
	public final int[] frameCounts;
	
	/**
	 * Shared by every mesh build, so contents are valid only until the next build.
	 */
	public float[] vertexScratch;
	public short[] indexScratch;
	
	public final Material[] chunkMaterials;

	// Reusable Liquid and Lava Spreader instances for reuse
	public LiquidSpreader liquidSpreader;
	public LavaSpreader lavaSpreader;
	
	// position updater
	private PositionUpdater positionUpdater;
	
	// single thread executor, shut down in shutdown()
	private ExecutorService executor;
	
	/**
	 * Creates a new ChunkedTerrain object.
	 * 
	 * @param atlasRegions the atlas regions
	 * @param chunkCountX the number of chunks along the x-axis 
	 * @param chunkCountY the number of chunks along the y-axis
	 * @param chunkCountZ the number of chunks along the z-axis
	 * @param camera the camera used for frustum culling
	 */
	public ChunkedTerrain(HashMap<String, TextureAtlas.AtlasRegion> atlasRegions, int chunkCountX, int chunkCountY, int chunkCountZ, GameCamera camera) {
		this.camera = camera;
		this.atlasRegions = atlasRegions;
		chunks = new Chunk[chunkCountX * chunkCountY * chunkCountZ];
		this.chunkCountX = chunkCountX;
		this.chunkCountY = chunkCountY;
		this.chunkCountZ = chunkCountZ;
		this.chunkTotal = chunkCountX * chunkCountY * chunkCountZ;
		
		// Blocks are 16 per chunk on x and z, while y is fixed at 48, the chunk height, whatever
		// chunkCountY is.
		this.blockSizeX = chunkCountX * 16;
		this.blockSizeY = 48;
		this.blockSizeZ = chunkCountZ * 16;
		
		// One byte per block over the window, e.g. 8 x 8 chunks give 128 * 48 * 128 = 786432
		// bytes.
		this.blockCache = new byte[blockSizeX][blockSizeY][blockSizeZ];
		
		// Create selection material
		this.selectionMaterial = new Material(ColorAttribute.createDiffuse(Color.WHITE));
	
		this.offsetX = 0;
		this.offsetZ = 0;
		
		// allocate the vertex buffer
		this.vertexBuffer = BufferUtils.newFloatBuffer(blockSizeX * blockSizeZ);
				this.random = new Random();
		this.random.setSeed(5000);
		
		// initially mark all the chunks as dirty
		this.dirty = new boolean[chunkCountX * chunkCountY * chunkCountZ];
		// Starting dirty makes every chunk build its meshes the first time it is visible.
		for (int i = 0; i < this.dirty.length; i++) { this.dirty[i] = true; }
		
		// set all frames to zero
		this.frameCounts = new int[chunkCountX * chunkCountY * chunkCountZ];
		for (int i = 0; i < this.frameCounts.length; i++) { this.frameCounts[i] = 0; }
		 
		// allocate reusable scratch arrays for mesh building
		vertexScratch = new float[737280];
		indexScratch = new short[147456];
		
		// create array to hold seperate materials for each chunk
		chunkMaterials = new Material[chunkCountX * chunkCountY * chunkCountZ];
		
		// create material for each chunk and populate them with random colors
		for (int i = 0; i < chunkMaterials.length; i++) {
			chunkMaterials[i] = new Material();
			// Each colour channel is picked between 0.5 and 1.
			chunkMaterials[i] = new Material(new ColorAttribute(ColorAttribute.Diffuse, MathUtils.random(0.5f, 1f), MathUtils.random(0.5f, 1f), MathUtils.random(0.5f, 1f), 1f));
		}
		
		// Create liquid or lava spreader to reuse
		liquidSpreader = new LiquidSpreader(this);
		lavaSpreader = new LavaSpreader(this);
		
		//create position updater
		positionUpdater = new PositionUpdater(this);
		
		// create a single thread executor
		executor = Executors.newSingleThreadExecutor();
		
	}
	
	/**
	 * initNoise builds the noise fields from the seed once, so a new seed takes effect only if
	 * initNoise runs again.
	 */
	public void setSeed(long newSeed) {
		seed = newSeed;
	}
	
	/**
	 * Inits the noise functions, picking a random seed if none was set.
	 */
	public void initNoise() {
		// Only an exact 0 is replaced, and the picked seed fits in an int, so the (int) casts
		// below keep it whole. A larger seed from setSeed is truncated for the octave generators
		// but passed whole to SeededNoise and HashNoise.
		if (seed == 0L) {
			seed = Math.abs(new java.util.Random().nextInt());
		}
		// Integer division, e.g. seed 12345 gives 1234 and 123. Any seed between -9 and 9 gives 0
		// to PrimaryGenerator.
		PrimaryGenerator.setSeed(seed / 10L);
		SecondaryGenerator.setSeed(seed / 100L);
		this.baseNoise = new OctaveNoiseGenerator(100, 0.45D, (int) seed, 1.0D);
		this.detailNoise = new OctaveNoiseGenerator(100, 0.45D, (int) seed + 10, 1.0D);
		this.moistureNoise = new OctaveNoiseGenerator(100, 0.4D, (int) seed + 100, 1.0D);
		this.temperatureNoise = new OctaveNoiseGenerator(100, 0.4D, (int) seed + 200, 1.0D);
		// Uses the same int seed as moistureNoise, but with a different persistence and a scale of
		// 16.
		this.chunkNoise = new OctaveNoiseGenerator(100, 0.5D, (int) seed + 100, 16.0D);
		this.biomeSource = new BiomeSource();
		this.biomeMap = BiomeLayers.create(biomeSource, GeneratorSettings.defaults());
		this.terrainNoiseA = new SampledNoise(new NoiseWrapper(new FractalNoise(new SeededNoise(seed), 8)), new Vector2(0.004f, 0.004f), 4);
		this.terrainNoiseB = new SampledNoise(new NoiseWrapper(new FractalNoise(new SeededNoise(seed + 1L), 8)), new Vector2(0.0009f, 0.0009f), 4);
		this.terrainNoiseC = new SampledNoise(new NoiseWrapper(new FractalNoise(new SeededNoise(seed + 2L), 8)), new Vector2(0.0008f, 0.0008f), 4);
		this.terrainNoiseD = new SampledNoise(new NoiseWrapper(new FractalNoise(new SeededNoise(seed + 3L))), new Vector2(0.0002f, 0.0002f), 4);
		this.terrainNoiseE = new SampledNoise(new NoiseWrapper(new FractalNoise(new SeededNoise(seed + 4L))), new Vector2(0.0008f, 0.0008f), 4);
		this.lightNoise = new HashNoise(seed);
		this.colorNoise = new HashNoise(seed + 1L);
		// Holds 5 x 5 = 25 sample points for a 16 x 16 area at the spacing of 4 given to
		// terrainNoiseA.
		this.sampleBuffer = new float[25];
		// 256 = 16 * 16, one entry per column in columnIndex order.
		this.heightMap = new float[256];
		this.noiseBuffer = new float[256];
		this.prevA = new float[256];
		this.prevC = new float[256];
		this.prevB = new float[256];
	
	}
	
	/**
	 * Initialize the dynamic window of chunks for sliding chunk support.
	 * Generates terrain, heightmaps, surface data, and creates chunk objects.
	 *
	 * @param initialWindowOrigin The starting chunks origin.
	 */
	public void initChunks(Vector3 initialWindowOrigin) {	
		playerPos.set(initialWindowOrigin);
		anchor.set(initialWindowOrigin);

		int index = 0;
		// With even counts this covers chunkCountX * chunkCountZ chunks around the origin chunk,
		// e.g. a count of 4 gives offsets -2..1.
		for (int z = -chunkCountZ/2; z < chunkCountZ/2; z++) {
			for (int x = -chunkCountX/2; x < chunkCountX/2; x++) {
				// create chunk instance
				Chunk chunk = new Chunk(atlasRegions, 16, 48, 16, this, this.chunkNoise);
                // Floor keeps negative origins in the right chunk: x -1 and x -16 give chunk -1,
                // and x -17 gives chunk -2.
                int worldChunkX = x + (int) Math.floor(initialWindowOrigin.x / 16.0F);
                int worldChunkZ = z + (int) Math.floor(initialWindowOrigin.z / 16.0F);
                // Registered before generateColumn because collectSurfacePositions unboxes the
                // lookup for this position and would throw on a missing key. A new Vector2 is
                // needed because ArrayMap keeps the key object itself.
                chunkIndexByPos.put(new Vector2(worldChunkX, worldChunkZ), index);
                chunks[index] = chunk;
				// moveTo and spreadFluids run only after the column data for this origin is
				// cached.
				generateColumn(worldChunkX * 16, worldChunkZ * 16);
				chunk.moveTo(worldChunkX * 16, 0, worldChunkZ * 16);
				spreadFluids(chunk);
				index++;
			}
		}
	}
	
    public void spreadFluids(Chunk chunk) {
		liquidSpreader.applyLiquid(chunk);
		lavaSpreader.fillFromChunk(chunk);
	}
	
	/**
	 * Initialize the dynamic window of chunks at origin (0,0) for startup.
	 * Centers the window at (0,0) so that -X/-Z blocks belong to negative-indexed chunks.
	 */
	public void initChunksAtOrigin() {
		int index = 0;
		for (int z = -chunkCountZ/2; z < chunkCountZ/2; z++) {
			for (int x = -chunkCountX/2; x < chunkCountX/2; x++) {
				Chunk chunk = new Chunk(atlasRegions, 16, 48, 16, this, this.chunkNoise);
				// Chunk coordinates equal the loop offsets here, so chunk (x, z) starts at block
				// (x*16, z*16).
				chunkIndexByPos.put(new com.badlogic.gdx.math.Vector2(x, z), index);
				chunks[index] = chunk;
				generateColumn(x * 16, z * 16);
				chunk.moveTo(x * 16, 0, z * 16);
				spreadFluids(chunk);
				index++;
			}
		}
	}
	
	/**
	 * Recycles the current chunks to the given center position.
	 * @param center center position (essentialy the moved location of the player)
	 */
	public void shiftChunks(Vector3 center) {
		playerPos.set(center);
		anchor.set(center);
		// The init methods fill slots in order from index 0. Slots beyond chunkCountX *
		// chunkCountZ stay null when chunkCountY is above 1, so this loop and the render loops
		// stop at the first null.
		for (int index = 0; index < chunks.length; index++) {
			Chunk c = chunks[index];
			// if there is no chunk here (i.e. we reached the end of the children), break
			if (c == null) {
				break;
			}
			int chunkX = MathUtils.floor(c.origin.x / 16.0F);
			int chunkZ = MathUtils.floor(c.origin.z / 16.0F);
			chunkIndexByPos.removeKey(keyScratch.set(chunkX, chunkZ));
			freeSlots.add(index);
		}
		
		// generate heightmap and 3d data for the new positions
		for (int z = -chunkCountZ/2; z < chunkCountZ/2; z++) {
			for (int x = -chunkCountX/2; x < chunkCountX/2; x++) {
				// Any free slot will do. Every slot was freed above, so there is one for each
				// window position, and it is taken out of freeSlots at the end of this iteration.
				int index = freeSlots.first();
				int chunkX = (int)Math.floor(center.x / 16.0F) + x;
				int chunkZ = (int)Math.floor(center.z / 16.0F) + z;
				// The key must be in the map before generateColumn runs, as in initChunks. Each
				// key gets a fresh Vector2 because ArrayMap stores the reference, and a scratch
				// vector would change under it.
				chunkIndexByPos.put(new Vector2(chunkX, chunkZ), index);
				// Skipped for positions already in heightData, so revisiting a position reuses its
				// cached generation data.
				generateColumn(chunkX * 16, chunkZ * 16);
				chunks[index].moveTo(chunkX * 16, 0, chunkZ * 16);
				spreadFluids(chunks[index]);
				// A recycled slot may still carry the block selection from its old position.
				chunks[index].clearSelection();
				freeSlots.remove(index);
			}
		}
	}
		
	/**
	 * Update the terrain's center position. Triggers a chunk rebuild when the player
	 * moves a chunk or more away from the anchor on the x or z axis.
	 */
	public void updateCenter(Vector3 center) {
		playerPos.set(center);
		// A rebuild happens once the center is 16 or more blocks from the anchor on x or z, e.g.
		// anchor x 0 and center x 16. The anchor then moves to the exact center, not to a chunk
		// boundary.
		if (Math.abs(center.x - anchor.x) < 16.0F && Math.abs(center.z - anchor.z) < 16.0F) {
			return;
		}
		anchor.set(center);
		rebuildChunks(center);
	}

	/**
	 * Frees the chunk slots outside the window around the new center
	 * and starts a loader thread for the new window.
	 */
	public void rebuildChunks(Vector3 center) {
		// The window is [min, max) in chunk coordinates. For example, chunkCountX 8 and center.x
		// 40 give floor(2.5) = 2, so chunks -2 through 5 stay.
		int minChunkX = -chunkCountX/2 + (int) Math.floor(center.x / 16.0F);
		int maxChunkX = chunkCountX/2 + (int) Math.floor(center.x / 16.0F);
		int minChunkZ = -chunkCountZ/2 + (int) Math.floor(center.z / 16.0F);
		int maxChunkZ = chunkCountZ/2 + (int) Math.floor(center.z / 16.0F);

		for (int index = 0; index < chunks.length; index++) {
			Chunk c = chunks[index];
			if (c == null) break;
			int cx = MathUtils.floor(c.origin.x / 16.0F);
			int cz = MathUtils.floor(c.origin.z / 16.0F);
			// Chunks inside the new window keep their slots; those outside are freed for the
			// loader.
			if (cx < minChunkX || cx >= maxChunkX || cz < minChunkZ || cz >= maxChunkZ) {
				chunkIndexByPos.removeKey(staleKey.set(cx, cz));
				freeSlots.add(index);
			}
		}

		// Written before loader.start(), together with the cleared pendingChunks, so the loader
		// thread sees both; writes made before Thread.start are visible to the started thread.
		lastRebuildCenter.set(center);
		
		pendingChunks.clear();
		Thread loader = new Thread(new ChunkLoader(this));
		loader.start();
	}
	
	/**
	 * Generate heightmaps at given the x and z coordinates, with caching support.
	 * Helper to completely generate a single column.
	 */
	public void generateColumn(int x, int z)
	{
		byte[] heightmap = getHeightData(x, z);
		
		// skip if the heightmap is already generated
		if (null != heightmap)
			return;
		
		heightmap = new byte[16 * 16];
		
		Rect2i area = Rect2i.createFromMinAndSize(x, z, 16, 16);
		terrainNoiseA.sample(area, sampleBuffer);
		terrainNoiseA.interpolate(sampleBuffer, area, heightMap);
		
		for (int lz = 0; lz < 16; lz++) {
			for (int lx = 0; lx < 16; lx++) {
				// Heights are stored as signed bytes: (int) truncates toward zero, and values
				// outside -128..127 wrap on the byte cast. For example, baseHeight 20 and a noise
				// of 0.5 give 20 + 0.5 * 20 * 0.5 = 25.
				heightmap[columnIndex(lx, lz)] = (byte) (int) (this.baseHeight + 0.5f * this.baseHeight *
						this.baseNoise.noise(x + lx, z + lz));
			}
		}
		
		for (int localZ = 0; localZ < 16; localZ++) {
			for (int localX = 0; localX < 16; localX++) {
				int index = columnIndex(localX, localZ);
				double noiseValue = this.detailNoise.noise(x + localX, z + localZ);
				// This local shadows the baseHeight field; the scale on the next line reads the
				// field through this.
				double baseHeight = heightmap[index];
				double scaledNoise = (double)((float)this.baseHeight * 1.2f);
				heightmap[index] = (byte)(baseHeight + TeraMath.clamp(noiseValue) * scaledNoise);
			}
		}
		
		heightData.put(CoordinateKey.pack(x, z), heightmap);
		
		// generate surface (biome) data using moisture and temperature noise
		byte[] surfaceBytes = new byte[16 * 16];
		this.assignBiomes(area, surfaceBytes, heightmap, x, z);
		surfaceData.put(CoordinateKey.pack(x, z), surfaceBytes);
		
		// collect surface positions for chunk tops
		Array<Vector3> surfaceArray = new Array<Vector3>();
		collectSurfacePositions(heightmap, surfaceBytes, surfaceArray, x, z);
		surfacePositions.put(CoordinateKey.pack(x, z), surfaceArray);
		
		// collect light source positions from the light noise field
		ObjectIntMap<Vector3> lightMap = new ObjectIntMap<Vector3>();
		collectLightPositions(heightmap, lightMap, x, z);
		lightPositions.put(CoordinateKey.pack(x, z), lightMap);
		
		// collect cluster positions
		Array<Vector3> clusterArray = new Array<Vector3>();
		collectClusterPositions(heightmap, clusterArray, x, z);
		clusterPositions.put(CoordinateKey.pack(x, z), clusterArray);
	}

	/**
	 * Assign biome/surface block IDs to each column based on moisture and temperature.
	 */
	private void assignBiomes(Rect2i area, byte[] surface, byte[] heightmap, int x, int z) {
		for (int localZ = 0; localZ < 16; localZ++) {
			for (int localX = 0; localX < 16; localX++) {
				int index = columnIndex(localX, localZ);
				byte height = heightmap[index];
				
				float temperature = (float)(0.5D * (1.0D + temperatureNoise.noise(localX + x, localZ + z)));
				// Humidity is the temperature times the mapped moisture, so while both lie in 0..1
				// it never exceeds the temperature. For example, temperature 0.6 and a moisture
				// factor of 0.5 give humidity 0.3. That fails the desert test (< 0.3) and lands in
				// PLAINS.
				float humidity = (float)(temperature * (0.5D * (1.0D + moistureNoise.noise(localX + x, localZ + z))));
				
				// Branches are tested in order and the first match wins. BEACH is reached only
				// when none of the climate branches applies.
				if (temperature >= 0.5F && humidity < 0.3F) {
					surface[index] = Biome.DESERT.getId();
				} else if (humidity >= 0.3F && humidity <= 0.6F && temperature >= 0.5F) {
					surface[index] = Biome.PLAINS.getId();
				} else if (temperature <= 0.3F && humidity > 0.5F) {
					surface[index] = Biome.SNOW.getId();
				} else if (humidity >= 0.2F && humidity <= 0.6F && temperature < 0.5F) {
					surface[index] = Biome.MOUNTAINS.getId();
				} else if (temperature < 0.5F && height >= baseHeight - 2 && height <= baseHeight) {
					surface[index] = Biome.BEACH.getId();
				} else {
					surface[index] = Biome.FOREST.getId();
				}
			}
		}
	}

	/**
	 * Collect surface positions (local coordinates, one block above the height)
	 * on columns above base height where the hash noise is below ceilingLimit.
	 */
	private void collectSurfacePositions(byte[] heightmap, byte[] surface, Array<Vector3> surfaceArray, int x, int z) {
		int chunkX = x / 16;
		int chunkZ = z / 16;
		// Unboxed without a null check, so the chunk at x / 16, z / 16 must already be registered
		// when this runs. x and z are multiples of 16 at every call site, so x / 16 is exact even
		// for negative x, e.g. -32 / 16 = -2.
		int chunkIndex = chunkIndexByPos.get(keyScratch.set(chunkX, chunkZ));
		Chunk chunk = chunks[chunkIndex];
		
		for (int localZ = 0; localZ < 16; localZ++) {
			for (int localX = 0; localX < 16; localX++) {
				int index = columnIndex(localX, localZ);
				int height = heightmap[index];
				byte surfaceBlock = surface[index];
				
				float noiseValue = lightNoise.valueAt(localX + x, localZ + z);
				// The raw hash value is compared here, without the / 256 used for lights and
				// clusters, so ceilingLimit 10 corresponds to a fraction of about 0.039. height +
				// 1 > baseHeight means height >= baseHeight. So every interior column that gets a
				// surface position here also passes the light test, whose raw limit is 0.125 * 256
				// = 32.
				if (noiseValue < ceilingLimit && height + 1 > baseHeight) {
					surfaceArray.add(new Vector3(localX, ++height, localZ));
				}
			}
		}
	}

	/**
	 * Collect light positions on columns at or above base height
	 * where the hash noise (scaled by 1/256) is below lightThreshold.
	 */
	private void collectLightPositions(byte[] heightmap, ObjectIntMap<Vector3> lightMap, int x, int z) {
		for (int localZ = 1; localZ < 16 - 1; localZ++) {
			for (int localX = 1; localX < 16 - 1; localX++) {
				int height = heightmap[columnIndex(localX, localZ)];
				
				if (height >= baseHeight) {
					float noiseA = lightNoise.valueAt(localX + x, localZ + z);
					float fraction = noiseA / 256.0F;
					
					if (fraction < lightThreshold) {
						// The light colour comes from a second hash field at the same column. Like
						// clusters, lights skip border columns 0 and 15.
						lightMap.put(new Vector3(localX, height + 1, localZ), colorNoise.valueAt(localX + x, localZ + z));
					}
				}
			}
		}
	}

	/**
	 * Collect cluster positions: on low columns with low neighbours and a hash noise
	 * below spawnChance, a disc of radius 4 is placed 32 blocks above the height.
	 */
	private void collectClusterPositions(byte[] heightmap, Array<Vector3> clusterArray, int x, int z) {
		for (int localZ = 1; localZ < 16 - 1; localZ++) {
			for (int localX = 1; localX < 16 - 1; localX++) {
				byte height = heightmap[columnIndex(localX, localZ)];
				
				// A cluster needs this column below 47 and all four direct neighbours below 32.
				// The neighbours always exist because only columns 1..14 are tested.
				if (height < 47) {
					int indexNeg1 = columnIndex(localX - 1, localZ);
					int indexPos1 = columnIndex(localX + 1, localZ);
					int indexNegZ1 = columnIndex(localX, localZ - 1);
					int indexPosZ1 = columnIndex(localX, localZ + 1);
					
					byte heightNeg1 = heightmap[indexNeg1];
					byte heightPos1 = heightmap[indexPos1];
					byte heightNegZ1 = heightmap[indexNegZ1];
					byte heightPosZ1 = heightmap[indexPosZ1];
					
					if (heightNeg1 < 32 && heightPos1 < 32 && heightNegZ1 < 32 && heightPosZ1 < 32) {
						float noiseA = lightNoise.valueAt(localX + x, localZ + z);
						float fraction = noiseA / 256.0F;
						
						// spawnChance 0.002 times 256 is 0.512, so only a raw hash value below
						// 0.512 starts a cluster.
						if (fraction < spawnChance) {
							for (int dx = -4; dx <= 4; dx++) {
								for (int dz = -4; dz <= 4; dz++) {
									int cx = localX + dx;
									int cz = localZ + dz;
									if (cx >= 1 && cx < 16 - 1 && cz >= 1 && cz < 16 - 1 &&
											(dx * dx + dz * dz) <= 16) {
										// Offsets satisfy dx*dx + dz*dz <= 16, a disc of radius 4
										// covering up to 49 columns. They are clipped to columns
										// 1..14, and each point sits at height + 32.
										clusterArray.add(new Vector3(localX + dx, height + 32, localZ + dz));
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Get cached heightmap, or null if not yet generated.
	 * Uses a packed long key to avoid allocation.
	 */
	public byte[] getHeightData(final int baseX, final int baseZ) {
		// Keys are world block origins (multiples of 16), not chunk coordinates; getHeightAt
		// multiplies by 16 before calling.
		byte[] heightmap = heightData.get(CoordinateKey.pack((int)baseX, (int)baseZ));
		return null == heightmap ? null : heightmap;
	}
	
	/**
	 * Get cached surface data, or null if not yet generated.
	 * Uses a packed long key to avoid allocation.
	 */
	public byte[] getSurfaceData(final int baseX, final int baseZ) {
		byte[] surface = surfaceData.get(CoordinateKey.pack((int)baseX, (int)baseZ));
		return null == surface ? null : surface;
	}

	/**
	 * Get cached surface positions, or null if not yet generated.
	 * Uses a packed long key to avoid allocation.
	 */
	public Array<Vector3> getSurfacePositions(final int baseX, final int baseZ) {
		Array<Vector3> positions = surfacePositions.get(CoordinateKey.pack((int)baseX, (int)baseZ));
		return null == positions ? null : positions;
	}

	/**
	 * Get cached cluster positions, or null if not yet generated.
	 * Uses a packed long key to avoid allocation.
	 */
	public Array<Vector3> getClusterPositions(final int baseX, final int baseZ) {
		Array<Vector3> positions = clusterPositions.get(CoordinateKey.pack((int)baseX, (int)baseZ));
		return null == positions ? null : positions;
	}

	/**
	 * Get cached light positions, or null if not yet generated.
	 * Uses a packed long key to avoid allocation.
	 */
	public ObjectIntMap<Vector3> getLightPositions(final int baseX, final int baseZ) {
		ObjectIntMap<Vector3> lights = lightPositions.get(CoordinateKey.pack((int)baseX, (int)baseZ));
		return null == lights ? null : lights;
	}

	/**
	 * Converts 2D (lx, lz) to the 1D index used by heightmap/surface arrays:
	 * index = (lz * 16) + lx.
	 */
	public static int columnIndex(final int baseX, final int baseZ) {
		// There is no bounds check, so both arguments must be local coordinates 0..15, e.g. (3, 2)
		// gives 35.
		return (baseZ * 16) + baseX;
	}
	
	/**
	 * Creates edit storage for modified blocks.
	 * Uses a packed long key.
	 */
	public IntMap createBlockEdits(final int baseX, final int baseZ) {
		IntMap<Byte> newEdits = new IntMap<Byte>();
		// Replaces any map already stored for this origin, so callers check getBlockEdits first.
		blockEdits.put(CoordinateKey.pack(baseX, baseZ), newEdits);
		return newEdits;
	}
	
	/**
	 * Gets block edits for a position.
	 * Uses a packed long key.
	 */
	public IntMap getBlockEdits(final int baseX, final int baseZ) {
		return blockEdits.get(CoordinateKey.pack(baseX, baseZ));
	}
	
	/**
	 * Get the heightmap value at the provided x,z coordinate.
	 */
	public int getHeightAt(final Vector2 pos)
	{
			// pos.y holds the z coordinate. Floor keeps negatives in the right chunk, e.g. pos
			// (-1, 17) reads chunk (-1, 1) at local column (15, 1).
			final int baseX = (int)Math.floor(pos.x / 16.0F);
			final int baseZ = (int)Math.floor(pos.y / 16.0F);
			
			byte[] terrainData = getHeightData(baseX * 16, baseZ * 16);
			if (terrainData == null) {
				// A column that has not been generated reads as height 0.
				return 0;
			}
			return terrainData[columnIndex((int)(pos.x - (baseX * 16)), (int)(pos.y - (baseZ * 16)))];
	}
	
	public Array<Chunk> setBlockAndGetChunks(float x, float y, float z, byte b) {
		hitChunks.clear();
		int cx=0;
		int cy=0;
		int cz=0;
		cx=(int) Math.floor(x);
		cy=(int) Math.floor(y);
		cz=(int) Math.floor(z);
		int startChunkX = -chunkCountX/2 + (int) Math.floor(playerPos.x / 16.0F);
		int endChunkX  =  chunkCountX/2 + (int) Math.floor(playerPos.x / 16.0F);
		int startChunkZ =  -chunkCountZ/2 + (int) Math.floor(playerPos.z / 16.0F);
		int endChunkZ  =  chunkCountZ/2 + (int) Math.floor(playerPos.z / 16.0F);
		int abz=0,abx=0;
		abx = MathUtils.floor(x / 16.0F);
		abz = MathUtils.floor(z / 16.0F);
		
		// These bounds follow playerPos, which every updateCenter call moves, while the registered
		// window follows the anchor. A position can pass here and still be absent from the map,
		// hence the check below.
		if (abx<startChunkX || abx>=endChunkX) return null;
		if (cy<0 || (cy/48)>=chunkCountY) return null;
		if (abz<startChunkZ || abz>=endChunkZ) return null;
		
		// Check if chunk exists at this position
		if (chunkIndexByPos.get(keyScratch4.set(abx, abz)) == null) {
			return null;
		}
		
		int chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz));
		Chunk chunk = chunks[chunkIndex];
		Vector3 chunkOffset = chunk.origin;

		chunk.setBlock((int)(cx - chunkOffset.x), (int)(cy - chunkOffset.y), (int)(cz - chunkOffset.z), b);
		IntMap<Byte> blockEdit = getBlockEdits((int)chunkOffset.x, (int)chunkOffset.z);
		blockEdit = null == blockEdit ? createBlockEdits((int)chunkOffset.x, (int)chunkOffset.z) : blockEdit;
		// Edits are keyed by the chunk's world origin rather than its slot, so they outlive the
		// slot being recycled for another position.
		blockEdit.put(chunk.indexOf((int)(cx - chunkOffset.x), (int)(cy - chunkOffset.y), (int)(cz - chunkOffset.z)), b);
		// add the edited chunk to hitChunks
		hitChunks.add(chunk);
		
		// Adjacent chunks on edge hits
		if (cx == chunkOffset.x && chunkIndexByPos.get(keyScratch4.set(abx - 1, abz)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx - 1, abz));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				hitChunks.add(chunk);
			}
		}
		if (cz == chunkOffset.z && chunkIndexByPos.get(keyScratch4.set(abx, abz - 1)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz - 1));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				hitChunks.add(chunk);
			}
		}
		if (cx == chunkOffset.x + 16.0F - 1.0F &&
				chunkIndexByPos.get(keyScratch4.set(abx + 1, abz)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx + 1, abz));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				hitChunks.add(chunk);
			}
		}
		if (cz == chunkOffset.z + 16.0F - 1.0F &&
				chunkIndexByPos.get(keyScratch4.set(abx, abz + 1)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz + 1));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				hitChunks.add(chunk);
			}
		}
		
		// The same array is cleared and refilled on each call, so callers must use it before the
		// next call. Null means nothing was set.
		return hitChunks;
	}
	
	/**
	 * Sets a block and dirties the chunk and adjacent chunks on edge hits.
	 * 
	 * @param x the x position of the hit point
	 * @param y the y position of the hit point
	 * @param z the z position of the hit point
	 * @param b the block to set
	 */
	public void setBlock(float x, float y, float z, byte b) {
		int cx=(int) Math.floor(x);
		int cy=(int) Math.floor(y);
		int cz=(int) Math.floor(z);
		
		// Check the vertical chunk bound
		int abx = MathUtils.floor(x / 16.0F);
		// Only the vertical range and map presence are checked here, so any registered chunk can
		// be edited, inside the player window or not.
		if (cy<0 || (cy/48)>=chunkCountY) {
			return;
		}
		int abz = MathUtils.floor(z / 16.0F);
		
		// Check if chunk exists
		if (chunkIndexByPos.get(keyScratch4.set(abx, abz)) == null) {
			return;
		}
		
		int chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz));
		Chunk chunk = chunks[chunkIndex];
		Vector3 chunkOffset = chunk.origin;
		
		// Set block and record edit
		chunk.setBlock((int)(cx - chunkOffset.x), (int)(cy - chunkOffset.y), (int)(cz - chunkOffset.z), b);
		IntMap<Byte> blockEdit = getBlockEdits((int)chunkOffset.x, (int)chunkOffset.z);
		blockEdit = null == blockEdit ? createBlockEdits((int)chunkOffset.x, (int)chunkOffset.z) : blockEdit;
		blockEdit.put(chunk.indexOf((int)(cx - chunkOffset.x), (int)(cy - chunkOffset.y), (int)(cz - chunkOffset.z)), b);
		
		markDirty(chunk, cx, cz);
	}

	/**
	 * Marks the chunk at a position for rebuilding, with the neighbours whose edge the position
	 * lies on.
	 */
	public void markDirty(Vector3 pos) {
		Integer chunkIndex = chunkIndexByPos.get(keyScratch4.set(MathUtils.floor(pos.x / 16.0F), MathUtils.floor(pos.z / 16.0F)));
		if (chunkIndex != null) {
			markDirty(chunks[chunkIndex], (int) Math.floor(pos.x), (int) Math.floor(pos.z));
		}
	}

	private void markDirty(Chunk chunk, int cx, int cz) {
		Vector3 chunkOffset = chunk.origin;
		int abx = MathUtils.floor(chunkOffset.x / 16.0F);
		int abz = MathUtils.floor(chunkOffset.z / 16.0F);
		int chunkIndex;
		// dirty the primary chunk
		chunk.setDirty(true);
		
		// Adjacent chunk dirtying on edge hits
		if (cx == chunkOffset.x && chunkIndexByPos.get(keyScratch4.set(abx - 1, abz)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx - 1, abz));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				chunk.setDirty(true);
			}
		}
		if (cz == chunkOffset.z && chunkIndexByPos.get(keyScratch4.set(abx, abz - 1)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz - 1));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				chunk.setDirty(true);
			}
		}
		if (cx == chunkOffset.x + 16.0F - 1.0F && chunkIndexByPos.get(keyScratch4.set(abx + 1, abz)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx + 1, abz));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				chunk.setDirty(true);
			}
		}
		if (cz == chunkOffset.z + 16.0F - 1.0F && chunkIndexByPos.get(keyScratch4.set(abx, abz + 1)) != null) {
			chunkIndex = chunkIndexByPos.get(keyScratch4.set(abx, abz + 1));
			chunk = chunks[chunkIndex];
			if (chunk != null) {
				chunk.setDirty(true);
			}
		}
	}

	/**
	 * Lets water and lava around a changed position flow again.
	 */
	public void refreshChunk(Vector3 pos) {
		enqueueLiquidFlow(pos);
		enqueueLavaFlow(pos);
	}

	/**
	 * Builds the noise anew from the current seed and forgets the generated columns and chunks,
	 * so that the next initChunks generates the world of that seed. Block edits are kept: a world
	 * being loaded fills them first.
	 */
	public void regenerate() {
		initNoise();
		heightData.clear();
		surfaceData.clear();
		surfacePositions.clear();
		clusterPositions.clear();
		lightPositions.clear();
		chunkIndexByPos.clear();
		freeSlots.clear();
		selectedChunk = -1;
		disposeChunks();
	}

	/** Places the window of chunks for a spawn: around it where it is set, else at the origin. */
	public void setSpawn(Vector3 spawn) {
		if (spawn.x > 0 || spawn.y > 0 || spawn.z > 0) {
			initChunks(spawn);
		} else {
			initChunksAtOrigin();
		}
	}

	/** Stops the loader executor and frees the chunks' meshes. */
	public void dispose() {
		shutdown();
		disposeChunks();
	}

	private void disposeChunks() {
		for (int i = 0; i < chunks.length; i++) {
			if (chunks[i] != null) {
				chunks[i].dispose();
				chunks[i] = null;
			}
		}
	}

	/**
	 * Removes a water position from the liquid spreader.
	 * 
	 * @param x the x renderPosition
	 * @param y the y renderPosition
	 * @param z the z renderPosition
	 */
	public void removeLiquid(float x, float y, float z) {
		liquidSpreader.removePoint(x, y, z);
	}

	/**
	 * Removes a lava position from the lava spreader.
	 * 
	 * @param x the x renderPosition
	 * @param y the y renderPosition
	 * @param z the z renderPosition
	 */
	public void removeLava(float x, float y, float z) {
		lavaSpreader.removePosition(x, y, z);
	}

	/**
	 * Load water points from a saved string.
	 */
	public void loadLiquid(String saved) {
		liquidSpreader.loadPoints(saved);
	}
	
	/**
	 * Enqueue liquid spread targets from a position.
	 */
	public void enqueueLiquidSpread(Vector3 pos) {
		liquidSpreader.enqueueSpreadTargets(pos);
	}

	/**
	 * Enqueue lava spread targets from a position.
	 */
	public void enqueueLavaSpread(Vector3 pos) {
		lavaSpreader.enqueueSpreadTargets(pos);
	}

	/**
	 * Enqueue liquid depth-flow targets from a position.
	 */
	public void enqueueLiquidFlow(Vector3 pos) {
		liquidSpreader.enqueueFlowTargets(pos);
	}

	/**
	 * Enqueue lava depth-flow targets from a position.
	 */
	public void enqueueLavaFlow(Vector3 pos) {
		lavaSpreader.enqueueFlowTargets(pos);
	}

	/**
	 * Load lava positions from a saved string.
	 */
	public void loadLava(String saved) {
		lavaSpreader.loadPositions(saved);
	}

	/**
	 * Process the liquid spread queue.
	 */
	public void stepLiquid() {
		liquidSpreader.processQueue();
	}

	/**
	 * Process one lava spread cycle.
	 */
	public void stepLava() {
		lavaSpreader.spread();
	}

	/**
	 * Save the water points as a string.
	 */
	public String saveLiquid() {
		return liquidSpreader.savePoints();
	}

	/**
	 * Save the lava positions as a string.
	 */
	public String saveLava() {
		return lavaSpreader.serializePositions();
	}

	/**
	 * Adds a liquid position to the liquid spreader.
	 * 
	 * @param x the x renderPosition
	 * @param y the y renderPosition
	 * @param z the z renderPosition
	 */
	public void addLiquid(float x, float y, float z) {
		liquidSpreader.addPoint(x, y, z);
	}

	/**
	 * Adds a lava position to the lava spreader.
	 * 
	 * @param x the x renderPosition
	 * @param y the y renderPosition
	 * @param z the z renderPosition
	 */
	public void addLava(float x, float y, float z) {
		lavaSpreader.addPosition(x, y, z);
	}

	/**
	 * Check if a block is solid (not air or liquid).
	 */
	public boolean isSolid(byte block) {
		// Air is matched by id; any other block counts as solid unless its type is liquid.
		BlockType blockType = BlockProvider.getBlockById(block);
		return block != BlockProvider.air.getId() && !blockType.isLiquidBlock();
	}
	
	/**
	 * Selects the block at the given position, clearing the previous selection.
	 * 
	 * @param x the x position
	 * @param y the y position
	 * @param z the z position
	 */
	public void selectBlock(float x, float y, float z) {
		int cx=(int) Math.floor(x);
		int cy=(int) Math.floor(y);
		int cz=(int) Math.floor(z);
		int startChunkX = -chunkCountX/2 + MathUtils.floor(anchor.x / 16.0F);
		int endChunkX  =  chunkCountX/2 + MathUtils.floor(anchor.x / 16.0F);
		int startChunkZ =  -chunkCountZ/2 + MathUtils.floor(anchor.z / 16.0F);
		int endChunkZ  =  chunkCountZ/2 + MathUtils.floor(anchor.z / 16.0F);
		int abx = MathUtils.floor(x / 16.0F);
		int abz = MathUtils.floor(z / 16.0F);
		
		if (abx<startChunkX || abx>=endChunkX) return;
		if (cy<0 || (cy/48)>=chunkCountY) return;
		if (abz<startChunkZ || abz>=endChunkZ) return;
		
		// Right after a rebuild the loader thread may not have registered this chunk yet; nothing
		// is selected then.
		Integer chunkIndex = chunkIndexByPos.get(keyScratch5.set(abx, abz));
		if (chunkIndex == null) return;
		
		// clear last one
		if (selectedChunk != -1) {
			// Clears the old selection without dirtying that chunk, unlike clearSelectedBlock.
			chunks[selectedChunk].clearSelection();
		}
		
		// store new selected
		selectedChunk = chunkIndex;
		cursorX = cx;
		cursorY = cy;
		cursorZ = cz;
		chunks[selectedChunk].setSelection(cursorX, cursorY, cursorZ);
	}
	
	/** Clear selected block */
	public void clearSelectedBlock() {
		if (selectedChunk != -1) {
			chunks[selectedChunk].clearSelection();
			chunks[selectedChunk].setDirty(true);
			selectedChunk = -1;
		}
	}
	
	/**
	 * Checks if the given chunk contains the position.
	 * 
	 * @param container the container Chunk
	 * @param blockPositionX the block x renderPosition
	 * @param blockPositionZ the block z renderPosition
	 *
	 */
	public boolean isChunkAt(Chunk container, float blockPositionX, float blockPositionZ) {
		int chunkX = MathUtils.floor(blockPositionX / 16.0F);
		int chunkZ = MathUtils.floor(blockPositionZ / 16.0F);

		Integer chunkIndex = chunkIndexByPos.get(keyScratch.set(chunkX, chunkZ));
		if (chunkIndex == null) return false;

		// Compares origins rather than identity, so a different chunk object at the same origin
		// also counts.
		return chunks[chunkIndex].origin.equals(container.origin);
	}
	
	/**
	 * Gets the real block type at the specified position.
	 * 
	 * @param cellX the cell x renderPosition
	 * @param cellY the cell y renderPosition
	 * @param cellZ the cell z renderPosition
	 * @return the block type
	 */
	public synchronized byte getBlock(float cellX, float cellY, float cellZ) {
		int new_cellX=0, new_cellZ=0, new_cellY=0;
		// Uses floor, so a negative fraction lands in the block below. For example, -0.5 gives
		// block -1, which is local 15 in chunk -1.
		new_cellX = (int) Math.floor(cellX);
		new_cellY = (int) Math.floor(cellY);
		new_cellZ = (int) Math.floor(cellZ);

		int cx = 0, cy = 0, cz = 0;
		cx = MathUtils.floor(cellX / 16.0F);
		cz = MathUtils.floor(cellZ / 16.0F);
		Integer chunkIndex = chunkIndexByPos.get(keyScratch2.set(cx, cz));
		// no chunk loaded at this position
		if (chunkIndex == null) {
			return 0;
		}

		int intchunkIndex = chunkIndex;
		Chunk c = chunks[intchunkIndex];
		Vector3 chunkOffset = c.origin;
		// Origins are multiples of 16, so this truncating division is exact for negative origins
		// too.
		int cox = (int) chunkOffset.x / 16;
		int coz = (int) chunkOffset.z / 16;
		// A mismatch only logs, and the read still proceeds with the mapped chunk's origin.
		if (cx != cox || cz != coz) {
			System.out.println("CHUNK MAP MISMATCH chunkX= " + cx * 16 + " chunkZ= " + cz * 16 + " offset.x= " + chunkOffset.x + " offset.z= " + chunkOffset.z);
		}
		return c.getBlockAt((int) (new_cellX - chunkOffset.x), (int) (new_cellY - chunkOffset.y), (int) (new_cellZ - chunkOffset.z));
	}

	/**
	 * Gets the block type at the specified position through the chunk's external lookup.
	 * 
	 * @param x the x renderPosition
	 * @param y the y renderPosition
	 * @param z the z renderPosition
	 * @return the block type
	 */
	public byte getBlockExternal(float x, float y, float z) {
		int bx = (int) Math.floor(x);
		int by = (int) Math.floor(y);
		int bz = (int) Math.floor(z);
		
		int chunkX = MathUtils.floor(x / 16.0F);
		int chunkZ = MathUtils.floor(z / 16.0F);
		
		Integer chunkIndex = chunkIndexByPos.get(keyScratch3.set(chunkX, chunkZ));
		if (chunkIndex == null) {
			return 0;
		}
		
		Chunk chunk = chunks[chunkIndex];
		Vector3 chunkOffset = chunk.origin;
		int localX = bx - (int)chunkOffset.x;
		int localY = by - (int)chunkOffset.y;
		int localZ = bz - (int)chunkOffset.z;
		return chunk.getBlockAtExternal(localX, localY, localZ);
	}
	
	public byte getStoredBlock(float x, float y, float z) {
		int bx = (int) Math.floor(x);
		int by = (int) Math.floor(y);
		int bz = (int) Math.floor(z);
		
		int chunkX = MathUtils.floor(x / 16.0F);
		int chunkZ = MathUtils.floor(z / 16.0F);
		
		// Unlike getBlock and getBlockExternal, which return 0 for an unloaded position.
		Integer chunkIndex = chunkIndexByPos.get(keyScratch.set(chunkX, chunkZ));
		if (chunkIndex == null) {
			return 88; // block id returned outside the loaded chunks
		}
		
		Chunk chunk = chunks[chunkIndex];
		Vector3 chunkOffset = chunk.origin;
		int localX = (int) (bx - chunkOffset.x);
		int localY = (int) (by - chunkOffset.y);
		int localZ = (int) (bz - chunkOffset.z);
		return chunk.getBlockAt(localX, localY, localZ);
	}
	
	/**
	 * Pushes visible chunks to the supplied array.
	 * 
	 * @param renderables the renderables array
	 * @param pool the renderable pool
	 */
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		Chunk selected = null;
		if (selectedChunk != -1) {
			selected = chunks[selectedChunk];
		}
		
		renderCount = 0;
		
		// ---- LIQUID PASS: Render only liquid meshes ----
		if (liquidPass) {
			// Dirty chunks are not rebuilt in this pass. Liquid meshes are refreshed only by the
			// solid pass below, which builds both meshes of a dirty visible chunk.
			for (int i = 0; i < chunks.length; i++) {
				Chunk chunk = chunks[i];
				if (chunk == null) break;
				
				// The bounds span the full 16 x 48 x 16 chunk from its origin.
				chunkBounds.set(chunk.origin, tmpBoundsMin.set(chunk.origin).add(16.0F, 48.0F, 16.0F));
				if (!camera.frustum.boundsInFrustum(chunkBounds)) {
					continue;
				}
				
				if (chunk.liquidIndexCount == 0 || chunk.getLiquidMesh() == null) {
					continue;
				}
				
				Renderable renderable = pool.obtain();
				renderable.material = RailBuilderScreen.worldRenderer.getMaterial();
				if (!skipShader) {
					renderable.shader = RailBuilderScreen.worldRenderer;
				}
				renderable.meshPart.set("", chunk.getLiquidMesh(), 0, chunk.liquidIndexCount, GL20.GL_TRIANGLES);
				renderables.add(renderable);
				renderCount++;
			}
			return;
		}
		
		// ---- SOLID PASS: Render only solid meshes ----
		for (int i = 0; i < chunks.length; i++) {
			Chunk chunk = chunks[i];
			// if there is no chunk here, all subsequent indices are null - break
			if (chunk == null) {
				break;
			}
			
			// frustum culling
			chunkBounds.set(chunk.origin, tmpBoundsMin.set(chunk.origin).add(16.0F, 48.0F, 16.0F));
			// A culled chunk keeps its dirty flag, so its meshes are rebuilt the first frame it is
			// visible again.
			if (!camera.frustum.boundsInFrustum(chunkBounds)) {
				continue;
			}
			
			// build mesh if dirty
			if (chunk.isDirty()) {
				// Both builds reuse vertexScratch and indexScratch, so each must finish before the
				// next starts. The flag is cleared only after both are done.
				chunk.buildSolidMesh(vertexScratch, indexScratch);
				chunk.buildLiquidMesh(vertexScratch, indexScratch);
				chunk.setDirty(false);
			}
			
			if (chunk.solidIndexCount == 0 || chunk.getSolidMesh() == null) {
				continue;
			}
			
			Renderable renderable = pool.obtain();
			renderable.material = RailBuilderScreen.worldRenderer.getMaterial();
			if (!skipShader) {
				renderable.shader = RailBuilderScreen.worldRenderer;
			}
			renderable.meshPart.set("", chunk.getSolidMesh(), 0, chunk.solidIndexCount, GL20.GL_TRIANGLES);
			renderables.add(renderable);
			renderCount++;
		}
		
		// add selection renderable for the selected chunk
		if (selected != null && !skipShader) {
			addSelectionRenderable(renderables, pool);
		}
	}
	
	/**
	 * Add a selection cube renderable to the renderables array.
	 */
	public void addSelectionRenderable(Array<Renderable> renderables, Pool<Renderable> pool) {
		// selectedChunk must not be -1 here; getRenderables calls this only when a chunk is
		// selected.
		Chunk selected = chunks[selectedChunk];
		if (selected != null && selected.hasSelection()) {
			Renderable renderable = pool.obtain();
			// Rebuilt on every call, reusing the shared scratch arrays.
			int vertexOffset = selected.buildSelectionMesh(vertexScratch, indexScratch);
			if (vertexOffset != 0) {
				renderable.material =  selectionMaterial;
				renderable.meshPart.set("", selected.getSelectionMesh(), 0, selected.getSelectionMesh().getNumIndices(), GL20.GL_LINES);
				renderables.add(renderable);
			}
		}
	}
	
	public void shutdown() {
		// shutdownNow interrupts a running task and drops queued ones. Loader threads started by
		// rebuildChunks are separate threads and are not affected.
		executor.shutdownNow();
	}
}
