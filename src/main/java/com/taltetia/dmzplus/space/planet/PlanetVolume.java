package com.taltetia.dmzplus.space.planet;

import org.jetbrains.annotations.Nullable;

/**
 * Geometry of a planet's solid, measured from its centre: containment, surface
 * distance, exit clearances and ray hits.
 *
 * <p>A body's spin is a rotation about Y, so instead of turning the body the test
 * point is turned into the body's own frame with {@link #intoBodyFrame}.</p>
 */
public final class PlanetVolume {

    private PlanetVolume() {}

    public enum Shape { SPHERE, CUBE }

    /** Added to every exit clearance so the result lies just beyond the surface. */
    private static final double SURFACE_EPSILON = 1.0E-6D;

    /** The smallest exit distance ever returned. */
    private static final double MIN_EXIT_DISTANCE = 32.0D;

    /**
     * Whether a point (in the body's own frame, origin at its centre) is inside it.
     *
     * <p>A non-positive radius contains nothing.</p>
     */
    public static boolean contains(Shape shape, double dx, double dy, double dz, double radius) {
        // Written as !(radius > 0) so a NaN radius is rejected along with zero and negatives.
        if (!(radius > 0)) {
            return false;
        }
        return switch (shape) {
            // Squares avoid a square root and the edge counts as inside: radius 10, point (6, 8,
            // 0) gives 100 <= 100.
            case SPHERE -> dx * dx + dy * dy + dz * dz <= radius * radius;
            case CUBE -> Math.abs(dx) <= radius && Math.abs(dy) <= radius && Math.abs(dz) <= radius;
        };
    }

    /**
     * Whether a body captures a point at this offset from its centre.
     *
     * <p>A usable body is tested by {@link #contains}, a cube in its spun frame.
     * Without one, the point is captured within {@code fallbackRadius} horizontally,
     * whatever its height.</p>
     */
    public static boolean capturedBy(@Nullable PlanetBody body, double dx, double dy, double dz,
                                     double fallbackRadius, double spinDegrees) {
        if (body != null && body.usable()) {
            // A rotation about Y leaves the distance from the centre unchanged, so a sphere needs
            // no frame change.
            if (body.shape() == Shape.SPHERE) {
                return contains(Shape.SPHERE, dx, dy, dz, body.radius());
            }
            double[] local = intoBodyFrame(dx, dy, dz, spinDegrees);
            return contains(body.shape(), local[0], local[1], local[2], body.radius());
        }
        // The fallback is a vertical cylinder: dy is ignored.
        return dx * dx + dz * dz <= fallbackRadius * fallbackRadius;
    }

