/*
 * Runs the game's libGDX application: it loads assets in the background, builds a scene2d HUD and
 * menus, and each frame draws sky boxes, a chunked voxel terrain, a train model and the HUD.
 * create() sets up the clock, cameras, shader and terrain and queues assets; render() polls the
 * AssetManager, and once loading ends finishAssetLoad builds the UI and input chain and starts
 * AssetLoadTask on its own thread. A world comes either from server JSON (applyWorldChanges,
 * loadWorldFromJson) or from a local save (loadSavedWorld, then spawnPlayerAtStart). Ray casts
 * from the screen centre (castCenterRay, castThroughBlocks, tryTargetBlock) fill targetX/Y/Z,
 * hitNormal and hasTarget, and placeBlock, toggleBlockAtTarget and isTargetRotatable all read that
 * shared selection. pause() saves locally and posts the changes to the server whenever
 * canSaveWorld allows it.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.TrainStopListener;
import com.RalsaRio.Lib.utils.CellListener;
import com.RalsaRio.Lib.utils.BackgroundOverlay;
import com.RalsaRio.Lib.utils.BedBlocks;
import com.RalsaRio.Lib.utils.CubeSelector;
import com.RalsaRio.Lib.utils.DoorUtils;
import com.RalsaRio.Lib.utils.FriendsPanel;
import com.RalsaRio.Lib.utils.FurnaceUtils;
import com.RalsaRio.Lib.utils.GameConfig;
import com.RalsaRio.Lib.utils.LBlockRotator;
import com.RalsaRio.Lib.utils.ApplianceBlocks;
import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.RayTraceUtils;
import com.RalsaRio.Lib.utils.SaveData;
import com.RalsaRio.Lib.utils.SaveManager;
import com.RalsaRio.Lib.utils.HeldButtons;
import com.RalsaRio.Lib.utils.SnapScrollPane;
import com.RalsaRio.Lib.utils.ToggleImageButton;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Rails.controllers.EntityType;
import com.RalsaRio.RailBuilder.Rails.controllers.MinecartSystem;
import com.RalsaRio.RailBuilder.Rails.controllers.PlayerSystem;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.RailBlockRender;
import com.RalsaRio.RailBuilder.shadow.ShadowMap;
import com.RalsaRio.RailBuilder.sky.SkyBox;
import com.RalsaRio.RailBuilder.clock.ClockActor;
import com.RalsaRio.RailBuilder.clock.DayClock;
import com.RalsaRio.RailBuilder.camera.GameCamera;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader.ObjLoaderParameters;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RailBuilderScreen extends ApplicationAdapter implements CellListener,TrainStopListener, InputProcessor, GestureListener {

	/**
	 * Set from the asset manager in finishAssetLoad, so it stays null until loading finishes.
	 */
	public static Sound vehicleSound;
	/**
	 * Assigned in finishAssetLoad from "atlas/rails.atlas"; getAtlas returns it and is null before
	 * that.
	 */
	public static TextureAtlas atlas;
	/**
	 * Texture page of the atlas's first region, set in loadAtlasRegions; it becomes the terrain
	 * material and is also handed to both sky boxes.
	 */
	public static Texture terrainTexture;
	/**
	 * Built in create with the day clock; it gets the lights map there, its material in
	 * loadAtlasRegions and a new ambient colour every frame in render.
	 */
	public static TerrainShader worldRenderer;
	/**
	 * Sized in create to the terrain's blockSizeX by blockSizeZ.
	 */
	public static float[][] tileHeights;
	/**
	 * Width in U of the water region (U2 minus U), computed in loadAtlasRegions.
	 */
	public static float waterUOffset;

	/**
	 * Codes that startMove writes into playerSystem.moveType, one for each d-pad direction.
	 */
	public static int MOVE_UP = 1;
	public static int MOVE_DOWN = 2;
	public static int MOVE_LEFT = 3;
	public static int MOVE_RIGHT = 4;
	/**
	 * Minimum gap in milliseconds between repeated placements while the add button is held, and
	 * between re-casts of the centre ray while the player walks.
	 */
	public static long actionIntervalMs = 250;
	/**
	 * Cap on the lights map; onCellAdded evicts the oldest entry once the map holds this many.
	 */
	public static int MAX_LIGHTS = 5;
	/**
	 * Largest yaw or pitch change, in degrees, that a single drag event may apply.
	 */
	public static float maxDragStep = 3;
	/**
	 * UV rectangles of the "water" and "Lava" atlas regions, filled by loadAtlasRegions.
	 */
	public static Vector2 waterUvMax = new Vector2();
	public static Vector2 waterUvMin = new Vector2();
	public static Vector2 lavaUvMax = new Vector2();
	public static Vector2 lavaUvMin = new Vector2();
	/**
	 * Set to true by spawnOrMoveTrain; nothing in this class resets it.
	 */
	public static boolean trainPlaced = false;
	/**
	 * Guard for stepFluidsInBackground: while it is true, no new fluid job is submitted.
	 */
	public static boolean fluidStepInProgress = false;

	private static final Matrix4 tmpMatrix = new Matrix4();
	private static final Vector3 tmpVector = new Vector3();
	public Skin skin;

	/**
	 * Unit box used for the tap marker; disposed in dispose.
	 */
	Model boxModel;
	/**
	 * Cylinder handed to PlayerSystem.spawnPlayer; its size depends on worldCamera.near, see
	 * createModels.
	 */
	Model cylinderModel;
	Model trainModel;
	/**
	 * Created by tap at the pick-ray origin; once non-null, render opens the model batch every
	 * frame.
	 */
	ModelInstance tapMarker;
	Texture trainTexture;
	TextureAttribute trainTextureAttr; // used to attach texture to material

	/**
	 * True from create until render sees assets.update() finish; while true the world is neither
	 * updated nor drawn.
	 */
	public boolean loading;
	public ShadowMap shadowMap;

	public DayClock dayClock;
	public ClockActor clockActor;
	ToggleImageButton likedIcon;
	private ToggleImageButton ownLikeIcon;
	Label likeCountLabel;
	private Table topToolbar;
	private Table dpadTable;
	private Table extraTable;
	private Table actionTable;
	Table startStopTable;
	/**
	 * Like count parsed from the "tot" field in applyWorldChanges.
	 */
	int totalLikes;
	private SnapScrollPane scrollPane;
	Table explorePanel;
	private TextButtonStyle pressedStyle;
	private TextButtonStyle backStyle;

	// / UI Actors
	private ToggleImageButton trainButton;
	ToggleImageButton stopButton;
	ToggleImageButton startButton;
	ToggleImageButton exitTrainButton;
	ToggleImageButton uturnButton;
	private ToggleImageButton explorationButton;
	private ToggleImageButton menuButton;
	public ToggleImageButton addButton;
	private ToggleImageButton deleteButton;
	private ToggleImageButton toggleButton;
	public ToggleImageButton jumpButton;
	public ToggleImageButton upButton;

	public ToggleImageButton downButton;
	private Array<AtlasRegion> regions;
	private int worldWidth;
	private int worldHeight;
	private int worldDepth;
	/**
	 * Cell of the last hit that tryTargetBlock accepted. These values persist after a failed cast,
	 * so check hasTarget before using them.
	 */
	int targetX;
	int targetY;
	int targetZ;
	private BitmapFont smallFont;
	private BitmapFont mediumFont;
	private BitmapFont largeFont;
	Table mainMenuTable;
	Table likeBar;
	private Button friendsButton;
	private Button exploreButton;
	private Button myWorldsButton;
	private Button homeButton;
	private Button inviteButton;
	private TextButton backButton;

	ToggleImageButton likeIcon;
	private ModelBatch modelBatch;
	String ownerId;
	HeldButtons heldButtons;
	private Texture loadingTexture;

	public ToggleImageButton leftButton;
	public ToggleImageButton rightButton;
	Table blockSelector;
	/**
	 * True only while the last ray cast ended on an accepted cell; tryTargetBlock clears it at the
	 * start of each cell test.
	 */
	boolean hasTarget;

	/**
	 * Screen position of the last touch on empty space; touchDragged measures its deltas from it
	 * and then moves it to the current point.
	 */
	private int touchDownX;

	private int touchDownY;
	private ModelInstance trainInstance;
	MinecartSystem minecartSystem;

	PlayerSystem playerSystem;
	private SkyBox daySky;
	private SkyBox nightSky;
	SpriteBatch hudBatch;
	SpriteBatch stageBatch;

	ModelBatch worldBatch;
	GameCamera worldCamera;
	OrthographicCamera uiCamera;

	Environment environment;
