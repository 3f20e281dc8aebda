package com.taltetia.dmzplus.space.destruction;

/**
 * A planet's destruction state.
 *
 * <ul>
 * <li>{@link #enterable} is true only for {@link #INTACT}.
 * <li>{@link #wreckage} is true only for {@link #DESTROYED}.
 * </ul>
 *
 * States are read back by their enum names through {@link #byName(String)}.
 */
public enum PlanetState {

    /** Alive and enterable. */
    INTACT,

    /** Marked for destruction; no longer enterable. */
    DOOMED,

    /** Gone; what is left of it is wreckage. */
    DESTROYED;

    public boolean enterable() {
        return this == INTACT;
    }

    public boolean wreckage() {
        return this == DESTROYED;
    }

    /** A state by its name. Unknown names read as {@link #INTACT} rather than throwing. */
    public static PlanetState byName(String name) {
        // Matching is exact and case-sensitive against the enum names.
        for (PlanetState state : values()) {
            if (state.name().equals(name)) return state;
        }
        // An unknown or misspelt stored name brings the planet back as enterable.
        return INTACT;
    }
}
