/*
 * Combines x and y into one key by shifting y left 16 bits and XORing x.
 */
package com.RalsaRio.Lib.utils;

public class CoordinateKey {
	public static long pack(int x, int y) {
		return (y<<16) ^ x;
	}
}
