/*
 * Declares the game's block types as static constants, each built with a byte id and one or more
 * texture names, and keeps a static lookup table from id to block. Creating a BlockProvider fills
 * that table: the constructor sets colours on two leaf blocks and then registers the constants by
 * id. Until one instance has been built, getBlockById finds nothing and returns null. Code that
 * simulates flowing water or lava turns a level from 0 to 7 into a block id through the two level
 * methods, and can turn that id back into a block through getBlockById. The table and all the
 * constants are static, so every instance shares them.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Has no instance fields. The constructor works as a registration step over static state, so
 * building a second instance repeats the same work on the same objects rather than creating a
 * separate catalogue.
 */
public class BlockProvider {

	/**
	 * Id 0. Both level methods return this block's id for any level they do not recognise, so an
	 * out-of-range level resolves to air.
	 */
	public final static BlockType air = new Air((byte) 0);
	/**
	 * StoneBlock is the class used here for most single-texture cubes, including ores, walls,
	 * windows, fence, bush and the Selection block. Its constructor takes only an id and one
	 * texture name.
	 */
	public final static BlockType limeStone = new StoneBlock((byte) 1,
			"HardStone");
	/**
	 * GrassBlock takes three texture names. The same class is reused for snowdirt and whitetree
	 * with their own three textures.
	 */
	public final static BlockType grass = new GrassBlock((byte) 2,
			"grasspattern", "Dirt", "GrassSide");
	public final static BlockType wall = new WallBlock((byte) 5, "Brick");
	public final static BlockType treeTrunk = new TreeTrunkBlock((byte) 6,
			"OakTrunk", "OakTrunk", "OakBark");
	public final static BlockType leaves = new LeavesBlock((byte) 7,
			"treeleaves");
	public final static BlockType water = new WaterBlock((byte) 10, "water",
			"water");
	public final static BlockType shale = new StoneBlock((byte) 11,
			"MantleStone");
	public final static BlockType sandStone = new StoneBlock((byte) 12, "Sand");
	/**
	 * rail, trainTrack and slope are all RailBlocks with the same texture name, so in this file
	 * they differ only by id (13, 22 and 25).
	 */
	public final static BlockType rail = new RailBlock((byte) 13,
			"TrainTrackSlope");
	public final static BlockType dirt = new StoneBlock((byte) 14, "Dirt");
	public final static BlockType snow = new StoneBlock((byte) 15, "Snow");
	public final static BlockType pinetreeTrunk = new TreeTrunkBlock((byte) 16,
			"PineBark", "PineBark", "PineBark");
	public final static BlockType birktreeTrunk = new TreeTrunkBlock((byte) 17,
			"BirkBark", "BirkBark", "BirkBark");
	public final static BlockType cactustreeTrunk = new TreeTrunkBlock(
			(byte) 18, "CactusTop", "CactusBottom", "Cactus");
	/**
	 * darkleaves and redleaves use the same class and the same texture. The constructor gives each
	 * its own colour, which is the only difference between them besides the id.
	 */
	public final static BlockType darkleaves = new LeavesBlock((byte) 19,
			"olivetreeleaves");
	public final static BlockType redleaves = new LeavesBlock((byte) 20,
			"olivetreeleaves");
	public final static BlockType trainTrack = new RailBlock((byte) 22,
			"TrainTrackSlope");
	public final static BlockType trainTrackCurveL = new RailBlock((byte) 23,
			"TrainTrackCurveL");
	public final static BlockType trainTrackCurve = new RailBlock((byte) 24,
			"TrainTrackCurve");
	public final static BlockType slope = new RailBlock((byte) 25,
			"TrainTrackSlope");

	public final static BlockType blackore = new StoneBlock((byte) 26,
			"blackore");
	public final static BlockType CoalOre = new StoneBlock((byte) 28,
			"CoalOre");
	public final static BlockType CobbleStone = new StoneBlock((byte) 29,
			"CobbleStone");
	public final static BlockType CopperOre = new StoneBlock((byte) 30,
			"CopperOre");
	public final static BlockType darkstonewall = new StoneBlock((byte) 31,
			"darkstonewall");
	public final static BlockType gemgold = new StoneBlock((byte) 32, "gemgold");
	public final static BlockType gemplatinum = new StoneBlock((byte) 33,
			"gemplatinum");
	public final static BlockType gemsilver = new StoneBlock((byte) 34,
			"gemsilver");
	public final static BlockType IronOre = new StoneBlock((byte) 35, "IronOre");
	public final static BlockType purplewall = new StoneBlock((byte) 36,
			"purplewall");
	public final static BlockType rockspattern = new StoneBlock((byte) 37,
			"rockspattern");
	public final static BlockType rustybar = new StoneBlock((byte) 38,
			"rustybar");
	public final static BlockType stonebricks = new StoneBlock((byte) 39,
			"stonebricks");
	public final static BlockType selection = new StoneBlock((byte) 40,
			"Selection");

