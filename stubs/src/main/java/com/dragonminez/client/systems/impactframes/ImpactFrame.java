// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.systems.impactframes.ImpactFrame: one impact-frame flash.
package com.dragonminez.client.systems.impactframes;

public class ImpactFrame {
    private final float threshold;
    private final float thresholdLerp;
    private final int ticks;
    private final boolean invert;

    public ImpactFrame(float threshold, float thresholdLerp, int ticks, boolean invert) {
        this.threshold = threshold;
        this.thresholdLerp = thresholdLerp;
        this.ticks = ticks;
        this.invert = invert;
    }

    public float getThreshold() { return threshold; }
    public float getThresholdLerp() { return thresholdLerp; }
    public int getTicks() { return ticks; }
    public boolean isInvert() { return invert; }
}
