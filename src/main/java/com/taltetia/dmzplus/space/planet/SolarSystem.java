package com.taltetia.dmzplus.space.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * One JSON file from {@code data/<ns>/dmz_solar_systems/}:
 * {@code center_x}/{@code center_z} (required), {@code pinned}, {@code radius},
 * the star fields, and the temperatures (all optional, with defaults).
 */
public record SolarSystem(
        int centerX,
        int centerZ,
        boolean pinned,
        int radius,
        int starCoreRadius,
        int starBodyRadius,
        int coreTemperature,
        int edgeTemperature
) {

    /** The farthest a scaled coordinate or radius may reach from the origin. */
    private static final long WORLD_BORDER_LIMIT = 29_999_984L;

    /** This system with its centre and radii multiplied by {@code distanceScale}. */
    public SolarSystem scaled(double distanceScale) {
        // A scale of exactly 1 returns this instance unclamped, so values beyond
        // WORLD_BORDER_LIMIT pass through unchanged.
        if (distanceScale == 1.0D) {
            return this;
        }
        // The radius floor of 2 keeps scaledRadius - 1 at least 1. Scale 0.001 on the defaults
        // gives radius 2 and core and body 1. A zero or negative scale also ends at radius 2.
        int scaledRadius = Math.max(2, (int) clampToWorldBorder(radius * distanceScale));
        int scaledCore = Math.max(1, (int) clampToWorldBorder(starCoreRadius * distanceScale));
        int scaledBody = Math.max(1, (int) clampToWorldBorder(starBodyRadius * distanceScale));
        return new SolarSystem(
                (int) clampToWorldBorder(centerX * distanceScale),
                (int) clampToWorldBorder(centerZ * distanceScale),
                pinned,
                scaledRadius,
                // Core and body stay strictly inside the system's radius.
                Math.min(scaledCore, scaledRadius - 1),
                Math.min(scaledBody, scaledRadius - 1),
                coreTemperature,
                edgeTemperature);
    }

    /**
     * Rounded and clamped BEFORE the cast to int, so a large scale cannot overflow
     * the int range.
     */
    private static long clampToWorldBorder(double value) {
        // Math.round returns a long, and NaN becomes 0.
        long rounded = Math.round(value);
        return Math.max(-WORLD_BORDER_LIMIT, Math.min(WORLD_BORDER_LIMIT, rounded));
    }

    /**
     * Only the centre is required; every other field falls back to the default shown.
     */
    public static final Codec<SolarSystem> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("center_x").forGetter(SolarSystem::centerX),
            Codec.INT.fieldOf("center_z").forGetter(SolarSystem::centerZ),
            Codec.BOOL.optionalFieldOf("pinned", false).forGetter(SolarSystem::pinned),
            Codec.INT.optionalFieldOf("radius", 750).forGetter(SolarSystem::radius),
            Codec.INT.optionalFieldOf("star_core_radius", 50).forGetter(SolarSystem::starCoreRadius),
            Codec.INT.optionalFieldOf("star_body_radius", 256).forGetter(SolarSystem::starBodyRadius),
            Codec.INT.optionalFieldOf("core_temperature", 4000).forGetter(SolarSystem::coreTemperature),
            Codec.INT.optionalFieldOf("edge_temperature", -100).forGetter(SolarSystem::edgeTemperature)
    ).apply(instance, SolarSystem::new));
}
