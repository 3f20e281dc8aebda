package com.taltetia.dmzplus.space.client.hyperdrive;

/**
 * The pure arithmetic behind {@link HyperdriveClient}: how hard the effect
 * leans on your cruising speed, and the FOV it surges to at that lean. Kept
 * free of any Minecraft types.
 */
public final class HyperdriveMath {

    /**
     * The largest FOV gain over vanilla, reached at full intensity and strength.
     */
    private static final double MAX_FOV_GAIN = 0.18;

    private HyperdriveMath() {}

    /**
     * The effect intensity in {@code [0, 1]}: rises with cruising speed up to the
     * configured full-effect speed, then holds. Non-positive speeds, or a
     * non-positive full-effect speed, read as zero.
     *
     * @param curve ease exponent ({@link com.taltetia.dmzplus.config.DMZPlusClientConfig#hyperdriveCurve()})—1.0 linear, below 1.0 lets streaks appear early.
     */
    public static double intensity(double blocksPerSecond, double fullEffectSpeed, double curve) {
        // This guard avoids dividing by zero and raising a negative base, which gives NaN for a
        // fractional curve.
        if (fullEffectSpeed <= 0.0 || blocksPerSecond <= 0.0) return 0.0;
        // Speeds past full effect clamp to 1, so a positive curve keeps the result at or below 1.
        // Half of full speed with curve 0.5 gives about 0.707.
        double t = Math.min(1.0, blocksPerSecond / fullEffectSpeed);
        return Math.pow(t, curve);
    }

    /**
     * The FOV multiplier at a given intensity and strength. {@code 1.0} is the
     * identity—no surge—and rises to {@code 1.0 + MAX_FOV_GAIN * strength} at full
     * intensity. Intensity 0 and strength 0 both return exactly 1.0.
     */
    public static double fovFactor(double intensity, double strength) {
        // Strength is not clamped here: intensity 1 gives 1.18 at strength 1 and 1.36 at strength
        // 2.
        return 1.0 + MAX_FOV_GAIN * intensity * strength;
    }
}
