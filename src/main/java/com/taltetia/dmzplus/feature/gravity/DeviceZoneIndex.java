package com.taltetia.dmzplus.feature.gravity;

import java.util.Map;
import java.util.OptionalDouble;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A mirror of DragonMineZ's gravity-device rooms, keyed by dimension and device
 * position, so gravity can be looked up by place without asking the devices.
 */
public final class DeviceZoneIndex {

    private record Zone(AABB box, double gravity) {}

    private static final Map<ResourceKey<Level>, Map<BlockPos, Zone>> ZONES = new ConcurrentHashMap<>();

    private DeviceZoneIndex() {}

    public static void put(ResourceKey<Level> dimension, BlockPos pos, AABB box, double gravity) {
        ZONES.computeIfAbsent(dimension, k -> new ConcurrentHashMap<>()).put(pos.m_7949_(), new Zone(box, gravity));
    }

    public static void remove(ResourceKey<Level> dimension, BlockPos pos) {
        Map<BlockPos, Zone> zones = ZONES.get(dimension);
        if (zones != null) zones.remove(pos);
    }

    /**
     * The gravity of the device room holding the point, as the device is set
     * (0 and values under 1 included), the strongest where rooms overlap; empty
     * outside every room.
     */
    public static OptionalDouble gravityAt(ResourceKey<Level> dimension, double x, double y, double z) {
        Map<BlockPos, Zone> zones = ZONES.get(dimension);
        if (zones == null) return OptionalDouble.empty();
        OptionalDouble best = OptionalDouble.empty();
        for (Zone zone : zones.values()) {
            if (zone.box().m_82393_(x, y, z) && (best.isEmpty() || zone.gravity() > best.getAsDouble())) {
                best = OptionalDouble.of(zone.gravity());
            }
        }
        return best;
    }

    public static void clear() {
        ZONES.clear();
    }
}
