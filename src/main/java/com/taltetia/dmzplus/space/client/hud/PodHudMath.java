package com.taltetia.dmzplus.space.client.hud;

/**
 * The arithmetic behind {@link PodSpeedHud}, kept free of any Minecraft type:
 * the visibility gate, the speed and ETA strings, and corner anchoring.
 */
public final class PodHudMath {

    private PodHudMath() {}

    /** The HUD shows only when enabled, only while piloting, and never with a scouter worn or the F3 debug screen open. */
    public static boolean visible(boolean enabled, boolean piloting, boolean scouterActive, boolean debugOpen) {
        return enabled && piloting && !scouterActive && !debugOpen;
    }

    /** The readout string: the rate floored at zero, rounded, with its unit. */
    public static String format(double blocksPerSecond) {
        return Math.round(Math.max(0.0, blocksPerSecond)) + " b/s";
    }

    /** An ETA as {@code m:ss}, negatives read as zero: 650 → {@code "10:50"}, 9 → {@code "0:09"}. */
    public static String formatEta(int seconds) {
        int safe = Math.max(0, seconds);
        // Minutes are not capped at 59, so 3725 seconds reads "62:05".
        return (safe / 60) + ":" + String.format("%02d", safe % 60);
    }

    /**
     * The x (left edge) that anchors a {@code textWidth}-wide line to {@code corner}.
     */
    public static int x(HudCorner corner, int screenWidth, int textWidth, int margin) {
        return switch (corner) {
            case TOP_LEFT, BOTTOM_LEFT -> margin;
            // Right corners subtract the text width so the line's right edge sits margin from the
            // screen edge: width 320, text 40, margin 6 gives 274.
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - textWidth - margin;
        };
    }

    /** The top y of a single line pinned to {@code corner}. */
    public static int y(HudCorner corner, int screenHeight, int lineHeight, int margin) {
        // A single line is a block whose height is one line.
        return yTop(corner, screenHeight, lineHeight, margin);
    }

    /**
     * The top y of a block (a single line or a stack of them) pinned to {@code corner}. Bottom corners account for
     * the block's total {@code blockHeight}, so every line of a stack stays above the margin.
     */
    public static int yTop(HudCorner corner, int screenHeight, int blockHeight, int margin) {
        return switch (corner) {
            case TOP_LEFT, TOP_RIGHT -> margin;
            // Screen height 240, three 9-pixel lines (27) and margin 6 give a top of 207.
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - blockHeight - margin;
        };
    }
}
