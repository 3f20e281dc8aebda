/*
 * Maps the seconds spent without air onto an air value that falls linearly from maxAir to 0.
 */
package com.taltetia.dmzplus.space.survival;

public final class BreathBar {

    private BreathBar() {}

    public static int airFor(int secondsHeld, int secondsAllowed, int maxAir) {
        if (secondsAllowed <= 0) return 0;
        int remaining = secondsAllowed - secondsHeld;
        if (remaining <= 0) return 0;
        if (remaining >= secondsAllowed) return maxAir;
        // Uses long math so maxAir * remaining cannot overflow. With maxAir 300, allowed 10 and
        // held 4, the result is 300 * 6 / 10 = 180.
        return (int) ((long) maxAir * remaining / secondsAllowed);
    }
}
