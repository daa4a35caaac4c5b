/*
 * Light-source block type with zero opacity whose side test hides faces shared with another block
 * of the same type.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockAccess;
import com.RalsaRio.Lib.terrain.block.BlockRegistry;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.ChunkedTerrain;

public class LightBlock extends BlockType
{
    protected LightBlock( byte id, String texture ) 
    {
        super( id, texture, texture, texture );
    }
    
    @Override
    public boolean isLightSource() 
    {
        return true;
    }
    
    @Override 
    public int getOpacity() 
    {
        return 0;
    }
    
    @Override
    protected boolean blockRenderSide( BlockRegistry br, ChunkedTerrain chunkedTerrain, int blockX, int blockY, int blockZ, BlockAccess access ) 
    {
        // A side is drawn when the block at these coordinates is id 0, which skips the registry
        // lookup, or resolves to a different type. Two adjacent light blocks therefore skip the
        // face between them.
        byte block = access.getBlockId( chunkedTerrain, blockX, blockY, blockZ );
        return block == 0 || br.getBlock( block ) != this;
    }
}
