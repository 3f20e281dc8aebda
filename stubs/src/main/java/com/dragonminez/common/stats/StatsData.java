// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.StatsData: per-player stats, resources, skills, status,
// bonuses and battle power, held as plain state (DMZ's game logic is not reproduced).
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.Map;

import com.dragonminez.common.stats.character.Stats;
import com.dragonminez.common.stats.skills.Skills;
import com.dragonminez.server.util.GravityLogic;

import com.dragonminez.common.events.DMZEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class StatsData {
    private Player player;
    private final Stats stats = new Stats();
    private final Resources resources = new Resources();
    private final Status status = new Status();
    private final Skills skills = new Skills();
    private final Character character = new Character();
    private final BonusStats bonusStats = new BonusStats();
    private final Map<String, Double> statScaling = new HashMap<>();
    private final Map<String, Double> formMultipliers = new HashMap<>();
    private final Map<String, Double> stackFormMultipliers = new HashMap<>();
    private int level = 1;
    private double loadDrainMultiplier = 1.0;
    /** Explicit battle power; negative means "derive it from the stats". */
    private double battlePower = -1.0;

    public StatsData(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public void setPlayer(Player player) { this.player = player; }
    public Stats getStats() { return stats; }
    public Resources getResources() { return resources; }
    public Status getStatus() { return status; }
    public Skills getSkills() { return skills; }
    public Character getCharacter() { return character; }
    public BonusStats getBonusStats() { return bonusStats; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public float getMaxStamina() { return 100f + stats.getVitality() * 2f; }
    public float getMaxEnergy() { return 100f + stats.getEnergy() * 5f; }

    public double getStatScaling(String stat) { return statScaling.getOrDefault(stat, 1.0); }
    public void setStatScaling(String stat, double value) { statScaling.put(stat, value); }

    public double getFormMultiplier(String stat) { return formMultipliers.getOrDefault(stat, 1.0); }
    public void setFormMultiplier(String stat, double value) { formMultipliers.put(stat, value); }
    public double getStackFormMultiplier(String stat) { return stackFormMultipliers.getOrDefault(stat, 1.0); }
    public void setStackFormMultiplier(String stat, double value) { stackFormMultipliers.put(stat, value); }

    public double getTotalMultiplier(String stat) {
        return getFormMultiplier(stat) * getStackFormMultiplier(stat);
    }

    public double getLoadDrainMultiplier() { return loadDrainMultiplier; }
    public void setLoadDrainMultiplier(double value) { loadDrainMultiplier = value; }

    /** Gravity left after the player's resistance, as DMZ's movement penalty reads it. */
    public double getGravityPenalizationGravity() {
        return player == null ? 0.0 : GravityLogic.getPenalizationGravity(player);
    }

    /** Training-point bonus from the surrounding gravity (1.0 at normal gravity). */
    public double getTpGravityMultiplier() {
        if (player == null) return 1.0;
        double g = GravityLogic.getGravityMultiplier(player);
        return g <= 1.0 ? 1.0 : 1.0 + (g - 1.0) * 0.1;
    }

    public double getBattlePowerExact() {
        if (battlePower >= 0.0) return battlePower;
        double sum = stats.getStrength() * getTotalMultiplier("STR")
                + stats.getStrikePower() * getTotalMultiplier("SKP")
                + stats.getResistance() * getTotalMultiplier("RES")
                + stats.getVitality() * getTotalMultiplier("VIT")
                + stats.getKiPower() * getTotalMultiplier("PWR")
                + stats.getEnergy() * getTotalMultiplier("ENE");
        return sum * 10.0 * Math.max(1, resources.getPowerRelease()) / 100.0;
    }

    public int getBattlePower() {
        double bp = getBattlePowerExact();
        return bp >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round(bp);
    }

    public void setBattlePower(double battlePower) { this.battlePower = battlePower; }

    /** Adds training points after posting DMZEvent.TPGainEvent (listeners may change the gain). */
    public int addTrainingPoints(int amount) {
        int gain = amount;
        if (player != null) {
            DMZEvent.TPGainEvent event = new DMZEvent.TPGainEvent(player, amount);
            MinecraftForge.EVENT_BUS.post(event);
            gain = event.getTpGain();
        }
        resources.setTrainingPoints(resources.getTrainingPoints() + gain);
        return gain;
    }

    /** Ki regenerated per second (doubled while charging). */
    public double getEnergyRegenPerSecond(boolean charging) {
        double base = getMaxEnergy() * 0.01;
        return charging ? base * 2.0 : base;
    }

    /** Caps the race's transformation skills to what its config allows (plain: registers the form skill). */
    public void updateTransformationSkillLimits(String race) {
        com.dragonminez.common.config.RaceCharacterConfig config = com.dragonminez.common.config.ConfigManager.getRaceCharacter(race);
        if (config == null) return;
        Integer[] costs = config.getFormSkillTpCosts("superforms");
        if (costs != null && costs.length > 0) skills.registerDefaultSkill("superforms", costs.length);
    }

    /** Current stamina and ki as fractions of their maxima, taken before a form changes the maxima. */
    public float[] snapshotMultiplierResources() {
        return new float[] {
                getMaxStamina() <= 0f ? 0f : resources.getCurrentStamina() / getMaxStamina(),
                getMaxEnergy() <= 0f ? 0f : resources.getCurrentEnergy() / getMaxEnergy()};
    }

    /** Reapplies a snapshot's fractions to the new maxima. */
    public void restoreMultiplierGains(ServerPlayer player, float[] snapshot) {
        if (snapshot == null || snapshot.length < 2) return;
        resources.setCurrentStamina(snapshot[0] * getMaxStamina());
        resources.setCurrentEnergy(snapshot[1] * getMaxEnergy());
    }
}
