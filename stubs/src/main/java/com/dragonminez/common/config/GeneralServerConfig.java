// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.config.GeneralServerConfig: DMZ's server config values
// (gravity, gameplay, world generation) with plain defaults.
package com.dragonminez.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeneralServerConfig {
    private final GravityConfig gravity = new GravityConfig();
    private final GameplayConfig gameplay = new GameplayConfig();
    private final WorldGenConfig worldGen = new WorldGenConfig();

    public GravityConfig getGravity() { return gravity; }
    public GameplayConfig getGameplay() { return gameplay; }
    public WorldGenConfig getWorldGen() { return worldGen; }

    public static class GravityConfig {
        private boolean enabled = true;
        private boolean machineGravityEnabled = true;
        private double defaultWorldGravity = 1.0;
        private final Map<String, Double> gravityPerWorld = new LinkedHashMap<>(Map.of(
                "minecraft:overworld", 1.0,
                "dragonminez:namek", 1.5,
                "dragonminez:otherworld", 1.0,
                "dragonminez:time_chamber", 10.0));
        private double resistanceStatDivisorRatio = 0.5;
        private double resistanceScale = 1.0;
        private double hardStopThreshold = 3.0;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean v) { enabled = v; }
        public boolean getMachineGravityEnabled() { return machineGravityEnabled; }
        public void setMachineGravityEnabled(boolean v) { machineGravityEnabled = v; }
        public double getDefaultWorldGravity() { return defaultWorldGravity; }
        public void setDefaultWorldGravity(double v) { defaultWorldGravity = v; }
        public Map<String, Double> getGravityPerWorld() { return gravityPerWorld; }
        public double getResistanceStatDivisorRatio() { return resistanceStatDivisorRatio; }
        public void setResistanceStatDivisorRatio(double v) { resistanceStatDivisorRatio = v; }
        public double getResistanceScale() { return resistanceScale; }
        public void setResistanceScale(double v) { resistanceScale = v; }
        public double getHardStopThreshold() { return hardStopThreshold; }
        public void setHardStopThreshold(double v) { hardStopThreshold = v; }

        /** The configured gravity of a dimension id, else the default. */
        public Double getWorldGravity(String dimensionId) {
            Double configured = gravityPerWorld.get(dimensionId);
            return configured != null ? configured : defaultWorldGravity;
        }
    }

    public static class GameplayConfig {
        private int maxValue = 10000;
        private boolean multiplicationInsteadOfAdditionForMultipliers = false;

        public int getMaxValue() { return maxValue; }
        public void setMaxValue(int v) { maxValue = v; }
        public boolean getMultiplicationInsteadOfAdditionForMultipliers() {
            return multiplicationInsteadOfAdditionForMultipliers;
        }
        public void setMultiplicationInsteadOfAdditionForMultipliers(boolean v) {
            multiplicationInsteadOfAdditionForMultipliers = v;
        }
    }

    public static class WorldGenConfig {
        private int structureMinDistanceFromSpawn = 1000;

        public int getStructureMinDistanceFromSpawn() { return structureMinDistanceFromSpawn; }
        public void setStructureMinDistanceFromSpawn(int v) { structureMinDistanceFromSpawn = v; }
    }
}
