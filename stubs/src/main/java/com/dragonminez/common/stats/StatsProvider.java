// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.StatsProvider: one StatsData per entity, held weakly.
package com.dragonminez.common.stats;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsProvider {
    private static final Map<Entity, StatsData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private StatsProvider() {}

    /** A player's stats (created on first access); empty for other entities or an unknown capability. */
    public static LazyOptional<StatsData> get(Capability<StatsData> capability, Entity entity) {
        if (!(entity instanceof Player player) || capability != StatsCapability.INSTANCE) return LazyOptional.empty();
        StatsData data = DATA.computeIfAbsent(player, e -> new StatsData(player));
        return LazyOptional.of(() -> data);
    }

    /** Replaces an entity's stats. */
    public static void set(Entity entity, StatsData data) {
        DATA.put(entity, data);
    }

    /** Carries the stats over to the respawned (or returned-from-End) player; register StatsProvider.class on the Forge bus. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        StatsData old = DATA.get(event.getOriginal());
        if (old == null || event.getEntity() == null) return;
        old.setPlayer(event.getEntity());
        DATA.put(event.getEntity(), old);
    }
}
