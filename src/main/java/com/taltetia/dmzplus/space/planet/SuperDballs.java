package com.taltetia.dmzplus.space.planet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.resources.ResourceLocation;

/**
 * The Super Dragon Ball set: seven balls with the ids {@code dmzplus:super_dball_1..7}, placed on the
 * space-plane.
 */
public final class SuperDballs {

    /** How many Super Dragon Balls there are. */
    public static final int COUNT = 7;

    public static final String SET_ID = "super";

    private static final String PREFIX = "super_dball_";

    private SuperDballs() {}

    public static ResourceLocation id(int number) {
        // Only 1 to 7 are valid. Anything else throws rather than producing an id outside the set.
        if (number < 1 || number > COUNT) {
            throw new IllegalArgumentException("Super Dragon Ball number must be 1.." + COUNT + ", was " + number);
        }
        return new ResourceLocation("dmzplus", PREFIX + number);
    }

    /** 1-based ball number, or empty when the id is not one of these.
     *  Used for labels ("Super Dragon Ball 4") so a grab never reads as a raw registry path. */
    public static OptionalInt numberOf(ResourceLocation id) {
        // A null id, another namespace or a missing prefix gives empty before any parsing.
        if (id == null || !"dmzplus".equals(id.m_135827_()) || !id.m_135815_().startsWith(PREFIX)) {
            return OptionalInt.empty();
        }
        try {
            // Integer.parseInt also accepts "03" or "+3" as 3. A suffix of 0 or 8, or one that is
            // not a number, gives empty.
            int number = Integer.parseInt(id.m_135815_().substring(PREFIX.length()));
            return number >= 1 && number <= COUNT ? OptionalInt.of(number) : OptionalInt.empty();
        } catch (NumberFormatException notABall) {
            return OptionalInt.empty();
        }
    }

    /** Places every ball for this world, keyed by its id. */
    public static Map<ResourceLocation, SpaceMap.Pos> place(long worldSeed, int scatterRadius, double distanceScale) {
        Map<ResourceLocation, SpaceMap.Pos> out = new LinkedHashMap<>();
        // id() throws if the placement hands back a number outside 1 to 7. A repeated number
        // overwrites the earlier position.
        SuperDballPlacement.place(worldSeed, scatterRadius, distanceScale)
                .forEach((number, pos) -> out.put(id(number), pos));
        // The result is unmodifiable. Map.copyOf gives no fixed iteration order, so the insertion
        // order above is not kept.
        return Map.copyOf(out);
    }
}
