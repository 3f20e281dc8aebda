package com.taltetia.dmzplus.space.worldgen;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;

/**
 * The pure decision core of procedural asteroids: what a rock is made of and how large it is.
 *
 * <p>Nothing in this class uses a Minecraft type, so it needs no running server, world or
 * registry.
 *
 * <p>Two rolls are involved, and they are independent.
 *
 * <h3>Body — where in the world you are</h3>
 *
 * <p>The body is weighted by position, not by a fixed table. Near the origin rock dominates;
 * towards the frontier the alien bodies take over.
 *
 * <h3>Size — an independent roll</h3>
 *
 * <p>The size class is rolled once per blob and bounds all three radii. A {@code PLATFORM}
 * additionally has its top flattened.
 *
 * <h3>Everything here is a weight</h3>
 *
 * <p>The size table, the weight curves and the override parser all work in relative weights, which
 * are normalised at the point of use. The numbers therefore read as proportions — {@code stone=55,35}
 * needs no arithmetic — and they never need to sum to anything.
 */
public final class AsteroidVariants {

    /** The hard ceiling on a radius, in blocks. */
    public static final int MAX_RADIUS = 16;

    private AsteroidVariants() {}

    /**
     * A body an asteroid can be made of.
     *
     * <p>The two weights are what the body is worth at each end of the gradient, as relative
     * numbers — see {@link #weightAt}.
     */
    public enum Body {
        //                             near  far
        STONE(40, 22),
        DEEPSLATE(20, 15),
        BASALT(14, 10),
        ICE(14, 12),
        METAL(6, 8),
        OBSIDIAN(0, 18),
        AMETHYST(0, 9);

        /**
         * Both columns add up to 94, so the total weight is 94 everywhere on the gradient. For
         * example, at t = 0.5 STONE is worth 31 of 94. A near weight of 0, as for OBSIDIAN and
         * AMETHYST, means those bodies are never picked at the origin.
         */
        private final int nearWeight;
        private final int farWeight;

        Body(int nearWeight, int farWeight) {
            this.nearWeight = nearWeight;
            this.farWeight = farWeight;
        }

        /**
         * This body's weight at the given point in the gradient, from {@code nearWeight} (0) to
         * {@code farWeight} (1).
         *
         * <p>The result is a relative weight, not a probability: it is not normalised here.
         */
        float weightAt(float frontierWeight) {
            // Nothing clamps t here. Values outside [0, 1] extrapolate past either end, while
            // frontierWeight only ever returns values inside that range.
            return nearWeight + (frontierWeight * (farWeight - nearWeight));
        }
    }

    /**
     * A named size: the inclusive ranges each radius is drawn from and whether the top is flattened.
     */
    public enum SizeClass {
        //                         horizontal   vertical   flatTop
        PEBBLE(3, 4, 3, 4, false),
        SMALL(4, 5, 4, 5, false),
        STANDARD(5, 7, 5, 7, false),
        LARGE(8, 10, 8, 10, false),
        /**
         * PLATFORM's horizontal maximum of 16 equals MAX_RADIUS, so any new range has to stay
         * within it.
         */
        PLATFORM(12, 16, 3, 5, true); // long and flat

        private final int horizontalMin;
        private final int horizontalMax;
        private final int verticalMin;
        private final int verticalMax;
        private final boolean flatTop;

        SizeClass(final int horizontalMin, final int horizontalMax,
                  final int verticalMin, final int verticalMax, final boolean flatTop) {
            this.horizontalMin = horizontalMin;
            this.horizontalMax = horizontalMax;
            this.verticalMin = verticalMin;
            this.verticalMax = verticalMax;
            this.flatTop = flatTop;
        }

        /** The smallest horizontal radius this class produces. */
        public int horizontalMin() { return horizontalMin; }

        /** The largest horizontal radius this class produces. */
        public int horizontalMax() { return horizontalMax; }

        /** The smallest vertical radius this class produces. */
        public int verticalMin() { return verticalMin; }

        /** The largest vertical radius this class produces. */
        public int verticalMax() { return verticalMax; }

        /** Whether the top is flattened. */
        public boolean flatTop() { return flatTop; }
    }

    /** A size class and its weight. */
    private record SizeOption(SizeClass sizeClass, int weight) {}

    /** The shape spread for each body, in relative weights. */
    private static final Map<Body, SizeOption[]> SIZE_OPTIONS = new EnumMap<>(Body.class);

