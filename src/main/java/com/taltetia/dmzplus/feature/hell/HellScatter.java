/*
 * Picks a uniformly random column in the square from -radius to radius on both axes. For radius 3
 * the span is 7, so nextInt yields 0..6 and subtracting 3 gives -3..3. Radius 0 always yields (0,
 * 0).
 */
package com.taltetia.dmzplus.feature.hell;

import java.util.Random;

public final class HellScatter {

    private HellScatter() {}

    public record Column(int x, int z) {}

    public static Column nextColumn(Random random, int radius) {
        int span = radius * 2 + 1;
        return new Column(random.nextInt(span) - radius, random.nextInt(span) - radius);
    }
}
