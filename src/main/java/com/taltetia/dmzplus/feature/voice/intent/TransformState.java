package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Where the transformation hold is in its lifecycle. Exposed so the HUD can colour the bar differently in each
 * state.
 */
public enum TransformState {
    /** Nothing held and the bar empty. */
    IDLE,
    /** Above threshold and accumulating. */
    FILLING,
    /** Dipped below threshold but still inside the grace window: frozen, not falling. */
    GRACE,
    /** Grace expired and the bar is falling. */
    DRAINING
}
