/*
 * Torch block type that answers false to allowTopBlock but, unlike carpet or rail, keeps the base
 * allowedInWater.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class TorchBlock extends BlockType
{
    protected TorchBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
    
    @Override
    public boolean isTorchBlock() 
    {
        return true;
    }
    
    @Override
    public boolean allowTopBlock() 
    {
        return false;
    }
}
