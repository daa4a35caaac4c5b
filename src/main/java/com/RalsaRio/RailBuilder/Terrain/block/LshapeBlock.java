/*
 * Single-texture block type that differs from the base only by its L-shape flag.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class LshapeBlock extends BlockType
{
    protected LshapeBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isLshapeBlock() 
    {
        return true;
    }
}
