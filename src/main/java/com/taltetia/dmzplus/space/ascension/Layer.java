package com.taltetia.dmzplus.space.ascension;

/**
 * Where game logic treats a dimension as sitting. Anything not recognised counts as {@link #UNKNOWN}.
 */
public enum Layer {
    /** A planet's surface. */
    SURFACE,
    /** A planet's orbit. */
    ORBIT,
    /** Space between systems. */
    DEEP_SPACE,
    /** Not a known space dimension. */
    UNKNOWN
}
