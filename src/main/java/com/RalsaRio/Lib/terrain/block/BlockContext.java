package com.RalsaRio.Lib.terrain.block;

/** What a legacy block renderer is told about the mesh it adds to; it needs nothing yet. */
public class BlockContext {
}
