/*
 * Resolves a planet's health and regeneration percentage: a per-planet override from the planet
 * registry wins, otherwise the configured default is used, and either value is clamped into a
 * fixed range, health to 1 through 1e12 and regeneration to 0 through 100.
 */
package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.Planet;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class PlanetVitals {

  public static final double MIN_HEALTH = 1.0;
  public static final double MAX_HEALTH = 1.0E12;

  public static final double MIN_REGEN_PERCENT = 0.0;
  public static final double MAX_REGEN_PERCENT = 100.0;

  private PlanetVitals() {}

  /**
   * Clamps whichever value applies, so a declared 2e12 becomes 1e12, and an empty declaration with
   * a default of 0 becomes 1.
   */
  public static double health(Optional<Double> declared, double configDefault) {
    return clamp(declared.orElse(configDefault), MIN_HEALTH, MAX_HEALTH);
  }

  public static double regenPercent(Optional<Double> declared, double configDefault) {
    return clamp(declared.orElse(configDefault), MIN_REGEN_PERCENT, MAX_REGEN_PERCENT);
  }

  public static double healthOf(ResourceKey<Level> planet) {
    // A key with no registry entry falls back to the config default.
    Planet entry = PlanetRegistry.planets().get(planet);
    return health(entry == null ? Optional.empty() : entry.healthOverride(),
                  SpaceConfig.planetHealth());
  }

  public static double regenPercentOf(ResourceKey<Level> planet) {
    Planet entry = PlanetRegistry.planets().get(planet);
    return regenPercent(entry == null ? Optional.empty() : entry.regenPercentOverride(),
                        SpaceConfig.regenPercentPerSecond());
  }

  private static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }
}
