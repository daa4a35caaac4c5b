/*
 * Block type that passes its top texture for both top and bottom plus one side texture. It also
 * keeps separate face and face-region strings returned by getFace and getFaceTextureRegion.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;

public class FurnaceBlock extends BlockType
{
    private String face;
    private String faceTextureRegion;
    
    protected FurnaceBlock(byte id, String face, String faceTextureRegion, String top, String side) 
    {
        super(id, top, top, side);
        this.face = face;
        this.faceTextureRegion = faceTextureRegion;
    }
    
    @Override
    public String getFace() 
    {
        return face;
    }
    
    @Override
    public String getFaceTextureRegion() 
    {
        return faceTextureRegion;
    }
}