	/**
	 * The four lblock variants receive identical arguments apart from the id (41 to 44). Whatever
	 * separates their orientations can only come from the id or from the field used.
	 */
	public final static BlockType lblock = new LshapeBlock((byte) 41,
			"concretefull");
	public final static BlockType lblock_back = new LshapeBlock((byte) 42,
			"concretefull");
	public final static BlockType lblock_left = new LshapeBlock((byte) 43,
			"concretefull");
	public final static BlockType lblock_right = new LshapeBlock((byte) 44,
			"concretefull");
	public final static BlockType fence = new StoneBlock((byte) 45, "fence");
	/**
	 * The four door variants, like the torch, ladder, L-cube, steel door and appliance groups
	 * below, pass the same texture arguments to each member and differ only by consecutive ids.
	 */
	public final static BlockType door = new DoorBlock((byte) 46, "door");
	public final static BlockType door_right = new DoorBlock((byte) 47, "door");
	public final static BlockType door_back = new DoorBlock((byte) 48, "door");
	public final static BlockType door_left = new DoorBlock((byte) 49, "door");
	public final static BlockType torch_ground = new TorchBlock((byte) 50,
			"Torch");
	public final static BlockType torch_wall_front = new TorchBlock((byte) 51,
			"Torch");
	public final static BlockType torch_wall_right = new TorchBlock((byte) 52,
			"Torch");
	public final static BlockType torch_wall_back = new TorchBlock((byte) 53,
			"Torch");
	public final static BlockType torch_wall_left = new TorchBlock((byte) 54,
			"Torch");
	/**
	 * Unlike the other directional groups, each furnace variant also passes a facing string
	 * ("front", "right", "back" or "left") to its constructor, together with separate front,
	 * top/bottom and side textures.
	 */
	public final static BlockType furnace_front = new FurnaceBlock((byte) 55,
			"front", "FurnaceFront", "FurnaceTopBottom", "FurnaceSides");
	public final static BlockType furnace_right = new FurnaceBlock((byte) 56,
			"right", "FurnaceFront", "FurnaceTopBottom", "FurnaceSides");
	public final static BlockType furnace_back = new FurnaceBlock((byte) 57,
			"back", "FurnaceFront", "FurnaceTopBottom", "FurnaceSides");
	public final static BlockType furnace_left = new FurnaceBlock((byte) 58,
			"left", "FurnaceFront", "FurnaceTopBottom", "FurnaceSides");
	/**
	 * The lit furnaces repeat the four facings with ids 59 to 62. They change only the front
	 * texture relative to ids 55 to 58.
	 */
	public final static BlockType furnacelit_front = new FurnaceBlock(
			(byte) 59, "front", "FurnacelitFront", "FurnaceTopBottom",
			"FurnaceSides");
	public final static BlockType furnacelit_right = new FurnaceBlock(
			(byte) 60, "right", "FurnacelitFront", "FurnaceTopBottom",
			"FurnaceSides");
	public final static BlockType furnacelit_back = new FurnaceBlock((byte) 61,
			"back", "FurnacelitFront", "FurnaceTopBottom", "FurnaceSides");
	public final static BlockType furnacelit_left = new FurnaceBlock((byte) 62,
			"left", "FurnacelitFront", "FurnaceTopBottom", "FurnaceSides");

	public final static BlockType bush = new StoneBlock((byte) 63, "bush");
	/**
	 * Built with the same class and the same three textures as cactustreeTrunk (id 18), but
	 * registered under its own id, 64.
	 */
	public final static BlockType Cactus = new TreeTrunkBlock((byte) 64,
			"CactusTop", "CactusBottom", "Cactus");
	public final static BlockType cheese = new StoneBlock((byte) 65, "cheese");
	public final static BlockType dirtpatter = new StoneBlock((byte) 66,
			"dirtpatter");
	public final static BlockType drysand = new StoneBlock((byte) 67, "drysand");
	public final static BlockType moon = new StoneBlock((byte) 68, "moon");
	public final static BlockType mossystonewall = new StoneBlock((byte) 69,
			"mossystonewall");
	public final static BlockType mossywall = new StoneBlock((byte) 70,
			"mossywall");
	public final static BlockType redmossystonewall = new StoneBlock(
			(byte) 71, "redmossystonewall");
	public final static BlockType sandbricks = new StoneBlock((byte) 72,
			"sandbricks");
	public final static BlockType skinblack = new StoneBlock((byte) 73,
			"skinblack");
	public final static BlockType skinblue = new StoneBlock((byte) 74,
			"skinblue");
	public final static BlockType skinglightgreen = new StoneBlock((byte) 75,
			"skinglightgreen");
	public final static BlockType skingreen = new StoneBlock((byte) 76,
			"skingreen");
	public final static BlockType skinlightblue = new StoneBlock((byte) 77,
			"skinlightblue");
	public final static BlockType skinorange = new StoneBlock((byte) 78,
			"skinorange");
	public final static BlockType skinpink = new StoneBlock((byte) 79,
			"skinpink");
	public final static BlockType skinpurple = new StoneBlock((byte) 80,
			"skinpurple");
	public final static BlockType skinred = new StoneBlock((byte) 81, "skinred");
	public final static BlockType skinrose = new StoneBlock((byte) 82,
			"skinrose");
	public final static BlockType skinstone = new StoneBlock((byte) 83,
			"skinstone");
	public final static BlockType skinteal = new StoneBlock((byte) 84,
			"skinteal");
	public final static BlockType snowdirt = new GrassBlock((byte) 85,
			"snowtop", "snowfloor", "snowdirt");
	public final static BlockType whitetree = new GrassBlock((byte) 86,
			"whiteTreeBark", "whiteTree", "white-tree");
	public final static BlockType window = new StoneBlock((byte) 87, "window");
	public final static BlockType window2 = new StoneBlock((byte) 89, "window2");

