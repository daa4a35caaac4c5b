package com.RalsaRio.Lib.utils;

/**
 * A single point coordinate using integer data type.
 */
public class IntCoord {
	
	/**
	 * Public and mutable; a new instance is the point (0, 0, 0).
	 */
	public int x = 0;
	public int y = 0;
	public int z = 0;

}
