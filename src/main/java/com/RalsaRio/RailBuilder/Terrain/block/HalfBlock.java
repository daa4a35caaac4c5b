/*
 * Single-texture block type flagged as half, holding the id of a parent block type.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class HalfBlock extends BlockType
{
    /**
     * Final, so the parent id returned by getParentId cannot change after construction.
     */
    private final byte parent_id;
    
    protected HalfBlock(byte id, String texture, byte parent_id) 
    {
        super(id, texture, texture, texture);
        this.parent_id = parent_id;
    }
    
    @Override
    public boolean isHalfBlock() 
    {
        return true;
    }
    
    @Override
    public byte getParentId() 
    {
        return parent_id;
    }
}