	public final static BlockType woodhorizontal = new StoneBlock((byte) 90,
			"wood-horizontal");
	public final static BlockType woodwalltexture = new StoneBlock((byte) 91,
			"wood-wall-texture");
	public final static BlockType concretefull = new StoneBlock((byte) 92,
			"concretefull");
	/**
	 * The trailing byte of each HalfBlock equals the id of the full block that shares its texture.
	 * Here 92 is concretefull, and in the others below 94 is redbricks, 39 is stonebricks and 105
	 * is woodstrip. Changing a full block's id without changing the matching byte here would break
	 * that pairing.
	 */
	public final static BlockType concretehalfcube = new HalfBlock((byte) 93,
			"concretefull", (byte) 92);
	public final static BlockType redbricks = new StoneBlock((byte) 94,
			"redbricks");
	/**
	 * Pairs with redbricks (id 94), the full block that has the same texture.
	 */
	public final static BlockType redbrickshalfcube = new HalfBlock((byte) 95,
			"redbricks", (byte) 94);
	public final static BlockType redbricksLcube = new LshapeBlock((byte) 96,
			"redbricks");
	public final static BlockType redbricksLcube_right = new LshapeBlock(
			(byte) 97, "redbricks");
	public final static BlockType redbricksLcube_back = new LshapeBlock(
			(byte) 98, "redbricks");
	public final static BlockType redbricksLcube_left = new LshapeBlock(
			(byte) 99, "redbricks");
	/**
	 * Pairs with stonebricks (id 39), declared near the top of the class.
	 */
	public final static BlockType stonebrickshalfcube = new HalfBlock(
			(byte) 100, "stonebricks", (byte) 39);
	public final static BlockType stonebricksLcube = new LshapeBlock(
			(byte) 101, "stonebricks");
	public final static BlockType stonebricksLcube_right = new LshapeBlock(
			(byte) 102, "stonebricks");
	public final static BlockType stonebricksLcube_back = new LshapeBlock(
			(byte) 103, "stonebricks");
	public final static BlockType stonebricksLcube_left = new LshapeBlock(
			(byte) 104, "stonebricks");
	public final static BlockType woodstrip = new StoneBlock((byte) 105,
			"woodstrippattern");
	/**
	 * Pairs with woodstrip (id 105), declared just above.
	 */
	public final static BlockType woodstriphalfcube = new HalfBlock(
			(byte) 106, "woodstrippattern", (byte) 105);
	public final static BlockType woodstripLcube = new LshapeBlock(
			(byte) 107, "woodstrippattern");
	public final static BlockType woodstripLcube_right = new LshapeBlock(
			(byte) 108, "woodstrippattern");
	public final static BlockType woodstripLcube_back = new LshapeBlock(
			(byte) 109, "woodstrippattern");
	public final static BlockType woodstripLcube_left = new LshapeBlock(
			(byte) 110, "woodstrippattern");

	/**
	 * Door tops and bottoms are separate block types, each with four directional variants. Steel
	 * doors have both halves here (111 to 118), while the wooden door group has only a bottom (119
	 * to 122).
	 */
	public final static BlockType steeldoortop = new DoorBlock((byte) 111,
			"steeldoortop");
	public final static BlockType steeldoortop_right = new DoorBlock(
			(byte) 112, "steeldoortop");
	public final static BlockType steeldoortop_back = new DoorBlock((byte) 113,
			"steeldoortop");
	public final static BlockType steeldoortop_left = new DoorBlock((byte) 114,
			"steeldoortop");
	public final static BlockType steeldoorbottom = new DoorBlock((byte) 115,
			"steeldoorbottom");
	public final static BlockType steeldoorbottom_right = new DoorBlock(
			(byte) 116, "steeldoorbottom");
	public final static BlockType steeldoorbottom_back = new DoorBlock(
			(byte) 117, "steeldoorbottom");
	public final static BlockType steeldoorbottom_left = new DoorBlock(
			(byte) 118, "steeldoorbottom");
	public final static BlockType woodendoorbottom = new DoorBlock((byte) 119,
			"woodendoorbottom");
	public final static BlockType woodendoorbottom_right = new DoorBlock(
			(byte) 120, "woodendoorbottom");
	public final static BlockType woodendoorbottom_back = new DoorBlock(
			(byte) 121, "woodendoorbottom");
	public final static BlockType woodendoorbottom_left = new DoorBlock(
			(byte) 122, "woodendoorbottom");

	/**
	 * The flowers take ids 123 to 127, which ends the positive byte range. Later constants fill
	 * unused low ids or go negative.
	 */
	public final static BlockType allium = new FlowerBlock((byte) 123, "allium");
	public final static BlockType blueorchid = new FlowerBlock((byte) 124,
			"blueorchid");
	public final static BlockType daisy = new FlowerBlock((byte) 125, "daisy");
	public final static BlockType redtulip = new FlowerBlock((byte) 126,
			"redtulip");
	public final static BlockType rose = new FlowerBlock((byte) 127, "rose");

