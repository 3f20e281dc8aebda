package com.taltetia.dmzplus.space.gravity;

/**
 * Minecraft-free math for face-based per-entity gravity and its anti-flip hysteresis.
 *
 * <p>The box's six faces are described by their inward directions. An entity gravitates toward the
 * face it is nearest, so its gravity takes that face's inward direction. The box spans
 * {@code [-boundXZ, boundXZ]} horizontally and {@code [minY, maxY]} vertically.
 */
public final class FaceGravityMath {

    /** The inward direction of each face: the gravity an entity takes while that face is its own. */
    public enum Face {
        /**
         * Each constant's vector points into the box from its face. PLUS_X lies at x = +boundXZ,
         * so its inward direction is -X.
         */
        PLUS_X(-1, 0, 0),
        MINUS_X(1, 0, 0),
        PLUS_Z(0, 0, -1),
        MINUS_Z(0, 0, 1),
        TOP(0, -1, 0),
        BOTTOM(0, 1, 0);

        private final int inwardX;
        private final int inwardY;
        private final int inwardZ;

        Face(int inwardX, int inwardY, int inwardZ) {
            this.inwardX = inwardX;
            this.inwardY = inwardY;
            this.inwardZ = inwardZ;
        }

        /** The gravity vector an entity takes while nearest this face, pulling it into the box. */
        public int inwardX() {
            return inwardX;
        }

        public int inwardY() {
            return inwardY;
        }

        public int inwardZ() {
            return inwardZ;
        }
    }

    /** Default hysteresis margin (blocks) a rival face must beat the current face by to take over. */
    public static final int DEFAULT_MARGIN = 8;

    /** Default activation band (blocks) around each face outside which no face change is considered. */
    public static final int DEFAULT_BAND = 192;

    /** Deterministic iteration order; ties resolve to the earlier face. */
    private static final Face[] ORDER = {Face.TOP, Face.BOTTOM, Face.PLUS_X, Face.MINUS_X,
            Face.PLUS_Z, Face.MINUS_Z};

    private FaceGravityMath() {
    }

    /** The distance from {@code (x, y, z)} to {@code face}'s plane, positive on the inside of the box. */
    public static double distanceTo(Face face, double x, double y, double z, int boundXZ, int minY, int maxY) {
        return switch (face) {
            // For example, with boundXZ 100 and x 90, PLUS_X is 10 away and MINUS_X is 190 away.
            // Outside the box the value goes negative.
            case PLUS_X -> boundXZ - x;
            case MINUS_X -> boundXZ + x;
            case PLUS_Z -> boundXZ - z;
            case MINUS_Z -> boundXZ + z;
            case TOP -> maxY - y;
            case BOTTOM -> y - minY;
        };
    }

    /** The face with the smallest distance to {@code (x, y, z)}, with ties to the earlier face in {@link #ORDER}. */
    public static Face faceOf(double x, double y, double z, int boundXZ, int minY, int maxY) {
        Face best = ORDER[0];
        double bestDistance = distanceTo(best, x, y, z, boundXZ, minY, maxY);
        for (int i = 1; i < ORDER.length; i++) {
            double distance = distanceTo(ORDER[i], x, y, z, boundXZ, minY, maxY);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = ORDER[i];
            }
        }
        return best;
    }

    /** The distance from {@code (x, y, z)} to the face it is nearest. */
    public static double nearestDistance(double x, double y, double z, int boundXZ, int minY, int maxY) {
        return distanceTo(faceOf(x, y, z, boundXZ, minY, maxY), x, y, z, boundXZ, minY, maxY);
    }

    /**
     * Hysteresis: keep the current face unless a rival is nearer by more than {@code margin}, so an
     * entity hovering between two faces does not flip its gravity frame every tick.
     */
    public static Face stable(Face current, double x, double y, double z, int boundXZ,
                              int minY, int maxY, int margin) {
        Face candidate = faceOf(x, y, z, boundXZ, minY, maxY);
        if (candidate == current) {
            return current;
        }
        double challenger = distanceTo(candidate, x, y, z, boundXZ, minY, maxY);
        double incumbent = distanceTo(current, x, y, z, boundXZ, minY, maxY);
        // For example, with margin 8 and the current face 30 away, a rival 25 away does not win
        // because 25 is not below 22. A rival 21 away does win.
        return challenger < incumbent - margin ? candidate : current;
    }

    /** Whether an entity is on the ground or within {@code band} of its nearest face. */
    public static boolean shouldReevaluate(boolean onGround, double nearestDistance, int band) {
        // Outside the box the nearest distance is negative. Math.abs lets such an entity still
        // count as within the band.
        boolean inBand = Math.abs(nearestDistance) <= band;
        return onGround || inBand;
    }

    /** Whether {@code margin} is positive and below {@code band}. */
    public static boolean marginValid(int margin, int band) {
        return margin > 0 && margin < band;
    }

    /** Whether {@code band} is at least {@code falloff}. */
    public static boolean bandCoversFalloff(int band, int falloff) {
        return band >= falloff;
    }
}
