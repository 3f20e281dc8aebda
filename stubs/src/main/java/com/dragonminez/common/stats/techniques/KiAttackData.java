// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.techniques.KiAttackData: a ki technique's shape and power.
package com.dragonminez.common.stats.techniques;

public class KiAttackData {
    public enum KiType { SMALL_BALL, MEDIUM_BALL, GIANT_BALL, WAVE, LASER, BEAM, DISK, EXPLOSION, SHIELD, BARRAGE, AREA }

    private final String id;
    private final KiType kiType;
    private final float actualDamageMultiplier;
    private final float outputMultiplier;

    public KiAttackData(String id, KiType kiType, float actualDamageMultiplier, float outputMultiplier) {
        this.id = id;
        this.kiType = kiType;
        this.actualDamageMultiplier = actualDamageMultiplier;
        this.outputMultiplier = outputMultiplier;
    }

    public String getId() { return id; }
    public KiType getKiType() { return kiType; }
    public float getActualDamageMultiplier() { return actualDamageMultiplier; }
    public float getOutputMultiplier() { return outputMultiplier; }
}
