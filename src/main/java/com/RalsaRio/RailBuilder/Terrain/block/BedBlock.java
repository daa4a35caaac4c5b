/*
 * Six-faced block type with per-face textures in a map, which answers false to allowedInWater and
 * allowTopBlock.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public class BedBlock extends BlockType
{
    private ObjectMap<String, String> textures = new ObjectMap<String, String>();
    
    protected BedBlock(byte id, String top, String bottom, String front, String back, String left, String right) 
    {
        // Only top, bottom and front reach the base class; the other three faces are reachable
        // only through the map.
        super(id, top, bottom, front);
        // Keys are lower-cased with Locale.ENGLISH so they always match the lookup in
        // getPartTexture.
        textures.put(BlockPart.TOP.toString().toLowerCase(Locale.ENGLISH), top);
        textures.put(BlockPart.BOTTOM.toString().toLowerCase(Locale.ENGLISH), bottom);
        textures.put(BlockPart.FRONT.toString().toLowerCase(Locale.ENGLISH), front);
        textures.put(BlockPart.BACK.toString().toLowerCase(Locale.ENGLISH), back);
        textures.put(BlockPart.LEFT.toString().toLowerCase(Locale.ENGLISH), left);
        textures.put(BlockPart.RIGHT.toString().toLowerCase(Locale.ENGLISH), right);
    }
    
    @Override
    public String getPartTexture(BlockPart part) 
    {
        // Unlike the all-side type, isAllSideBlock is not overridden here, so the base answer
        // applies.
        return textures.get(part.toString().toLowerCase(Locale.ENGLISH));
    }
    
    @Override
    public boolean allowedInWater() 
    {
        return false;
    }
    
    @Override
    public boolean allowTopBlock() 
    {
        return false;
    }
}
