/*
 * Single-method callback with no arguments, fired once the train halts at its track's end.
 */
package com.RalsaRio.Lib.utils;

/** Hears that the train has stopped at the end of its track. */
public interface TrainStopListener {
	void run();
}