	/**
	 * Id 27 was skipped by the earlier ores (26, then 28), so Tulip fills that gap.
	 */
	public final static BlockType Tulip = new FlowerBlock((byte) 27, "Tulip");
	/**
	 * The ladder variants take ids 3, 4, 8 and 9, which the earlier blocks (2, 5, 6, 7, 10) left
	 * free.
	 */
	public final static BlockType Ladder = new LadderBlock((byte) 3, "Ladder");
	public final static BlockType Ladder_right = new LadderBlock((byte) 4,
			"Ladder");
	public final static BlockType Ladder_back = new LadderBlock((byte) 8,
			"Ladder");
	public final static BlockType Ladder_left = new LadderBlock((byte) 9,
			"Ladder");

	/**
	 * Java bytes are signed, so ids after 127 continue as negatives starting at -128, the lowest
	 * byte value. Read unsigned, -128 & 0xFF is 128. The map key keeps the signed value. The bed
	 * halves pass six texture names each.
	 */
	public final static BlockType bedfeet = new BedBlock((byte) -128,
			"feetsidetop", "feetsidetop", "feetside", "feetside",
			"bedfeetside", "bedfeetsidetop");
	public final static BlockType bedpillow = new BedBlock((byte) -127,
			"pillowsidetop", "pillowsidetop", "pillowside", "pillowside",
			"bedpillowsidetop", "bedpillowside");
	public final static BlockType pinkleave = new LeavesBlock((byte) -126,
			"pinkleave");
	/**
	 * AllSideBlock takes six texture names. Across the appliance groups the third is always the
	 * distinct front texture. The other five name top, bottom or side textures, and their order
	 * varies by appliance (for example, oven puts "oventop" first).
	 */
	public final static BlockType aquarium = new AllSideBlock((byte) -125,
			"aquariumtop", "aquariumbottom", "aquariumfront", "aquariumside",
			"aquariumside", "aquariumside");
	public final static BlockType aquarium_right = new AllSideBlock(
			(byte) -124, "aquariumtop", "aquariumbottom", "aquariumfront",
			"aquariumside", "aquariumside", "aquariumside");
	public final static BlockType aquarium_back = new AllSideBlock(
			(byte) -123, "aquariumtop", "aquariumbottom", "aquariumfront",
			"aquariumside", "aquariumside", "aquariumside");
	public final static BlockType aquarium_left = new AllSideBlock(
			(byte) -122, "aquariumtop", "aquariumbottom", "aquariumfront",
			"aquariumside", "aquariumside", "aquariumside");
	public final static BlockType drawer = new AllSideBlock((byte) -121,
			"drawerside", "drawerside", "drawerfront", "drawerside",
			"drawerside", "drawerside");
	public final static BlockType drawer_right = new AllSideBlock((byte) -120,
			"drawerside", "drawerside", "drawerfront", "drawerside",
			"drawerside", "drawerside");
	public final static BlockType drawer_back = new AllSideBlock((byte) -119,
			"drawerside", "drawerside", "drawerfront", "drawerside",
			"drawerside", "drawerside");
	public final static BlockType drawer_left = new AllSideBlock((byte) -118,
			"drawerside", "drawerside", "drawerfront", "drawerside",
			"drawerside", "drawerside");
	public final static BlockType dryingmachine = new AllSideBlock((byte) -117,
			"dryingmachinetop", "dryingmachineside", "dryingmachinefront",
			"dryingmachineside", "dryingmachineside", "dryingmachineside");
	public final static BlockType dryingmachine_right = new AllSideBlock(
			(byte) -116, "dryingmachinetop", "dryingmachineside",
			"dryingmachinefront", "dryingmachineside", "dryingmachineside",
			"dryingmachineside");
	public final static BlockType dryingmachine_back = new AllSideBlock(
			(byte) -115, "dryingmachinetop", "dryingmachineside",
			"dryingmachinefront", "dryingmachineside", "dryingmachineside",
			"dryingmachineside");
	public final static BlockType dryingmachine_left = new AllSideBlock(
			(byte) -114, "dryingmachinetop", "dryingmachineside",
			"dryingmachinefront", "dryingmachineside", "dryingmachineside",
			"dryingmachineside");
	public final static BlockType fridge = new AllSideBlock((byte) -113,
			"fridgeside", "fridgeside", "fridgefront", "fridgeside",
			"fridgeside", "fridgeside");
	public final static BlockType fridge_right = new AllSideBlock((byte) -112,
			"fridgeside", "fridgeside", "fridgefront", "fridgeside",
			"fridgeside", "fridgeside");
	public final static BlockType fridge_back = new AllSideBlock((byte) -111,
			"fridgeside", "fridgeside", "fridgefront", "fridgeside",
			"fridgeside", "fridgeside");
	public final static BlockType fridge_left = new AllSideBlock((byte) -110,
			"fridgeside", "fridgeside", "fridgefront", "fridgeside",
			"fridgeside", "fridgeside");
	public final static BlockType microwave = new AllSideBlock((byte) -109,
			"microwaveside", "microwaveside", "microwavefront",
			"microwaveside", "microwaveside", "microwaveside");
	public final static BlockType microwave_right = new AllSideBlock(
			(byte) -108, "microwaveside", "microwaveside", "microwavefront",
			"microwaveside", "microwaveside", "microwaveside");
	public final static BlockType microwave_back = new AllSideBlock(
			(byte) -107, "microwaveside", "microwaveside", "microwavefront",
			"microwaveside", "microwaveside", "microwaveside");
	public final static BlockType microwave_left = new AllSideBlock(
			(byte) -106, "microwaveside", "microwaveside", "microwavefront",
			"microwaveside", "microwaveside", "microwaveside");
	public final static BlockType oven = new AllSideBlock((byte) -105,
			"oventop", "ovenside", "ovenfront", "ovenside", "ovenside",
			"ovenside");
	public final static BlockType oven_right = new AllSideBlock((byte) -104,
			"oventop", "ovenside", "ovenfront", "ovenside", "ovenside",
			"ovenside");
	public final static BlockType oven_back = new AllSideBlock((byte) -103,
			"oventop", "ovenside", "ovenfront", "ovenside", "ovenside",
			"ovenside");
	public final static BlockType oven_left = new AllSideBlock((byte) -102,
			"oventop", "ovenside", "ovenfront", "ovenside", "ovenside",
			"ovenside");
	public final static BlockType tv = new AllSideBlock((byte) -101, "tvside",
			"tvside", "tvfront", "tvside", "tvside", "tvside");
	public final static BlockType tv_right = new AllSideBlock((byte) -100,
			"tvside", "tvside", "tvfront", "tvside", "tvside", "tvside");
	public final static BlockType tv_back = new AllSideBlock((byte) -99,
			"tvside", "tvside", "tvfront", "tvside", "tvside", "tvside");
	public final static BlockType tv_left = new AllSideBlock((byte) -98,
			"tvside", "tvside", "tvfront", "tvside", "tvside", "tvside");
	/**
	 * The tv_on group repeats tv's four facings (-97 to -94) and differs only in using "tvfronton"
	 * for the front texture.
	 */
	public final static BlockType tv_on = new AllSideBlock((byte) -97,
			"tvside", "tvside", "tvfronton", "tvside", "tvside", "tvside");
	public final static BlockType tv_on_right = new AllSideBlock((byte) -96,
			"tvside", "tvside", "tvfronton", "tvside", "tvside", "tvside");
	public final static BlockType tv_on_back = new AllSideBlock((byte) -95,
			"tvside", "tvside", "tvfronton", "tvside", "tvside", "tvside");
	public final static BlockType tv_on_left = new AllSideBlock((byte) -94,
			"tvside", "tvside", "tvfronton", "tvside", "tvside", "tvside");
	public final static BlockType washingmachine = new AllSideBlock(
			(byte) -93, "washingmachineside", "washingmachineside",
			"washingmachinefront", "washingmachineside",
			"washingmachineside", "washingmachineside");
	public final static BlockType washingmachine_right = new AllSideBlock(
			(byte) -92, "washingmachineside", "washingmachineside",
			"washingmachinefront", "washingmachineside",
			"washingmachineside", "washingmachineside");
	public final static BlockType washingmachine_back = new AllSideBlock(
			(byte) -91, "washingmachineside", "washingmachineside",
			"washingmachinefront", "washingmachineside",
			"washingmachineside", "washingmachineside");
	public final static BlockType washingmachine_left = new AllSideBlock(
			(byte) -90, "washingmachineside", "washingmachineside",
			"washingmachinefront", "washingmachineside",
			"washingmachineside", "washingmachineside");
	public final static BlockType cloud = new StoneBlock((byte) -89, "cloud");
	/**
	 * QuartsBlock takes top, bottom and side textures, like the three-texture classes above.
	 */
	public final static BlockType quarts = new QuartsBlock((byte) -88,
			"quartz_block_top", "quartz_block_bottom", "quartz_block_side");
	public final static BlockType andesite = new StoneBlock((byte) -87,
			"andesite");
	public final static BlockType diorite = new StoneBlock((byte) -86,
			"diorite");
	public final static BlockType granite = new StoneBlock((byte) -85,
			"granite");
	/**
	 * The seventeen floor colours take the contiguous ids -84 to -68, each a CarpetBlock with one
	 * texture.
	 */
	public final static BlockType floorblack = new CarpetBlock((byte) -84,
			"floorblack");
	public final static BlockType floorblue = new CarpetBlock((byte) -83,
			"floorblue");
	public final static BlockType floorbrown = new CarpetBlock((byte) -82,
			"floorbrown");
	public final static BlockType floorgreen = new CarpetBlock((byte) -81,
			"floorgreen");
	public final static BlockType floorgrey = new CarpetBlock((byte) -80,
			"floorgrey");
	public final static BlockType floormagenta = new CarpetBlock((byte) -79,
			"floormagenta");
	public final static BlockType floormoss = new CarpetBlock((byte) -78,
			"floormoss");
	public final static BlockType floororange = new CarpetBlock((byte) -77,
			"floororange");
	public final static BlockType floorpink = new CarpetBlock((byte) -76,
			"floorpink");
	public final static BlockType floorpurple = new CarpetBlock((byte) -75,
			"floorpurple");
	public final static BlockType floorred = new CarpetBlock((byte) -74,
			"floorred");
	public final static BlockType floorsilver = new CarpetBlock((byte) -73,
			"floorsilver");
	public final static BlockType floorsky = new CarpetBlock((byte) -72,
			"floorsky");
	public final static BlockType floorteal = new CarpetBlock((byte) -71,
			"floorteal");
	public final static BlockType floorwhite = new CarpetBlock((byte) -70,
			"floorwhite");
	public final static BlockType floorwoodpattern = new CarpetBlock(
			(byte) -69, "floorwoodpattern");
	public final static BlockType flooryellow = new CarpetBlock((byte) -68,
			"flooryellow");

