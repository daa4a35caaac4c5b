/*
 * Single-texture block type flagged as liquid, keeping the base placement answers and getLevel.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class LiquidBlock extends BlockType
{
    protected LiquidBlock( byte id, String texture ) 
    {
        super( id, texture, texture, texture );
    }
    
    @Override
    public boolean isLiquidBlock() 
    {
        return true;
    }
}
