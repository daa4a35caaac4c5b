/*
 * Declares an empty class with no fields or methods.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

public class BasicBlockRender {
}
