/*
 * True only when the feature is enabled and the player is both flagged in Hell and currently in
 * the Nether.
 */
package com.taltetia.dmzplus.feature.hell;

public final class HellJailRule {

    private HellJailRule() {}

    public static boolean suppressJail(boolean enabled, boolean inHell, boolean inNether) {
        return enabled && inHell && inNether;
    }
}
