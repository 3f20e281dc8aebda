package com.taltetia.dmzplus.space.client.bubble;

import org.jetbrains.annotations.Nullable;

/**
 * Which curtains belong in your realm, kept as one rule so every caller
 * decides the same way.
 */
public final class CurtainPartition {

    private CurtainPartition() {}

    /**
     * Whether one planet's curtain belongs in this realm.
     *
     * @param planetDeepSpace null when the planet has no realm at all, which
     *        is counted out.
     */
    public static boolean drawsFor(@Nullable String planetDeepSpace,
                                    @Nullable String playerDimension) {
        // A missing planet realm never matches, even when the player's dimension is also null.
        // Otherwise the ids must match exactly as strings.
        return planetDeepSpace != null && planetDeepSpace.equals(playerDimension);
    }
}
