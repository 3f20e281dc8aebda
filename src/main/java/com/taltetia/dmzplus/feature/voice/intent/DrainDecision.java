package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Whether the transformation bar may be drained this tick.
 */
public final class DrainDecision {

    private DrainDecision() {
    }

    /**
     * @param strict enforcement is {@code STRICT}
     * @param keyHeld the ki-charge keybind is held. Only meaningful when {@code strict} is off.
     * @param actionCharging the charge action is active; nothing drains without it.
     */
    public static boolean shouldDrain(TransformState transform,
                                      boolean strict,
                                      boolean keyHeld,
                                      boolean actionCharging) {
        // GRACE and FILLING never drain; GRACE keeps the bar frozen.
        if (transform != TransformState.DRAINING) {
            return false;
        }
        // Even in DRAINING, nothing drains unless the charge action is active.
        if (!actionCharging) {
            return false;
        }
        // Outside strict mode a held key keeps the bar from draining.
        return strict || !keyHeld;
    }
}
