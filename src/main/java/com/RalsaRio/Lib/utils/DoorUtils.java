/*
 * Edits the two-block doors of a ChunkedTerrain through block ids. It can recognise door blocks,
 * place a door pair oriented by the camera, switch a pair's orientation, and clear a pair. Each
 * door has a bottom block at y and a top block at y + 1, in wood (woodendoorbottom under door) or
 * steel (steeldoorbottom under steeldoortop). Each part has four orientation ids: base, _right,
 * _back and _left. Every method keeps the two halves in step by reading or writing the neighbour
 * at y - 1 or y + 1 in the same column, and none of them keeps state between calls.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

public class DoorUtils
{
  /**
   * Returns true for any of the sixteen door ids: four orientations each of the wooden top, wooden
   * bottom, steel top and steel bottom. It does not tell top from bottom or wood from steel, so
   * removeDoor clears a neighbour of any door kind.
   */
  public static boolean isDoor(final byte block_id)
  {
    if ((block_id == BlockProvider.door.getId()) || (block_id == BlockProvider.door_right.getId()) || (block_id == BlockProvider.door_back.getId()) || (block_id == BlockProvider.door_left.getId()))
    {
      return true;
    }

    if ((block_id == BlockProvider.woodendoorbottom.getId()) || (block_id == BlockProvider.woodendoorbottom_right.getId()) || (block_id == BlockProvider.woodendoorbottom_back.getId()) || (block_id == BlockProvider.woodendoorbottom_left.getId()))
    {
      return true;
    }

    if ((block_id == BlockProvider.steeldoortop.getId()) || (block_id == BlockProvider.steeldoortop_right.getId()) || (block_id == BlockProvider.steeldoortop_back.getId()) || (block_id == BlockProvider.steeldoortop_left.getId()))
    {
      return true;
    }

    if ((block_id == BlockProvider.steeldoorbottom.getId()) || (block_id == BlockProvider.steeldoorbottom_right.getId()) || (block_id == BlockProvider.steeldoorbottom_back.getId()) || (block_id == BlockProvider.steeldoorbottom_left.getId()))
    {
      return true;
    }

    return false;
  }

  /**
   * Switches the door part at (x, y, z) to its paired orientation and gives the other half the
   * matching orientation. Base and _left swap with each other, and _right and _back swap with each
   * other, so two calls restore the original. The id comes from the caller and is not read back
   * from the terrain, so it must be the block actually at (x, y, z); an id that is no door part
   * changes nothing. The other half is rewritten only if it is a part of the same material, in any
   * orientation, and its new value follows the new orientation, not its own old one.
   */
  public static void rotateDoor(final byte block_id, final int x, final int y, final int z, final ChunkedTerrain terrain)
  {
    // Top halves look one block down for their bottom. Example: door at (4, 10, 7) over
    // woodendoorbottom_right at (4, 9, 7) becomes door_left over woodendoorbottom_left, which also
    // brings a mismatched pair back into line.
    if (block_id == BlockProvider.door.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.door_left.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      // Only a wooden bottom is touched; a steel bottom or any other block under a wooden top
      // stays as it is.
      if ((block == BlockProvider.woodendoorbottom.getId()) || (block == BlockProvider.woodendoorbottom_right.getId()) || (block == BlockProvider.woodendoorbottom_back.getId()) || (block == BlockProvider.woodendoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.woodendoorbottom_left.getId());
      }
    }
    else if (block_id == BlockProvider.door_right.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.door_back.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.woodendoorbottom.getId()) || (block == BlockProvider.woodendoorbottom_right.getId()) || (block == BlockProvider.woodendoorbottom_back.getId()) || (block == BlockProvider.woodendoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.woodendoorbottom_back.getId());
      }
    }
    else if (block_id == BlockProvider.door_back.getId())
    {
      // door_back swaps back to door_right, the reverse of the door_right branch above.
      terrain.setBlock(x, y, z, BlockProvider.door_right.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.woodendoorbottom.getId()) || (block == BlockProvider.woodendoorbottom_right.getId()) || (block == BlockProvider.woodendoorbottom_back.getId()) || (block == BlockProvider.woodendoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.woodendoorbottom_right.getId());
      }
    }
    else if (block_id == BlockProvider.door_left.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.door.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.woodendoorbottom.getId()) || (block == BlockProvider.woodendoorbottom_right.getId()) || (block == BlockProvider.woodendoorbottom_back.getId()) || (block == BlockProvider.woodendoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.woodendoorbottom.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoortop.getId())
    {
      // Steel tops follow the same swaps as wooden ones but only adjust a steel bottom underneath.
      terrain.setBlock(x, y, z, BlockProvider.steeldoortop_left.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.steeldoorbottom.getId()) || (block == BlockProvider.steeldoorbottom_right.getId()) || (block == BlockProvider.steeldoorbottom_back.getId()) || (block == BlockProvider.steeldoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.steeldoorbottom_left.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoortop_right.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoortop_back.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.steeldoorbottom.getId()) || (block == BlockProvider.steeldoorbottom_right.getId()) || (block == BlockProvider.steeldoorbottom_back.getId()) || (block == BlockProvider.steeldoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.steeldoorbottom_back.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoortop_back.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoortop_right.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.steeldoorbottom.getId()) || (block == BlockProvider.steeldoorbottom_right.getId()) || (block == BlockProvider.steeldoorbottom_back.getId()) || (block == BlockProvider.steeldoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.steeldoorbottom_right.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoortop_left.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoortop.getId());

      final byte block = terrain.getBlock(x, y - 1, z);

      if ((block == BlockProvider.steeldoorbottom.getId()) || (block == BlockProvider.steeldoorbottom_right.getId()) || (block == BlockProvider.steeldoorbottom_back.getId()) || (block == BlockProvider.steeldoorbottom_left.getId()))
      {
        terrain.setBlock(x, y - 1, z, BlockProvider.steeldoorbottom.getId());
      }
    }
    else if (block_id == BlockProvider.woodendoorbottom.getId())
    {
      // Bottom halves look one block up for their top. Example: woodendoorbottom_right at y = 9
      // becomes woodendoorbottom_back, and a wooden top at y = 10 becomes door_back.
      terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_left.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.door.getId()) || (block == BlockProvider.door_right.getId()) || (block == BlockProvider.door_back.getId()) || (block == BlockProvider.door_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.door_left.getId());
      }
    }
    else if (block_id == BlockProvider.woodendoorbottom_right.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_back.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.door.getId()) || (block == BlockProvider.door_right.getId()) || (block == BlockProvider.door_back.getId()) || (block == BlockProvider.door_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.door_back.getId());
      }
    }
    else if (block_id == BlockProvider.woodendoorbottom_back.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_right.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.door.getId()) || (block == BlockProvider.door_right.getId()) || (block == BlockProvider.door_back.getId()) || (block == BlockProvider.door_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.door_right.getId());
      }
    }
    else if (block_id == BlockProvider.woodendoorbottom_left.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.door.getId()) || (block == BlockProvider.door_right.getId()) || (block == BlockProvider.door_back.getId()) || (block == BlockProvider.door_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.door.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoorbottom.getId())
    {
      // Steel bottoms mirror the wooden bottom branches, rewriting only a steel top above.
      terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_left.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.steeldoortop.getId()) || (block == BlockProvider.steeldoortop_right.getId()) || (block == BlockProvider.steeldoortop_back.getId()) || (block == BlockProvider.steeldoortop_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_left.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoorbottom_right.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_back.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.steeldoortop.getId()) || (block == BlockProvider.steeldoortop_right.getId()) || (block == BlockProvider.steeldoortop_back.getId()) || (block == BlockProvider.steeldoortop_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_back.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoorbottom_back.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_right.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.steeldoortop.getId()) || (block == BlockProvider.steeldoortop_right.getId()) || (block == BlockProvider.steeldoortop_back.getId()) || (block == BlockProvider.steeldoortop_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_right.getId());
      }
    }
    else if (block_id == BlockProvider.steeldoorbottom_left.getId())
    {
      terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom.getId());

      final byte block = terrain.getBlock(x, y + 1, z);

      if ((block == BlockProvider.steeldoortop.getId()) || (block == BlockProvider.steeldoortop_right.getId()) || (block == BlockProvider.steeldoortop_back.getId()) || (block == BlockProvider.steeldoortop_left.getId()))
      {
        terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop.getId());
      }
    }
  }

  /**
   * Places a new bottom at (x, y, z) and a top at (x, y + 1, z), with the orientation chosen from
   * the camera's heading. ground_block_id picks the material: door or woodendoorbottom gives a
   * wooden pair, and steeldoortop or steeldoorbottom gives a steel pair. Any other id, including
   * the rotated variants, places nothing. tmp is scratch space and is left holding (-1, 0, 0). The
   * block at (x, y, z) is overwritten without being checked.
   */
  public static void placeDoorFacingCamera(final byte ground_block_id, final int x, final int y, final int z, final ChunkedTerrain terrain, final Camera camera, final Vector3 tmp)
  {
    // Each dot product is one signed horizontal component of camera.direction: south uses +z, west
    // +x, north -z and east -x. So south and north are negatives of each other, as are west and
    // east, and the smallest of the four marks the axis the camera points along most strongly.
    // Example: direction (0.2, -0.3, -0.9) gives south -0.9, west 0.2, north 0.9 and east -0.2, so
    // the south branch wins and the pair is placed in base orientation.
    tmp.set(0, 0, 1);
    final float looking_south = tmp.dot(camera.direction);
    tmp.set(1, 0, 0);
    final float looking_west = tmp.dot(camera.direction);
    tmp.set(0, 0, -1);
    final float looking_north = tmp.dot(camera.direction);
    tmp.set(-1, 0, 0);
    final float looking_east = tmp.dot(camera.direction);

    // A camera facing -z yields base orientation, -x yields _right, +z yields _back and +x yields
    // _left. Comparisons are strict, so a tie for the smallest value places nothing. That happens
    // for an exact diagonal such as (0.707, 0, 0.707), where north and east both give -0.707. It
    // also happens for a camera looking straight up or down, where all four values are zero.
    if ((looking_south < looking_west) && (looking_south < looking_north) && (looking_south < looking_east))
    {
      // The pair is built only when the cell above holds id 0, the value removeDoor writes when
      // clearing; otherwise nothing is placed.
      if (terrain.getBlock(x, y + 1, z) == 0)
      {
        if ((ground_block_id == BlockProvider.door.getId()) || (ground_block_id == BlockProvider.woodendoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.door.getId());
        }
        else if ((ground_block_id == BlockProvider.steeldoortop.getId()) || (ground_block_id == BlockProvider.steeldoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop.getId());
        }
      }
    }
    else if ((looking_west < looking_south) && (looking_west < looking_north) && (looking_west < looking_east))
    {
      if (terrain.getBlock(x, y + 1, z) == 0)
      {
        if ((ground_block_id == BlockProvider.door.getId()) || (ground_block_id == BlockProvider.woodendoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_right.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.door_right.getId());
        }
        else if ((ground_block_id == BlockProvider.steeldoortop.getId()) || (ground_block_id == BlockProvider.steeldoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_right.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_right.getId());
        }
      }
    }
    else if ((looking_north < looking_south) && (looking_north < looking_west) && (looking_north < looking_east))
    {
      if (terrain.getBlock(x, y + 1, z) == 0)
      {
        if ((ground_block_id == BlockProvider.door.getId()) || (ground_block_id == BlockProvider.woodendoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_back.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.door_back.getId());
        }
        else if ((ground_block_id == BlockProvider.steeldoortop.getId()) || (ground_block_id == BlockProvider.steeldoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_back.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_back.getId());
        }
      }
    }
    else if ((looking_east < looking_south) && (looking_east < looking_north) && (looking_east < looking_west))
    {
      if (terrain.getBlock(x, y + 1, z) == 0)
      {
        if ((ground_block_id == BlockProvider.door.getId()) || (ground_block_id == BlockProvider.woodendoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.woodendoorbottom_left.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.door_left.getId());
        }
        else if ((ground_block_id == BlockProvider.steeldoortop.getId()) || (ground_block_id == BlockProvider.steeldoorbottom.getId()))
        {
          terrain.setBlock(x, y, z, BlockProvider.steeldoorbottom_left.getId());
          terrain.setBlock(x, y + 1, z, BlockProvider.steeldoortop_left.getId());
        }
      }
    }
  }

  /**
   * Clears the block at (x, y, z) to id 0, even if it is not a door, and then clears at most one
   * vertical neighbour that isDoor accepts. The block above is checked first, so when door blocks
   * sit both above and below, only the upper one is removed.
   */
  public static void removeDoor(final int x, final int y, final int z, final ChunkedTerrain terrain)
  {
    terrain.setBlock(x, y, z, (byte)0);

    if (DoorUtils.isDoor(terrain.getBlock(x, y + 1, z)))
    {
      terrain.setBlock(x, y + 1, z, (byte)0);
    }
    else if (DoorUtils.isDoor(terrain.getBlock(x, y - 1, z)))
    {
      terrain.setBlock(x, y - 1, z, (byte)0);
    }
  }
}
