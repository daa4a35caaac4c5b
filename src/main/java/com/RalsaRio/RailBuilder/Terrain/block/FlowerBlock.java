/*
 * Flower block type, drawn by a FlowerRender, that has zero opacity and no player collision. It
 * picks one of four fixed tint colours per position from a sine pattern over x and z.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Terrain.block.render.FlowerRender;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class FlowerBlock extends BlockType
{
    /**
     * Shared palette: getTileColor returns these same mutable instances on every call, so changing
     * one recolours every flower using it.
     */
    private final Color yellow = new Color(0.9490196f, 0.89411765f, 0.14117648f, 1f);
    private final Color blue   = new Color(0.3019608f, 0.011764706f, 0.8352941f, 1f);
    private final Color red    = new Color(0.72156864f, 0.015686275f, 0.015686275f, 1f);
    private final Color orange = new Color(0.91764706f, 0.49803922f, 0.0f, 1f);
    
    protected FlowerBlock(byte id, String texture) 
    {
        super(id, texture, texture, texture);
        // Assigned after the base constructor runs, so this renderer replaces any the base set.
        blockRender = new FlowerRender();
    }
    
    @Override
    public int getOpacity() 
    {
        return 0;
    }
    
    @Override
    public boolean isPlayerCollidable() 
    {
        return false;
    }
    
    @Override
    public Color getTileColor(int x, int y, int z) 
    {
        // |sin x − sin z| lies in [0, 2]. For example, x=0 and z=1 give |0 − 0.841| ≈ 0.84, which
        // is orange. y is ignored, so a vertical column shares one colour.
        float lc = MathUtils.sin((float) x) - MathUtils.sin((float) z);
        lc = Math.abs(lc);
        
        // Below 0.2 is yellow, below 0.4 blue, below 0.6 red, and everything from 0.6 to 2 is
        // orange.
        if(lc < 0.2) 
        {
            return yellow;
        }
        else if(lc < 0.4) 
        {
            return blue;
        }
        else if(lc < 0.6) 
        {
            return red;
        }
        else
        {
            return orange;
        }
    }
    
    @Override
    public boolean isFloraBlock() 
    {
        return true;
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
