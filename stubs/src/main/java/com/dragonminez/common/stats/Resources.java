// Stand-in for DragonMineZ 2.1.3 resource pools of StatsData (stamina, energy/ki, power release, action charge).
package com.dragonminez.common.stats;

public class Resources {
    private float currentStamina;
    private float currentEnergy;
    private int powerRelease = 50;
    private int releaseLimit = 50;
    private int actionCharge;
    private int trainingPoints;

    public float getCurrentStamina() { return currentStamina; }
    public void setCurrentStamina(float v) { currentStamina = Math.max(0f, v); }
    public void removeStamina(float amount) { setCurrentStamina(currentStamina - amount); }
    public void addStamina(float amount) { setCurrentStamina(currentStamina + amount); }

    public float getCurrentEnergy() { return currentEnergy; }
    public void setCurrentEnergy(float v) { currentEnergy = Math.max(0f, v); }
    public void removeEnergy(float amount) { setCurrentEnergy(currentEnergy - amount); }
    public void addEnergy(float amount) { setCurrentEnergy(currentEnergy + amount); }

    public int getPowerRelease() { return powerRelease; }
    public void setPowerRelease(int v) { powerRelease = Math.max(0, v); }
    public int getReleaseLimit() { return releaseLimit; }
    public void setReleaseLimit(int v) { releaseLimit = v; }

    public int getActionCharge() { return actionCharge; }
    public void setActionCharge(int v) { actionCharge = v; }

    public int getTrainingPoints() { return trainingPoints; }
    public void setTrainingPoints(int v) { trainingPoints = v; }
}
