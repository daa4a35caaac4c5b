/*
 * Callback pair reporting the integer x, y, z coordinates of added or removed cells.
 */
package com.RalsaRio.Lib.utils;

public interface CellListener {
    void onCellAdded(int x, int y, int z);

    void onCellRemoved(int x, int y, int z);
}
