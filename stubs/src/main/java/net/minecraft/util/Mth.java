// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth: the math helpers the mod calls; sin/cos use vanilla's
// 65536-entry sine table so values match the game.
package net.minecraft.util;

public final class Mth {
    public static final float f_144830_ = (float) Math.PI;
    public static final float PI = f_144830_;
    public static final float f_144831_ = (float) (Math.PI / 2);
    public static final float f_144832_ = (float) (Math.PI * 2);
    public static final float f_144833_ = (float) (Math.PI / 180.0);
    public static final float DEG_TO_RAD = f_144833_;
    public static final float f_144834_ = (float) (180.0 / Math.PI);
    public static final float RAD_TO_DEG = f_144834_;
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) {
            SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
        }
    }

    private Mth() {
    }

    /** sin */
    public static float m_14031_(float value) {
        return SIN[(int) (value * 10430.378F) & 0xFFFF];
    }

    /** cos */
    public static float m_14089_(float value) {
        return SIN[(int) (value * 10430.378F + 16384.0F) & 0xFFFF];
    }

    /** sqrt */
    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    /** floor(double) */
    public static int m_14107_(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** floor(float) */
    public static int m_14143_(float value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** lfloor */
    public static long m_14134_(double value) {
        long i = (long) value;
        return value < i ? i - 1L : i;
    }

    /** ceil(double) */
    public static int m_14165_(double value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** ceil(float) */
    public static int m_14167_(float value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** abs(float) */
    public static float m_14154_(float value) {
        return Math.abs(value);
    }

    /** abs(int) */
    public static int m_14040_(int value) {
        return Math.abs(value);
    }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double) */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(long) */
    public static long m_14053_(long value, long min, long max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clampedLerp(double) */
    public static double m_14085_(double from, double to, double delta) {
        if (delta < 0.0) return from;
        return delta > 1.0 ? to : m_14139_(delta, from, to);
    }

    /** lerp(float) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp(double) */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerpInt */
    public static int m_269140_(float delta, int start, int end) {
        return start + m_14143_(delta * (float) (end - start));
    }

    /** inverseLerp */
    public static double m_14112_(double value, double start, double end) {
        return (value - start) / (end - start);
    }

    /** frac(double) */
    public static double m_14185_(double value) {
        return value - m_14134_(value);
    }

    /** frac(float) */
    public static float m_14187_(float value) {
        return value - m_14143_(value);
    }

    /** wrapDegrees(float) */
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** square(float) */
    public static float m_144952_(float value) {
        return value * value;
    }

    /** square(double) */
    public static double m_144952_(double value) {
        return value * value;
    }

    /** smoothstep */
    public static double m_14197_(double t) {
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    /** equal(float) */
    public static boolean m_14033_(float a, float b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    /** equal(double) */
    public static boolean m_14082_(double a, double b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    /** sign */
    public static int m_14205_(double value) {
        return value == 0.0 ? 0 : value > 0.0 ? 1 : -1;
    }

    /** positiveModulo(int) */
    public static int m_14100_(int value, int modulus) {
        return Math.floorMod(value, modulus);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        // Vanilla's Mth.atan2 is a table-based approximation, so its results can differ slightly
        // from the exact Math.atan2 used here.
        return Math.atan2(y, x);
    }

    /** length(x, y, z) */
    public static double m_184645_(double x, double y, double z) {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public static float sin(float value) { return m_14031_(value); }
    public static float cos(float value) { return m_14089_(value); }
    public static float sqrt(float value) { return m_14116_(value); }
    public static int floor(double value) { return m_14107_(value); }
    public static int floor(float value) { return m_14143_(value); }
    public static int ceil(double value) { return m_14165_(value); }
    public static int clamp(int value, int min, int max) { return m_14045_(value, min, max); }
    public static float clamp(float value, float min, float max) { return m_14036_(value, min, max); }
    public static double clamp(double value, double min, double max) { return m_14008_(value, min, max); }
    public static float lerp(float delta, float start, float end) { return m_14179_(delta, start, end); }
    public static double lerp(double delta, double start, double end) { return m_14139_(delta, start, end); }
    public static int lerpInt(float delta, int start, int end) { return m_269140_(delta, start, end); }
    public static float wrapDegrees(float degrees) { return m_14177_(degrees); }
    public static double wrapDegrees(double degrees) { return m_14175_(degrees); }
}
