package com.taltetia.dmzplus.space.lifesupport;

import java.util.Map;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Registries of where breathable air currently exists and of the temperature of each powered (thermal)
 * room, keyed by dimension and by the packed position of the device that owns the zone.
 * {@link #clear()} resets both.
 */
public final class LifeSupportZones {
    private LifeSupportZones() {}

    // ---- Oxygen (breatheable air) ----

    /** dimension -> (device position -> the AABB it currently floods). */
    private static final Map<ResourceKey<Level>, Map<Long, AABB>> AIR = new ConcurrentHashMap<>();

    public static void putAir(ResourceKey<Level> dimension, BlockPos device, AABB bounds) {
        // There is one zone per device per dimension, so registering again from the same position
        // replaces the previous box.
        AIR.computeIfAbsent(dimension, d -> new ConcurrentHashMap<>()).put(device.m_121878_(), bounds);
    }

    public static void removeAir(ResourceKey<Level> dimension, BlockPos device) {
        var inDim = AIR.get(dimension);
        // Emptied inner maps are kept rather than removed, which is why the lookups test isEmpty
        // as well as null.
        if (inDim != null) inDim.remove(device.m_121878_());
    }

    /** Does any registered air zone in this dimension contain this point? */
    public static boolean hasAir(ResourceKey<Level> dimension, double x, double y, double z) {
        var inDim = AIR.get(dimension);
        if (inDim == null || inDim.isEmpty()) return false;
        // Boxes may overlap, and any containing box is enough, so the iteration order never
        // changes the answer.
        for (AABB a : inDim.values()) if (a.m_82393_(x, y, z)) return true;
        return false;
    }

    // ---- Temperature (powered rooms) ----

    private record ThermalZone(AABB bounds, int celsius) {}

    /** dimension -> (device position -> its room + setpoint). */
    private static final Map<ResourceKey<Level>, Map<Long, ThermalZone>> THERMAL = new ConcurrentHashMap<>();

    public static void putThermal(ResourceKey<Level> dimension, BlockPos device, AABB bounds, int celsius) {
        THERMAL.computeIfAbsent(dimension, d -> new ConcurrentHashMap<>()).put(device.m_121878_(), new ThermalZone(bounds, celsius));
    }

    public static void removeThermal(ResourceKey<Level> dimension, BlockPos device) {
        var inDim = THERMAL.get(dimension);
        if (inDim != null) inDim.remove(device.m_121878_());
    }

    /**
     * The setpoint of the powered room covering this point, or empty when no registered room holds it.
     *
     * <p>When several rooms cover the point, the answer is the nearest device's setpoint, ties broken by the
     * smaller packed position, so the result does not depend on the map's iteration order.
     */
    public static OptionalInt roomTemperature(ResourceKey<Level> dimension, double x, double y, double z) {
        var inDim = THERMAL.get(dimension);
        if (inDim == null || inDim.isEmpty()) return OptionalInt.empty();
        boolean found = false;
        double bestDist = Double.MAX_VALUE;
        long bestPos = 0L;
        int bestTemp = 0;
        for (var entry : inDim.entrySet()) {
            ThermalZone zone = entry.getValue();
            if (!zone.bounds().m_82393_(x, y, z)) continue;
            BlockPos devicePos = BlockPos.m_122022_(entry.getKey());
            // The distance is squared and measured from the device cell's centre. A device at
            // (0,64,0) and a point at (3.5,64.5,0.5) give dx = -3, dy = 0, dz = 0 and dist = 9.
            double dx = devicePos.m_123341_() + 0.5 - x;
            double dy = devicePos.m_123342_() + 0.5 - y;
            double dz = devicePos.m_123343_() + 0.5 - z;
            double dist = dx * dx + dy * dy + dz * dz;
            // bestDist and bestPos only count once found is true, so the first containing room is
            // always taken before any comparison.
            if (!found || dist < bestDist || (dist == bestDist && entry.getKey() < bestPos)) {
                found = true;
                bestDist = dist;
                bestPos = entry.getKey();
                bestTemp = zone.celsius();
            }
        }
        return found ? OptionalInt.of(bestTemp) : OptionalInt.empty();
    }

    /** Reset all zones. */
    public static void clear() {
        AIR.clear();
        THERMAL.clear();
    }
}
