/*
 * Block type that passes the same texture name in all three of BlockType's texture slots and
 * answers true to isLeavesBlock.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

/**
 * Uses one texture on every side. Leaves are drawn in the transparent pass and let the faces
 * behind them show.
 */
public class LeavesBlock extends BlockType
{
    protected LeavesBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isLeavesBlock() 
    {
        return true;
    }
}
