/*
 * Redirects only when the feature is enabled, the player is in Hell and not alive, and the travel
 * goes from the Nether to the overworld. Every other combination allows vanilla travel.
 */
package com.taltetia.dmzplus.feature.hell;

public final class HellExitRule {

    public enum Decision { ALLOW_VANILLA, REDIRECT_TO_OTHERWORLD }

    private HellExitRule() {}

    public static Decision decide(boolean enabled, boolean inHell, boolean alive,
                                  boolean fromNether, boolean toOverworld) {
        if (!enabled || !inHell || alive) return Decision.ALLOW_VANILLA;
        if (!fromNether || !toOverworld) return Decision.ALLOW_VANILLA;
        return Decision.REDIRECT_TO_OTHERWORLD;
    }
}
