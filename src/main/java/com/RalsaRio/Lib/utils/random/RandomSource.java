/*
 * next() forwards to nextInt(), which draws from this instance's Random; overriding nextInt()
 * changes both, while overriding next() leaves nextInt() on the generator.
 */
package com.RalsaRio.Lib.utils.random;

import java.util.Random;

/**
 * A source of ints. Subclasses override next() or nextInt(); each defaults to the other's
 * behaviour through a shared generator, so either one alone is enough.
 */
public class RandomSource {

	private final Random random = new Random();

	public RandomSource() {
	}

	public int next() {
		return nextInt();
	}

	public int nextInt() {
		return random.nextInt();
	}
}
