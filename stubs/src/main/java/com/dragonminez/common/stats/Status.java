// Stand-in for DragonMineZ 2.1.3 status flags of StatsData.
package com.dragonminez.common.stats;

public class Status {
    private boolean hasCreatedCharacter;
    private boolean permanentAura;
    private boolean androidUpgraded;
    private boolean alive = true;
    private boolean actionCharging;
    private boolean chargingKi;
    private boolean knockedDown;

    public boolean isHasCreatedCharacter() { return hasCreatedCharacter; }
    public void setHasCreatedCharacter(boolean v) { hasCreatedCharacter = v; }
    public boolean isPermanentAura() { return permanentAura; }
    public void setPermanentAura(boolean v) { permanentAura = v; }
    public boolean isAndroidUpgraded() { return androidUpgraded; }
    public void setAndroidUpgraded(boolean v) { androidUpgraded = v; }
    public boolean isAlive() { return alive; }
    public void setAlive(boolean v) { alive = v; }
    public boolean isActionCharging() { return actionCharging; }
    public void setActionCharging(boolean v) { actionCharging = v; }
    public boolean isChargingKi() { return chargingKi; }
    public void setChargingKi(boolean v) { chargingKi = v; }
    public boolean isKnockedDown() { return knockedDown; }
    public void setKnockedDown(boolean v) { knockedDown = v; }
}
