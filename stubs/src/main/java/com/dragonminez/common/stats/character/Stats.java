// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.character.Stats: the six base stats of a character.
package com.dragonminez.common.stats.character;

public class Stats {
    private int strength = 5;
    private int strikePower = 5;
    private int resistance = 5;
    private int vitality = 5;
    private int kiPower = 5;
    private int energy = 5;

    public int getStrength() { return strength; }
    public void setStrength(int v) { strength = v; }
    public int getStrikePower() { return strikePower; }
    public void setStrikePower(int v) { strikePower = v; }
    public int getResistance() { return resistance; }
    public void setResistance(int v) { resistance = v; }
    public int getVitality() { return vitality; }
    public void setVitality(int v) { vitality = v; }
    public int getKiPower() { return kiPower; }
    public void setKiPower(int v) { kiPower = v; }
    public int getEnergy() { return energy; }
    public void setEnergy(int v) { energy = v; }

    public int getTotalStats() {
        return strength + strikePower + resistance + vitality + kiPower + energy;
    }
}
