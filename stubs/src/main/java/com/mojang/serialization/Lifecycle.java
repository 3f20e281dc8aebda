// Stand-in for DataFixerUpper com.mojang.serialization.Lifecycle (stable / experimental / deprecated marker).
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("Experimental");

    private final String name;

    private Lifecycle(String name) {
        this.name = name;
    }

    public static Lifecycle stable() {
        return STABLE;
    }

    public static Lifecycle experimental() {
        return EXPERIMENTAL;
    }

    public static Lifecycle deprecated(int since) {
        return new Lifecycle("Deprecated[" + since + "]");
    }

    public Lifecycle add(Lifecycle other) {
        if (this == EXPERIMENTAL || other == EXPERIMENTAL) return EXPERIMENTAL;
        // When both markers are deprecated, this stub keeps the left one. The library keeps the
        // one with the lower since value.
        return this == STABLE ? other : this;
    }

    @Override
    public String toString() {
        return name;
    }
}
