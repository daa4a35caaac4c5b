/*
 * Block type that gives the base constructor its id and empty texture names.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class Air extends BlockType
{
    protected Air(byte id) 
    {
        super(id, "", "", "");
    }
}
