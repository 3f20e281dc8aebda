package com.taltetia.dmzplus.space.client.transition;

import com.taltetia.dmzplus.space.ascension.Layer;

/**
 * The pure decision logic of the transition, free of GL and client state.
 */
public final class TransitionMath {

    private TransitionMath() {}

    /**
     * Whether a transition from {@code from} to {@code to} should run as a <em>masked</em> reveal.
     *
     * <p>It is {@code false} whenever either side is {@code null} or {@link Layer#UNKNOWN}. Otherwise it is
     * {@code true} when either side is a space layer ({@link Layer#ORBIT} or {@link Layer#DEEP_SPACE}), so a
     * surface-to-surface hop is not masked.
     */
    public static boolean masks(Layer from, Layer to) {
        // The UNKNOWN test runs before isSpace, so ORBIT to UNKNOWN is false even though one side
        // is space. ORBIT to DEEP_SPACE is true.
        if (from == null || to == null || from == Layer.UNKNOWN || to == Layer.UNKNOWN) return false;
        return isSpace(from) || isSpace(to);
    }

    private static boolean isSpace(Layer layer) {
        return layer == Layer.ORBIT || layer == Layer.DEEP_SPACE;
    }
}
