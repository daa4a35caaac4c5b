/*
 * Single-texture block type that differs from the base only by reporting itself as a ladder.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class LadderBlock extends BlockType
{
    protected LadderBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isLadderBlock() 
    {
        return true;
    }
}
