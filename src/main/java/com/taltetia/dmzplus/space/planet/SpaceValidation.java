package com.taltetia.dmzplus.space.planet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validation that needs cross-registry knowledge — whether a system reference
 * resolves to a declared system. Kept free of Forge types: build the maps from
 * the registries, call this, and report the returned strings.
 */
public final class SpaceValidation {

	private SpaceValidation() {}

	/** Minimal view of a system — the fields geometry validation reads. */
	public record SystemCheck(String id, int radius, int starCoreRadius, int centerX, int centerZ) {}

	/**
	 * @param planetToSystem planet dimension id -> the solar system its file declared
	 */
	public static List<String> problems(List<SystemCheck> systems, Map<String, String> planetToSystem) {
		// Every problem is collected rather than stopping at the first, so one load reports them
		// all.
		List<String> problems = new ArrayList<>();

		Set<String> known = new HashSet<>();
		Map<String, String> centres = new HashMap<>();
		for (SystemCheck system : systems) {
			known.add(system.id());
			// The core radius must be both positive and below the system radius. A system with
			// core 0 and radius 0 gets both problems.
			if (system.starCoreRadius() >= system.radius()) {
				problems.add("Solar system '" + system.id() + "' has star_core_radius " + system.starCoreRadius()
						+ " >= radius " + system.radius() + " — the star would fill its own system.");
			}
			if (system.starCoreRadius() <= 0) {
				problems.add("Solar system '" + system.id() + "' has star_core_radius " + system.starCoreRadius()
						+ " <= 0 — the star core must have a positive radius.");
			}
			// Two systems on one point cannot be told apart.
			String centre = system.centerX() + "," + system.centerZ();
			// The first system at a point keeps it. Each later one is reported against that first,
			// so three on one point give two problems.
			String twin = centres.putIfAbsent(centre, system.id());
			if (twin != null) {
				problems.add("Solar systems '" + twin + "' and '" + system.id() + "' both sit at (" + centre + ").");
			}
		}

		// A planet referencing an undefined system would be unreachable.
		planetToSystem.forEach((planet, system) -> {
			// Compared as strings, so the planet's system must match the system id's string form
			// exactly.
			if (!known.contains(system)) {
				problems.add("Planet '" + planet + "' declares solar_system '" + system
						+ "', which no datapack defines — the planet would be unreachable.");
			}
		});
		return problems;
	}
}
