/*
 * Block type with distinct top, bottom and side textures and no overrides.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class GrassBlock extends BlockType
{
    protected GrassBlock(byte id, String top, String bottom, String side) 
    {
        super(id, top, bottom, side);
    }
}
