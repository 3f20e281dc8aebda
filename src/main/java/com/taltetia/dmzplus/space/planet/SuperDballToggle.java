package com.taltetia.dmzplus.space.planet;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * What a tow toggle <em>means</em>, from the ball already towed and the ball under the crosshair.
 *
 * <ul>
 *   <li>Nothing towed, nothing aimed at: {@link Intent#NOTHING}.
 *   <li>Nothing towed, a ball aimed at: {@link Intent#GRAB}.
 *   <li>Towing, aimed at a different ball: {@link Intent#SWAP}.
 *   <li>Towing, aimed at nothing or at the towed ball: {@link Intent#RELEASE}.
 * </ul>
 *
 * <p>Pure: it reaches for nothing in the game.
 */
public final class SuperDballToggle {

    private SuperDballToggle() {}

    /** What the toggle means. */
    public enum Intent {
        /** Nothing held, nothing seen. */
        NOTHING,
        /** Nothing held: pick up the crosshair's ball. */
        GRAB,
        /** Something is already in hand: cancel the tow. */
        RELEASE,
        /** A different ball is under the crosshair: trade. */
        SWAP
    }

    /**
     * @param towed   the ball already in hand, if one is
     * @param aimed   the ball the crosshair is on, if it is on one
     *
     * @return what this toggle means
     */
    public static Intent intent(@Nullable ResourceLocation towed, @Nullable ResourceLocation aimed) {
        // Without a towed ball, only the aim decides the intent.
        if (towed == null) return aimed == null ? Intent.NOTHING : Intent.GRAB;
        // Aiming at the towed ball itself releases it rather than swapping to it.
        return aimed != null && !aimed.equals(towed) ? Intent.SWAP : Intent.RELEASE;
    }
}
