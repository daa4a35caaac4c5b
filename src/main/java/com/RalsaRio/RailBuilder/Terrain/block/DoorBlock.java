/*
 * Single-texture block type whose only change to the base is the door flag.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class DoorBlock extends BlockType
{
    protected DoorBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isDoorBlock() 
    {
        return true;
    }
}
