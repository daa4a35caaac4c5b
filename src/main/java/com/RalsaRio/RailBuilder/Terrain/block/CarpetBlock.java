/*
 * Carpet block type using one texture for all faces, which answers false to allowedInWater and
 * allowTopBlock.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class CarpetBlock extends BlockType
{
    protected CarpetBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isCarpetBlock() 
    {
        return true;
    }
    
    @Override
    public boolean allowedInWater() 
    {
        return false;
    }
    
    @Override
    public boolean allowTopBlock() 
    {
        return false;
    }
}
