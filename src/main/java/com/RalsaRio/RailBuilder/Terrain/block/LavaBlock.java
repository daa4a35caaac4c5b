/*
 * Lava block type that answers false to allowedInWater and allowTopBlock and, unlike the flowing
 * variant, keeps the base getLevel.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class LavaBlock extends BlockType
{
    protected LavaBlock( byte id, String texture ) 
    {
        super( id, texture, texture, texture );
    }
    
    @Override
    public boolean isLavaBlock() 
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