	/**
	 * Shares the "water" texture with the WaterBlock at id 10 but is a different class with id
	 * -67. The flowing levels below also use that texture.
	 */
	public final static BlockType liquid = new LiquidBlock((byte) -67, "water");

	/**
	 * The id for flowing level L is -59 - L. For example, level 7 gives -66 and level 0 gives -59.
	 * getLiquidBlockIdByLevel selects among these constants by level.
	 */
	public final static BlockType flowingliquidlevel7 = new FlowingLiquidBlock(
			(byte) -66, (byte) 7, "water");
	public final static BlockType flowingliquidlevel6 = new FlowingLiquidBlock(
			(byte) -65, (byte) 6, "water");
	public final static BlockType flowingliquidlevel5 = new FlowingLiquidBlock(
			(byte) -64, (byte) 5, "water");
	public final static BlockType flowingliquidlevel4 = new FlowingLiquidBlock(
			(byte) -63, (byte) 4, "water");
	public final static BlockType flowingliquidlevel3 = new FlowingLiquidBlock(
			(byte) -62, (byte) 3, "water");
	public final static BlockType flowingliquidlevel2 = new FlowingLiquidBlock(
			(byte) -61, (byte) 2, "water");
	public final static BlockType flowingliquidlevel1 = new FlowingLiquidBlock(
			(byte) -60, (byte) 1, "water");
	public final static BlockType flowingliquidlevel0 = new FlowingLiquidBlock(
			(byte) -59, (byte) 0, "water");

