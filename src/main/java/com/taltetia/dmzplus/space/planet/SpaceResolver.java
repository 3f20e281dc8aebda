package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Turns the registered datapacks into a resolved {@link SpaceMap}.
 *
 * <p>Problems found by {@link SpaceValidation} disable geography as a whole
 * rather than running a half-resolved map.
 */
public final class SpaceResolver {

	private SpaceResolver() {}

	public static void resolve(MinecraftServer server) {
		Map<ResourceLocation, SolarSystem> systems = SolarSystemRegistry.systems();
		Map<ResourceKey<Level>, Planet> planets = PlanetRegistry.planets();

		// Geography disabled: drop the map and restore the planets' borders.
		if (!SpaceConfig.enabled()) {
			SpaceMap.clear();
			PlanetBorders.restore(server, planets);
			return;
		}

		List<SpaceValidation.SystemCheck> checks = new ArrayList<>();
		systems.forEach((id, system) -> checks.add(new SpaceValidation.SystemCheck(
				id.toString(), system.radius(), system.starCoreRadius(), system.centerX(), system.centerZ())));

		// planet dimension id -> the solar system it declares
		Map<String, String> planetToSystem = new HashMap<>();
		// One entry per planet. Keys are unique because the registry is keyed by dimension.
		planets.values().forEach(p -> planetToSystem.put(
				p.dimension().m_135782_().toString(), p.solarSystem().toString()));

		// Space itself cannot be destroyed, so `destructible` is ignored there.
		planets.values().stream()
				.filter(p -> p.isSpace() && p.destructibleOverride().orElse(false))
				.forEach(p -> SpaceModule.LOGGER.warn(
						"Planet entry '{}' sets \"destructible\": true but is space itself (it declares no orbit). "
								+ "Space cannot be destroyed; the field is ignored.",
						p.dimension().m_135782_()));

		// `health` / `regen_percent_per_second` are ignored on space and clamped on a planet
		// when out of range; warn in both cases rather than fail.
		planets.values().forEach(p -> {
			// Space here means a planet with no orbit, per the messages below.
			if (p.isSpace()) {
				if (p.healthOverride().isPresent() || p.regenPercentOverride().isPresent()) {
					SpaceModule.LOGGER.warn(
							"Planet entry '{}' declares \"health\" or \"regen_percent_per_second\" but is space itself "
									+ "(it declares no orbit). Space has no damage pool; the fields are ignored.",
							p.dimension().m_135782_());
				}
				return; // the fields are ignored on space, so range-checking them is moot
			}
			// The bounds are inclusive. For example, health 0 warns and is clamped to 1, and regen
			// 150 is clamped to 100.
			p.healthOverride().ifPresent(h -> warnIfClamped(p, "health", h, 1, 1e12));
			p.regenPercentOverride().ifPresent(r -> warnIfClamped(p, "regen_percent_per_second", r, 0, 100));
		});

		// The override warnings above are logged even when validation then fails.
		List<String> problems = SpaceValidation.problems(checks, planetToSystem);
		if (!problems.isEmpty()) {
			problems.forEach(p -> SpaceModule.LOGGER.error("Space geography: {}", p));
			SpaceModule.LOGGER.error(
					"Space geography is DISABLED because of the {} problem(s) above. "
							+ "Deep space falls back to pre-geography behaviour (no proximity capture, flat temperature) until they are fixed.",
					problems.size());
			// Drop any map a previous, valid load left behind.
			SpaceMap.clear();
			// Validation failure returns before placement, the super dragon balls and border
			// application.
			return;
		}

		List<SystemPlacement.SystemInput> inputs = new ArrayList<>();
		systems.forEach((id, system) -> inputs.add(new SystemPlacement.SystemInput(
				id.toString(), system.centerX(), system.centerZ(), system.pinned(), system.radius())));

		long seed = server.m_129783_().m_7328_();
		Map<String, SystemPlacement.Placed> placement = SystemPlacement.resolve(
				seed, inputs, SpaceConfig.placement(), SpaceConfig.distanceScale(), SpaceConfig.scatterRadius(),
				SpaceConfig.minSystemGap());

		// rebuild clears the super dragon balls, so they must be set after it, never before.
		SpaceMap.rebuild(planets, systems, placement, configuredDeepSpace(), SpaceConfig.distanceScale(),
				SpaceConfig.verticalScale(),
				new VerticalPlacement.Band(SpaceConfig.wrapBottomY(), SpaceConfig.wrapTopY(),
						SpaceConfig.orbitCaptureRadius()));
		// Super Dragon Balls are placed from the world seed and persisted per world;
		// only balls not stored yet are added.
		SuperDballStore store = SuperDballStore.get(server);
		// Missing balls are stored first, so the read below includes any just added.
		store.seedMissing(SuperDballs.place(seed, SpaceConfig.scatterRadius(), SpaceConfig.distanceScale()));
		Map<ResourceLocation, SpaceMap.Pos> superDballs = store.all();
		SpaceMap.setSuperDragonBalls(superDballs);
		superDballs.forEach((id, p) -> SpaceModule.LOGGER.info("  super dragon ball {} -> ({}, {})", id, p.x(), p.z()));
		placement.forEach((id, p) -> SpaceModule.LOGGER.info("  system {} -> ({}, {})", id, p.x(), p.z()));
		// Borders are applied only after the map is complete.
		PlanetBorders.apply(server, planets);
	}

	/** Warns when a numeric override lies outside its permitted range and will be clamped. */
	private static void warnIfClamped(Planet p, String field, double value, double min, double max) {
		if (value >= min && value <= max) {
			return;
		}
		SpaceModule.LOGGER.warn(
				"Planet entry '{}' sets \"{}\": {}, outside the permitted range [{}, {}]. It will be clamped to {}.",
				p.dimension().m_135782_(), field, value, min, max, Math.max(min, Math.min(max, value)));
	}

	private static ResourceKey<Level> configuredDeepSpace() {
		ResourceLocation id = ResourceLocation.m_135820_(SpaceConfig.deepSpaceDimension());
		// A null id means the configured string did not parse as a dimension id.
		if (id == null) {
			// Do not crash; orbit-reached bodies simply become uncapturable.
			SpaceModule.LOGGER.error(
					"ascension.deepSpaceDimension is '{}', which is not a valid dimension id. "
							+ "Bodies reached through an orbit will not be capturable.",
					SpaceConfig.deepSpaceDimension());
			// The null flows into rebuild, where planets without their own ascent then join no
			// deep space.
			return null;
		}
		return ResourceKey.m_135785_(Registries.f_256858_, id);
	}
}
