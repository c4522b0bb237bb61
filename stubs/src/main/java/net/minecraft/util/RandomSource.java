// Stand-in for Minecraft's net.minecraft.util.RandomSource, holding only what the mod uses.
package net.minecraft.util;

import java.util.Random;

/** Backed by java.util.Random. */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public int m_188502_() { return random.nextInt(); }
            public float m_188501_() { return random.nextFloat(); }
            public double m_188500_() { return random.nextDouble(); }
            public boolean m_188499_() { return random.nextBoolean(); }
            public long nextLong() { return random.nextLong(); }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextInt */
    int m_188502_();

    /** nextFloat */
    float m_188501_();

    default float nextFloat() {
        return m_188501_();
    }

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    long nextLong();
}