	/**
	 * Lava uses the same layout as the liquids, with a source block at -58 followed by eight
	 * flowing levels.
	 */
	public final static BlockType lava = new LavaBlock((byte) -58, "Lava");

	/**
	 * The id for flowing lava level L is -50 - L. For example, level 7 gives -57 and level 0 gives
	 * -50.
	 */
	public final static BlockType flowingLavalevel7 = new FlowingLavaBlock(
			(byte) -57, (byte) 7, "Lava");
	public final static BlockType flowingLavalevel6 = new FlowingLavaBlock(
			(byte) -56, (byte) 6, "Lava");
	public final static BlockType flowingLavalevel5 = new FlowingLavaBlock(
			(byte) -55, (byte) 5, "Lava");
	public final static BlockType flowingLavalevel4 = new FlowingLavaBlock(
			(byte) -54, (byte) 4, "Lava");
	public final static BlockType flowingLavalevel3 = new FlowingLavaBlock(
			(byte) -53, (byte) 3, "Lava");
	public final static BlockType flowingLavalevel2 = new FlowingLavaBlock(
			(byte) -52, (byte) 2, "Lava");
	public final static BlockType flowingLavalevel1 = new FlowingLavaBlock(
			(byte) -51, (byte) 1, "Lava");
	public final static BlockType flowingLavalevel0 = new FlowingLavaBlock(
			(byte) -50, (byte) 0, "Lava");

	/**
	 * Id -49 is the highest negative id in use. The values from -48 to -1 are not assigned by any
	 * constant here.
	 */
	public final static BlockType railTeeInversed = new RailBlock((byte) -49,
			"TrainTrackTeeInversed");

	/**
	 * Id 88 sits between window (87) and window2 (89). It is built with the same Air class as air,
	 * so it is a second air-type block under a different id.
	 */
	public final static BlockType water_stone = new Air((byte) 88);

	/**
	 * The map is static and shared by all instances. Byte keys are boxed, and boxed Bytes compare
	 * by value, so any byte with the same value finds the entry. The map starts empty, and only
	 * the constructor adds to it.
	 */
	private final static ObjectMap<Byte, BlockType> blocks = new ObjectMap<Byte, BlockType>();