    /** Rotate the test point about Y into the body's frame: a spinning cube becomes a fixed box. */
    public static double[] intoBodyFrame(double dx, double dy, double dz, double spinDegrees) {
        double radians = Math.toRadians(spinDegrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // Example: at 90 degrees, (1, y, 0) becomes (0, y, 1).
        return new double[] { dx * cos - dz * sin, dy, dx * sin + dz * cos };
    }

    /**
     * Signed distance from the point to the surface: negative inside, positive out, zero
     * on the edge, and exact for both shapes.
     */
    public static double distanceToSurface(Shape shape, double dx, double dy, double dz,
                                           double radius) {
        if (shape == Shape.SPHERE) {
            return Math.sqrt(dx * dx + dy * dy + dz * dz) - radius;
        }
        // Box signed distance: the outside part from the clamped excess, the inside part
        // from the nearest face.
        double qx = Math.abs(dx) - radius;
        double qy = Math.abs(dy) - radius;
        double qz = Math.abs(dz) - radius;
        double outside = Math.sqrt(
                Math.max(qx, 0D) * Math.max(qx, 0D)
                        + Math.max(qy, 0D) * Math.max(qy, 0D)
                        + Math.max(qz, 0D) * Math.max(qz, 0D));
        double inside = Math.min(Math.max(qx, Math.max(qy, qz)), 0D);
        return outside + inside;
    }

    /**
     * {@link #distanceToSurface(Shape, double, double, double, double)} in a body's own
     * frame; without a usable body, the horizontal distance past {@code fallbackRadius}.
     */
    public static double distanceToSurface(@Nullable PlanetBody body, double dx, double dy, double dz,
                                           double fallbackRadius, double spinDegrees) {
        if (body != null && body.usable()) {
            double[] local = intoBodyFrame(dx, dy, dz, spinDegrees);
            return distanceToSurface(body.shape(), local[0], local[1], local[2], body.radius());
        }
        // Like the fallback in capturedBy, height plays no part here.
        return Math.sqrt(dx * dx + dz * dz) - fallbackRadius;
    }

    /**
     * How far from the centre a point comes clear of the solid horizontally.
     *
     * <p>A SPHERE reaches its radius; a CUBE reaches its horizontal half-diagonal, which
     * covers every spin. Never less than {@code fallbackRadius}, plus a sliver.</p>
     */
    public static double exitClearance(@Nullable PlanetBody body, double fallbackRadius) {
        double reach = body == null || !body.usable()
                ? fallbackRadius
                : switch (body.shape()) {
            case SPHERE -> body.radius();
            // Radius 10 reaches about 14.142, the corner at any spin.
            case CUBE -> body.radius() * Math.sqrt(2.0D);
        };
        // A body smaller than fallbackRadius never pulls the clearance below it.
        return Math.max(fallbackRadius, reach) + SURFACE_EPSILON;
    }

    /**
     * {@link #exitClearance} plus {@code margin}, but never less than
     * {@link #MIN_EXIT_DISTANCE}.
     */
    public static double deepSpaceExitDistance(@Nullable PlanetBody body, double fallbackRadius,
                                               double margin) {
        // Example: a clearance of 10 plus a margin of 5 gives 15, raised to 32.
        return Math.max(exitClearance(body, fallbackRadius) + margin, MIN_EXIT_DISTANCE);
    }

    /**
     * {@link #spatialExitClearance} plus {@code margin}, but never less than
     * {@link #MIN_EXIT_DISTANCE}.
     */
    public static double boundedExitDistance(@Nullable PlanetBody body, double fallbackRadius,
                                             double margin) {
        return Math.max(spatialExitClearance(body, fallbackRadius) + margin,
                MIN_EXIT_DISTANCE);
    }

    /**
     * As {@link #exitClearance}, but in all three dimensions: a CUBE reaches its
     * vertex, the full half-diagonal.
     */
    public static double spatialExitClearance(@Nullable PlanetBody body, double fallbackRadius) {
        double reach = body == null || !body.usable()
                ? fallbackRadius
                : switch (body.shape()) {
            case SPHERE -> body.radius();
            // Radius 10 reaches about 17.321.
            case CUBE -> body.radius() * Math.sqrt(3.0D);
        };
        return Math.max(fallbackRadius, reach) + SURFACE_EPSILON;
    }

    /**
     * Whether a ray from {@code (ox, oy, oz)} along {@code (dx, dy, dz)} meets the body
     * within {@code maxDistance}. The sphere test takes the direction as a unit vector.
     */
    public static boolean rayHits(Shape shape, double ox, double oy, double oz,
                                  double dx, double dy, double dz,
                                  double radius, double maxDistance) {
        // Also rejects NaN radius or distance.
        if (!(radius > 0) || !(maxDistance > 0)) {
            return false;
        }
        // An origin already inside is a hit.
        if (contains(shape, ox, oy, oz, radius)) {
            return true;
        }
        if (shape == Shape.SPHERE) {
            // With a unit direction the quadratic's leading term is 1, giving t = -b ± sqrt(b² -
            // c). The origin is outside here, so both roots share a sign and the nearer one
            // decides.
            double b = ox * dx + oy * dy + oz * dz;
            double c = ox * ox + oy * oy + oz * oz - radius * radius;
            double discriminant = b * b - c;
            if (discriminant < 0) {
                return false;
            }
            double t = -b - Math.sqrt(discriminant);
            return t >= 0 && t <= maxDistance;
        }
        // Slab intersection against the cube's three axis-aligned pairs of faces.
        double near = 0;
        double far = maxDistance;
        double[] origin = {ox, oy, oz};
        double[] direction = {dx, dy, dz};
        for (int axis = 0; axis < 3; axis++) {
            double o = origin[axis];
            double d = direction[axis];
            // The ray is parallel to this pair of faces: it misses unless the origin already lies
            // between them.
            if (Math.abs(d) < 1.0E-12D) {
                if (o < -radius || o > radius) {
                    return false;
                }
                continue;
            }
            // near starts at 0 and far at maxDistance, so only hits ahead of the origin and within
            // range count.
            double t1 = (-radius - o) / d;
            double t2 = (radius - o) / d;
            if (t1 > t2) {
                double swap = t1;
                t1 = t2;
                t2 = swap;
            }
            near = Math.max(near, t1);
            far = Math.min(far, t2);
            if (near > far) {
                return false;
            }
        }
        // Every axis left near <= far, so the ray's span inside the cube overlaps [0,
        // maxDistance].
        return true;
    }
}
