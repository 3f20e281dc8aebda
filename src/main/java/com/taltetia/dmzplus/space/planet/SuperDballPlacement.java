package com.taltetia.dmzplus.space.planet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Where the Super Dragon Balls lie scattered.
 *
 * <p>A <em>pure</em> model: it is told the seed and the radius and returns positions, reaching
 * for nothing in the game, so it can be tested without booting Minecraft.
 *
 * <p>The disc is cut into seven equal sectors and each ball is drawn inside its own sector, at a
 * random bearing and a random radius between {@link #MIN_RADIUS_FRACTION} of
 * {@code scatterRadius} and the full radius. The random source is seeded from the world seed.
 */
public final class SuperDballPlacement {

    /** Super Dragon Balls: 1 Star through 7 Star. */
    public static final int BALL_COUNT = 7;

    /** Positions are clamped to this on X and Z so no ball lies outside the world border. */
    private static final long WORLD_BORDER_LIMIT = 29_999_984L;

    /** The innermost fraction of {@code scatterRadius} a ball may be placed at. */
    private static final double MIN_RADIUS_FRACTION = 0.35;

    private SuperDballPlacement() {}

    /**
     * Seven positions, keyed by ball number 1 to 7, all at {@code y = 0}.
     *
     * @param scatterRadius    the outer radius, in blocks
     * @param distanceScale    the scale factor applied to the placed positions
     */
    public static Map<Integer, SpaceMap.Pos> place(long worldSeed, int scatterRadius, double distanceScale) {
        Map<Integer, SpaceMap.Pos> out = new LinkedHashMap<>();
        // The same world seed always gives the same seven positions.
        Random random = new Random(worldSeed ^ 0x05D9_BA11L);
        // About 0.898 radians, or 51.4 degrees, per sector; ball 3's bearing falls between 102.9
        // and 154.3 degrees.
        double sector = 2.0 * Math.PI / BALL_COUNT;

        for (int ball = 1; ball <= BALL_COUNT; ball++) {
            // Exactly one draw per sector, so ball N can only ever lie in sector N.
            double bearing = sector * (ball - 1) + random.nextDouble() * sector;
            // With scatterRadius 1000 the radius falls between 350 and just under 1000.
            double radius = scatterRadius * (MIN_RADIUS_FRACTION + random.nextDouble() * (1.0 - MIN_RADIUS_FRACTION));

            // Rounded to whole blocks before being scaled and clamped.
            out.put(ball, new SpaceMap.Pos(
                    scaleAndClamp(Math.round(radius * Math.cos(bearing)), distanceScale), 0,
                    scaleAndClamp(Math.round(radius * Math.sin(bearing)), distanceScale)));
        }
        return Map.copyOf(out);
    }

    /**
     * A ball's coordinate, scaled and then kept inside the world border.
     *
     * <p>Scales first and clamps second, so the result never lies outside the border.
     */
    private static int scaleAndClamp(long value, double scale) {
        // For example, 124 at scale 1.5 becomes 186.
        long scaled = Math.round(value * scale);
        // The clamp also keeps the value inside int range, so the cast cannot overflow; 40,000,000
        // becomes 29,999,984.
        return (int) Math.max(-WORLD_BORDER_LIMIT, Math.min(WORLD_BORDER_LIMIT, scaled));
    }
}
