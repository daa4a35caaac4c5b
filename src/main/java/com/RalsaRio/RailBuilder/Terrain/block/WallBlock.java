/*
 * Single-texture block type with opacity 32, the highest value any of these block types sets.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class WallBlock extends BlockType
{
    protected WallBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override 
    public int getOpacity() 
    {
        return 32;
    }
}
