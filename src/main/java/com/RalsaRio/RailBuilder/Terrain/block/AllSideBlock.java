/*
 * Block type with its own texture name for each of six faces, kept in a map keyed by the
 * lower-cased face name and looked up per face.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public class AllSideBlock extends BlockType
{
    private ObjectMap<String, String> textures = new ObjectMap<String, String>();
    
    public AllSideBlock(byte id, String top, String bottom, String front, String back, String left, String right) 
    {
        // The base class still gets only top, bottom and front; back, left and right exist only in
        // the map below.
        super(id, top, bottom, front);
        // Locale.ENGLISH keeps the lower-cased keys the same whatever the default locale is, for
        // example under Turkish casing rules for I.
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
        // Builds the key the same way as the constructor; a part not among the six stored would
        // get null from ObjectMap.get.
        return textures.get(part.toString().toLowerCase(Locale.ENGLISH));
    }
    
    @Override
    public boolean isAllSideBlock() 
    {
        return true;
    }
}
