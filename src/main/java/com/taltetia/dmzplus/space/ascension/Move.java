package com.taltetia.dmzplus.space.ascension;

/**
 * Which way, if anywhere, the pod has crossed a band boundary.
 */
public enum Move {
    /** The pod is still between the two thresholds. */
    NONE,
    /** Reached the upper threshold. */
    ASCEND,
    /** Fell to the lower threshold. */
    DESCEND
}