	/**
	 * Each call sets the two colours again and puts every key again. ObjectMap.put replaces the
	 * value for an existing key, so repeated construction leaves the map the same size with the
	 * same objects.
	 */
	public BlockProvider() {
		// The colours are applied to the shared static instances. Any code holding darkleaves or
		// redleaves sees the change once a provider has been built, and not before.
		darkleaves.setBlockColor(new Color(0.7f, 0.7f, 0.7f, 1f));
		redleaves.setBlockColor(new Color(1f, 0f, 0.5f, 1f));

		// The registration order does not affect lookups as long as ids are distinct, because each
		// put goes to its own key. If two constants ever shared an id, the one registered later
		// would replace the earlier one in the map.
		addBlock(this.flowingliquidlevel7);
		addBlock(this.flowingliquidlevel6);
		addBlock(this.flowingliquidlevel5);
		addBlock(this.flowingliquidlevel4);
		addBlock(this.flowingliquidlevel3);
		addBlock(this.flowingliquidlevel2);
		addBlock(this.flowingliquidlevel1);
		addBlock(this.flowingliquidlevel0);

		addBlock(this.flowingLavalevel7);
		addBlock(this.flowingLavalevel6);
		addBlock(this.flowingLavalevel5);
		addBlock(this.flowingLavalevel4);
		addBlock(this.flowingLavalevel3);
		addBlock(this.flowingLavalevel2);
		addBlock(this.flowingLavalevel1);
		addBlock(this.flowingLavalevel0);

		addBlock(this.railTeeInversed);

		addBlock(this.lava);

		addBlock(this.liquid);

		addBlock(this.floorblack);
		addBlock(this.floorblue);
		addBlock(this.floorbrown);
		addBlock(this.floorgreen);
		addBlock(this.floorgrey);
		addBlock(this.floormagenta);
		addBlock(this.floormoss);
		addBlock(this.floororange);
		addBlock(this.floorpink);
		addBlock(this.floorpurple);
		addBlock(this.floorred);
		addBlock(this.floorsilver);
		addBlock(this.floorsky);
		addBlock(this.floorteal);
		addBlock(this.floorwhite);
		addBlock(this.floorwoodpattern);
		addBlock(this.flooryellow);

		addBlock(this.quarts);
		addBlock(this.andesite);
		addBlock(this.diorite);
		addBlock(this.granite);

		addBlock(this.cloud);

		addBlock(this.washingmachine);
		addBlock(this.washingmachine_right);
		addBlock(this.washingmachine_back);
		addBlock(this.washingmachine_left);

		addBlock(this.tv_on);

		addBlock(this.tv_on_right);
		addBlock(this.tv_on_back);
		addBlock(this.tv_on_left);
		addBlock(this.tv);
		addBlock(this.tv_right);
		addBlock(this.tv_back);
		addBlock(this.tv_left);

		addBlock(this.oven);
		addBlock(this.oven_right);
		addBlock(this.oven_back);
		addBlock(this.oven_left);
		addBlock(this.microwave);
		addBlock(this.microwave_right);
		addBlock(this.microwave_back);
		addBlock(this.microwave_left);
		addBlock(this.fridge);
		addBlock(this.fridge_right);
		addBlock(this.fridge_back);
		addBlock(this.fridge_left);
		addBlock(this.dryingmachine);
		addBlock(this.dryingmachine_right);
		addBlock(this.dryingmachine_back);
		addBlock(this.dryingmachine_left);
		addBlock(this.drawer);
		addBlock(this.drawer_right);
		addBlock(this.drawer_back);
		addBlock(this.drawer_left);
		addBlock(this.aquarium);
		addBlock(this.aquarium_right);
		addBlock(this.aquarium_back);
		addBlock(this.aquarium_left);

		addBlock(this.bedfeet);
		addBlock(this.bedpillow);
		addBlock(this.pinkleave);

		addBlock(this.Ladder);
		addBlock(this.Ladder_right);
		addBlock(this.Ladder_back);
		addBlock(this.Ladder_left);
		addBlock(this.allium);
		addBlock(this.blueorchid);
		addBlock(this.daisy);
		addBlock(this.redtulip);
		addBlock(this.rose);
		addBlock(this.Tulip);
		// air's registration makes getBlockById(0) resolve. That is needed because both level
		// methods fall back to air's id.
		addBlock(this.air);
		addBlock(this.limeStone);
		addBlock(this.shale);
		addBlock(this.sandStone);
		addBlock(this.grass);
		addBlock(this.wall);
		addBlock(this.treeTrunk);
		addBlock(this.leaves);
		addBlock(this.water);
		addBlock(this.rail);
		// registered as an Air block
		addBlock(this.water_stone);
		addBlock(this.dirt);
		addBlock(this.snow);
		addBlock(this.pinetreeTrunk);
		addBlock(this.birktreeTrunk);
		addBlock(this.cactustreeTrunk);
		addBlock(this.darkleaves);
		addBlock(this.redleaves);
		addBlock(this.trainTrack);
		addBlock(this.trainTrackCurveL);
		addBlock(this.trainTrackCurve);
		addBlock(this.slope);
		addBlock(this.blackore);
		addBlock(this.CoalOre);
		addBlock(this.CobbleStone);
		addBlock(this.CopperOre);
		addBlock(this.darkstonewall);
		addBlock(this.gemgold);
		addBlock(this.gemplatinum);
		addBlock(this.gemsilver);
		addBlock(this.IronOre);
		addBlock(this.purplewall);
		addBlock(this.rockspattern);
		addBlock(this.rustybar);
		addBlock(this.stonebricks);
		addBlock(this.selection);
		addBlock(this.lblock);
		addBlock(this.lblock_back);
		addBlock(this.lblock_left);
		addBlock(this.lblock_right);
		addBlock(this.fence);
		addBlock(this.door);
		addBlock(this.door_right);
		addBlock(this.door_back);
		addBlock(this.door_left);
		addBlock(this.torch_ground);
		addBlock(this.torch_wall_front);
		addBlock(this.torch_wall_right);
		addBlock(this.torch_wall_back);
		addBlock(this.torch_wall_left);
		addBlock(this.furnace_front);
		addBlock(this.furnace_right);
		addBlock(this.furnace_back);
		addBlock(this.furnace_left);
		addBlock(this.furnacelit_front);
		addBlock(this.furnacelit_right);
		addBlock(this.furnacelit_back);
		addBlock(this.furnacelit_left);
		addBlock(this.bush);
		addBlock(this.Cactus);
		addBlock(this.cheese);
		addBlock(this.dirtpatter);
		addBlock(this.drysand);
		addBlock(this.moon);
		addBlock(this.mossystonewall);
		addBlock(this.mossywall);
		addBlock(this.redmossystonewall);
		addBlock(this.sandbricks);
		addBlock(this.skinblack);
		addBlock(this.skinblue);
		addBlock(this.skinglightgreen);
		addBlock(this.skingreen);
		addBlock(this.skinlightblue);
		addBlock(this.skinorange);
		addBlock(this.skinpink);
		addBlock(this.skinpurple);
		addBlock(this.skinred);
		addBlock(this.skinrose);
		addBlock(this.skinstone);
		addBlock(this.skinteal);
		addBlock(this.snowdirt);
		addBlock(this.whitetree);
		addBlock(this.window);
		addBlock(this.window2);
		addBlock(this.woodhorizontal);
		addBlock(this.woodwalltexture);
		addBlock(this.concretefull);
		addBlock(this.concretehalfcube);
		addBlock(this.redbricks);
		addBlock(this.redbrickshalfcube);
		addBlock(this.redbricksLcube);
		addBlock(this.stonebrickshalfcube);
		addBlock(this.stonebricksLcube);
		addBlock(this.woodstrip);
		addBlock(this.woodstriphalfcube);
		addBlock(this.woodstripLcube);
		addBlock(this.redbricksLcube_right);
		addBlock(this.redbricksLcube_back);
		addBlock(this.redbricksLcube_left);
		addBlock(this.stonebricksLcube_right);
		addBlock(this.stonebricksLcube_back);
		addBlock(this.stonebricksLcube_left);
		addBlock(this.woodstripLcube_right);
		addBlock(this.woodstripLcube_back);
		addBlock(this.woodstripLcube_left);
		addBlock(this.steeldoortop);
		addBlock(this.steeldoortop_right);
		addBlock(this.steeldoortop_back);
		addBlock(this.steeldoortop_left);
		addBlock(this.steeldoorbottom);
		addBlock(this.steeldoorbottom_right);
		addBlock(this.steeldoorbottom_back);
		addBlock(this.steeldoorbottom_left);
		addBlock(this.woodendoorbottom);
		addBlock(this.woodendoorbottom_right);
		addBlock(this.woodendoorbottom_back);
		addBlock(this.woodendoorbottom_left);
	}

