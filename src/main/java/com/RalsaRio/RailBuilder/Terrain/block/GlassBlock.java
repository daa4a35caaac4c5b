/*
 * Single-texture block type with opacity 8, between the 0 of light blocks and the 32 of walls.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class GlassBlock extends BlockType
{
    protected GlassBlock(byte id, String texture) 
    {
        super( id, texture, texture, texture );
    }
    
    @Override 
    public int getOpacity() 
    {
        return 8;
    }
}
