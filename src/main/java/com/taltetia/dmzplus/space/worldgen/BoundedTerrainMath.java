package com.taltetia.dmzplus.space.worldgen;

import java.util.ArrayList;
import java.util.List;

/**
 * The boundary field of a {@code dmzplus:bounded_terrain} level, as plain doubles, so it can be
 * evaluated without a world.
 *
 * <pre>
 *     density = distance to the closest boundary / falloff, clamped to [-64, 1]
 * </pre>
 */
public final class BoundedTerrainMath {

    /** The lowest density the bounded field produces. */
    public static final double MIN_DENSITY = -64.0D;

    private BoundedTerrainMath() {}

    /**
     * The distance to the nearest face divided by {@code falloff}, clamped to
     * {@code [-64, 1]}: {@code 1} fully solid, negative outside the box.
     *
     * @param x          sampled world X
     * @param y          sampled world Y
     * @param z          sampled world Z
     * @param boundXZ    the planet's lateral bound
     * @param minY       the planet's lowest Y
     * @param maxY       the planet's highest Y
     * @param falloff    the number of blocks over which density fades to zero at a face
     */
    public static double density(final double x, final double y, final double z,
                                 final int boundXZ, final int minY, final int maxY,
                                 final int falloff) {
        // The distance to the nearer of the lateral walls, in either axis.
        final double lateralToBound = Math.min(boundXZ - Math.abs(x), boundXZ - Math.abs(z));

        // The nearest of the walls, the roof and the floor.
        final double toClosestPlane = Math.min(lateralToBound, Math.min(maxY - y, y - minY));

        // With bound 100, y range 0..200 and falloff 10, the point (95, 100, 0) is 5 blocks from a
        // wall, giving 0.5. At x = 110 the value is -1, and far outside it bottoms out at -64.
        return Math.max(MIN_DENSITY, Math.min(1.0D, toClosestPlane / falloff));
    }

    /**
     * The same ramp as {@link #density}, measured from the roof alone.
     */
    public static double unboundedDensity(final double y, final int maxY, final int falloff) {
        // The roof is the only face here. maxY − y is divided by falloff and clamped exactly as in
        // density.
        return Math.max(MIN_DENSITY, Math.min(1.0D, (maxY - y) / falloff));
    }

    /**
     * The lateral part of {@link #density} alone, clamped to {@code [-1, 1]}.
     */
    public static double lateralDensity(final double x, final double z,
                                        final int boundXZ, final int falloff) {
        final double toClosestSlab = Math.min(boundXZ - Math.abs(x), boundXZ - Math.abs(z));
        // This clamps to -1 rather than -64, matching the lower bound
        // LateralFalloffDensityFunction reports.
        return Math.max(-1.0D, Math.min(1.0D, toClosestSlab / falloff));
    }

    /**
     * How far, in blocks, a noise of the given amplitude can move a face with this falloff.
     */
    public static double excursion(final double noiseAmplitude, final int falloff) {
        // An amplitude of 0.5 with a falloff of 16 moves a face by up to 8 blocks. The sign of the
        // amplitude is ignored.
        return Math.abs(noiseAmplitude) * falloff;
    }

    /**
     * Compares a planet entry's bounds with the generator's.
     *
     * @return one human-readable complaint per disagreement. Empty means they agree.
     */
    public static List<String> disagreements(final int planetBoundXZ, final int planetMinY, final int planetMaxY,
                                             final int generatorBoundXZ, final int generatorMinY, final int generatorMaxY) {
        final List<String> out = new ArrayList<>(3);

        // Each field is checked on its own, so one call can report up to three problems, always in
        // this order.
        if (planetBoundXZ != generatorBoundXZ) out.add(describe("bound_xz", planetBoundXZ, generatorBoundXZ));
        if (planetMinY != generatorMinY) out.add(describe("min_y", planetMinY, generatorMinY));
        if (planetMaxY != generatorMaxY) out.add(describe("max_y", planetMaxY, generatorMaxY));

        return out;
    }

    private static String describe(final String field, final int planet, final int generator) {
        return "" + field + ": the planet entry says " + planet + " but the noise settings say " + generator;
    }
}
