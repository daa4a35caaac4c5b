/*
 * Removes the block at the screen's current target when the delete button changes. It reads the
 * old id, runs the cleanup that kind of block needs, then writes water or air into the cell,
 * refreshes the world and recasts the centre ray.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.BedBlocks;
import com.RalsaRio.Lib.utils.DoorUtils;
import com.RalsaRio.Lib.utils.FurnaceUtils;
import com.RalsaRio.Lib.utils.SpecialBlockUtils;
import com.RalsaRio.Lib.utils.WaterFiller;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DeleteButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  DeleteButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // Blocks below y = 1 are never removed, and nothing happens without a target.
    if ((this.screen.targetY < 1) || (!this.screen.hasTarget)) {
      return;
    }
    // The old id is read before anything changes, because the water_stone rule below depends on
    // it.
    byte b1 = this.screen.world.getBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ);
    // A door goes through DoorUtils, which is given the whole world rather than only this cell.
    if (DoorUtils.isDoor(b1)) {
      DoorUtils.removeDoor(this.screen.targetX, this.screen.targetY, this.screen.targetZ, this.screen.world);
    } else if ((b1 != BlockProvider.bedpillow.getId()) && (b1 != BlockProvider.bedfeet.getId())) {
      // Torch ids fall to onCellRemoved below; every other block is checked here for furnace or
      // lit-appliance cleanup.
      if ((b1 != BlockProvider.torch_wall_front.getId()) && (b1 != BlockProvider.torch_wall_back.getId()) && (b1 != BlockProvider.torch_wall_left.getId()) && (b1 != BlockProvider.torch_wall_right.getId()) && (b1 != BlockProvider.torch_ground.getId()))
      {
        if (FurnaceUtils.isFurnace(b1)) {
          FurnaceUtils.notifyLitNeighbor(b1, this.screen.targetX, this.screen.targetY, this.screen.targetZ, this.screen);
        } else if (SpecialBlockUtils.isSpecial(b1)) {
          SpecialBlockUtils.onRemoved(b1, this.screen.targetX, this.screen.targetY, this.screen.targetZ, this.screen);
        }
      }
      else {
        this.screen.onCellRemoved(this.screen.targetX, this.screen.targetY, this.screen.targetZ);
      }
    }
    else {
      BedBlocks.removeBed(this.screen.targetX, this.screen.targetY, this.screen.targetZ, this.screen.world);
    }
    // Next to water, or when water_stone was removed, the cell becomes water and spreads;
    // otherwise it is set to 0.
    if ((!this.screen.isNearWater(this.screen.targetX, this.screen.targetY, this.screen.targetZ)) && (b1 != BlockProvider.water_stone.getId()))
    {
      if (this.screen.isNextToLiquid(this.screen.targetX, this.screen.targetY, this.screen.targetZ))
      {
        BlockProvider.getBlockById(this.screen.world.getBlock(this.screen.targetX, this.screen.targetY + 1, this.screen.targetZ));
        this.screen.world.setBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ, (byte)0);
      }
      else if (this.screen.isNextToLava(this.screen.targetX, this.screen.targetY, this.screen.targetZ))
      {
        BlockProvider.getBlockById(this.screen.world.getBlock(this.screen.targetX, this.screen.targetY + 1, this.screen.targetZ));
        this.screen.world.setBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ, (byte)0);
      }
      else
      {
        // All three dry branches end by writing id 0 to the cell.
        this.screen.world.setBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ, (byte)0);
      }
    }
    else
    {
      // The target is set to water first because fillWater writes only the neighbours of its
      // start, never the start cell itself.
      this.screen.world.setBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ, BlockProvider.water.getId());
      WaterFiller.fillWater(this.screen.targetX, this.screen.targetY, this.screen.targetZ, this.screen.world);
    }
    // cursorPos is reused for both calls. The fluids around flow into the opened cell and its
    // chunks rebuild on the next frame, then the ray is recast so the target reflects the changed
    // cell.
    this.screen.world.refreshChunk(this.screen.cursorPos.set(this.screen.targetX, this.screen.targetY, this.screen.targetZ));
    this.screen.world.markDirty(this.screen.cursorPos.set(this.screen.targetX, this.screen.targetY, this.screen.targetZ));
    this.screen.castCenterRay();
  }
}
