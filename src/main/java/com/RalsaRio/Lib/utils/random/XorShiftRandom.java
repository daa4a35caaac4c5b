/*
 * Produces pseudo-random ints from a 64-bit state seeded by the clock or the caller; each call
 * increments the state, xor-shifts it by 21, 35 and 4 bits, and returns the low 32 bits.
 */
package com.RalsaRio.Lib.utils.random;

public class XorShiftRandom extends RandomSource
{
    private long seed = System.currentTimeMillis();
    
    public XorShiftRandom() 
    {
        super ();
    }
    
    public XorShiftRandom(long seed) 
    {
      this.seed = seed;
    }
    
    @Override
    public int nextInt() 
    {
        seed = seed + 1;
        seed ^= (seed << 21);
        seed ^= (seed >>> 35);
        seed ^= (seed << 4);

        return (int)seed;
    }
    
}
