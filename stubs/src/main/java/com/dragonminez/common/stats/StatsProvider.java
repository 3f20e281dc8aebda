// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.StatsProvider: one StatsData per entity, held weakly.
package com.dragonminez.common.stats;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class StatsProvider {
    private static final Map<Entity, StatsData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private StatsProvider() {}

    /** The entity's stats (created on first access); empty for a null entity or an unknown capability. */
    public static LazyOptional<StatsData> get(Capability<StatsData> capability, Entity entity) {
        if (entity == null || capability != StatsCapability.INSTANCE) return LazyOptional.empty();
        StatsData data = DATA.computeIfAbsent(entity, e -> new StatsData(e instanceof Player p ? p : null));
        return LazyOptional.of(() -> data);
    }

    /** Replaces an entity's stats (e.g. copying them to a respawned player). */
    public static void set(Entity entity, StatsData data) {
        DATA.put(entity, data);
    }
}
