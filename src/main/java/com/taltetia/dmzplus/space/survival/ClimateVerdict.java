/*
 * Decides whether climate does harm, and only in the ORBIT or DEEP_SPACE layers. Heat applies when
 * ambient is above the ceiling; otherwise cold applies when the cold reading is below the floor.
 */
package com.taltetia.dmzplus.space.survival;

import com.taltetia.dmzplus.space.ascension.Layer;

public final class ClimateVerdict {

    private ClimateVerdict() {}

    public enum Harm {

        NONE,

        COLD,

        HEAT
    }

    public static Harm harm(int ambient, int declared, boolean sheltered, int coldFloor, int heatCeiling) {
        // Heat is checked first, so a reading that breaks both limits reports HEAT.
        if (ambient > heatCeiling) return Harm.HEAT;
        if (coldReading(ambient, declared, sheltered) < coldFloor) return Harm.COLD;
        return Harm.NONE;
    }

    public static int coldReading(int ambient, int declared, boolean sheltered) {
        // Unsheltered, the colder of ambient and declared counts: ambient 15 with declared -40
        // reads -40. Sheltered, ambient alone counts.
        return sheltered ? ambient : Math.min(ambient, declared);
    }

    public static Harm verdict(Layer layer, int ambient, int declared, boolean sheltered,
                               int coldFloor, int heatCeiling) {
        if (layer != Layer.ORBIT && layer != Layer.DEEP_SPACE) return Harm.NONE;
        return harm(ambient, declared, sheltered, coldFloor, heatCeiling);
    }
}
