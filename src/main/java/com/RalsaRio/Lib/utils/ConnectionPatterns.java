/*
 * Maps named neighbour-connection shapes to side bitmasks built by SideBitFlag.getSides, from zero
 * for no connections up to all four horizontal sides for a cross, so callers can look a pattern up
 * by its string key.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.math.SideBitFlag;

import java.util.HashMap;

final class ConnectionPatterns extends HashMap<String, Byte>
{
   ConnectionPatterns ()
   {
        put ("no_connections", (byte) 0);
        
        put ("one_connection", SideBitFlag.getSides (Side.RIGHT));
        put ("line_connection", SideBitFlag.getSides (Side.LEFT, Side.RIGHT));
        
        put ("2d_corner", SideBitFlag.getSides (Side.LEFT, Side.FRONT));
        put ("2d_t", SideBitFlag.getSides (Side.LEFT, Side.RIGHT, Side.FRONT));
        put ("cross", SideBitFlag.getSides (Side.RIGHT, Side.LEFT, Side.BACK, Side.FRONT));
   }
}
