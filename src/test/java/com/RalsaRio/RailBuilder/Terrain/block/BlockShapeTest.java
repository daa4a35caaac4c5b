/*
 * Checks block shape data and block properties without running the game, so it uses plain JUnit.
 * The first test reflects into each listed renderer class for its static blockshapeData and checks
 * the geometry of every part present, then checks the fence shapes registered by name in
 * BlockShapeLoader. The second checks liquid and half-block rules on BlockProvider's static
 * blocks.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.BlockShapeLoader;

import java.lang.reflect.Field;

import org.junit.Test;

public class BlockShapeTest {

	private static final String[] RENDERERS = { "AllSideBlock", "BedBlock", "Block", "CornerWidgetBlock", "DoorBlock", "EighthSlopeLiquidBlock",
			"FloraBlockDoubleSide", "FloraBlock", "HalfBlock", "QuarterLiquidBlock", "QuarterSlopeCornerLiquidBlock", "QuarterSlopeLiquidBlock",
			"SkyBox", "TorchGroundBlock", "TorchWallBlock" };

	/** Every shape that a renderer embeds, and the fence shapes, parse into parts. */
	@Test
	public void everyEmbeddedShapeParses() throws Exception {
		for (String name : RENDERERS) {
			// Class names are the list entry plus "Render"; a missing class or field fails the
			// test.
			Class<?> renderer = Class.forName("com.RalsaRio.RailBuilder.Terrain.block.render.block." + name + "Render");
			Field field = renderer.getDeclaredField("blockshapeData");
			field.setAccessible(true);
			// get(null) works because blockshapeData is read as a static field.
			BlockShapeData shape = (BlockShapeData) field.get(null);
			int parts = 0;
			for (BlockPart part : BlockPart.values()) {
				BlockMeshPart mesh = shape.getMeshPart(part);
				if (mesh == null) continue;
				parts++;
				// Each vertex needs one texture coordinate, and each face must be a triangle or a
				// quad.
				assertEquals(name, mesh.vertices.length, mesh.texCoords.length);
				for (int[] face : mesh.faces) assertTrue(name, face.length == 3 || face.length == 4);
			}
			// A renderer with no part at all fails.
			assertTrue(name, parts > 0);
		}
		for (String fence : new String[] { "no_connections", "one_connection", "line_connection", "2d_corner", "2d_t", "cross" })
			assertNotNull(fence, BlockShapeLoader.shapeDataByName.get(fence).getMeshPart(BlockPart.CENTER));
	}

	/** Callers test water by its id, and half blocks merge into their parent. */
	@Test
	public void waterIsNotALiquidBlockAndHalvesReportTheirParent() {
		// A BlockProvider is constructed before its static blocks are read.
		new BlockProvider();
		// water is not a liquid block though liquid is, so callers must compare water's id.
		assertFalse(BlockProvider.water.isLiquidBlock());
		assertTrue(BlockProvider.liquid.isLiquidBlock());
		assertTrue(BlockProvider.redbrickshalfcube.isHalfBlock());
		assertEquals(BlockProvider.redbricks.getId(), BlockProvider.redbrickshalfcube.getParentId());
		// A full block reports itself as its own parent.
		assertEquals(BlockProvider.stonebricks.getId(), BlockProvider.stonebricks.getParentId());
	}
}
