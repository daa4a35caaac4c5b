/*
 * Helpers that recognise the eight furnace block IDs (four facings, each unlit or lit) and change
 * furnace blocks in a ChunkedTerrain. Each facing is tied to one neighbour cell: front to z+1,
 * right to x+1, back to z-1, left to x-1. Methods that light a furnace set the block first and
 * then report that neighbour to the CellListener through onCellAdded. Unlighting, and
 * notifyLitNeighbor, report it through onCellRemoved instead.
 */
package com.RalsaRio.Lib.utils;

import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnace_back;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnace_front;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnace_left;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnace_right;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnacelit_back;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnacelit_front;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnacelit_left;
import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.furnacelit_right;

import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

public class FurnaceUtils 
{
    
    /**
     * True for any of the four unlit or four lit furnace IDs; any other byte gives false.
     */
    public static boolean isFurnace (byte blockId)
    {
        return blockId == furnace_front.getId()
           || blockId == furnace_right.getId()
           || blockId == furnace_back.getId()
           || blockId == furnace_left.getId()
           || blockId == furnacelit_front.getId()
           || blockId == furnacelit_right.getId()
           || blockId == furnacelit_back.getId()
           || blockId == furnacelit_left.getId();
       
    }
    
    /**
     * Reports removal of the faced neighbour cell for a lit furnace without touching the terrain;
     * unlit furnaces and other IDs match no branch, so nothing is reported.
     */
    public static void notifyLitNeighbor (byte blockId, int x, int y, int z, CellListener listener)
    {
        if (blockId == furnacelit_front.getId())
          listener.onCellRemoved (x, y, z+1);
        
        else if (blockId == furnacelit_right.getId())
          listener.onCellRemoved (x+1, y, z);
        
        else if (blockId == furnacelit_back.getId())
          listener.onCellRemoved (x, y, z-1);
        
        else if (blockId == furnacelit_left.getId())
          listener.onCellRemoved (x-1, y, z);
        
        
    }
    
    /**
     * Toggles a furnace between unlit and lit with the same facing, writing the new ID before
     * notifying the listener about the faced neighbour. For example furnace_right at (4, 10, 7)
     * becomes furnacelit_right and onCellAdded receives (5, 10, 7). IDs that are not furnaces
     * leave the terrain unchanged and notify nothing.
     */
    public static void swapFurnaceState (byte blockId, int x, int y, int z, ChunkedTerrain terrain,
                                         CellListener listener)
    {
        
        if (blockId == furnace_front.getId())
        {
           terrain.setBlock(x, y, z, furnacelit_front.getId());
           listener.onCellAdded (x, y, z+1);
           return;
        }
        
        else if (blockId == furnace_right.getId())
        {
          terrain.setBlock(x, y, z, furnacelit_right.getId());
          listener.onCellAdded (x+1, y, z);
          return;
        }

        else if (blockId == furnace_back.getId())
        {
          terrain.setBlock(x, y, z, furnacelit_back.getId());
          listener.onCellAdded (x, y, z-1);
          return;
        }
        
        else if (blockId == furnace_left.getId())
        {
          terrain.setBlock(x, y, z, furnacelit_left.getId());
          listener.onCellAdded (x-1, y, z);
          return;
        }
        
        //LIT FURNACES GO BACK TO UNLIT//////////////////////
        
        else if (blockId == furnacelit_front.getId())
        {
           terrain.setBlock(x, y, z, furnace_front.getId());
           listener.onCellRemoved (x, y, z+1);
           return;
        }
        
        else if (blockId == furnacelit_right.getId())
        {
          terrain.setBlock(x, y, z, furnace_right.getId());
          listener.onCellRemoved (x+1, y, z);
          return;
        }

        else if (blockId == furnacelit_back.getId())
        {
          terrain.setBlock(x, y, z, furnace_back.getId());
          listener.onCellRemoved (x, y, z-1);
          return;
          
        }
        
        else if (blockId == furnacelit_left.getId())
        {
          terrain.setBlock(x, y, z, furnace_left.getId());
          listener.onCellRemoved (x-1, y, z);
          return;
        }
        
    }
    
    
    
    /**
     * Places a lit furnace turned toward the viewer. The direction argument is scratch space that
     * gets overwritten with each horizontal axis in turn, and the axis whose dot product with
     * camera.direction is smallest, pointing most against the view, becomes the facing.
     */
    public static void placeFurnaceFacing (int x, int y, int z,
                                           ChunkedTerrain terrain,
                                           Camera camera, Vector3 direction,
                                           CellListener listener)
    {
        
        direction.set (0F, 0F, 1.0F); float dotFront = direction.dot (camera.direction);
        direction.set (1.0F, 0F, 0F); float dotRight = direction.dot (camera.direction);
        direction.set (0F, 0F, -1.0F); float dotBack = direction.dot (camera.direction);
        direction.set (-1.0F, 0F, 0F); float dotLeft = direction.dot (camera.direction);
       
        // Every test is a strict minimum, so when two axes tie for smallest, as with a camera
        // direction of (0.7, 0, 0.7) where back and left both give -0.7, no branch matches and
        // nothing is placed. Looking along -z gives dotFront = -1, the smallest, so front is
        // chosen.
        if (dotFront < dotRight && dotFront < dotBack && dotFront < dotLeft)
        {
           terrain.setBlock(x, y, z, furnacelit_front.getId());
           listener.onCellAdded (x, y, z+1);
        }
        else if (dotRight < dotFront && dotRight < dotBack && dotRight < dotLeft)
        {
           terrain.setBlock(x, y, z, furnacelit_right.getId());
           listener.onCellAdded (x+1, y, z);
        }
        else if (dotBack < dotFront && dotBack < dotRight && dotBack < dotLeft)
        {
           terrain.setBlock(x, y, z, furnacelit_back.getId());
           listener.onCellAdded (x, y, z-1);
        }
        else if (dotLeft < dotFront && dotLeft < dotBack && dotLeft < dotRight)
        {
           terrain.setBlock(x, y, z, furnacelit_left.getId());
           listener.onCellAdded (x-1, y, z);
        }
    
    }
}
