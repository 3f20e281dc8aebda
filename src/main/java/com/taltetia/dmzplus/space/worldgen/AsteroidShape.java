package com.taltetia.dmzplus.space.worldgen;

/**
 * Pure asteroid-blob geometry: an ellipsoid sampled on the integer lattice with a soft eroded
 * boundary, independent of any world or RNG type.
 *
 * <p>Cells in the outer band (normalized distance above {@link #SHELL_START}) are probabilistically
 * skipped so the boundary is ragged; the interior stays solid.
 *
 * <p>{@link #enumerate} returns raw offset arrays; the {@link AsteroidRockFeature} wrapper converts
 * each {@code (dx, dy, dz)} offset into a block position relative to the origin before placing it.
 *
 * <p>Asymmetric radii give elongated chunks; {@code flatTop} drops the vertical term for the upper
 * half ({@code dy >= 0}), giving a flat-topped silhouette without touching the lower half.
 */
public final class AsteroidShape {

    /** Normalized distance above which the eroded boundary begins; inside is always solid. */
    public static final double SHELL_START = 0.55;

    /** Probability that a cell in the eroded boundary band is skipped (not solid). */
    public static final float SHELL_EROSION = 0.45f;

    private AsteroidShape() {
    }

    /** A minimal float source — matches {@code RandomSource#nextFloat()} ({@code [0, 1)}) without dragging in world RNG types. */
    @FunctionalInterface
    public interface FloatSupplier {
        float getAsFloat();
    }

    /**
     * Solid cell offsets relative to the blob origin. Arrays are sized to the bounding box
     * {@code (2*rx+1)(2*ry+1)(2*rz+1)} as an upper bound; only {@link #count()} entries are valid.
     */
    public record Cells(int[] dx, int[] dy, int[] dz, int count) {
    }

    /**
     * Enumerates the solid cells of an ellipsoid of {@code (rx, ry, rz)} with a soft eroded boundary
     * and (optionally) a flat top.
     *
     * @param rx axis radius must be non-negative.
     * @param ry axis radius must be non-negative.
     * @param rz axis radius must be non-negative.
     * @param flatTop if true, cells with {@code dy >= 0} ignore the vertical term (flat cap);
     * lower hemisphere unchanged.
     * @param randomFloat source uniformly distributed over {@code [0, 1)}, used for surface ragging.
     * @return the solid cell offsets plus their count; never null.
     */
    public static Cells enumerate(int rx, int ry, int rz, boolean flatTop, FloatSupplier randomFloat) {
        int maxCells = (2 * rx + 1) * (2 * ry + 1) * (2 * rz + 1);
        int[] dxs = new int[maxCells];
        int[] dys = new int[maxCells];
        int[] dzs = new int[maxCells];
        int count = 0;

        for (int dx = -rx; dx <= rx; dx++) {
            for (int dy = -ry; dy <= ry; dy++) {
                for (int dz = -rz; dz <= rz; dz++) {
                    double v = normalized(dx, dy, dz, rx, ry, rz, flatTop);
                    if (v > 1.0) {
                        continue; // outside the ellipsoid — never solid
                    }
                    // Interior is solid; the outer band erodes probabilistically so the
                    // surface is ragged.
                    if (v > SHELL_START && randomFloat.getAsFloat() < SHELL_EROSION) {
                        continue;
                    }
                    dxs[count] = dx;
                    dys[count] = dy;
                    dzs[count] = dz;
                    count++;
                }
            }
        }
        return new Cells(dxs, dys, dzs, count);
    }

    /**
     * Normalised squared ellipsoid distance: {@code <= 1} is inside. The lower half always adds
     * {@code dy^2 / ry^2}; with {@code flatTop} the upper half leaves the y-term out, so it extends
     * straight up to {@code dy = ry} instead of forming a dome.
     */
    private static double normalized(int dx, int dy, int dz, int rx, int ry, int rz, boolean flatTop) {
        double horizontal = ((double) (dx * dx)) / (rx * rx) + ((double) (dz * dz)) / (rz * rz);
        if (flatTop && dy >= 0) {
            return horizontal; // flat cap: no vertical term on the top half
        }
        return horizontal + ((double) (dy * dy)) / (ry * ry);
    }
}