	/**
	 * The key is taken from block.getId() rather than passed in separately, so the table always
	 * agrees with the id each block reports about itself.
	 */
	private void addBlock(BlockType block) {
		blocks.put(block.getId(), block);
	}

	/**
	 * Boxes the byte and looks it up by value. The result is null for any id that no constant
	 * registers, such as 21, and for every id before the constructor has run.
	 */
	public static BlockType getBlockById(byte id) {
		return blocks.get(id);
	}

	/**
	 * A straight mapping with no arithmetic. Level 3 returns flowingliquidlevel3's id, which was
	 * constructed as -62. The result can be passed to getBlockById to get the block itself.
	 */
	public static byte getLiquidBlockIdByLevel(byte level) {
		byte blockId;
		switch (level) {
		case 0:
			blockId = flowingliquidlevel0.getId();
			break;
		case 1:
			blockId = flowingliquidlevel1.getId();
			break;
		case 2:
			blockId = flowingliquidlevel2.getId();
			break;
		case 3:
			blockId = flowingliquidlevel3.getId();
			break;
		case 4:
			blockId = flowingliquidlevel4.getId();
			break;
		case 5:
			blockId = flowingliquidlevel5.getId();
			break;
		case 6:
			blockId = flowingliquidlevel6.getId();
			break;
		case 7:
			blockId = flowingliquidlevel7.getId();
			break;
		// Any level outside 0 to 7, for example 8 or -1, yields air's id. air was constructed with
		// (byte) 0, so callers get back air rather than an error.
		default:
			blockId = air.getId();
			break;
		}

		return blockId;
	}

	/**
	 * Mirrors getLiquidBlockIdByLevel but uses the lava constants. Level 2 returns
	 * flowingLavalevel2's id, constructed as -52.
	 */
	public static byte getLavaBlockIdByLevel(byte level) {
		byte blockId;
		switch (level) {
		case 0:
			blockId = flowingLavalevel0.getId();
			break;
		case 1:
			blockId = flowingLavalevel1.getId();
			break;
		case 2:
			blockId = flowingLavalevel2.getId();
			break;
		case 3:
			blockId = flowingLavalevel3.getId();
			break;
		case 4:
			blockId = flowingLavalevel4.getId();
			break;
		case 5:
			blockId = flowingLavalevel5.getId();
			break;
		case 6:
			blockId = flowingLavalevel6.getId();
			break;
		case 7:
			blockId = flowingLavalevel7.getId();
			break;
		// As with the liquid method, an unknown level such as 9 falls back to air's id instead of
		// throwing.
		default:
			blockId = air.getId();
			break;
		}

		return blockId;
	}
}
