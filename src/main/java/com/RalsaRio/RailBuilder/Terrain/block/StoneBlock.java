/*
 * Plain block type using one texture for top, bottom and sides.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class StoneBlock extends BlockType
{
    protected StoneBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
    }
}
