/*
 * Pairs a biome source with generator settings. The constructor is package-private, so code
 * outside this package gets instances through BiomeLayers.create.
 */
package com.RalsaRio.Lib.layer;

import com.RalsaRio.Lib.config.GeneratorSettings;

/** A biome layer over a source with the generator's settings. */
public class BiomeLayer {
	final BiomeSource source;
	final GeneratorSettings settings;

	BiomeLayer(BiomeSource source, GeneratorSettings settings) {
		this.source = source;
		this.settings = settings;
	}
}
