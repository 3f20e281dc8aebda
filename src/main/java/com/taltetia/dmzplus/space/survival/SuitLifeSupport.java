package com.taltetia.dmzplus.space.survival;

/**
 * What the worn space suit brings to the breath bar and the cold envelope. Both bonuses are per-piece,
 * so they scale as the set is assembled, and cap at four worn pieces.
 */
public final class SuitLifeSupport {

    /** How many pieces make the full set; more worn pieces count no further. */
    public static final int FULL_SET = 4;

    private SuitLifeSupport() {
    }

    /**
     * Seconds of breath the worn pieces add. Zero for no pieces; negative piece counts carry no breath.
     */
    public static int breathBonus(int piecesWorn, int secondsPerPiece) {
        return pieces(piecesWorn) * atLeastZero(secondsPerPiece);
    }

    /**
     * Degrees below {@code base} the worn pieces pull a cold floor. Negative piece counts insulate
     * nothing.
     */
    public static int coldFloor(int base, int piecesWorn, int perPiece) {
        // A negative per-piece value counts as zero, so a suit can never raise the floor. Example:
        // base -20 with three pieces at 5 gives -35.
        return base - pieces(piecesWorn) * atLeastZero(perPiece);
    }

    private static int pieces(int piecesWorn) {
        // Clamped to 0..FULL_SET. Six pieces at 15 seconds still add only 60.
        return Math.min(FULL_SET, Math.max(0, piecesWorn));
    }

    private static int atLeastZero(int magnitude) {
        return Math.max(0, magnitude);
    }
}