// / World
	ChunkedTerrain world;
	public AssetManager assets;
	public Stage stage;
	/**
	 * Starts at -1, meaning no index is selected.
	 */
	public int selectedIndex = -1;
	/**
	 * Shared with ChunkedTerrain, which receives it in create.
	 */
	private HashMap<String, AtlasRegion> regionCache = new HashMap<String, AtlasRegion>();
	/**
	 * Face normal of the accepted hit: one axis set to plus or minus 1, pointing opposite to the
	 * ray's step on that axis, i.e. back towards the side the ray came from. placeBlock and
	 * getTargetBlock turn it into the neighbour cell.
	 */
	private Vector3 hitNormal = new Vector3();
	/**
	 * Scratch vector that many methods overwrite (spawn eye point, follow-camera position, light
	 * position, distance checks, ray hit points); don't rely on its value across calls.
	 */
	Vector3 cursorPos = new Vector3();
	/**
	 * Neighbour cell chosen by getTargetBlock and read after placement for fluid bookkeeping;
	 * updateFollowCamera also borrows it as the up axis.
	 */
	private Vector3 placePos = new Vector3();
	private Vector3 tmpA = new Vector3();
	private Vector3 tmpB = new Vector3();
	private float minStep = 0.5f;
	/**
	 * Passed to playerSystem.moveCharacter each frame the player is on foot.
	 */
	private float moveSpeed = 3.0f;
	/**
	 * Block id that placeBlock puts down; buildToolbars and build mode reset it to cobblestone.
	 */
	byte selectedBlock = BlockProvider.limeStone.getId();
	private Vector3 tmpDir = new Vector3();
	Vector3 tmpVecB = new Vector3();
	Vector3 tmpVecC = new Vector3();
	public ModelBuilder modelBuilder = new ModelBuilder();
	Vector2 touchPoint = new Vector2();
	private boolean dragging = false;
	/**
	 * Time of the last held-add placement, used with actionIntervalMs to throttle repeats.
	 */
	private long lastBlockEditMs = 0;
	private long lastMoveUpMs = 0;
	private long lastMoveDownMs = 0;
	private long lastMoveLeftMs = 0;
	private long lastMoveRightMs = 0;
	/**
	 * Time of the last ray re-cast triggered by walking.
	 */
	private long lastMoveCheckMs = 0;
	/**
	 * Time the last fluid step was queued; compared against GameConfig.fluidStepIntervalMs in
	 * render.
	 */
	private long lastFluidStepMs = 0;
	/**
	 * Torch lights keyed by block cell. OrderedMap keeps insertion order, so the first entry is
	 * the oldest light, and libGDX Vector3 compares by value, so a new vector with the same
	 * coordinates finds the key.
	 */
	private OrderedMap<Vector3, PointLight> lights = new OrderedMap<Vector3, PointLight>();
	/**
	 * False until the first spawnOrMoveTrain call builds the train instance; afterwards later
	 * calls only reposition it.
	 */
	private boolean trainSpawned = false;
	/**
	 * Set true once a world has been applied, locally in loadSavedWorld or from the server in
	 * applyWorldChanges.
	 */
	private boolean worldReady = false;
	/**
	 * Gates all world updates and drawing in render; this class does not set it.
	 */
	boolean gameStarted = false;
	/**
	 * Spawn point parsed from an "x,y,z" string. When no component is positive, spawning falls
	 * back to the origin logic.
	 */
	private Vector3 spawnPos = new Vector3();
	/**
	 * Value of the server's "friend" field; "Y" shows build mode and lets canSaveWorld return true
	 * for a world the player does not own.
	 */
	String friendStatus = "";
	boolean pendingSave = false;
	private Table cellTable;
	/**
	 * One TouchConsumer instance, attached to every HUD table, the explore panel and the main
	 * menu.
	 */
	InputListener cellListener = new TouchConsumer(this);
	/**
	 * Single worker thread for LiquidStepJob, so fluid steps run one after another; dispose shuts
	 * it down.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	public float placeRange = 5f;
	public final Vector3 startOffset = new Vector3(3f, 0f, 3f);
	/**
	 * Scratch vectors for the follow camera's offset and heading.
	 */
	public Vector3 tmpForward = new Vector3();
	public Vector3 tmpDirection = new Vector3();
	/**
	 * Listener passed to CubeSelector.populate for the block picker in the scroll pane.
	 */
	ChangeListener scrollChangeListener = new BlockPickListener(this);
	public ClickListener visitClickListener = new VisitClick(this);

	/**
	 * Drag tracking vectors; touchUp zeroes the start and end and sets dragLast back to (-1, -1,
	 * -1).
	 */
	final Vector3 dragStart = new Vector3();
	final Vector3 dragLast = new Vector3(-1, -1, -1);
	final Vector3 dragEnd = new Vector3();

	/**
	 * Supplies isOnline for loadSavedWorld and showAdThen for the back key.
	 */
	Platform platform;

	/**
	 * Only stores the platform; all GL and asset work waits for create, where the libGDX context
	 * exists.
	 */
	public RailBuilderScreen(Platform platform) {
		this.platform = platform;
	}

	/**
	 * Must run after worldCamera is built and its near plane set, because the cylinder size comes
	 * from worldCamera.near.
	 */
	public void createModels() {
		Material diffuse = new Material(ColorAttribute.createDiffuse(Color.RED), ColorAttribute.createSpecular(Color.RED),
				FloatAttribute.createShininess(64f));
		Material diffuseRed = new Material(ColorAttribute.createDiffuse(Color.RED), ColorAttribute.createSpecular(Color.RED),
				FloatAttribute.createShininess(64f));

		// Both materials have the same red diffuse, specular and shininess 64, with position and
		// normal attributes only.
		boxModel = modelBuilder.createBox(1f, 1f, 1f, diffuseRed, Usage.Position | Usage.Normal);
		// With near set to 0.1 in create, width and depth are 0.1 * 5 = 0.5 and height is 2, over
		// 10 divisions.
		cylinderModel = modelBuilder.createCylinder(worldCamera.near * 5f, 2f, worldCamera.near * 5f, 10, diffuse, Usage.Position | Usage.Normal);
	}

	/**
	 * Returns null until finishAssetLoad has stored the atlas.
	 */
	public static TextureAtlas getAtlas() {
		return atlas;
	}

	/**
	 * Order matters here: the clock comes before ClockActor and TerrainShader, which both take it,
	 * and the camera comes before createModels and ChunkedTerrain; queueAssets runs last and only
	 * queues, since loading advances in render.
	 */
	@Override
	public void create() {

		// The clock is started at once, so time of day moves even while assets load.
		dayClock = new DayClock();
		dayClock.setSpeed(90f);
		dayClock.setTime(0, 10, 0, 0);
		dayClock.start();
		clockActor = new ClockActor(dayClock);
		// Shown through BackgroundOverlay until loadWorldFromJson hides it; disposed in dispose.
		loadingTexture = new Texture(Gdx.files.internal("data/loadinggg.png"));
		assets = new AssetManager();

// / mark it so we know were still waiting for loading resources.
		loading = true;

		modelBatch = new ModelBatch();

		// The tables are created here but only get contents in buildToolbars and are only added to
		// the stage by addStageActors.
		topToolbar = new Table();
		dpadTable = new Table();
		extraTable = new Table();
		actionTable = new Table();
		startStopTable = new Table();
		likeBar = new Table();
		// A table needs libGDX's files, which are there from create on, not when the screen is built.
		cellTable = new Table();

		// Enabled so taps on these tables reach cellListener and are not passed on as world
		// touches.
		topToolbar.setTouchable(Touchable.enabled);
		dpadTable.setTouchable(Touchable.enabled);
		extraTable.setTouchable(Touchable.enabled);
		likeBar.setTouchable(Touchable.enabled);
		// Stage units of the 800 by 600 UI viewport.
		likeBar.setPosition(60, 560);

		topToolbar.addListener(cellListener);
		dpadTable.addListener(cellListener);
		extraTable.addListener(cellListener);
		actionTable.addListener(cellListener);
		startStopTable.addListener(cellListener);
		likeBar.addListener(cellListener);

		// The explore panel wraps the snapping scroll pane and starts hidden; the back key and
		// applyWorldChanges hide it again.
		explorePanel = new Table();
		scrollPane = new SnapScrollPane();
		// Short fling time and 25 units of spacing for the block picker, with only the first
		// scroll direction left enabled.
		scrollPane.setFlingTime(0.1F);
		scrollPane.setItemSpacing(25);
		scrollPane.setScrollingDisabled(false, true);
		explorePanel.add(scrollPane).expand().fill();
		explorePanel.center();
		explorePanel.setVisible(false);
		explorePanel.addListener(cellListener);

		hudBatch = new SpriteBatch();
		stageBatch = new SpriteBatch();
		worldBatch = new ModelBatch();

		// The default shader culls back faces, matching the glCullFace call render makes each
		// frame.
		DefaultShader.defaultCullFace = GL20.GL_BACK; // 1029
// / SETUP 2D view
		uiCamera = new OrthographicCamera(800, 600);
		stage = new Stage(new StretchViewport(800, 600, uiCamera));
		stage.addActor(clockActor);

// / SETUP 3D View
		worldCamera = new GameCamera(67.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		worldCamera.near = 0.1f;
		worldCamera.far = 96f;
		environment = new Environment();
		// Base ambient light for 3D models; terrain ambient comes from the clock actor each frame
		// instead.
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1.0f));
		worldRenderer = new TerrainShader(dayClock);
		worldRenderer.init();
		// Gives the renderer the same lights map that onCellAdded and onCellRemoved edit.
		worldRenderer.setPointLights(lights);
		createModels();

		// The loading image covers the stage until a world is loaded.
		BackgroundOverlay.show(loadingTexture);
		BackgroundOverlay.attachTo(stage);

		// A fixed seed makes MathUtils.random give the same sequence on every run.
		MathUtils.random.setSeed(0);

		world = new ChunkedTerrain(regionCache, 7, 1, 7, worldCamera);
		// One height slot per terrain column, using the terrain's own block sizes.
		tileHeights = new float[world.blockSizeX][world.blockSizeZ];
		// worldHeight bounds the vertical range of castThroughBlocks.
		worldWidth = 80;
		worldHeight = 48;
		worldDepth = 80;

		// The minecart system works on the same terrain and reports train events to this screen.
		minecartSystem = new MinecartSystem(world);
		minecartSystem.setTrainEventListener(this);

		// Assets are only queued here; render calls assets.update() each frame until all have
		// loaded.
		queueAssets();
	}

