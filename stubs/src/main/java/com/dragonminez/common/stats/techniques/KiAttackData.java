// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.techniques.KiAttackData: a ki technique's shape and power.
package com.dragonminez.common.stats.techniques;

public class KiAttackData {
    public enum KiType { BLAST, WAVE, LASER, DISK, BARRIER, EXPLOSION, BALL }

    private final String id;
    private final KiType kiType;
    private final double actualDamageMultiplier;
    private final double outputMultiplier;

    public KiAttackData(String id, KiType kiType, double actualDamageMultiplier, double outputMultiplier) {
        this.id = id;
        this.kiType = kiType;
        this.actualDamageMultiplier = actualDamageMultiplier;
        this.outputMultiplier = outputMultiplier;
    }

    public String getId() { return id; }
    public KiType getKiType() { return kiType; }
    public double getActualDamageMultiplier() { return actualDamageMultiplier; }
    public double getOutputMultiplier() { return outputMultiplier; }
}
