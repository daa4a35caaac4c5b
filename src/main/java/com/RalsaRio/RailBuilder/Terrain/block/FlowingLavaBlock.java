/*
 * Lava block type also flagged as flowing, carrying a level byte fixed at construction.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class FlowingLavaBlock extends BlockType
{
    /**
     * Package-private field, set only in the constructor and returned unchanged by getLevel.
     */
    byte  mLevel;
    
    protected FlowingLavaBlock(byte id, byte level, String texture) 
    {
        super( id, texture, texture, texture );
        mLevel = level;
    }
    
    @Override
    public boolean isLavaBlock() 
    {
        return true;
    }
    
    @Override
    public boolean isFlowingLavaBlock() 
    {
        return true;
    }
    
    @Override
    public byte getLevel() 
    {
        return mLevel;
    }
}
