/*
 * Static factory that gives code outside the layer package a BiomeLayer, whose constructor it
 * cannot reach directly.
 */
package com.RalsaRio.Lib.layer;

import com.RalsaRio.Lib.config.GeneratorSettings;

public final class BiomeLayers {

	private BiomeLayers() {
	}

	public static BiomeLayer create(BiomeSource source, GeneratorSettings settings) {
		return new BiomeLayer(source, settings);
	}
}
