package com.taltetia.dmzplus.space;

/**
 * The rocket-pod manoeuvres. At most one may run at a time.
 */
public enum PodManoeuvre {
    /** Nothing running; every bind is an idle press. */
    NONE,
    /** Launch. */
    LAUNCH,
    /** Descent. */
    DESCEND,
    /** Cruise to the destination. */
    CRUISE;

    /**
     * Arbitrate one press: while a manoeuvre is running, a press of a
     * different one stops the running one; otherwise the requested
     * manoeuvre is returned unchanged. Pure, so the arbitration can be
     * tested on its own.
     *
     * @param active    the live manoeuvre ({@link #NONE} if none)
     * @param requested the manoeuvre the pressed bind asks for
     * @return the manoeuvre to act on — {@link #NONE} when the press stops
     *         the live one (which the caller must stop, not start over)
     */
    public static PodManoeuvre resolve(PodManoeuvre active, PodManoeuvre requested) {
        // Examples: CRUISE live and LAUNCH pressed gives NONE; CRUISE live and CRUISE pressed
        // gives CRUISE; nothing live and DESCEND pressed gives DESCEND. Nothing live and NONE
        // requested gives NONE.
        if (active != NONE && active != requested) {
            return NONE;       // stop the live manoeuvre
        }
        return requested;      // same one again, or start over idle air
    }
}
