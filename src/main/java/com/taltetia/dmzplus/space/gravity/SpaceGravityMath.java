package com.taltetia.dmzplus.space.gravity;

import com.taltetia.dmzplus.space.ascension.Layer;

import java.util.Map;
import java.util.OptionalDouble;

/**
 * Pure gravity-factor maths for the space/gravity feature.
 *
 * <p>Kept separate from {@link SpaceGravityHandler} so it is unit-testable without a live server.
 *
 * <p><b>Zero gravity is not a special case, it is a value.</b> A factor is a multiple of Earth's
 * pull: {@code 0} is weightless, {@code 1} is Earth, {@code 3} is three times the pull.
 */
public final class SpaceGravityMath {

    /** Per-tick downward pull applied by hand to a non-living entity at one G. */
    private static final double NON_LIVING_GRAVITY = 0.04D;

    /** Per-tick lift given to an unridden pod at zero gravity. */
    private static final double POD_SINK = 0.07D;

    /** Earth's gravity, m/s2. */
    public static final double EARTH_GRAVITY = 9.807D;

    /** How close to one a factor has to be to count as normal gravity. */
    private static final double NORMAL_EPSILON = 1.0e-6D;

    /**
     * Static helpers only; never instantiated.
     */
    private SpaceGravityMath() {
    }

    /**
     * The factor for a place, decided by its layer: deep space and orbit take their own factors,
     * a surface takes its factor capped at one, and an unknown place is normal.
     */
    public static double factorFor(final Layer layer, final double deepSpaceFactor,
                                   final double orbitFactor, final double surfaceFactor) {
        // The switch expression has no default, so a new Layer constant will not compile until it
        // is handled here.
        return switch (layer) {
            case DEEP_SPACE -> deepSpaceFactor;
            case ORBIT -> orbitFactor;
            // A surface can be lighter than Earth here but never heavier: 3.0 comes out as 1.0.
            case SURFACE -> Math.min(surfaceFactor, 1.0D);
            case UNKNOWN -> 1.0D;
        };
    }

    /**
     * The factor a declared gravity settles to: {@code declaredGravity} over Earth's, capped at
     * {@code maxFactor}. A declared zero is weightless, a negative one is treated as normal, and a
     * value within {@link #NORMAL_EPSILON} of one snaps to one.
     */
    public static double surfaceFactor(final double declaredGravity, final double maxFactor) {
        // A declared 0 gives 0. Any negative value, such as -5, gives 1.
        if (declaredGravity <= 0.0D) return declaredGravity == 0.0D ? 0.0D : 1.0D;
        // Example: 19.614 / 9.807 = 2.0; with a maximum of 1.5 the result is 1.5.
        final double factor = Math.min(declaredGravity / EARTH_GRAVITY, maxFactor);
        // The snap makes exact comparisons against 1.0 elsewhere hold for values near Earth, such
        // as 9.807.
        return Math.abs(factor - 1.0D) < NORMAL_EPSILON ? 1.0D : factor;
    }

    /**
     * The training gravity a declared gravity overrides with, or empty when it settles to Earth.
     * Uses the same {@link #surfaceFactor} settlement, cap included.
     */
    public static OptionalDouble trainingOverride(final double declaredGravity, final double maxFactor) {
        final double factor = surfaceFactor(declaredGravity, maxFactor);
        return Math.abs(factor - 1.0D) < NORMAL_EPSILON ? OptionalDouble.empty() : OptionalDouble.of(factor);
    }

    /**
     * The training gravity for a dimension: empty when the dimension has its own configured
     * gravity or declares none, otherwise the {@link #trainingOverride} of the declared gravity.
     */
    public static OptionalDouble trainingGravityFor(final boolean dimensionConfigured, final OptionalDouble declaredGravity,
                                                    final double maxFactor) {
        // A configured dimension always yields empty, even when its configured value is 1.0.
        return dimensionConfigured ? OptionalDouble.empty()
                : declaredGravity.isEmpty() ? OptionalDouble.empty() : trainingOverride(declaredGravity.getAsDouble(), maxFactor);
    }

    /**
     * Presence is the proof of configuration: a configured 1.0 counts even though its training
     * override is empty.
     */
    public static boolean dimensionHasConfiguredGravity(final Map<String, Double> gravityPerWorld,
                                                        final String dimensionId) {
        // A null map, a missing key and a key mapped to null all count as not configured.
        return gravityPerWorld != null && gravityPerWorld.get(dimensionId) != null;
    }

    /**
     * How much of a place's gravity the player's banked mastery relieves, never below one G; a
     * place already at or below Earth is left as it is.
     */
    public static double masteryRelieved(final double factor, final double banked, final double scale) {
        if (factor <= 1.0D) return factor;
        // Negative banked mastery or a negative scale count as zero, so relief never adds gravity.
        final double resistance = Math.max(0.0D, banked) * Math.max(0.0D, scale);
        return Math.max(1.0D, factor - resistance);
    }

    /** A device's gravity as a factor, clamped to 0..1. */
    public static double deviceRoomFactor(final double deviceGravity) {
        // Example: -0.5 gives 0 and 1.8 gives 1.
        return Math.max(0.0D, Math.min(deviceGravity, 1.0D));
    }

    /**
     * The modifier amount that makes an entity's gravity equal the factor.
     *
     * <p>Applied as a MULTIPLY_TOTAL modifier, so the attribute reads {@code base x factor}.
     */
    public static double attributeAmount(final double factor) {
        // MULTIPLY_TOTAL multiplies by one plus the amount. Factor 0 gives -1 (base x 0), and 5
        // gives 4 (base x 5).
        return factor - 1.0D;
    }

    /** Whether space gravity replaces vanilla gravity: both switches on and a factor other than one. */
    public static boolean overridesVanillaGravity(final boolean spaceEnabled, final boolean gravityEnabled,
                                                  final double factor) {
        // Exact comparison; near-one values are expected to have been snapped by surfaceFactor
        // already.
        return spaceEnabled && gravityEnabled && factor != 1.0D;
    }

    /** What one tick adds to a loose entity's downward velocity. */
    public static double nonLivingPerTick(final double factor) {
        // Example: factor 2.5 gives 0.1 per tick. Factor 0 gives 0.
        return NON_LIVING_GRAVITY * factor;
    }

    /**
     * The vertical move given to an unridden pod each tick: 0 at normal gravity, all of
     * {@code POD_SINK} upward at zero gravity.
     */
    public static double podLiftPerTick(final double factor) {
        // Positive below normal gravity, negative above, so heavy gravity pulls the pod down.
        return POD_SINK * (1.0D - factor);
    }
}