    static {
        // Bodies with the same spread share one array, and nothing writes to these arrays after
        // this block. Every table here totals 100, so each weight reads as a percentage, but
        // pickSizeClass divides by the actual total.
        final SizeOption[] rock = {
                new SizeOption(SizeClass.PEBBLE, 30),
                new SizeOption(SizeClass.STANDARD, 50),
                new SizeOption(SizeClass.LARGE, 15),
                new SizeOption(SizeClass.PLATFORM, 5),
        };
        final SizeOption[] structural = {
                new SizeOption(SizeClass.PEBBLE, 30),
                new SizeOption(SizeClass.STANDARD, 50),
                new SizeOption(SizeClass.LARGE, 20),
        };
        final SizeOption[] compact = {
                new SizeOption(SizeClass.PEBBLE, 30),
                new SizeOption(SizeClass.STANDARD, 70),
        };

        // Every Body needs an entry, because pickSizeClass iterates the array it gets without a
        // null check.
        SIZE_OPTIONS.put(Body.STONE, rock);
        SIZE_OPTIONS.put(Body.DEEPSLATE, rock);
        SIZE_OPTIONS.put(Body.BASALT, structural);
        SIZE_OPTIONS.put(Body.ICE, structural);
        // SMALL appears only in this table, so only METAL rocks are ever SMALL.
        SIZE_OPTIONS.put(Body.METAL, new SizeOption[]{
                new SizeOption(SizeClass.PEBBLE, 30),
                new SizeOption(SizeClass.SMALL, 70),
        });
        SIZE_OPTIONS.put(Body.OBSIDIAN, compact);
        SIZE_OPTIONS.put(Body.AMETHYST, compact);
    }

    // ------------------------------------------------------------------------------------------
    // Size
    // ------------------------------------------------------------------------------------------

    /**
     * Picks a size class for a body.
     *
     * @param roll {@code [0, 1)}; values outside fall back to the first option rather than
     *             throwing.
     */
    public static SizeClass pickSizeClass(final Body body, final float roll) {
        final SizeOption[] options = SIZE_OPTIONS.get(body);
        int total = 0;
        for (final SizeOption option : options) {
            total += option.weight();
        }

        // Bins are half-open. With rock's 30/50/15/5, a roll of 0.30 gives a target of 30, which
        // is not below PEBBLE's 30, so it lands in STANDARD. A roll of 0.95 gives 95, the first
        // value in PLATFORM. A negative roll always lands in the first option.
        final float target = roll * total;
        float running = 0;
        for (final SizeOption option : options) {
            running += option.weight();
            if (target < running) {
                return option.sizeClass();
            }
        }
        // roll of exactly 1.0, or a bin the arithmetic left a hair short
        return options[0].sizeClass();
    }

    /**
     * Rolls the three radii for a size class: {@code [x, y, z]}.
     *
     * <p>The caller supplies the randomness as a bound-taking function rather than a
     * {@code RandomSource}.
     */
    public static int[] radiiFor(final SizeClass sizeClass, final IntUnaryOperator randomInt) {
        // Spans count both ends, so STANDARD's 5..7 gives a span of 3. randomInt must return
        // 0..bound-1 for the radius to stay inside the class.
        final int horizontalSpan = sizeClass.horizontalMax() - sizeClass.horizontalMin() + 1;
        final int verticalSpan = sizeClass.verticalMax() - sizeClass.verticalMin() + 1;

        // The radii are drawn in x, y, z order, with x and z drawn separately, so the footprint
        // can be oval. Reordering these calls changes the rock produced from a given random
        // sequence.
        final int rx = sizeClass.horizontalMin() + randomInt.applyAsInt(horizontalSpan);
        final int ry = sizeClass.verticalMin() + randomInt.applyAsInt(verticalSpan);
        final int rz = sizeClass.horizontalMin() + randomInt.applyAsInt(horizontalSpan);
        return new int[]{rx, ry, rz};
    }

    // ------------------------------------------------------------------------------------------
    // Body
    // ------------------------------------------------------------------------------------------

    /**
     * The built-in two-ended mix, for callers that have no override to apply.
     *
     * @return one {@code {nearWeight, farWeight}} pair per body, ready to hand to
     *         {@link #pickBody(Map, float, float)} or to edit. Never null.
     */
    public static Map<Body, float[]> defaultWeights() {
        // Each call builds fresh arrays, so a caller can edit the result without touching the enum
        // or later calls.
        final Map<Body, float[]> weights = new EnumMap<>(Body.class);
        for (final Body body : Body.values()) {
            weights.put(body, new float[]{body.nearWeight, body.farWeight});
        }
        return weights;
    }