// Queue the assets needed to begin the game.
	private void queueAssets() {

		// queue up ui assets
		assets.load("data/uiskin.json", Skin.class);
		// Every path queued here must match a key that finishAssetLoad later fetches with
		// assets.get, or that call fails.
		assets.load("data/vehicle.ogg", Sound.class);

		// queue up fonts
		assets.load("fonts/font32.fnt", BitmapFont.class);
		assets.load("fonts/font48.fnt", BitmapFont.class);
		assets.load("fonts/font64.fnt", BitmapFont.class);

		assets.load("atlas/rails.atlas", TextureAtlas.class);
		// ObjLoaderParameters(true) flips the V texture coordinate when the OBJ model loads.
		ObjLoaderParameters parameters = new ObjLoaderParameters(true);

		assets.load("data/train_2tex.png", Texture.class);
		assets.load("data/train2.obj", Model.class, parameters);

	}

	/**
	 * The order is required: fonts are added to the skin before buildMainMenu reads them, the
	 * atlas regions are added to the skin before buildToolbars looks up drawables such as "train",
	 * and loadAtlasRegions sets terrainTexture before setupSceneAndInput builds the sky boxes from
	 * it.
	 */
	private void finishAssetLoad() {
		skin = assets.get("data/uiskin.json", Skin.class);
		// Called right after the skin is fetched, so the player list panel's drawables exist
		// before any UI uses them.
		PlayerListPanel.registerDrawables(skin);
		vehicleSound = assets.get("data/vehicle.ogg", Sound.class);

		smallFont = assets.get("fonts/font32.fnt", BitmapFont.class);
		mediumFont = assets.get("fonts/font48.fnt", BitmapFont.class);
		largeFont = assets.get("fonts/font64.fnt", BitmapFont.class);

		// Registers the three fonts in the skin under the names font32, font48 and font64.
		skin.add("font32", smallFont);
		skin.add("font48", mediumFont);
		skin.add("font64", largeFont);

		atlas = assets.get("atlas/rails.atlas", TextureAtlas.class);
		// Must run before skin.addRegions and setupSceneAndInput; see the note on the method
		// above.
		this.loadAtlasRegions();
		skin.addRegions(atlas);

		trainTexture = assets.get("data/train_2tex.png", Texture.class);
		trainModel = assets.get("data/train2.obj", Model.class);
		trainTextureAttr = new TextureAttribute(TextureAttribute.Diffuse, trainTexture);
		// Every material of the train model gets the same diffuse texture, replacing whatever the
		// OBJ file set.
		for (int i = 0, n = trainModel.materials.size; i < n; i++) {
			Material material = trainModel.materials.get(i);
			material.set(trainTextureAttr);
		}

		// Builds the sky boxes, menus and toolbars and installs the input multiplexer.
		this.setupSceneAndInput();

// / SETUP Shadow Map
		shadowMap = new ShadowMap(new Vector3(0, 30f, -10f), new Vector3(-0f, -0.998f, -0.0001f));

		// AssetLoadTask runs on a fresh thread, off the render thread.
		Thread thread = new Thread(new AssetLoadTask(this));
		thread.start();

	}

	/**
	 * Online with a non-empty getSdir id, the server request goes out and OwnWorldCallback
	 * continues the work, so worldReady is not set in that branch. Otherwise the local save is
	 * loaded and its mapName, if it splits into exactly three parts, becomes the spawn:
	 * "12.5,30,8" gives (12.5, 30, 8). A malformed number makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	public void loadSavedWorld() {


		// Both conditions must hold; offline, or with an empty id, the local save is used.
		if(platform.isOnline() && !RailBuilderServer.getSdir().isEmpty()){

			RailBuilderServer.requestChanges(RailBuilderServer.getSdir(), new OwnWorldCallback(this));

		} else {

			// SaveManager may return null or a save with no mapName; then spawnPos keeps its
			// previous value.
			SaveData data = SaveManager.loadGame(world);
			if (data != null && data.mapName != null) {
				String[] arr = data.mapName.split(",");
				if (arr.length == 3) {
					spawnPos.x = Float.parseFloat(arr[0]);
					spawnPos.y = Float.parseFloat(arr[1]);
					spawnPos.z = Float.parseFloat(arr[2]);
				}

			}
			// Runs even with no save, in which case spawnPos may still be zero and the origin
			// spawn is used.
			spawnPlayerAtStart();
			worldReady = true;
		}
	}

	/**
	 * A spawn with any positive component is used as is; otherwise, e.g. (-5, 0, -3), the chunks
	 * load around the origin (initChunksAtOrigin) and PlayerSystem.spawnPlayer picks one there.
	 */
	public void spawnPlayerAtStart() {
		// The terrain is regenerated before the new PlayerSystem is built on it, so the player
		// sees the current seed and edits.
		world.regenerate();
		playerSystem = new PlayerSystem(worldCamera, world, minecartSystem);

		// Chunks are loaded around the eye point (spawn plus EYE_OFFSET), not around the feet.
		if ((spawnPos.x > 0) || (spawnPos.y > 0) || (spawnPos.z > 0f)) {
			world.initChunks(cursorPos.set(spawnPos).add(0, PlayerSystem.EYE_OFFSET, 0));
			playerSystem.spawnPlayer(cylinderModel, spawnPos);
		} else {
			// The zero or negative spawn case, e.g. (0, 0, 0).
			world.initChunksAtOrigin();
			playerSystem.spawnPlayer(cylinderModel);
		}
		
		// postRunnable runs ResumeJob on the render thread at the start of a later frame.
		Gdx.app.postRunnable(new ResumeJob(this));
	}

	/**
	 * The multiplexer order sets priority: the stage gets each event first, so HUD buttons win;
	 * then the gesture detector; then this screen's own InputProcessor methods.
	 */
	private void setupSceneAndInput() {

		// Both sky boxes need terrainTexture, which loadAtlasRegions has already set by this
		// point.
		daySky = new SkyBox("skytop", "skybottom", "skyfront", "skyback", "skyleft", "skyright", terrainTexture);
		nightSky = new SkyBox("nightskytop", "nightskybottom", "nightskyfront", "nightskyback", "nightskyleft", "nightskyright",
		terrainTexture);

		// HeldButtons receives this screen.
		heldButtons = new HeldButtons(this);
		buildMainMenu();
		this.buildToolbars();
		GestureDetector gestureDetector = new GestureDetector(this);

		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(gestureDetector);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// Catching the back key sends it to keyDown instead of letting the platform leave the app.
		Gdx.input.setCatchBackKey(true);

	}

	private void setBuildModeVisible(String action) {

		// Only the exact string "Y" shows the build tools; any other value, including an empty
		// string, hides them.
		if (action.equals("Y")) {
			if (addButton != null) {
				addButton.setVisible(true);
			}
			if (deleteButton != null) {
				deleteButton.setVisible(true);
			}
			// Showing build mode also resets the selection to cobblestone and its picker icon.
			if (blockSelector != null) {
				blockSelector.setVisible(true);
				blockSelector.setBackground(skin.getDrawable("cobblestonecube"));
				selectedBlock = BlockProvider.CobbleStone.getId();
			}
		} else {
			if (addButton != null) {
				addButton.setVisible(false);
			}
			if (deleteButton != null) {
				deleteButton.setVisible(false);
			}
			if (blockSelector != null) {
				blockSelector.setVisible(false);
			}
		}

	}

	/**
	 * Loads a server world list into blockEdits, owner, seed and spawn, then rebuilds the like
	 * bar and build mode. blockEdits is cleared first so nothing carries over from a previous
	 * world. When several items are present, the last one sets ownerId, seed and spawn.
	 */
	public void applyWorldChanges(JsonValue jsonData) {

		// Reads the "list" array; each item holds one world's owner, seed, spawn and changes.
		JsonValue worldsArray = jsonData.get("list");
		Long id;
		String[] location;

		IntMap<Byte> loadedChunkData = null;
		String changesJson;
		String chunkJson;
		String[] locationArray;
		String[] blockArray;

		// Cleared before the loop so edits from the previously loaded world don't mix with these.
		this.world.blockEdits.clear();
		for (JsonValue item : worldsArray) {
			ownerId = item.getString("user_id");
			// Sets the terrain's static seed, so a following regenerate builds this world.
			ChunkedTerrain.seed = Long.parseLong(item.getString("seed"));
			// Same "x,y,z" spawn format that pause writes and loadSavedWorld reads; any count
			// other than three parts is ignored.
			if (item.has("position")) {
				location = item.getString("position").split(",");
				if (location.length == 3) {
					spawnPos.x = Float.parseFloat(location[0]);
					spawnPos.y = Float.parseFloat(location[1]);
					spawnPos.z = Float.parseFloat(location[2]);
				}

			}

			// Format: '&'-separated pairs of chunk id and block list, each block list being
			// "index,id,index,id". Example "&&5&12,3,40,7&9&1,2": leading '&' are stripped, the
			// split gives ["5","12,3,40,7","9","1,2"], so chunk 5 gets {12:3, 40:7} and chunk 9
			// gets {1:2}.
			changesJson = item.getString("changes").trim();
			if (changesJson.length() == 0) {
				continue;
			}
			// Leading separators are stripped so the first split element is a chunk id and not an
			// empty string.
			while (changesJson.startsWith("&")) {
				changesJson = changesJson.substring(1);
			}

			// Stepping by two pairs each id with the next element; with an odd count the trailing
			// element is skipped because the loop stops at len - 1.
			locationArray = changesJson.split("&");
			int len = locationArray.length;
			for (int i = 0; i < len - 1; i += 2) {
				id = Long.parseLong(locationArray[i]);
				chunkJson = locationArray[i + 1];

				// Merge with the changes already loaded for this chunk
				loadedChunkData = this.world.blockEdits.get(id);
				// A chunk id seen again, in this item or a later one, merges into its existing
				// map; a repeated block index keeps the last id.
				if (loadedChunkData == null) {
					loadedChunkData = new IntMap<Byte>();
				}

				// Block ids are parsed with Byte.parseByte, so they must fit in -128 to 127.
				blockArray = chunkJson.split(",");
				int blockLen = blockArray.length;

				for (int p = 0; p < blockLen - 1; p += 2) {
					loadedChunkData.put(Integer.parseInt(blockArray[p]), Byte.parseByte(blockArray[p + 1]));
				}
				// Put back even when the map already existed, which also stores maps that were
				// newly created.
				this.world.blockEdits.put(id, loadedChunkData);

			}

			// Fluid strings are handed to the terrain only when present and non-empty.
			if (item.has("liquids")) {
				String t = item.getString("liquids");
				if (t != null && t.length() > 0)
					this.world.loadLiquid(t);
			}

			if (item.has("lava")) {
				String t = item.getString("lava");
				if (t != null && t.length() > 0)
					this.world.loadLava(t);
			}

		}

		// Parsed after the loop, from the top-level object and not per item.
		totalLikes = Integer.parseInt(jsonData.getString("tot"));
		likeCountLabel.setText(String.valueOf(totalLikes));
		likeCountLabel.setVisible(true);
		// The like bar is rebuilt from scratch, holding one icon plus the count label.
		likeBar.clearChildren();
		// Visiting someone else's world shows like or liked; the player's own world shows
		// ownLikeIcon.
		if (!ownerId.equals(RailBuilderServer.getSdir())) {

			// Only the presence of the "like" key counts; its value is not read.
			Boolean liked = jsonData.has("like");
			if (liked) {
				likeBar.add(likedIcon).pad(10f);
				likeBar.add(likeCountLabel).pad(10f);
				likeIcon.setVisible(false);
				likedIcon.setVisible(true);
			} else {
				likeBar.add(likeIcon).pad(10f);
				likeBar.add(likeCountLabel).pad(10f);
				likedIcon.setVisible(false);
				likeIcon.setVisible(true);

			}

		} else {
			ownLikeIcon.setVisible(true);
			likeIcon.setVisible(false);
			likedIcon.setVisible(false);
			likeBar.add(ownLikeIcon).pad(10f);
			likeBar.add(likeCountLabel).pad(10f);
		}

		// Loading a world closes the train panel and the explore panel and resets the clock to the
		// same time create sets.
		if (startStopTable.isVisible()) {
			startStopTable.setVisible(false);
		}
		dayClock.setTime(0, 10, 0, 0);
		if (explorePanel.isVisible()) {
			explorePanel.setVisible(false);
		}

		// The friend flag decides build mode here and saving later in canSaveWorld.
		friendStatus = jsonData.getString("friend");
		// disable edit mode if not a friend
		this.setBuildModeVisible(friendStatus);

		// Set last, after blockEdits, spawn and UI are all in place.
		worldReady = true;

	}

	/**
	 * Runs once, on the first frame in which assets.update() reports completion.
	 */
	private void onLoadingFinished() {
		this.finishAssetLoad();
		loading = false;
	}

	/**
	 * Each frame, in this order: poll loading; update the train or the player; clear the screen;
	 * queue fluid steps and held placements; draw the sky; draw the train; draw terrain in two
	 * passes; draw the crosshair; act and draw the stage.
	 */
	@Override
	public void render() {

		// While loading is true, each call advances the AssetManager; the frame still clears and
		// draws the stage, so the loading overlay shows.
		if (loading && assets.update()) {
			this.onLoadingFinished();
		}

		// The frame time is capped at 1/30 s: a 0.1 s hitch becomes about 0.0333 s. Only the
		// on-foot branch below uses this capped value.
		float dt = Math.min(1f / 30f, Gdx.graphics.getDeltaTime());
		// Read once, so both branches work from the same state even if an update changes it.
		final boolean moving = minecartSystem.moving;

		long now = System.currentTimeMillis();
		if (!loading && gameStarted) {

			// While the train moves, the camera follows it; otherwise the player walks and the
			// minecart system still gets its update.
			if (moving) {

				// This branch passes the raw frame delta, not the capped dt.
				minecartSystem.update(Gdx.graphics.getDeltaTime());

				updateFollowCamera();

			} else {

				// Follow mode is switched off whenever the train is not moving.
				worldCamera.followEnabled = false;
				// A selected jump button makes the player jump on every frame it stays selected.
				if (jumpButton.selected) {
					playerSystem.jump();
				}

				// startMove only sets the move type; updatePlayerMovement then applies it.
				startMove(now);
				updatePlayerMovement();
				minecartSystem.update(dt);
			}

		}

		// Runs even while loading, since the clock actor exists from create.
		worldRenderer.setAmbientColor(clockActor.getAmbientColor());

		// The grey clear colour shows wherever the sky boxes draw nothing.
		Gdx.gl.glClearColor(0.4f, 0.4f, 0.4f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		Gdx.gl.glCullFace(GL20.GL_BACK);

		// Both elapsed times use the now taken at the top of the frame.
		long cellElapsedMs = now - lastBlockEditMs;
		long fluidElapsedMs = now - lastFluidStepMs;
		if (!loading && gameStarted) {

			// Recentres the terrain's loaded area on the camera each frame.
			this.world.updateCenter(worldCamera.position);
			// The milliseconds since the last fluid step are compared against
			// GameConfig.fluidStepIntervalMs; once past it, the next step of water and lava is queued.
			if (fluidElapsedMs > GameConfig.fluidStepIntervalMs) {
				// Queues at most one job at a time; see stepFluidsInBackground.
				stepFluidsInBackground();
				lastFluidStepMs = now;
			}

			// With the add button held, a placement happens every actionIntervalMs: 4 per second
			// at 250 ms.
			if (isAddHeldAndReady(cellElapsedMs)) {
				lastBlockEditMs = now;
				this.placeBlock();
				// Re-cast after placing so the next repeat aims at the block just placed rather
				// than at the old target.
				this.castCenterRay();
			}

			this.updateLikeButton();
		}

		if (!loading && gameStarted){
			this.world.rebuildPending = false;
			// The integer part of getTimeOfDay picks the sky: above 19 or below 7 gives the night
			// box. A value of 19.9 truncates to 19 and still gets the day sky, while 20.0 gives
			// night.
			int hours = (int) dayClock.getTimeOfDay();
			if ((hours > 19 || hours < 7)) {
				if (nightSky != null) {
					nightSky.render(worldCamera, ClockActor.nightColor);
				}
			} else {
				if (daySky != null) {
					daySky.render(worldCamera, clockActor.getAmbientColor());
				}

			}

		}

		// The batch is opened when the train should show or a tap marker exists; only the train
		// instance is drawn inside it.
		if (minecartSystem.show || tapMarker != null) {
			modelBatch.begin(worldCamera);
			if (minecartSystem.show && trainInstance != null) {
				modelBatch.render(trainInstance);
			}

			modelBatch.end();
		}

		// The same terrain is submitted twice, first with liquidPass false and then true, so its
		// liquid pass comes after the rest; the flag stays true once the frame ends.
		if (!loading && gameStarted) {
			worldBatch.begin(worldCamera);
			this.world.liquidPass = false;
			worldBatch.render(world);
			this.world.liquidPass = true;
			worldBatch.render(world);
			worldBatch.end();
		}

		if (!loading) {
			hudBatch.begin();
			// Drawn in pixel coordinates, with the region's lower-left corner at the screen
			// centre; resize keeps this batch's projection in pixels.
			hudBatch.draw(skin.getRegion("crosshair"), Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
			hudBatch.end();
		}

		// The stage is acted with the raw frame delta and drawn through its own viewport.
		stageBatch.setProjectionMatrix(uiCamera.combined);

		stageBatch.begin();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		stageBatch.end();

	}

	/**
	 * Example: last edit at 1000 ms and now at 1249 ms gives 249, under 250, so false; at 1250 ms
	 * it returns true.
	 */
	private boolean isAddHeldAndReady(long cellElapsedMs) {
		return addButton.selected && (cellElapsedMs >= actionIntervalMs);
	}

	/**
	 * Only one fluid step (LiquidStepJob) is queued at a time. Nothing in this class clears
	 * fluidStepInProgress, so no further step is submitted until the job clears it. The executor has
	 * one thread, so steps run one after another.
	 */
	private void stepFluidsInBackground() {
		// The flag is set before submit, so a second frame cannot queue another job while this one
		// waits or runs.
		if (!fluidStepInProgress) {
			fluidStepInProgress = true;
			executor.submit(new LiquidStepJob(this));
		}

	}

	/**
	 * Places the camera behind and above the train, then lifts it out of terrain. When turning it
	 * rotates (0, 0, 1) about Y by the yaw and backs 3 units off, 1.5 up. Otherwise it backs off
	 * along the travel direction: 4 units and 0.75 up when pitch is negative, with the direction
	 * flattened, else 3 units and 1.5 up. It returns true on every path.
	 */
	private boolean updateFollowCamera() {

		// Starts from the train's current translation.
		minecartSystem.getTransform().getTranslation(cursorPos);

		if (minecartSystem.isTurning()) {

			tmpDirection.set(0f, 0f, 1f);
			// Vector3.rotate takes degrees here, with placePos borrowed as the up axis.
			tmpDirection.rotate(placePos.set(0, 1f, 0), minecartSystem.getYaw());
			cursorPos.add(tmpForward.set(tmpDirection).scl(-3));
			cursorPos.add(0, 1.5f, 0);

		} else {

			// Normalised so the back-off distance is in world units.
			tmpDirection.set(minecartSystem.getDirection());
			tmpDirection.nor();

			if (minecartSystem.getPitch() < 0f) {

				// After normalising, y is zeroed, so the horizontal offset shrinks on slopes:
				// direction (0, -0.6, 0.8) becomes (0, 0, 0.8) and times -4 gives (0, 0, -3.2).
				tmpDirection.y = 0f;
				cursorPos.add(tmpForward.set(tmpDirection).scl(-4));
				cursorPos.add(0f, 0.75f, 0);

				// Climbs one block at a time until the camera cell is air or rail, so it does not
				// end up inside solid terrain.
				byte block = world.getBlock(cursorPos.x, cursorPos.y, cursorPos.z);
				BlockType blockType = BlockProvider.getBlockById(block);
				while (block != BlockProvider.air.getId() && !blockType.isRailBlock()) {
					cursorPos.add(0, 1f, 0);
					block = world.getBlock(cursorPos.x, cursorPos.y, cursorPos.z);
					blockType = BlockProvider.getBlockById(block);
				}

			} else {

				// The level or uphill case uses a 3 unit back-off and 1.5 units of height.
				cursorPos.add(tmpForward.set(tmpDirection).scl(-3));
				cursorPos.add(0f, 1.5f, 0);
				byte block = world.getBlock(cursorPos.x, cursorPos.y, cursorPos.z);
				BlockType blockType = BlockProvider.getBlockById(block);
				while (block != BlockProvider.air.getId() && !blockType.isRailBlock()) {
					cursorPos.add(0, 1f, 0);
					block = world.getBlock(cursorPos.x, cursorPos.y, cursorPos.z);
					blockType = BlockProvider.getBlockById(block);
				}

			}

		}

		// PlayerSystem takes the point and the train's angles, and the camera is refreshed from
		// it.
		playerSystem.followTrain(cursorPos, minecartSystem.getYaw(), minecartSystem.getPitch());
		playerSystem.updateCamera();
		return true;

	}

	public void startMove(long now) {
		// Only one direction applies per frame, with up before down before left before right. When
		// no button is held, moveType keeps its last value.
		if (upButton.selected) {
			lastMoveUpMs = now;
			playerSystem.moveType = MOVE_UP;
		} else if (downButton.selected) {
			lastMoveDownMs = now;
			playerSystem.moveType = MOVE_DOWN;
		} else if (leftButton.selected) {
			lastMoveLeftMs = now;
			playerSystem.moveType = MOVE_LEFT;
		} else if (rightButton.selected) {
			lastMoveRightMs = now;
			playerSystem.moveType = MOVE_RIGHT;
		}
	}

	@Override
	public void resize(int width, int height) {

		// The HUD batch maps 1 unit to 1 pixel; the 3D camera takes the new size and rebuilds its
		// matrices.
		hudBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		worldCamera.viewportWidth = width;
		worldCamera.viewportHeight = height;
		worldCamera.update();
	}

	private void loadAtlasRegions() {
		// Assumes the atlas has at least one region: first() fails on an empty array.
		regions = atlas.getRegions();
		AtlasRegion region = regions.first();
		// Binds the first region's texture; that texture page becomes terrainTexture and the
		// terrain material.
		region.getTexture().bind();
		terrainTexture = region.getTexture();

		Material mat = new Material();
		mat.set(TextureAttribute.createDiffuse(terrainTexture));
		worldRenderer.setMaterial(mat);

		// Region names are case-sensitive ("water" and "Lava"); findRegion returns null for a
		// missing name, and these calls would then throw.
		waterUvMax.x = atlas.findRegion("water").getU2();
		waterUvMax.y = atlas.findRegion("water").getV2();
		waterUvMin.x = atlas.findRegion("water").getU();
		waterUvMin.y = atlas.findRegion("water").getV();

		lavaUvMax.x = atlas.findRegion("Lava").getU2();
		lavaUvMax.y = atlas.findRegion("Lava").getV2();
		lavaUvMin.x = atlas.findRegion("Lava").getU();
		lavaUvMin.y = atlas.findRegion("Lava").getV();
		// Example: U 0.25 and U2 0.3125 give a waterUOffset of 0.0625.
		waterUOffset = waterUvMax.x - atlas.findRegion("water").getU();

	}

	/**
	 * Fills the scroll pane with block choices, each wired to scrollChangeListener.
	 */
	private void setupScrollFling() {
		CubeSelector.populate(scrollPane, skin, scrollChangeListener);
	}

	/**
	 * Walks the ray one cell at a time, crossing one axis boundary per step, and stops at the
	 * first cell that tryTargetBlock accepts. Cells are only looked up inside a box around the
	 * camera: chunkCountX/2 and chunkCountZ/2 chunks of 16 either way, and 0 to worldHeight vertically.
	 * With chunkCountX of 7 the integer half is 3, so x spans 48 blocks either side of the camera.
	 */
	void castThroughBlocks(Vector3 origin, Vector3 direction, float maxRange) {
		// Integer halving: with 7 chunks, 7 / 2 is 3, so the box spans 48 blocks either side of
		// the camera.
		int minX = (int) (-((world.chunkCountX / 2)) * 16 + worldCamera.position.x);
		int maxX = (int) (((world.chunkCountX / 2)) * 16 + worldCamera.position.x);

		int minZ = (int) (-((world.chunkCountZ / 2)) * 16 + worldCamera.position.z);
		int maxZ = (int) (((world.chunkCountZ / 2)) * 16 + worldCamera.position.z);

		// Floor, not a cast, so negative coordinates land in the right cell: -0.3 gives -1.
		int currentX = (int) Math.floor(origin.x);
		int currentY = (int) Math.floor(origin.y);
		int currentZ = (int) Math.floor(origin.z);

		final float directionX = direction.x;
		final float directionY = direction.y;
		final float directionZ = direction.z;
		final int nextVoxelBoundaryX = RayTraceUtils.ceilOrFloor(origin.x, directionX);
		final int nextVoxelBoundaryY = RayTraceUtils.ceilOrFloor(origin.y, directionY);
		final int nextVoxelBoundaryZ = RayTraceUtils.ceilOrFloor(origin.z, directionZ);
		final int stepDirectionX = RayTraceUtils.sign(directionX);
		final int stepDirectionY = RayTraceUtils.sign(directionY);
		final int stepDirectionZ = RayTraceUtils.sign(directionZ);
		final float firstStepX = RayTraceUtils.stepDistance(origin.x, directionX);
		final float firstStepY = RayTraceUtils.stepDistance(origin.y, directionY);
		final float firstStepZ = RayTraceUtils.stepDistance(origin.z, directionZ);
		// Distance in ray parameter t between crossings on one axis: direction.x of 0.5 gives 2
		// per cell.
		final float deltaX = stepDirectionX / directionX;
		final float deltaY = stepDirectionY / directionY;
		final float deltaZ = stepDirectionZ / directionZ;
		Vector3 hitNormal = new Vector3();

		// A zero direction cannot advance, so the walk ends with no target.
		if (directionX == 0 && directionY == 0 && directionZ == 0) {
			this.hasTarget = false;
			return;
		}

		// A zero step value marks an axis not yet crossed; its first crossing uses firstStep
		// rather than adding delta.
		float stepX = 0;
		float stepY = 0;
		float stepZ = 0;
		// Converts the reach from world units to the ray parameter. For a unit pick ray this is
		// maxRange itself, so castCenterRay's 5 gives maxT 5.
		float maxT = (float) (maxRange / Math.sqrt(directionX * directionX + directionY * directionY + directionZ * directionZ));

		// Each axis keeps its own cell counter; the other two coordinates follow the ray position
		int cellX = currentX;
		int cellY = currentY;
		int cellZ = currentZ;

		// The walk continues while the cell is inside the box in the step direction and either
		// lies outside the look-up box or is rejected by tryTargetBlock. The first cell tested is
		// the origin cell with a zero normal, so a camera inside a solid block stops at once with
		// hasTarget false.
		while ((stepDirectionX > 0 ? currentX <= maxX : currentX >= minX)
				&& (stepDirectionY > 0 ? currentY < worldHeight : currentY >= 0)
				&& (stepDirectionZ > 0 ? currentZ < maxZ : currentZ >= minZ)
				&& (currentX < minX || currentY < 0 || currentZ < minZ || currentX >= maxX || currentY >= worldHeight
						|| currentZ >= maxZ || !tryTargetBlock(currentX, currentY, currentZ, hitNormal))) {

			float nextX;
			// Next crossing time per axis: either the first boundary or the previous crossing plus
			// that axis's delta.
			if (stepX == 0) {
				nextX = firstStepX;
			} else {
				nextX = stepX + deltaX;
			}

			float nextY;
			if (stepY == 0) {
				nextY = firstStepY;
			} else {
				nextY = stepY + deltaY;
			}

			float nextZ;
			if (stepZ == 0) {
				nextZ = firstStepZ;
			} else {
				nextZ = stepZ + deltaZ;
			}

			// The axis whose boundary comes first is stepped. On a tie between x and y the x test
			// fails and the y/z branch decides.
			if (nextX < nextY) {
				if (nextX < nextZ) {
					// The walk stops with no target once the next crossing is beyond the reach or
					// the axis has no movement.
					if (nextX > maxT || stepDirectionX == 0) {
						this.hasTarget = false;
						return;
					}

					// The first crossing jumps to the precomputed boundary cell; later ones add
					// one step.
					if (nextX > firstStepX) {
						cellX = cellX + stepDirectionX;
					} else {
						cellX = nextVoxelBoundaryX;
					}

					// The other two cells come from the ray position at this crossing time.
					currentY = (int) Math.floor(origin.y + nextX * directionY);
					currentZ = (int) Math.floor(origin.z + nextX * directionZ);

					// The entry face points back against the step, e.g. a ray moving +x enters
					// through the face whose normal is -x.
					hitNormal.x = -stepDirectionX;
					hitNormal.y = 0;
					hitNormal.z = 0;
					stepX = nextX;
					currentX = cellX;
					continue;
				}
			} else if (nextY < nextZ) {
				// The same rules as the x branch, for the y axis.
				if (nextY > maxT || stepDirectionY == 0) {
					this.hasTarget = false;
					return;
				}

				if (nextY > firstStepY) {
					cellY = cellY + stepDirectionY;
				} else {
					cellY = nextVoxelBoundaryY;
				}

				currentZ = (int) Math.floor(origin.z + nextY * directionZ);
				currentX = (int) Math.floor(origin.x + nextY * directionX);

				hitNormal.x = 0;
				hitNormal.y = -stepDirectionY;
				hitNormal.z = 0;
				stepY = nextY;
				currentY = cellY;
				continue;
			}

			// Reached when z is the nearest crossing, or on ties not settled above.
			if (nextZ > maxT || stepDirectionZ == 0) {
				this.hasTarget = false;
				return;
			}

			// On z the step builds on cellZ, which is then updated from currentZ.
			if (nextZ > firstStepZ) {
				currentZ = cellZ + stepDirectionZ;
			} else {
				currentZ = nextVoxelBoundaryZ;
			}

			// The other two cells come from the ray position at this crossing time.
			currentY = (int) Math.floor(origin.y + nextZ * directionY);
			currentX = (int) Math.floor(origin.x + nextZ * directionX);

			hitNormal.x = 0;
			hitNormal.y = 0;
			hitNormal.z = -stepDirectionZ;
			stepZ = nextZ;
			cellZ = currentZ;
		}
	}

	/**
	 * Each face of the target cell is split into two triangles (six vertices) and tested against
	 * the screen-centre pick ray; Intersector writes any hit point into cursorPos. tryTargetBlock
	 * calls it only for hits on a top face.
	 */
	public void updateTargetHighlight() {

		// Rebuilt on every call from the current targetX/Y/Z.
		List<Vector3> triangle = new ArrayList<Vector3>();

		// Top
		triangle.add(new Vector3(targetX, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ + 1));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));

		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));

		// Integer halves of the screen size, matching castCenterRay.
		int screenx = Gdx.graphics.getWidth() / 2;
		int screeny = Gdx.graphics.getHeight() / 2;
		Ray pickRay = worldCamera.getPickRay(screenx, screeny);
		boolean intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

		// Bottom
		triangle.clear();
		// Bottom face at targetY; the top face used targetY + 1.
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX + 1, targetY, targetZ + 1));

		triangle.add(new Vector3(targetX + 1, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY, targetZ + 1));
		intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

		// Left
		triangle.clear();
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ + 1));

		triangle.add(new Vector3(targetX, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ + 1));
		intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

		// Right
		triangle.clear();
		triangle.add(new Vector3(targetX + 1, targetY, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));

		triangle.add(new Vector3(targetX + 1, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX + 1, targetY, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));
		intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

		// Back
		triangle.clear();
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ));

		triangle.add(new Vector3(targetX + 1, targetY, targetZ));
		triangle.add(new Vector3(targetX, targetY, targetZ));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ));
		intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

		// Front
		triangle.clear();
		triangle.add(new Vector3(targetX, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX, targetY + 1, targetZ + 1));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));

		triangle.add(new Vector3(targetX + 1, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX, targetY, targetZ + 1));
		triangle.add(new Vector3(targetX + 1, targetY + 1, targetZ + 1));
		intersects = Intersector.intersectRayTriangles(pickRay, triangle, cursorPos);
		if (intersects) {
		} else {
		}

	}

	/**
	 * Returns true to stop the ray walk. Rail cells entered from the side are passed through.
	 * Solid cells that are not water, liquid or lava stop the walk and become the target, unless
	 * the normal is zero (the origin cell), which stops it without a target. For non-solid cells
	 * it looks one cell further along the ray for a solid block, but only for positive normals.
	 */
	public boolean tryTargetBlock(int currentX, int currentY, int currentZ, Vector3 hitNormal) {

		// Cleared first, so any rejected cell leaves no stale target flag behind.
		hasTarget = false;
		byte block = world.getBlock(currentX, currentY, currentZ);
		BlockType blockType = BlockProvider.getBlockById(block);
		// A rail counts only when hit on its top or bottom; side hits return false and the walk
		// goes on through it.
		if (blockType.isRailBlock() && hitNormal.y == 0)
			return false;

		// A non-zero id that is not water, liquid or lava counts as solid.
		if (block != 0 && block != BlockProvider.water.getId()  && !blockType.isLiquidBlock() && !blockType.isLavaBlock()) {

			// A zero normal means the ray started inside this cell, so there is no face to place
			// against.
			if (hitNormal.x == 0 && hitNormal.y == 0 && hitNormal.z == 0) {
				hasTarget = false;
			} else {
				targetX = currentX;
				targetY = currentY;
				targetZ = currentZ;

				// Only top-face hits refresh the triangle test in updateTargetHighlight.
				if (hitNormal.y > 0)
					updateTargetHighlight();
				// Marks the block in the terrain as the current selection.
				world.selectBlock(targetX, targetY, targetZ);
				this.hitNormal.set(hitNormal);
				hasTarget = true;
			}

			return true;

		} else {

			// hitNormal.y > 0 means the ray is moving down; the cell below, next along the ray, is
			// tested as a floor to place on.
			if (hitNormal.y > 0) {
				// Place at top
				byte b = world.getBlock(currentX, currentY - 1, currentZ);
				// The floor must be solid and not rail, water, liquid or lava.
				BlockType type = BlockProvider.getBlockById(b);
				if (b != 0 && b != BlockProvider.water.getId()  && !type.isRailBlock() && !type.isLiquidBlock() && !type.isLavaBlock()) {
					targetX = currentX;
					targetY = currentY - 1;
					targetZ = currentZ;
					world.selectBlock(targetX, targetY, targetZ);
					hitNormal.y = 1;
					this.hitNormal.set(hitNormal);
					hasTarget = true;
					return true;
				}

			} else if (hitNormal.x > 0) {
				// A +x normal means the ray moves toward -x, so the cell at x - 1 is tested next.
				byte b = world.getBlock(currentX - 1, currentY, currentZ);
				BlockType type = BlockProvider.getBlockById(b);
				if (b != 0 && b != BlockProvider.water.getId()  && !type.isRailBlock() && !type.isLiquidBlock() && !type.isLavaBlock()) {
					targetX = currentX - 1;
					targetY = currentY;
					targetZ = currentZ;
					world.selectBlock(targetX, targetY, targetZ);
					hitNormal.x = 1;
					this.hitNormal.set(hitNormal);

					hasTarget = true;
					return true;
				}
			} else if (hitNormal.z > 0) {
				// A +z normal means the ray moves toward -z, so the cell at z - 1 is tested next.
				byte b = world.getBlock(currentX, currentY, currentZ - 1);
				BlockType type = BlockProvider.getBlockById(b);
				if (b != 0 && b != BlockProvider.water.getId()  && !type.isRailBlock() && !type.isLiquidBlock() && !type.isLavaBlock()) {
					targetX = currentX;
					targetY = currentY;
					targetZ = currentZ - 1;
					world.selectBlock(targetX, targetY, targetZ);
					hitNormal.z = 1;
					this.hitNormal.set(hitNormal);

					hasTarget = true;
					return true;
				}
			}
			// Negative normals, or a look-ahead cell that fails the test, end up here and the walk
			// continues.
			hasTarget = false;

			return false;

		}
	}

	private void buildStartStopMenu() {
		// The stop button is built here but is not added to the table.
		stopButton = new ToggleImageButton(skin.getDrawable("stop"));
		startButton = new ToggleImageButton(skin.getDrawable("start"));
		uturnButton = new ToggleImageButton(skin.getDrawable("uturn"));
		exitTrainButton = new ToggleImageButton(skin.getDrawable("exittrain"));

		// Starts hidden with three rows: start, U-turn, exit. placeBlock later puts startButton
		// back into the first cell.
		startStopTable.setVisible(false);
		startStopTable.add(startButton).pad(10f);
		startStopTable.row();
		startStopTable.add(uturnButton).pad(10f);
		startStopTable.row();
		startStopTable.add(exitTrainButton).pad(10f);

	}

	private void buildMainMenu() {

		// Both text styles use the 32-size font and white text; the skin must already hold the
		// pressedbutton and back drawables.
		pressedStyle = new TextButtonStyle(skin.getDrawable("pressedbutton"), skin.getDrawable("pressedbutton"), skin.getDrawable("pressedbutton"),
		smallFont);
		pressedStyle.font = smallFont;
		pressedStyle.fontColor = Color.WHITE;
		backStyle = new TextButtonStyle(skin.getDrawable("back"), skin.getDrawable("back"), skin.getDrawable("back"), smallFont);
		backStyle.font = smallFont;
		backStyle.fontColor = Color.WHITE;
		// The menu gets the same touch-consuming listener as the HUD tables.
		mainMenuTable = new Table();
		mainMenuTable.addListener(cellListener);

		// The orange title spans the five columns of the table below it.
		LabelStyle titlestyle = new LabelStyle();
		titlestyle.font = largeFont;
		titlestyle.fontColor = Color.ORANGE;
		Label title = new Label("MAIN MENU", titlestyle);

		mainMenuTable.add(title).pad(45f).colspan(5);

		LabelStyle style = new LabelStyle();
		style.font = smallFont;
		style.fontColor = Color.BLACK;

		// Each menu button stacks an icon over a black label.
		friendsButton = new Button(skin);
		// Button(skin) takes the skin's default ButtonStyle object, and getStyle returns that same
		// object, so clearing up and down here changes it for every Button built from that style.
		Button.ButtonStyle bstyle = friendsButton.getStyle();
		bstyle.down = null;
		bstyle.up = null;
		friendsButton.add(new Image(skin.getDrawable("friends")));
		friendsButton.row();
		friendsButton.add(new Label("HELPERS", style)).pad(40f);

		exploreButton = new Button(skin);
		Button.ButtonStyle bstylee = exploreButton.getStyle();
		bstylee.down = null;
		bstylee.up = null;
		exploreButton.add(new Image(skin.getDrawable("explore")));
		exploreButton.row();
		exploreButton.add(new Label("EXPLORE", style)).pad(40f);

		myWorldsButton = new Button(skin);
		Button.ButtonStyle bstylem = myWorldsButton.getStyle();
		bstylem.down = null;
		bstylem.up = null;
		myWorldsButton.add(new Image(skin.getDrawable("myworlds")));
		myWorldsButton.row();
		myWorldsButton.add(new Label("MY WORLDS", style)).pad(40f);

		inviteButton = new Button(skin);
		Button.ButtonStyle bstylej = inviteButton.getStyle();
		bstylej.down = null;
		bstylej.up = null;
		inviteButton.add(new Image(skin.getDrawable("facebook")));
		inviteButton.row();
		inviteButton.add(new Label("INVITE", style)).pad(40f);

		homeButton = new Button(skin);
		Button.ButtonStyle bstylek = homeButton.getStyle();
		bstylek.down = null;
		bstylek.up = null;
		homeButton.add(new Image(skin.getDrawable("gohome")));
		homeButton.row();
		homeButton.add(new Label("HOME", style)).pad(40f);

		mainMenuTable.row();
		// Four buttons fill the row; homeButton is not added here, and refreshFriendButton swaps
		// it into the first cell.
		cellTable.add(friendsButton).expand();
		cellTable.add(exploreButton).expand();
		cellTable.add(myWorldsButton).expand();
		cellTable.add(inviteButton).expand();

		// The row of buttons sits in a nested table so its cells can be swapped without touching
		// the title or back rows.
		mainMenuTable.add(cellTable).expand();
// / Back
		backButton = new TextButton("BACK", backStyle);
		mainMenuTable.row();
		// The later pad(45F) replaces the 10f padding set earlier in the chain.
		mainMenuTable.add(backButton).width(120).height(60).pad(10f).colspan(5).pad(45F);

		// Hidden until a menu listener shows it; the back key hides it again.
		mainMenuTable.setVisible(false);
	}

	/**
	 * Cell 0 shows HOME when visiting someone else's world and HELPERS otherwise; a null ownerId
	 * counts as the player's own world.
	 */
	final void refreshFriendButton() {

		// Relies on buildMainMenu having filled cellTable, so cell 0 exists.
		Array<Cell> array = cellTable.getCells();
		// Compared against the player's own id from RailBuilderServer.getSdir.
		if ((ownerId != null) && (!ownerId.equals(RailBuilderServer.getSdir()))) {
			array.get(0).setActor(homeButton);

		} else {
			array.get(0).setActor(friendsButton);
		}
	}

	/**
	 * Builds the HUD buttons and positions them in 800 by 600 stage units, then wires the
	 * listeners last, since setupButtonListeners needs every button and the start/stop menu to
	 * exist.
	 */
	private void buildToolbars() {

		trainButton = new ToggleImageButton(skin.getDrawable("train"));
		// Must run before setupButtonListeners, which adds listeners to the start, stop, U-turn
		// and exit buttons.
		this.buildStartStopMenu();
		menuButton = new ToggleImageButton(skin.getDrawable("menu"));
		explorationButton = new ToggleImageButton(skin.getDrawable("exploration"));
		addButton = new ToggleImageButton(skin.getDrawable("add"));
		deleteButton = new ToggleImageButton(skin.getDrawable("delete"));
		jumpButton = new ToggleImageButton(skin.getDrawable("jump"));

		toggleButton = new ToggleImageButton(skin.getDrawable("toggle"));

		// 60 by 60 picker at the bottom of the screen; its background shows the selected block.
		blockSelector = new Table();
		blockSelector.setSize(60, 60);
		blockSelector.setPosition(340, 20);

		// Three like icons share one position; applyWorldChanges decides which one shows.
		likeIcon = new ToggleImageButton(skin.getDrawable("like"));
		likedIcon = new ToggleImageButton(skin.getDrawable("liked"));
		ownLikeIcon = new ToggleImageButton(skin.getDrawable("liked"));
		likeIcon.setPosition(20, 518);
		likedIcon.setPosition(20, 518);
		ownLikeIcon.setPosition(20, 518);
		likeIcon.setVisible(false);
		likedIcon.setVisible(false);
		ownLikeIcon.setVisible(false);
		LabelStyle likeCountStyle = new LabelStyle();
		likeCountStyle.font = smallFont;
		likeCountStyle.fontColor = Color.RED;
		// The count starts empty and hidden until applyWorldChanges fills it.
		likeCountLabel = new Label("", likeCountStyle);
		likeCountLabel.setPosition(80, 540);
		likeCountLabel.setVisible(false);

		// The starting selection is cobblestone, both icon and id.
		blockSelector.setBackground(skin.getDrawable("cobblestonecube"));
		selectedBlock = BlockProvider.CobbleStone.getId();

		topToolbar.add(menuButton).pad(10f);
		topToolbar.add(explorationButton).pad(10f);
		topToolbar.add(trainButton).pad(10f);
		topToolbar.pad(15f);
		// Top-right corner of the 800 by 600 stage.
		topToolbar.setPosition(660, 540);

		deleteButton.setPosition(10, 525);

		explorePanel.setSize(600f, 400f);
		explorePanel.setPosition(100, 100);
		explorePanel.setBackground(skin.getDrawable("box"));

		// The d-pad is a cross: up and down span both columns, and left and right sit between
		// them.
		upButton = new ToggleImageButton(skin.getDrawable("up"));
		downButton = new ToggleImageButton(skin.getDrawable("down"));
		leftButton = new ToggleImageButton(skin.getDrawable("left"));
		rightButton = new ToggleImageButton(skin.getDrawable("right"));
		dpadTable.add(upButton).colspan(2);
		dpadTable.row();
		dpadTable.add(leftButton).padRight(25f);
		dpadTable.add(rightButton).padLeft(25f);
		dpadTable.row();
		dpadTable.add(downButton).colspan(2);
		dpadTable.left().bottom();
		dpadTable.pad(20f);

		// Add, delete and jump sit bottom-right.
		actionTable.add(addButton).pad(20f);
		actionTable.add(deleteButton).pad(20f);
		actionTable.add(jumpButton).pad(20f);
		actionTable.setPosition(660, 40);
		actionTable.pad(20f);

		toggleButton.setPosition(720, 130);

		startStopTable.setPosition(750, 370);

		// The main menu fills the whole stage and draws a full background.
		mainMenuTable.setFillParent(true);
		mainMenuTable.setBackground(skin.getDrawable("tablebg"));
		// Both calls need the buttons created above.
		this.setupScrollFling();
		this.setupButtonListeners();

	}

	/**
	 * Add order is draw order: later actors draw on top and are hit first, so the main menu, added
	 * last, covers and captures everything. Nothing in this class calls it.
	 */
	final void addStageActors() {
		stage.addActor(likeBar);
		stage.addActor(blockSelector);
		stage.addActor(actionTable);
		stage.addActor(topToolbar);
		stage.addActor(dpadTable);
		stage.addActor(explorePanel);
		stage.addActor(toggleButton);
		stage.addActor(startStopTable);
		// Last on purpose, so the menu sits above every other HUD element.
		stage.addActor(mainMenuTable);
	}

	/**
	 * The first call builds the train model instance at the target cell; later calls only move it.
	 * Either way the train stands at the cell's horizontal centre (x + 0.5, z + 0.5), at targetY,
	 * heading (0, 0, -1).
	 */
	final void spawnOrMoveTrain() {

		// The static flag stays set from here on.
		trainPlaced = true;

		if (trainSpawned) {
			worldCamera.followEnabled = false;
			// An existing train is moved and its heading reset; camera follow is switched off.
			minecartSystem.reposition(new Vector3(targetX + 0.5f, targetY, targetZ + 0.5f), new Vector3(0f, 0f, -1f));

		} else {

			// The instance is placed at the target cell's centre on x and z.
			trainInstance = new ModelInstance(trainModel, targetX + 0.5f, targetY, targetZ + 0.5f);
			// Every node is scaled to 0.01 on x and z and 0.008 on y.
			for (int i = 0, n = trainInstance.nodes.size; i < n; i++) {
				trainInstance.nodes.get(i).scale.set(0.01f, 0.008f, 0.01f);
			}
			// Transforms are recomputed after the node scale changes so the scale takes effect.
			trainInstance.calculateTransforms();
			// The camera keeps a reference to the instance's transform; follow stays off until
			// something enables it.
			worldCamera.targetTransform = trainInstance.transform;
			worldCamera.followEnabled = false;

			// Registered as a VEHICLE at the same point and heading as the reposition branch.
			minecartSystem.addEntity(trainInstance, new Vector3(targetX + 0.5f, targetY, targetZ + 0.5f), new Vector3(0f, 0f, -1f), EntityType.VEHICLE);

		}

		trainSpawned = true;

	}

	/**
	 * Uses cursorPos as scratch and passes the integer cell corner.
	 */
	private boolean isCameraTooClose(int blockX, int blockY, int blockZ) {

		// PlayerSystem.cameraTooClose decides.
		return playerSystem.cameraTooClose(cursorPos.set(blockX, blockY, blockZ));
	}

	private boolean canPlaceAt(int px, int py, int pz) {
// WATER
		byte b = world.getBlock(px, py, pz);
		// A cell holding water or any liquid type accepts only blocks whose type allows water.
		BlockType type = BlockProvider.getBlockById(b);
		if (b == BlockProvider.water.getId()  || type.isLiquidBlock()) {
			return BlockProvider.getBlockById(selectedBlock).allowedInWater();
		}
		// Every other cell accepts any block, including air and lava.
		return true;
	}

	private boolean canPlaceOnTop() {
		// Side hits always pass; top and bottom hits need the target's type to allow a block on
		// top.
		if (hitNormal.y == 0)
			return true;
		// Checked on the target block itself, not on the cell being filled.
		BlockType type = BlockProvider.getBlockById(world.getBlock(targetX, targetY, targetZ));
		return type.allowTopBlock();

	}

	/**
	 * Acts on the last ray hit. The face in hitNormal picks the neighbour cell and the kind of
	 * selected block picks the rule: appliances, doors, beds, furnaces, ladders and torches have
	 * their own branches, and most branches skip placement when the camera is too close. After
	 * that, the cell at placePos is refreshed and its liquid or lava records are updated.
	 */
	public void placeBlock() {

		// Stops before any bookkeeping when the top or bottom face does not accept blocks.
		if (!canPlaceOnTop())
			return;

		// Sets placePos and returns what that cell held before any placement.
		byte pblock = this.getTargetBlock();
		BlockType b = BlockProvider.getBlockById(pblock);

		// The block being aimed at, as opposed to the cell that would be filled.
		byte targetBlock = world.getBlock(targetX, targetY, targetZ);
		BlockType type = BlockProvider.getBlockById(targetBlock);
// Cannot place blocks on these blocks
		if (type.isFloraBlock() || type.isLeavesBlock() || targetBlock == BlockProvider.cloud.getId()) {
			// Flora, leaves and clouds accept no blocks; nor do rails, checked next.
			return;

		}

// Cannot place on rails
		if (targetBlock == BlockProvider.rail.getId())
			return;

		// Without a target nothing is placed, but the refresh and fluid bookkeeping below still
		// run at placePos.
		if (hasTarget) {

			// Appliances face the camera and can go on any face except the bottom.
			if (ApplianceBlocks.isAppliance(selectedBlock)) {

				// The cell is chosen from the face; a hit on the bottom face places no appliance.
				if (hitNormal.y > 0) {
					if (!isCameraTooClose(targetX, targetY + 1, targetZ))
						ApplianceBlocks.placeApplianceFacingCamera(selectedBlock, targetX, targetY + 1, targetZ, world, worldCamera, cursorPos, this);

				} else if (hitNormal.x > 0) {
					if (!isCameraTooClose(targetX + 1, targetY, targetZ))
						ApplianceBlocks.placeApplianceFacingCamera(selectedBlock, targetX + 1, targetY, targetZ, world, worldCamera, cursorPos, this);

				} else if (hitNormal.x < 0) {
					if (!isCameraTooClose(targetX - 1, targetY, targetZ))
						ApplianceBlocks.placeApplianceFacingCamera(selectedBlock, targetX - 1, targetY, targetZ, world, worldCamera, cursorPos, this);

				} else if (hitNormal.z > 0) {
					if (!isCameraTooClose(targetX, targetY, targetZ + 1))
						ApplianceBlocks.placeApplianceFacingCamera(selectedBlock, targetX, targetY, targetZ + 1, world, worldCamera, cursorPos, this);

				} else if (hitNormal.z < 0) {
					if (!isCameraTooClose(targetX, targetY, targetZ - 1))
						ApplianceBlocks.placeApplianceFacingCamera(selectedBlock, targetX, targetY, targetZ - 1, world, worldCamera, cursorPos, this);

				}
			}

			else if (DoorUtils.isDoor(selectedBlock)) {
				// Doors always go above the target, whichever face was hit.
				if (!isCameraTooClose(targetX, targetY + 1, targetZ))
					DoorUtils.placeDoorFacingCamera(selectedBlock, targetX, targetY + 1, targetZ, world, worldCamera, cursorPos);
			}

			else if (selectedBlock == BlockProvider.bedfeet.getId()) {

				// A hit with hitNormal.y >= 0, so top or side, places the bed above the target,
				// and only if that cell passes the water rule.
				if (hitNormal.y >= 0 && !isCameraTooClose(targetX, targetY + 1, targetZ) && canPlaceAt(targetX, targetY + 1, targetZ))
					BedBlocks.placeBedFacing(targetX, targetY + 1, targetZ, world, worldCamera, cursorPos);

			}

			else if (selectedBlock == BlockProvider.furnacelit_front.getId()) {
				// Same rule as the bed but without the water check.
				if (hitNormal.y >= 0 && !isCameraTooClose(targetX, targetY + 1, targetZ))
					FurnaceUtils.placeFurnaceFacing(targetX, targetY + 1, targetZ, world, worldCamera, cursorPos, this);

			}

			else if (selectedBlock == BlockProvider.Ladder.getId()) {
				// The target block's type; a ladder cannot go onto another ladder.
				b = BlockProvider.getBlockById(targetBlock);
				if (b.isLadderBlock()) return;
				// Each side gets its own ladder variant. A top or bottom hit places nothing, and
				// none of these branches checks the camera distance.
				if (hitNormal.x > 0) {
					world.setBlock(targetX + 1, targetY, targetZ, BlockProvider.Ladder_left.getId());

				} else if (hitNormal.x < 0) {
					world.setBlock(targetX - 1, targetY, targetZ, BlockProvider.Ladder_right.getId());

				}

				// The z tests are separate ifs, but a ray hit sets only one axis, so only one
				// branch runs.
				if (hitNormal.z > 0) {
					world.setBlock(targetX, targetY, targetZ + 1, BlockProvider.Ladder_back.getId());

				}
				if (hitNormal.z < 0) {
					world.setBlock(targetX, targetY, targetZ - 1, BlockProvider.Ladder.getId());
				}

			}

			else {

				// Top-face hits fill the cell above the target.
				if (hitNormal.y > 0) {

					// Stops here if that cell is water or liquid and the block may not go in
					// water.
					if (!canPlaceAt(targetX, targetY + 1, targetZ))
						return;

					// A selection of id 0 goes to the else branch, which only acts on water above
					// the target.
					if (selectedBlock != 0) {

						// The target's type decides between the carpet, half-block and rail rules.
						b = BlockProvider.getBlockById(targetBlock);
						// On a carpet the new block goes above it without the camera-distance
						// check.
						if (b.isCarpetBlock()) {
							world.setBlock(targetX, targetY + 1, targetZ, selectedBlock);
						} else if (b.isHalfBlock() && targetBlock == selectedBlock) {

							// Two matching halves make the full block
							if (!isCameraTooClose(targetX, targetY, targetZ))
								world.setBlock(targetX, targetY, targetZ, b.getParentId());

						} else if (selectedBlock == BlockProvider.rail.getId()) {

							// Rails go only into an empty (air) cell above the target.
							if (!isCameraTooClose(targetX, targetY + 1, targetZ)
									&& world.getBlock(targetX, targetY + 1, targetZ) == BlockProvider.air.getId()) {

								// With the train panel showing, its first cell is reset to the
								// start button so a new track can be started.
								world.setBlock(targetX, targetY + 1, targetZ, selectedBlock);

								if (startStopTable.isVisible()) {
									Array<Cell> array = startStopTable.getCells();
									array.get(0).setActor(startButton);
									startButton.setVisible(true);

								}

							}

						} else if (!isCameraTooClose(targetX, targetY + 1, targetZ)) {
							// The general case: the selected block goes above the target.
							world.setBlock(targetX, targetY + 1, targetZ, selectedBlock);
							if (selectedBlock == BlockProvider.pinkleave.getId()) {
							}
							// A ground torch placed on top also adds a light at its cell.
							if (selectedBlock == BlockProvider.torch_ground.getId()) {
								this.onCellAdded(targetX, targetY + 1, targetZ);
							}

						}

					} else {

						// Water above the target becomes water_stone when the camera is far enough
						// away.
						if (world.getBlock(targetX, targetY + 1, targetZ) == BlockProvider.water.getId() ) {
							if (!isCameraTooClose(targetX, targetY + 1, targetZ)) {
								world.setBlock(targetX, targetY + 1, targetZ, BlockProvider.water_stone.getId());
							} else if (!isCameraTooClose(targetX, targetY + 1, targetZ)) {
								world.setBlock(targetX, targetY + 1, targetZ, BlockProvider.rail.getId());
							}
						}

					}

				} else if (selectedBlock == BlockProvider.torch_ground.getId()) {

					// A torch hit on a side becomes the wall variant for that side and gets a
					// light; a bottom hit places none.
					if (hitNormal.x > 0) {
						if (!isCameraTooClose(targetX + 1, targetY, targetZ))
							this.placeAndLight(targetX + 1, targetY, targetZ, BlockProvider.torch_wall_left.getId());
					} else if (hitNormal.x < 0 && !isCameraTooClose(targetX - 1, targetY, targetZ)) {
						this.placeAndLight(targetX - 1, targetY, targetZ, BlockProvider.torch_wall_right.getId());
					}
					if (hitNormal.z > 0 && !isCameraTooClose(targetX, targetY, targetZ + 1)) {
						this.placeAndLight(targetX, targetY, targetZ + 1, BlockProvider.torch_wall_back.getId());
					}
					if (hitNormal.z < 0 && !isCameraTooClose(targetX, targetY, targetZ - 1)) {
						this.placeAndLight(targetX, targetY, targetZ - 1, BlockProvider.torch_wall_front.getId());
					}

				}

				else if (hitNormal.x != 0) {
					// Plain blocks on a side face go to the neighbour on that side.
					if (hitNormal.x > 0) {
						if (!isCameraTooClose(targetX + 1, targetY, targetZ))
							world.setBlock(targetX + 1, targetY, targetZ, selectedBlock);
					} else {
						if (!isCameraTooClose(targetX - 1, targetY, targetZ))
							world.setBlock(targetX - 1, targetY, targetZ, selectedBlock);
					}

				} else if (hitNormal.z != 0) {
					if (hitNormal.z > 0) {
						if (!isCameraTooClose(targetX, targetY, targetZ + 1))
							world.setBlock(targetX, targetY, targetZ + 1, selectedBlock);
					}

					else {
						if (!isCameraTooClose(targetX, targetY, targetZ - 1))
							world.setBlock(targetX, targetY, targetZ - 1, selectedBlock);
					}

				} else if (hitNormal.y < 0) {

					// Building downward from a bottom face needs a selected block that allows a
					// block on top.
					b = BlockProvider.getBlockById(selectedBlock);
					if (!b.allowTopBlock())
						return; // Small blocks are not allowed here, so floors
								// cannot be built top down
					if (!isCameraTooClose(targetX, targetY - 1, targetZ))
						world.setBlock(targetX, targetY - 1, targetZ, selectedBlock);

				}

			}

		}

		// Read after placement, so this is what the cell holds now, while pblock is what it held
		// before: a fluid source that the placement replaced is dropped.
		byte oldBlock = world.getBlock(placePos.x, placePos.y, placePos.z);

		// Drops a fluid source the placement replaced: if the cell held liquid before and holds
		// something else now, its liquid record goes.
		if (pblock == BlockProvider.liquid.getId()) {
			// Compared with the value read before placement; equal means nothing changed in that
			// cell.
			if (oldBlock != pblock) world.removeLiquid(placePos.x, placePos.y, placePos.z);

		} else if (pblock == BlockProvider.lava.getId()) {
			if (oldBlock != pblock) world.removeLava(placePos.x, placePos.y, placePos.z);
		}

		// The edited cell's chunk is marked and rebuilt whether or not anything was placed.
		world.markDirty(placePos);
		world.refreshChunk(placePos);

		// If the cell still holds liquid, e.g. a placement refused for camera distance, it is
		// added back and queued to spread.
		if (oldBlock == BlockProvider.liquid.getId()) {
			world.addLiquid(placePos.x, placePos.y, placePos.z);
			world.enqueueLiquidSpread(placePos);

		}

		// Same rule for lava.
		if (oldBlock == BlockProvider.lava.getId()) {
			world.addLava(placePos.x, placePos.y, placePos.z);
			world.enqueueLavaSpread(placePos);

		}

	}

	/**
	 * Maps the hit face to the neighbour cell. For a zero normal it returns 0 and leaves placePos
	 * at its previous value.
	 */
	private byte getTargetBlock() {

		// Zero is the default returned when every normal component is zero.
		byte id = 0;
		// Tests run in this order: +y, +x, -x, +z, -z, -y. A normal of (0, 0, -1) gives placePos
		// (x, y, z - 1).
		if (hitNormal.y > 0) {
			placePos.set(targetX, targetY + 1, targetZ);
			id = world.getBlock(targetX, targetY + 1, targetZ);
		} else if (hitNormal.x > 0) {
			placePos.set(targetX + 1, targetY, targetZ);
			id = world.getBlock(targetX + 1, targetY, targetZ);
		} else if (hitNormal.x < 0) {
			placePos.set(targetX - 1, targetY, targetZ);
			id = world.getBlock(targetX - 1, targetY, targetZ);
		} else if (hitNormal.z > 0) {
			placePos.set(targetX, targetY, targetZ + 1);
			id = world.getBlock(targetX, targetY, targetZ + 1);
		} else if (hitNormal.z < 0) {
			placePos.set(targetX, targetY, targetZ - 1);
			id = world.getBlock(targetX, targetY, targetZ - 1);
		} else if (hitNormal.y < 0) {
			placePos.set(targetX, targetY - 1, targetZ);
			id = world.getBlock(targetX, targetY - 1, targetZ);
		}

		return id;

	}

	/**
	 * Places the block and then adds a light at the same cell.
	 */
	private void placeAndLight(int px, int py, int pz, byte block) {
		// Sets the block before the light, so both refer to the same cell.
		world.setBlock(px, py, pz, block);
		onCellAdded(px, py, pz);
	}

	@Override
	public void onCellAdded(int x, int y, int z) {
		// The map key is the integer cell; the light itself sits at the cell centre, 0.75 up.
		Vector3 pos = new Vector3(x, y, z);
		// Example: cell (3, 10, 7) gives a light at (3.5, 10.75, 7.5).
		cursorPos.set(pos.x + 0.5f, pos.y + 0.75f, pos.z + 0.5f);

		// Eviction happens before put, even when pos is already a key. With MAX_LIGHTS of 5,
		// adding a sixth torch drops the first one added.
		if (lights.size >= MAX_LIGHTS) {
			// The first entry in insertion order is the oldest light.
			ObjectMap.Entry<Vector3, PointLight> lastEntry = lights.entries().iterator().next();
			lights.remove(lastEntry.key);
		}

		// White light, alpha 0.5, intensity 5.
		PointLight light = new PointLight().set(new Color(1f, 1f, 1f, 0.5f), cursorPos, 5f);
		// Same-valued keys match, so a later onCellRemoved with the same coordinates finds this
		// entry.
		lights.put(pos, light);
	}

	@Override
	public void onCellRemoved(int x, int y, int z) {
		// Integer coordinates, matching the keys onCellAdded stores.
		cursorPos.set(x, y, z);
		lights.remove(cursorPos);
	}

	public void updatePlayerMovement() {

		// When the character actually moved, the camera is refreshed and the target may be
		// re-cast.
		boolean moved = playerSystem.moveCharacter(moveSpeed);
		if (moved) {
			playerSystem.updateCamera();

			long now = System.currentTimeMillis();
			// While walking, the centre ray is cast at most once every actionIntervalMs.
			if (now - lastMoveCheckMs > actionIntervalMs) {
				lastMoveCheckMs = now;
				this.castCenterRay();

			}

		}

	}

	/**
	 * The toggle button shows only for a rotatable target in a world the player may change.
	 */
	private void updateLikeButton() {

		// Checked every frame from render.
		if (this.isTargetRotatable() && canSaveWorld()) {
			toggleButton.setVisible(true);
		} else {
			toggleButton.setVisible(false);
		}

	}

	/**
	 * Acts on targetX/Y/Z from the last cast. Torch cells toggle their light; toggleable
	 * appliances, L blocks, doors and rails each call their helper; any other block goes to
	 * FurnaceUtils.swapFurnaceState.
	 */
	final void toggleBlockAtTarget() {

		// Reads the block now, since the cell may have changed since it was targeted.
		byte id = world.getBlock(targetX, targetY, targetZ);

		BlockType type = BlockProvider.getBlockById(id);

		// All five torch ids toggle only the light; the block itself stays.
		if (id == BlockProvider.torch_wall_front.getId() || id == BlockProvider.torch_wall_back.getId()
				|| id == BlockProvider.torch_wall_left.getId() || id == BlockProvider.torch_wall_right.getId() || id == BlockProvider.torch_ground.getId()) {

			// Integer cell key, matching the keys onCellAdded stores.
			cursorPos.set(targetX, targetY, targetZ);
			if (lights.get(cursorPos) != null) {
				onCellRemoved(targetX, targetY, targetZ);
			} else {
				onCellAdded(targetX, targetY, targetZ);
			}

		} else if (ApplianceBlocks.isToggleable(id)) {

			// The helper receives the world and this screen.
			ApplianceBlocks.toggleAppliance(id, targetX, targetY, targetZ, world, this);

		} else if (type.isLshapeBlock()) {
			LBlockRotator.rotateLBlock(id, targetX, targetY, targetZ, world);

		} else if (type.isDoorBlock()) {

			DoorUtils.rotateDoor(id, targetX, targetY, targetZ, world);

		} else if (type.isRailBlock()) {
			RailBlockRender.toggleBlock(id, targetX, targetY, targetZ, world);

		} else {
			// The fallback for every block not matched above.
			FurnaceUtils.swapFurnaceState(id, targetX, targetY, targetZ, world, this);

		}

	}

	/**
	 * True when there is a target and it is one of the listed rotatable kinds; rail counts only
	 * when RailBlockRender says the cell is a tee.
	 */
	private boolean isTargetRotatable() {
		boolean rotatable = false;
		// Without a target nothing counts as rotatable.
		if (hasTarget) {
			byte id = world.getBlock(targetX, targetY, targetZ);

			BlockType type = BlockProvider.getBlockById(id);

			// L-block ids appear both listed here and through LBlockRotator.isLBlock; either match
			// is enough.
			if (id == BlockProvider.lblock.getId() || id == BlockProvider.lblock_back.getId()
					|| id == BlockProvider.lblock_left.getId() || id == BlockProvider.lblock_right.getId()
					|| id == BlockProvider.torch_wall_front.getId() || id == BlockProvider.torch_wall_back.getId()
					|| id == BlockProvider.torch_wall_left.getId() || id == BlockProvider.torch_wall_right.getId()
					|| id == BlockProvider.torch_ground.getId() || FurnaceUtils.isFurnace(id) || (LBlockRotator.isLBlock(id)) || DoorUtils.isDoor(id)
					|| ApplianceBlocks.isToggleable(id) ||(type.isRailBlock() && RailBlockRender.isTeeBlock(targetX, targetY, targetZ, world)))
				rotatable = true;

		}
		return rotatable;
	}

	/**
	 * Every listener receives this screen, so each can reach its state.
	 */
	private void setupButtonListeners() {

		// The U-turn button reverses direction through DirectionToggleListener.
		uturnButton.addListener(new DirectionToggleListener(this));

		menuButton.addListener(new MenuButtonListener(this));
		homeButton.addListener(new HomeButtonListener(this));
		inviteButton.addListener(new InviteButtonListener(this));

		exitTrainButton.addListener(new ExitTrainListener(this));

		stopButton.addListener(new MoveStopListener(this));

		startButton.addListener(new MoveStartListener(this));

		toggleButton.addListener(new ToggleButtonListener(this));
		addButton.addListener(new AddButtonListener(this));

		deleteButton.addListener(new DeleteButtonListener(this));

		trainButton.addListener(new TrainButtonListener(this));

		explorationButton.addListener(new ToggleVisibilityClick(this));
		backButton.addListener(new BackButtonListener(this));

		friendsButton.addListener(new FriendsButtonListener(this));
		exploreButton.addListener(new ExploreButtonListener(this));
		myWorldsButton.addListener(new MyWorldsListener(this));
		ownLikeIcon.addListener(new OwnLikeListener(this));
		likeCountLabel.addListener(new LikeCountListener(this));
		likeIcon.addListener(new LikeClick(this));
		likedIcon.addListener(new UnlikeClick(this));

		// The block picker and the exploration button each get their own ToggleVisibilityClick
		// instance.
		blockSelector.addListener(new ToggleVisibilityClick(this));
		blockSelector.setTouchable(Touchable.enabled);

		upButton.addListener(new UpButtonListener(this));
		downButton.addListener(new DownButtonListener(this));
		leftButton.addListener(new LeftButtonListener(this));
		rightButton.addListener(new RightButtonListener(this));
		jumpButton.addListener(new JumpButtonListener(this));
	}

	/**
	 * FriendsListCallback receives the fetched friends.
	 */
	public void showFriendsPanel() {
		RailBuilderServer.fetchFriends(new FriendsListCallback(this));
	}

	/**
	 * Always fetches page 1 for the given list type.
	 */
	public void showPlayerList(int listType, String title) {
		RailBuilderServer.fetchPage(1, new PlayerListCallback(this, title, listType), listType);
	}

	/**
	 * Sends the like value for the world's owner, ownerId.
	 */
	void postLike(int like) {
		RailBuilderServer.postLike(ownerId, like, new LikeCallback(this));
	}

	/**
	 * VisitWorldCallback receives the fetched world.
	 */
	public void visitWorld(String userId) {
		RailBuilderServer.requestChanges(userId, new VisitWorldCallback(this));
	}

	/**
	 * Applies the server data, rebuilds the terrain and spawns the player, then removes the
	 * loading overlay. It reuses the existing playerSystem, so spawnPlayerAtStart must have run at
	 * least once.
	 */
	public void loadWorldFromJson(JsonValue jsonData) {
		// applyWorldChanges sets the seed and blockEdits that regenerate reads next.
		applyWorldChanges(jsonData);
		world.regenerate();
		// The spawn is set at eye height: spawn plus EYE_OFFSET.
		world.setSpawn(cursorPos.set(spawnPos).add(0, PlayerSystem.EYE_OFFSET, 0));

		// The same positive-component test as spawnPlayerAtStart picks between the given spawn and
		// the default one.
		if ((spawnPos.x > 0) || (spawnPos.y > 0) || (spawnPos.z > 0f)) {
			playerSystem.spawnPlayer(cylinderModel, spawnPos);
		} else {
			playerSystem.spawnPlayer(cylinderModel);
		}

		// The overlay hides only after the new world is in place.
		BackgroundOverlay.hide();
	}

	/**
	 * Checks the cell above and the four horizontal neighbours, not the cell below.
	 */
	final boolean isNearWater(int px, int py, int pz) {

		// Compares only against the plain water id.
		return world.getBlock(px, py + 1, pz) == BlockProvider.water.getId() || world.getBlock(px - 1, py, pz) == BlockProvider.water.getId()
				|| world.getBlock(px + 1, py, pz) == BlockProvider.water.getId() || world.getBlock(px, py, pz - 1) == BlockProvider.water.getId()
				|| world.getBlock(px, py, pz + 1) == BlockProvider.water.getId();

	}
	
	
