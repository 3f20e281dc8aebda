package com.taltetia.dmzplus.space.client.sky;

/**
 * The overlay's alpha rule, separated from the GL calls so it can be unit
 * tested without a Minecraft context.
 *
 * <p>The overlay composites the destination sky over the source sky with normal
 * alpha. Its alpha is zero whenever there is no destination sky to draw, so the
 * composite is skipped and the player keeps the real atmosphere and fog
 * untouched.</p>
 *
 * <p>Alphas below one 8-bit step are snapped to fully invisible, so a weight the
 * eye cannot see draws nothing at all.</p>
 */
public final class AscentOverlay {
    /** One 8-bit step (1/255). Below this the overlay is not drawn. */
    public static final float MIN_VISIBLE_ALPHA = 0.003921569F;

    private AscentOverlay() {}

    /**
     * The composite's alpha for this frame, in [0, 1]. 0 means "draw nothing".
     *
     * <p>A NaN or a weight below {@link #MIN_VISIBLE_ALPHA} snaps to 0; anything
     * above 1 is clamped to 1.</p>
     *
     * @param rampFactor        the blend weight this frame
     * @param destinationDrawn  whether there is a destination sky to draw
     */
    public static float alphaFor(float rampFactor, boolean destinationDrawn) {
        if (!destinationDrawn) {
            return 0.0F;
        }
        // The NaN test is needed because NaN fails every comparison and would otherwise pass
        // through the min below.
        if (Float.isNaN(rampFactor) || rampFactor < MIN_VISIBLE_ALPHA) {
            return 0.0F;
        }
        // Only the upper clamp is needed, since the lower bound was enforced above.
        return Math.min(rampFactor, 1.0F);
    }

    /** Whether this frame should draw at all. */
    public static boolean draws(float rampFactor, boolean destinationDrawn) {
        // Derived from alphaFor, so the two can never disagree.
        return alphaFor(rampFactor, destinationDrawn) > 0.0F;
    }
}
