package com.taltetia.dmzplus.feature.party;

/**
 * Pure, no-Minecraft-type predicate shared by {@link Companions}, so the whole party fan-out is
 * decided by config + simple booleans/doubles and unit-testable without bootstrapping the game.
 *
 * <p>Each player is reduced to {@code squared-distance, isSelf, isSneaking, isSpectator}.
 */
public final class CompanionFilter {

    private CompanionFilter() {}

    /**
     * Whether a party member should receive the action.
     *
     * @param distSqr       squared distance from the key user
     * @param radiusBlocks  configured radius; {@code <= 0} yields no companions
     * @param self          the member is the key user
     * @param sneaking      the member is sneaking
     * @param spectator     spectator-mode player
     */
    public static boolean eligible(final double distSqr, final int radiusBlocks,
                                   final boolean self, final boolean sneaking, final boolean spectator) {
        // The radius check comes before the flags, so a disabled radius rejects everyone whatever
        // their flags.
        if (radiusBlocks <= 0) return false;                 // party trigger off → no companions
        if (self || sneaking || spectator) return false;     // never yourself, sneaking players or spectators
        // Comparing squared values avoids a square root; radius 8 gives a limit of 64.0. The cast
        // to double stops large radii from overflowing int.
        return distSqr <= (double) radiusBlocks * radiusBlocks;
    }
}