/**
 * Same five neighbours, judged by the liquid type flag rather than one id.
 */
final boolean isNextToLiquid(int px, int py, int pz) {
		
		// Below is not checked.
		return BlockProvider.getBlockById(world.getBlock(px, py + 1, pz)).isLiquidBlock() || 
			   BlockProvider.getBlockById(world.getBlock(px - 1, py, pz)).isLiquidBlock()	 || 
			   BlockProvider.getBlockById(world.getBlock(px + 1, py, pz)).isLiquidBlock()	 || 
			   BlockProvider.getBlockById(world.getBlock(px, py, pz - 1)).isLiquidBlock()	 || 
			   BlockProvider.getBlockById(world.getBlock(px, py, pz + 1)).isLiquidBlock();
	}
	
/**
 * Same five neighbours, judged by the lava type flag.
 */
final boolean isNextToLava(int px, int py, int pz) {		
	
	// Below is not checked.
	return BlockProvider.getBlockById(world.getBlock(px, py + 1, pz)).isLavaBlock() ||
		   BlockProvider.getBlockById(world.getBlock(px - 1, py, pz)).isLavaBlock()	||
		   BlockProvider.getBlockById(world.getBlock(px + 1, py, pz)).isLavaBlock()	||
		   BlockProvider.getBlockById(world.getBlock(px, py, pz - 1)).isLavaBlock()	||
		   BlockProvider.getBlockById(world.getBlock(px, py, pz + 1)).isLavaBlock();
}	

	/**
	 * libGDX pick rays have a unit direction, so the reach of 5 passed on is 5 world units.
	 */
	final void castCenterRay() {
		int screenCenterX = Gdx.graphics.getWidth() / 2;
		int screenCenterY = Gdx.graphics.getHeight() / 2;
		Ray pickRay = worldCamera.getPickRay(screenCenterX, screenCenterY);
		// Updates hasTarget and, on a hit, targetX/Y/Z and hitNormal.
		this.castThroughBlocks(pickRay.origin, pickRay.direction, 5f);
	}

	@Override
	public boolean keyDown(int keycode) {

		// Back closes the topmost open panel in this order: explore, main menu, player list,
		// friends; with none open, QuitPromptJob runs after the platform's ad.
		if (keycode == Keys.BACK) {
			if (explorePanel.isVisible()){
				explorePanel.setVisible(false);
			}else if (mainMenuTable.isVisible()) {
				mainMenuTable.setVisible(false);
			} else if (PlayerListPanel.isShowing()) {
				PlayerListPanel.hide();
			} else if (FriendsPanel.isPanelVisible()) {
				FriendsPanel.hidePanel();
			} else {
				platform.showAdThen(new QuitPromptJob(this));
			}

		}

		// Returns false for every key, including back.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Only touches that miss every stage actor are recorded as drag origins.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Converted to stage units so the hit test matches the 800 by 600 layout.
		stage.screenToStageCoordinates(touchPoint.set(x, y));
		Actor actor = stage.hit(touchPoint.x, touchPoint.y, true);

		// Returns true only for touches on empty space.
		if (actor == null) {
			touchDownX = x;
			touchDownY = y;
			return true;
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The drag vectors are reset on every release; the event still passes on.
		dragStart.set(0, 0, 0);
		dragEnd.set(0, 0, 0);
		dragLast.set(-1, -1, -1);
		return false;
	}

	/**
	 * Turns a drag on empty space into camera yaw and pitch, then re-casts the centre ray. Each
	 * event turns by at most maxDragStep degrees on each axis.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		// No look-around while the train is moving.
		final boolean moving = minecartSystem.moving;

		// The dragging flag is set and cleared within one call, so this check does not block a
		// later event.
		if (moving || dragging)
			return true;

		float dx = x - touchDownX;
		float dy = y - touchDownY;

		// Dead zone: a purely vertical or horizontal move of 2 pixels or less is ignored, but a
		// diagonal of (1, 1) still turns the camera.
		if ((dx == 0 && Math.abs(dy) <= 2f) || (dy == 0 && Math.abs(dx) <= 2f))
			return true;

		dragging = true;

		// A full screen width maps to -360 degrees. On a 1920 pixel screen dx 16 gives -3 degrees,
		// and dx 40 gives -7.5, clamped to -3.
		float aX = (dx / ((float) Gdx.graphics.getWidth())) * -360.0f;
		if (Math.abs(aX) > maxDragStep) {
			if (aX < 0)
				aX = -maxDragStep;
			else
				aX = maxDragStep;
		}

		float aY = (dy / ((float) Gdx.graphics.getHeight())) * -360.0f;
		if (Math.abs(aY) > maxDragStep) {
			if (aY < 0)
				aY = -maxDragStep;
			else
				aY = maxDragStep;
		}

		// The origin moves each event, so deltas are per event rather than from the first touch.
		touchDownX = x;
		touchDownY = y;

		// Before the first spawn there is no player, and only the ray cast runs.
		if (playerSystem != null) {

			playerSystem.updateYaw(aX);
			playerSystem.updatePitch(aY);
			playerSystem.updateCamera();

		}

		// Re-casts after turning so the highlighted block follows the view.
		int screenCenterX = Gdx.graphics.getWidth() / 2;
		int screenCenterY = Gdx.graphics.getHeight() / 2;
		Ray pickRay = worldCamera.getPickRay(screenCenterX, screenCenterY);
		castThroughBlocks(pickRay.origin, pickRay.direction, 5f);

		// The terrain's selection is cleared when the ray finds nothing.
		if (!hasTarget) {
			world.clearSelectedBlock();
		}

		dragging = false;

		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}



/**
 * The gesture touch-down is not handled, so the detector and later processors carry on.
 */
@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// The marker goes at the pick-ray origin, on the near plane, not where the ray meets
		// terrain.
		Ray ray = worldCamera.getPickRay(x, y);
		// A new instance replaces the old marker on every tap.
		tapMarker = new ModelInstance(boxModel, ray.origin.x, ray.origin.y, ray.origin.z);
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {

		return false;
	}



@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {

		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {

		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	/**
	 * Hides start and stop and shows the U-turn and exit buttons.
	 */
	@Override
	public void run() {
		startButton.setVisible(false);
		stopButton.setVisible(false);

		uturnButton.setVisible(true);
		exitTrainButton.setVisible(true);
	}

	@Override
	public void pause() {
		// Saves only when canSaveWorld allows it and a player exists.
		if (canSaveWorld() && (playerSystem != null)) {
			// Same "x,y,z" format that loadSavedWorld and applyWorldChanges parse, e.g.
			// "12.5,30.0,8.0".
			String lastPosition = "" + playerSystem.position.x + "," + playerSystem.position.y + "," + playerSystem.position.z;
			// With no loaded owner, the save goes under the player's own id.
			if (ownerId == null)
				ownerId = RailBuilderServer.getSdir();
			SaveManager.saveGame(world, ownerId, lastPosition);
			// Reads SaveManager.currentSave, so it must follow saveGame, which fills it.
			RailBuilderServer.postChanges(ownerId, SaveManager.currentSave.id.longValue(), SaveManager.currentSave.chunkData, lastPosition, SaveManager.currentSave.tagA, SaveManager.currentSave.tagB);
		}

	}

	@Override
	public void dispose() {
		// Terrain, assets and GL objects are released; the models built in createModels are
		// disposed here, while loaded ones go with the asset manager.
		world.dispose();
		assets.dispose();
		if (shadowMap != null)
			shadowMap.dispose();
		worldBatch.dispose();
		worldRenderer.dispose();
		modelBatch.dispose();
		hudBatch.dispose();
		stageBatch.dispose();
		stage.dispose();
		loadingTexture.dispose();
		boxModel.dispose();
		cylinderModel.dispose();
		// shutdown stops new submissions but lets a queued fluid step finish.
		executor.shutdown();
	}

	final boolean canSaveWorld() {
		// True when no world owner is set, when the owner is the player, or when friendStatus is
		// "Y"; visiting a non-friend's world gives false.
		return (ownerId == null) || (ownerId.equals(RailBuilderServer.getSdir()) || friendStatus.equals("Y"));
	}

}
