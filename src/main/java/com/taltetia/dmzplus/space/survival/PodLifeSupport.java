package com.taltetia.dmzplus.space.survival;

/**
 * The pod's insulation, folded into a race's temperature envelope while riding one.
 */
public final class PodLifeSupport {

    private PodLifeSupport() {
    }

    /**
     * @param insulation how far below a race's cold floor the pod carries it; {@code <= 0}
     *                   carries no insulation
     */
    public static int coldFloor(int raceColdFloor, boolean inPod, int insulation) {
        // Negative insulation counts as zero, so a pod only ever widens the envelope; outside a
        // pod the race floor passes through whatever the insulation says. Example: floor -20,
        // insulation 30 gives -50.
        return inPod ? raceColdFloor - atLeastZero(insulation) : raceColdFloor;
    }

    /**
     * @param insulation how far above a race's heat ceiling the pod carries it; {@code <= 0}
     *                   carries no insulation
     */
    public static int heatCeiling(int raceHeatCeiling, boolean inPod, int insulation) {
        // Same rule as the cold floor, upward: ceiling 40 with insulation 20 gives 60 in a pod and
        // 40 outside it.
        return inPod ? raceHeatCeiling + atLeastZero(insulation) : raceHeatCeiling;
    }

    private static int atLeastZero(int insulation) {
        return Math.max(0, insulation);
    }
}
