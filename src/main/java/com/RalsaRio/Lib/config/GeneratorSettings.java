/*
 * defaults() builds a new, stateless settings object on every call, so callers never share one
 * instance.
 */
package com.RalsaRio.Lib.config;

/** World generator settings; the game uses the defaults. */
public class GeneratorSettings {

	public static GeneratorSettings defaults() {
		return new GeneratorSettings();
	}
}
