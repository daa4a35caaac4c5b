/*
 * Block type with distinct top, bottom and side textures and no further overrides.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class TreeTrunkBlock extends BlockType
{
    protected TreeTrunkBlock(byte id, String top, String bottom, String side) 
    {
        super(id, top, bottom, side);
    }
}
