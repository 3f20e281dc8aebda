// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource: a seeded random source. create(seed) uses
// java.util.Random, whose 48-bit LCG and derived values are the same as vanilla's LegacyRandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random().nextLong());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new JavaRandom(seed);
    }

    /** createNewThreadLocalInstance */
    static RandomSource m_216343_() {
        // The game seeds a single-threaded source from ThreadLocalRandom, while this returns the
        // same kind of source as create().
        return m_216327_();
    }

    /** createThreadSafe */
    static RandomSource m_216337_() {
        // The game returns a thread-safe legacy source, while this returns the
        // java.util.Random-backed one, whose seed updates are atomic.
        return m_216327_();
    }

    static RandomSource create() { return m_216327_(); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    /** fork */
    RandomSource m_213769_();

    /** setSeed */
    void m_188584_(long seed);

    /** nextInt() */
    int m_188502_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextGaussian */
    double m_188583_();

    /** nextIntBetweenInclusive */
    default int m_216332_(int min, int max) {
        return m_188503_(max - min + 1) + min;
    }

    /** nextInt(origin, bound) */
    default int m_216339_(int origin, int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + m_188503_(bound - origin);
    }

    /** triangle */
    default double m_216328_(double center, double spread) {
        return center + spread * (m_188500_() - m_188500_());
    }

    /** consumeCount */
    default void m_190110_(int count) {
        for (int i = 0; i < count; i++) {
            m_188502_();
        }
    }

    default int nextInt() { return m_188502_(); }
    default int nextInt(int bound) { return m_188503_(bound); }
    default int nextInt(int origin, int bound) { return m_216339_(origin, bound); }
    default long nextLong() { return m_188505_(); }
    default boolean nextBoolean() { return m_188499_(); }
    default float nextFloat() { return m_188501_(); }
    default double nextDouble() { return m_188500_(); }
    default double nextGaussian() { return m_188583_(); }
    default void setSeed(long seed) { m_188584_(seed); }

    /** The stand-in implementation. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(long seed) {
            this.random = new Random(seed);
        }

        @Override public RandomSource m_213769_() { return new JavaRandom(random.nextLong()); }
        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188502_() { return random.nextInt(); }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("Bound must be positive");
            }
            return random.nextInt(bound);
        }

        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
