/*
 * Forwards lit-block checks and removal cleanup to ApplianceBlocks; a caller tests isSpecial first
 * and calls onRemoved only for ids that pass, before the cell is overwritten.
 */
package com.RalsaRio.Lib.utils;

/**
 * Blocks that own a light other than torches and furnaces (a TV that is on): removing one
 * releases its light.
 */
public final class SpecialBlockUtils {

	private SpecialBlockUtils() {
	}

	public static boolean isSpecial(byte id) {
		return ApplianceBlocks.isLit(id);
	}

	public static void onRemoved(byte id, int x, int y, int z, CellListener listener) {
		ApplianceBlocks.releaseLight(id, x, y, z, listener);
	}
}
