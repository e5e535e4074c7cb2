// Stand-in for Minecraft's RandomSource, written for this project: a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only these draws; Minecraft's also has setSeed, nextGaussian and fork.
 */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) { return random.nextInt(bound); }

            @Override
            public long m_188505_() { return random.nextLong(); }

            @Override
            public float m_188501_() { return random.nextFloat(); }

            @Override
            public double m_188500_() { return random.nextDouble(); }

            @Override
            public boolean m_188499_() { return random.nextBoolean(); }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextIntBetweenInclusive */
    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }
}