    /**
     * Parses the operator override into a complete weight map.
     *
     * <p>A null list comes back as the built-in mix. The result starts from
     * {@link #defaultWeights()}, so every body is always present.
     *
     * @param entries  lines of the form {@code "body=nearWeight,farWeight"}; null means no override.
     * @param warn     sink for a human-readable complaint about a line that was ignored
     * @return a map containing every body, from the override where one parsed and the built-in
     *         weight otherwise. Never null, never empty.
     */
    public static Map<Body, float[]> parseWeights(final List<? extends String> entries,
                                                  final Consumer<String> warn) {
        // Because parsing starts from the defaults, an entry only replaces its own body. A later
        // line for the same body replaces an earlier one.
        final Map<Body, float[]> weights = defaultWeights();
        if (entries == null) {
            return weights;
        }

        for (final String entry : entries) {
            if (entry == null) {
                warn.accept("asteroidBodyWeights: null entry ignored");
                continue;
            }

            // Trimming here, and again around the name and each number, lets " stone = 55 , 35 "
            // parse.
            final String trimmed = entry.trim();
            final int equals = trimmed.indexOf('=');
            if (equals < 0) {
                warn.accept("asteroidBodyWeights: '" + entry + "' is not \"body=near,far\"");
                continue;
            }

            final String name = trimmed.substring(0, equals).trim();
            // Both "1,2,3" and "1" fail the count check. split drops trailing empty strings, so
            // "1," also has only one part.
            final String[] parts = trimmed.substring(equals + 1).split(",");
            if (parts.length != 2) {
                warn.accept("asteroidBodyWeights: '" + entry + "' needs exactly two weights");
                continue;
            }

            final Body body;
            try {
                // Locale.ROOT makes the match case-insensitive under any default locale. An empty
                // name also lands in the catch.
                body = Body.valueOf(name.toUpperCase(Locale.ROOT));
            } catch (final IllegalArgumentException unknown) {
                // An unknown body is dropped rather than guessed at.
                warn.accept("asteroidBodyWeights: unknown body '" + name + "' ignored");
                continue;
            }

            try {
                final float near = Float.parseFloat(parts[0].trim());
                final float far = Float.parseFloat(parts[1].trim());
                // A rejected line keeps the body's previous pair rather than clamping it. A weight
                // of zero is allowed and takes the body out of the draw at that end.
                if (near < 0 || far < 0) {
                    warn.accept("asteroidBodyWeights: '" + entry + "' has a negative weight");
                    continue;
                }
                weights.put(body, new float[]{near, far});
            } catch (final NumberFormatException notANumber) {
                warn.accept("asteroidBodyWeights: '" + entry + "' has an unparseable weight");
            }
        }

        return weights;
    }

    /**
     * Picks a body for a position, using an explicit (possibly overridden) weight map.
     *
     * <p>Each body's weight is {@code near + t*(far - near)}, then the weights are sampled
     * cumulatively — the same walk {@link #pickSizeClass} uses.
     */
    public static Body pickBody(final Map<Body, float[]> weights,
                                final float frontierWeight, final float roll) {
        final Body[] bodies = Body.values();
        final float[] effective = new float[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            // A body missing from the map falls back to its built-in pair, so a partial map still
            // covers every body. A present array needs at least two elements.
            final float[] pair = weights.get(bodies[i]);
            effective[i] = pair == null
                    ? bodies[i].weightAt(frontierWeight)                          // not overridden
                    : pair[0] + (frontierWeight * (pair[1] - pair[0]));            // {near, far}
        }
        return pickFrom(bodies, effective, roll);
    }

    /**
     * Picks a body for a position, using the built-in two-ended mix. The no-override fast path:
     * identical to {@link #pickBody(Map, float, float)} given {@link #defaultWeights()}, without
     * building the map per call.
     */
    public static Body pickBody(final float frontierWeight, final float roll) {
        final Body[] bodies = Body.values();
        final float[] effective = new float[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            effective[i] = bodies[i].weightAt(frontierWeight);
        }
        return pickFrom(bodies, effective, roll);
    }

    private static Body pickFrom(final Body[] bodies, final float[] weights, final float roll) {
        float total = 0;
        for (final float weight : weights) {
            total += weight;
        }

        // A body with zero weight never raises running, so it cannot be picked. If every weight is
        // zero, the total is 0 and no bin is entered.
        final float target = roll * total;
        float running = 0;
        for (int i = 0; i < bodies.length; i++) {
            running += weights[i];
            if (target < running) {
                return bodies[i];
            }
        }
        // This line is reached for a roll of 1.0 or more, for all-zero weights, or when rounding
        // leaves the target at the total.
        return bodies[0];
    }

    /**
     * Converts a distance from the origin into a {@code [0, 1]} frontier weight.
     *
     * <p>The weight is 0 up to half of {@code frontierDistance}, rises linearly from there, and
     * is 1 at and beyond {@code frontierDistance}.
     */
    public static float frontierWeight(final double distanceFromOrigin, final int frontierDistance) {
        // The transition starts at half the frontier distance.
        final double outer = frontierDistance;
        // With frontierDistance 1000 the weight is 0 up to 500, 0.5 at 750, and 1 from 1000 on. A
        // frontierDistance of 0 or less yields only 0 or 1 and never reaches the division.
        final double inner = outer / 2.0;
        if (distanceFromOrigin <= inner) {
            return 0.0F;
        }
        if (distanceFromOrigin >= outer) {
            return 1.0F;
        }
        return (float) ((distanceFromOrigin - inner) / (outer - inner));
    }
}
