/*
 * Block type that passes top once and bottom twice to BlockType and adds no behaviour of its own.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

/**
 * Still water: the top texture for its surface, the bottom one below. It is not a liquid block;
 * callers test water by its id.
 */
public class WaterBlock extends BlockType
{
    protected WaterBlock(byte id, String top, String bottom) 
    {
        super(id, top, bottom, bottom);
    }
}
