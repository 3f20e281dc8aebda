package com.taltetia.dmzplus.space.client.sky;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The <em>geometry</em> of a star field: it decides <em>where</em> every star sits on the sky sphere and
 * hands each one to a {@link Sink}, leaving how the star is drawn to the caller.
 *
 * <p>Four seeded streams, all deterministic from {@link StarField#seed()}, each with its own random source
 * so a change in one stream's count does not shift another's pattern:
 * <ol>
 *   <li><b>base</b> &mdash; uniform directions over the whole sphere;</li>
 *   <li><b>band</b> &mdash; stars clustered in a Milky-Way band about {@link StarField#galacticPole()};</li>
 *   <li><b>haze</b> &mdash; enlarged, alpha-scaled stars hugging the same plane;</li>
 *   <li><b>clusters</b> &mdash; a handful of tight Gaussian star clusters.</li>
 * </ol>
 *
 * <p>Emits through {@link Sink} in that order. Counts are scaled by the density multiplier.
 */
public final class StarFieldGeometry {

    /**
     * Each stream seeds its source with the field seed XORed with its own constant. The base
     * stream uses the seed unchanged, so for one field seed the four patterns stay apart.
     */
    private static final long BAND_STREAM = 0xD1B54A32D192ED03L;
    private static final long HAZE_STREAM = 0x9E3779B97F4A7C15L;
    private static final long CLUSTER_STREAM = 0xC2B2AE3D27D4EB4FL;

    private StarFieldGeometry() {}

    /** One generated star: a unit direction, its rendered {@code size}, a sprite {@code rotation} (radians),
     *  and its packed ARGB {@code color}. */
    @FunctionalInterface
    public interface Sink {
        void accept(double dx, double dy, double dz, double size, double rotation, int argb);
    }

    /** Like {@link #generate(StarField, int, double, WeightedRandomList, Sink)} with no density scaling
     *  (density {@code 1.0}). */
    public static void generate(StarField field, int baseStars,
                                WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        generate(field, baseStars, 1.0, colors, sink);
    }

    /**
     * Emits the field. {@code density} scales every stream's star count &mdash; base, band, haze and
     * clusters per cluster; a negative value is treated as {@code 0}, which emits no stars.
     */
    public static void generate(StarField field, int baseStars, double density,
                                WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        // A negative density such as -2 becomes 0. Every stream then scales to a count of 0.
        double mag = Math.max(0.0, density);
        base(field, scale(baseStars, mag), colors, sink);
        band(field, scale(field.bandStars(), mag), colors, sink);
        haze(field, scale(field.hazeStars(), mag), colors, sink);
        clusters(field, scale(field.clusterStars(), mag), colors, sink);
    }

    private static int scale(int count, double magnitude) {
        // For example, 1000 stars at density 0.5 gives 500. A count of 3 at density 0.1 rounds 0.3
        // down to 0, so small streams vanish first at low density.
        return (int) Math.round(count * magnitude);
    }

    private static void base(StarField field, int count, WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        // With a count of 0 or less the loop never runs, so no guard is needed here.
        RandomSource rand = RandomSource.m_216335_(field.seed());
        double sizeLo = field.sizeLow();
        double range = field.sizeHigh() - sizeLo;
        for (int i = 0; i < count; i++) {
            double x = rand.m_188501_() * 2 - 1;
            double y = rand.m_188501_() * 2 - 1;
            double z = rand.m_188501_() * 2 - 1;
            // Size is drawn before the rejection test, so every attempt uses four draws whether it
            // is kept or not. Moving this line changes the pattern for a seed. Rejected attempts
            // emit nothing, so fewer than count stars reach the sink.
            double size = sizeLo + rand.m_188501_() * range;
            double len2 = x * x + y * y + z * z;
            // Rejection sampling: keep only points inside the unit ball (and not too near the centre).
            if (len2 >= 1 || len2 <= 0.01) continue;
            double invLen = 1.0 / Math.sqrt(len2);
            // Rotation and colour are drawn only for accepted points, after the four draws above.
            double rot = rand.m_188500_() * Math.PI * 2;
            sink.accept(x * invLen, y * invLen, z * invLen, size, rot, pick(colors, rand));
        }
    }

    /** The Milky-Way band: stars clustered toward the galactic plane. */
    private static void band(StarField field, int count, WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        if (count <= 0) return;
        RandomSource rand = RandomSource.m_216335_(field.seed() ^ BAND_STREAM);
        Quaternionf toPole = poleRotation(field.galacticPole());
        double sizeLo = field.sizeLow();
        double range = field.sizeHigh() - sizeLo;
        for (int i = 0; i < count; i++) {
            double size = sizeLo + rand.m_188501_() * range;
            emitNearPlane(rand, toPole, field.bandWidth(), size, colors, 1.0, sink);
        }
    }

    /**
     * Enlarged stars just off the galactic plane, forming the glow of the band. Each is emitted at the
     * field's haze size with its alpha scaled by the field's haze alpha (clamped to {@code [0,1]}), and each
     * gets an independent sprite rotation.
     */
    private static void haze(StarField field, int count,
                             WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        if (count <= 0) return;
        RandomSource rand = RandomSource.m_216335_(field.seed() ^ HAZE_STREAM);
        Quaternionf toPole = poleRotation(field.galacticPole());
        double size = Math.max(0.0, field.hazeSize());
        double alpha = Mth.m_14008_(field.hazeAlpha(), 0.0, 1.0);
        for (int i = 0; i < count; i++) {
            emitNearPlane(rand, toPole, field.hazeWidth(), size, colors, alpha, sink);
        }
    }

    /** The star clusters: a few dense, tight, Gaussian groupings scattered over the sphere. */
    private static void clusters(StarField field, int starsEach, WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, Sink sink) {
        if (field.clusterCount() <= 0 || starsEach <= 0) return;
        RandomSource rand = RandomSource.m_216335_(field.seed() ^ CLUSTER_STREAM);
        double sizeLo = field.sizeLow();
        double range = field.sizeHigh() - sizeLo;
        // The cluster radius is an angular size in degrees; convert it to a per-axis Gaussian sigma in
        // radians, with sigma = radius / 2. A zero radius collapses every star onto the cluster centre.
        double sigmaRad = Math.toRadians(Math.max(0.0, field.clusterRadius())) / 2.0;
        for (int c = 0; c < field.clusterCount(); c++) {
            // The centre comes from the same source as the stars, so changing starsEach (also
            // through density) moves every later cluster's centre.
            Quaternionf toCentre = poleRotation(uniformDirection(rand));
            for (int i = 0; i < starsEach; i++) {
                // Gaussian blob around the cluster centre (north pole of this rotated frame). sigmaRad is already
                // in radians, so the polar angle is used directly as `theta`.
                double gx = rand.m_188583_() * sigmaRad;
                double gy = rand.m_188583_() * sigmaRad;
                // Capping theta at PI/2 keeps every star within the hemisphere around its cluster
                // centre.
                double theta = Math.min(Math.sqrt(gx * gx + gy * gy), Math.PI / 2);
                double az = Math.atan2(gy, gx);
                double size = (sizeLo + rand.m_188501_() * range) * StarField.CLUSTER_SIZE_FACTOR;
                double rot = rand.m_188500_() * Math.PI * 2;
                // The blob is built around +Y, which toCentre maps onto the cluster centre.
                Vector3f dir = new Vector3f((float) (Math.sin(theta) * Math.cos(az)), (float) Math.cos(theta), (float) (Math.sin(theta) * Math.sin(az)));
                toCentre.transform(dir);
                sink.accept(dir.x, dir.y, dir.z, size, rot, pick(colors, rand));
            }
        }
    }

    /**
     * Emits one star scattered near the great circle whose pole is {@code toPole}: a random azimuth about the
     * pole with a Gaussian latitude around the plane, spread by {@code width} in degrees. {@code alphaScale}
     * scales the sprite alpha. Used by the band and the haze so the two hug the same plane.
     */
    private static void emitNearPlane(RandomSource rand, Quaternionf toPole, double width, double size,
                                      WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, double alphaScale, Sink sink) {
        // The draw order is fixed: azimuth, latitude, rotation, colour. Band and haze share it, so
        // reordering changes both patterns.
        double az = rand.m_188500_() * Math.PI * 2;
        // For example, a width of 10 scales the draw by 0.1745 rad. Bounding lat to [-PI/2, PI/2]
        // keeps cos(lat) non-negative.
        double lat = Mth.m_14008_(Math.toRadians(width) * rand.m_188583_(), -Math.PI / 2, Math.PI / 2);
        double rot = rand.m_188500_() * Math.PI * 2;
        // The band passes 1.0, which returns the colour unchanged.
        int argb = scaleAlpha(pick(colors, rand), alphaScale);
        double cl = Math.cos(lat);
        // A latitude of 0 puts the star on the great circle perpendicular to +Y, before toPole
        // rotates it.
        Vector3f dir = new Vector3f((float) (cl * Math.sin(az)), (float) Math.sin(lat), (float) (cl * Math.cos(az)));
        toPole.transform(dir);
        sink.accept(dir.x, dir.y, dir.z, size, rot, argb);
    }

    /**
     * The rotation taking the north pole (+Y) onto {@code pole}, with the pole normalized first. A pole whose
     * squared length is non-finite or below {@code 1e-6} falls back to +Y itself.
     */
    private static Quaternionf poleRotation(Vec3 pole) {
        Vector3f dir = new Vector3f((float) pole.f_82479_, (float) pole.f_82480_, (float) pole.f_82481_);
        float len2 = dir.lengthSquared();
        // A squared length of 1e-6 is a length of 0.001. NaN or infinite components also fail the
        // finite test and fall back to +Y.
        if (!Float.isFinite(len2) || len2 < 1.0e-6f) {
            dir.set(0, 1, 0);
        } else {
            dir.normalize();
        }
        return new Quaternionf().rotationTo(new Vector3f(0, 1, 0), dir);
    }

    /** A uniformly distributed unit direction. */
    private static Vec3 uniformDirection(RandomSource rand) {
        double z = rand.m_188500_() * 2 - 1;
        double phi = rand.m_188500_() * Math.PI * 2;
        // The max keeps the square-root argument non-negative.
        double s = Math.sqrt(Math.max(0, 1 - z * z));
        return new Vec3(s * Math.cos(phi), z, s * Math.sin(phi));
    }

    private static int pick(WeightedRandomList<WeightedEntry.Wrapper<Integer>> colors, RandomSource rand) {
        // When the list yields no entry, the star is opaque white.
        return colors.m_216829_(rand).map(WeightedEntry.Wrapper::m_146310_).orElse(0xFFFFFFFF);
    }

    /** Scales a packed ARGB color's alpha by {@code factor}, leaving the RGB untouched.
     *  A factor of 1 or more returns the color unchanged. */
    private static int scaleAlpha(int argb, double factor) {
        // Factors of 1 or more return early, so alpha is never raised.
        if (factor >= 1.0) return argb;
        int alpha = (argb >>> 24) & 0xFF;
        // For example, alpha 255 with factor 0.3 gives 76.5, which rounds to 77.
        int scaled = Mth.m_14045_((int) Math.round(alpha * factor), 0, 255);
        return (scaled << 24) | (argb & 0x00FFFFFF);
    }
}
