// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.dragonball.DragonBallDefinitions: the known ball sets
// (built-in "earth" and "namek", plus any loaded ones) and radar definitions.
package com.dragonminez.common.dragonball;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class DragonBallDefinitions {
    private static final List<DragonBallSetDefinition> BOOTSTRAP = List.of(
            set("earth", "shenron", "minecraft:overworld", "dball"),
            set("namek", "porunga", "dragonminez:namek", "dballnamek"));
    private static final Map<String, DragonBallSetDefinition> SETS = new LinkedHashMap<>();
    private static final Map<String, DragonRadarDefinition> RADARS = new LinkedHashMap<>();

    static {
        BOOTSTRAP.forEach(s -> SETS.put(s.getId(), s));
        RADARS.put("dragon_radar", new DragonRadarDefinition("dragon_radar", "earth",
                Set.of(new ResourceLocation("minecraft", "overworld"))));
        RADARS.put("namek_radar", new DragonRadarDefinition("namek_radar", "namek",
                Set.of(new ResourceLocation("dragonminez", "namek"))));
    }

    private DragonBallDefinitions() {}

    private static DragonBallSetDefinition set(String id, String dragon, String dimension, String blockPrefix) {
        Map<Integer, String> blocks = new LinkedHashMap<>();
        for (int star = 1; star <= 7; star++) blocks.put(star, blockPrefix + star);
        return new DragonBallSetDefinition(id, dragon, Set.of(ResourceLocation.m_135820_(dimension)), blocks, 8);
    }

    public static Collection<DragonBallSetDefinition> getBallSets() {
        return List.copyOf(SETS.values());
    }

    public static List<DragonBallSetDefinition> getBootstrapBallSets() {
        return BOOTSTRAP;
    }

    public static DragonBallSetDefinition getBallSet(String id) {
        return SETS.get(id);
    }

    /** Adds or replaces a set (as a data reload would). */
    public static void registerBallSet(DragonBallSetDefinition definition) {
        SETS.put(definition.getId(), definition);
    }

    /** Drops the loaded sets, keeping the built-in ones. */
    public static void resetToBootstrap() {
        SETS.clear();
        BOOTSTRAP.forEach(s -> SETS.put(s.getId(), s));
    }

    public static DragonBallSetDefinition getBallSetForBlock(Block block) {
        if (block == null) return null;
        for (DragonBallSetDefinition set : SETS.values()) {
            if (set.getStarForBlock(block) != null) return set;
        }
        return null;
    }

    public static List<DragonBallSetDefinition> getBallSetsForDimension(ResourceKey<Level> dimension) {
        List<DragonBallSetDefinition> out = new ArrayList<>();
        if (dimension == null) return out;
        for (DragonBallSetDefinition set : SETS.values()) {
            if (set.getValidDimensions().contains(dimension.m_135782_())) out.add(set);
        }
        return out;
    }

    public static DragonRadarDefinition getRadar(String id) {
        return RADARS.get(id);
    }

    public static void registerRadar(DragonRadarDefinition definition) {
        RADARS.put(definition.getId(), definition);
    }
}
