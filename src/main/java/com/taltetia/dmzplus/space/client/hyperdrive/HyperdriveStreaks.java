package com.taltetia.dmzplus.space.client.hyperdrive;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The pure geometry of the Hyperdrive starfield: a corridor of streak segments
 * ringing the travel axis, stretched along the motion, anchored on the camera.
 *
 * <p>Streaks are stateless: each one's radius, angle and phase are hashed from
 * its index, and its position along the axis advances with the elapsed
 * {@code time}, wrapping within a {@code SPAN}-long corridor centred on the
 * camera. Pure math over a {@link Sink}—no {@code VertexConsumer}, no camera.</p>
 */
public final class HyperdriveStreaks {

    /**
     * Inner (hollow-core) and outer radii of the tube around the travel axis, in blocks.
     */
    public static final double MIN_RADIUS = 6.0;
    public static final double MAX_RADIUS = 85.0;

    /** Length of the corridor along the travel axis, centred on the camera. */
    public static final double SPAN = 200.0;

    /**
     * Streaming speed along the axis: {@code BASE_SPEED + SPEED_GAIN * intensity}, in blocks per unit of {@code time}.
     */
    public static final double BASE_SPEED = 2.0;
    public static final double SPEED_GAIN = 34.0;

    /** Streak length at full intensity and strength, before the radial taper. */
    public static final double MAX_LENGTH = 46.0;

    /**
     * The fraction of the length a streak keeps on the inner rim; it grows linearly to the full length at the outer rim.
     */
    public static final double AXIAL_SHORTENING = 0.3;

    private HyperdriveStreaks() {}

    /** Where streak segments go: one call per streak. */
    @FunctionalInterface
    public interface Sink {
        /**
         * A streak from segment end {@code (startX,startY,startZ)} to {@code (endX,endY,endZ)} at {@code alpha}.
         */
        void accept(double startX, double startY, double startZ, double endX, double endY, double endZ, float alpha);
    }

    /**
     * Streams the corridor's streaks into {@code sink}. A non-positive {@code count},
     * {@code intensity} or {@code strength} emits nothing.
     *
     * @param travel your travel direction; the corridor rings this axis. A zero or non-finite value falls back to {@code +Y}.
     * @param time   the elapsed animation time the streaks advance with
     * @param count  the number of streaks
     */
    public static void generate(int count, double time, double intensity, double strength, Vec3 travel, Sink sink) {
        if (count <= 0 || intensity <= 0.0 || strength <= 0.0) return;

        // Orthonormal frame whose +Y is the travel direction.
        Quaternionf frame = travelFrame(travel);

        // All three axes come from one rotation of the unit axes, so they stay mutually orthogonal
        // unit vectors.
        Vector3f F = rotate(frame, 0f, 1f, 0f); // the streaming axis—your travel
        Vector3f L = rotate(frame, 1f, 0f, 0f); // first lateral axis
        Vector3f D = rotate(frame, 0f, 0f, 1f); // second lateral axis

        double speed = BASE_SPEED + SPEED_GAIN * intensity;
        // Length never exceeds 100 blocks, half the span, whatever the strength: intensity 1 at
        // strength 3 would be 138 but is held at 100.
        double lengthCap = Math.min(MAX_LENGTH * intensity * strength, 100.0);

        // Each streak's parameters depend only on its index and the time, so equal inputs draw the
        // same frame and raising the count keeps the existing streaks.
        for (int s = 0; s < count; s++) {
            // Uniform in area over the annulus between the two radii.
            double u = hash(s, 1L);
            // Taking the square root of a uniform value in r squared spreads streaks evenly by
            // area: u = 0 gives radius 6, u = 1 gives 85.
            double radius = Math.sqrt(MIN_RADIUS * MIN_RADIUS
                + u * (MAX_RADIUS * MAX_RADIUS - MIN_RADIUS * MIN_RADIUS));
            double angle = hash(s, 2L) * Math.PI * 2.0;

            // Axial offset from the camera, wrapped into [-SPAN/2, SPAN/2).
            double raw = hash(s, 3L) * SPAN - time * speed;
            // A floor-based wrap stays in range for negative values, where % would not: raw -30
            // gives -30 + 200 - 100 = 70.
            double along = raw - SPAN * Math.floor(raw / SPAN) - SPAN / 2.0;

            // 0 on the inner rim, 1 on the outer.
            double rim = (radius - MIN_RADIUS) / (MAX_RADIUS - MIN_RADIUS);
            // The factor runs from 0.3 on the inner rim to 1.0 on the outer rim.
            double length = lengthCap * (AXIAL_SHORTENING + 0.7 * rim);

            double cos = radius * Math.cos(angle);
            double sin = radius * Math.sin(angle);
            double px = L.x * cos + D.x * sin;
            double py = L.y * cos + D.y * sin;
            double pz = L.z * cos + D.z * sin;

            double half = length * 0.5;
            double cx = px + F.x * along;
            double cy = py + F.y * along;
            double cz = pz + F.z * along;
            // Strength scales length only, never alpha.
            float alpha = (float) (intensity * edgeFade(along));

            // The segment is centred on the streak's position and lies along the travel axis, in
            // camera-relative coordinates.
            sink.accept(cx - F.x * half, cy - F.y * half, cz - F.z * half,
                cx + F.x * half, cy + F.y * half, cz + F.z * half, alpha);
        }
    }

    /**
     * Alpha ramp for a streak at axial {@code offset} from the camera: full within
     * 65% of the half span, fading linearly to zero at the span's ends.
     */
    public static double edgeFade(double offset) {
        double dFrac = Math.abs(offset) / (SPAN / 2.0);
        if (dFrac >= 1.0) return 0.0;
        if (dFrac <= 0.65) return 1.0;
        // An offset of 82.5 gives dFrac 0.825 and alpha 0.5.
        return 1.0 - (dFrac - 0.65) / 0.35;
    }

    /** Rotation taking +Y onto your travel direction. */
    public static Quaternionf travelFrame(Vec3 travel) {
        Vector3f fwd = new Vector3f((float) travel.f_82479_, (float) travel.f_82480_, (float) travel.f_82481_);
        float lengthSq = fwd.lengthSquared();
        // NaN and infinite components fail the finiteness check, and anything shorter than about
        // 0.001 also falls back to +Y.
        if (!Float.isFinite(lengthSq) || lengthSq < 1.0e-6f) {
            fwd.set(0f, 1f, 0f);
        } else {
            fwd.normalize();
        }
        return new Quaternionf().rotationTo(new Vector3f(0f, 1f, 0f), fwd);
    }

    private static Vector3f rotate(Quaternionf q, float x, float y, float z) {
        Vector3f v = new Vector3f(x, y, z);
        q.transform(v);
        return v;
    }

    /** A well-mixed value in {@code [0, 1)} for streak {@code index} under {@code salt}, from a 64-bit mixing finaliser so neighbouring indices decorrelate. */
    public static double hash(int index, long salt) {
        // The index widens to long before the multiply, so any overflow wraps in 64 bits.
        long v = index * 0x9E3779B97F4A7C15L + salt * 0xC6BC279692B5CC83L;
        v ^= v >>> 33;
        v *= 0xFF51AFD7ED558CCDL;
        v ^= v >>> 33;
        v *= 0xC4CEB9FE1A85EC53L;
        v ^= v >>> 33;
        // The top 53 bits scaled by 2^-53 give a double in [0, 1) with no rounding.
        return (v >>> 11) * 0x1.0p-53;
    }
}
