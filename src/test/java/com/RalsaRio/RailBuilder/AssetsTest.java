/*
 * Starts the game, waits for play, then walks every byte block id. For each block it checks that
 * every part texture, face texture and picker icon it names is present in the atlas or the skin.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.CubeSelector;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	/** Once every queued asset has loaded, each region a block names and each picker icon exist. */
	@Test
	public void everyBlockTextureAndPickerIconIsThere() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		TextureAtlas atlas = RailBuilderScreen.getAtlas();
		int blocks = 0;
		// An int counter covers all 256 byte values and can end after Byte.MAX_VALUE.
		for (int id = Byte.MIN_VALUE; id <= Byte.MAX_VALUE; id++) {
			BlockType type = BlockProvider.getBlockById((byte) id);
			// Unknown ids and types with an empty top region are skipped and are not counted.
			if (type == null || type.topTextureRegion.isEmpty()) continue;
			blocks++;
			for (BlockPart part : BlockPart.values()) {
				String region = type.getPartTexture(part);
				if (region != null) assertNotNull(id + " " + part + " " + region, atlas.findRegion(region));
			}
			if (type.getFaceTextureRegion() != null) assertNotNull(type.getFaceTextureRegion(), atlas.findRegion(type.getFaceTextureRegion()));
			String icon = CubeSelector.getCubeName((byte) id);
			// getDrawable throws for a name that the skin lacks
			if (icon != null) assertNotNull(icon, host.screen.skin.getDrawable(icon));
		}
		// Fails if hardly any blocks were checked, so an empty provider cannot pass.
		assertTrue(blocks > 150);
	}
}
