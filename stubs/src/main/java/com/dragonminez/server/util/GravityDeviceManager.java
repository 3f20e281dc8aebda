// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.util.GravityDeviceManager: registered gravity-device zones.
package com.dragonminez.server.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class GravityDeviceManager {
    public record Zone(BlockPos pos, AABB box, double gravity) {}

    private static final Map<ResourceKey<Level>, Map<BlockPos, Zone>> ZONES = new HashMap<>();

    private GravityDeviceManager() {}

    public static synchronized void register(Level level, BlockPos pos, AABB effectBox, double gravity) {
        ZONES.computeIfAbsent(level.m_46472_(), k -> new LinkedHashMap<>()).put(pos, new Zone(pos, effectBox, gravity));
    }

    public static synchronized void unregister(Level level, BlockPos pos) {
        Map<BlockPos, Zone> zones = ZONES.get(level.m_46472_());
        if (zones != null) zones.remove(pos);
    }

    /** Highest device gravity whose box holds the point, or 0 when none does. */
    public static synchronized double getGravityAt(Level level, double x, double y, double z) {
        Map<BlockPos, Zone> zones = ZONES.get(level.m_46472_());
        double best = 0.0;
        if (zones == null) return best;
        for (Zone zone : zones.values()) {
            if (zone.box().m_82393_(x, y, z)) best = Math.max(best, zone.gravity());
        }
        return best;
    }

    public static synchronized Map<BlockPos, Zone> getZones(Level level) {
        return Map.copyOf(ZONES.getOrDefault(level.m_46472_(), Map.of()));
    }

    public static synchronized void clear() {
        ZONES.clear();
    }
}
