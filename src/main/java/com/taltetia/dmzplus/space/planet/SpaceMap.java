package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.AscensionMath;
import com.taltetia.dmzplus.space.client.sky.SkyMath;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The resolved space map: where every solar system sits in the absolute
 * frame, where every planet sits within its system, and which planets can be
 * flown to.
 *
 * <p>The snapshot fields are rebuilt as a whole and only ever swapped, so a
 * reader never observes a half-built map.
 */
public final class SpaceMap {

	/**
	 * Static holder only; no instances.
	 */
	private SpaceMap() {}

	/** An absolute position in the world frame. */
	public record Pos(int x, int y, int z) {}

	/** The nearest star from an origin point, with how far away it is. */
	public record StarDistance(ResourceLocation system, SolarSystem data, double distance) {}

	/** The nearest centre from an arbitrary point, with how far away it is. */
	public record Nearest(ResourceLocation id, double distance) {}

	/** A planet a player can fly to, with its position in the absolute frame and its optional body. */
	public record SpaceTarget(ResourceKey<Level> planet, Optional<ResourceKey<Level>> orbit, int x, int y, int z,
			Optional<PlanetBody> body) {}

	/** planet key -> its position in the absolute frame. */
	private static final Map<ResourceKey<Level>, Pos> POSITIONS = new HashMap<>();
	/**
	 * Scratch maps, filled only inside rebuild while holding the class lock. Readers go through
	 * the snapshot fields, never these.
	 */
	private static final Map<ResourceLocation, Pos> SYSTEM_CENTRES = new HashMap<>();
	private static final Map<ResourceLocation, SolarSystem> SYSTEMS = new HashMap<>();
	private static final List<SpaceTarget> SPACE_TARGETS = new ArrayList<>();

	/** Immutable snapshot swapped atomically on rebuild. */
	private static volatile List<SpaceTarget> TARGETS_SNAPSHOT = List.of();
	private static volatile Map<ResourceLocation, Pos> CENTRES_SNAPSHOT = Map.of();
	private static volatile Map<ResourceLocation, SolarSystem> SYSTEMS_SNAPSHOT = Map.of();
	/**
	 * Set apart from rebuild, but clear() empties it, so after every rebuild the balls must be set
	 * again.
	 */
	private static volatile Map<ResourceLocation, Pos> SUPER_DBALLS = Map.of();
	private static volatile Map<ResourceKey<Level>, Pos> POSITIONS_SNAPSHOT = Map.of();

	/**
	 * {@link #TARGETS_SNAPSHOT} flattened into coordinate arrays, rebuilt with
	 * their owner so the two can never disagree. Swapped atomically, like the
	 * snapshots above.
	 */
	private static volatile int[] TARGET_XS = new int[0];
	private static volatile int[] TARGET_ZS = new int[0];

	/** One deep space's flyable targets, their flattened coordinates and the stars in it. */
	private record SpaceIndex(List<SpaceTarget> targets, int[] xs, int[] ys, int[] zs,
			Map<ResourceLocation, Pos> centres) {}

	/**
	 * Only deep spaces with at least one flyable target get an entry. Lookups for any other space
	 * fall back to empty results.
	 */
	private static volatile Map<ResourceKey<Level>, SpaceIndex> BY_SPACE = Map.of();

	/**
	 * Resolves the whole map from the registries and the computed system
	 * placement. {@code distanceScale} and {@code verticalScale} are applied
	 * here.
	 */
	public static synchronized void rebuild(Map<ResourceKey<Level>, Planet> planets,
			Map<ResourceLocation, SolarSystem> systems, Map<String, SystemPlacement.Placed> placement,
			ResourceKey<Level> configuredDeepSpace, double distanceScale, double verticalScale,
			VerticalPlacement.Band band) {
		// Start from empty so nothing from a previous load survives. This also wipes the super
		// dragon balls.
		clear();
		systems.forEach((id, system) -> {
			// Placement is keyed by the system id's string form. A system missing from it gets no
			// centre, so its planets are skipped below.
			SystemPlacement.Placed placed = placement.get(id.toString());
			if (placed == null) return; // system was not placed
			// The stored system is scaled by distanceScale. The centre is taken from the placement
			// as is, always at Y 0.
			SYSTEMS.put(id, system.scaled(distanceScale));
			SYSTEM_CENTRES.put(id, new Pos(placed.x(), 0, placed.z()));
		});
		for (Planet planet : planets.values()) {
			Pos centre = SYSTEM_CENTRES.get(planet.solarSystem());
			if (centre == null) continue; // unknown or unplaced system
			// The centre's Y is always 0, so this is just the scaled offset. For example, offset
			// 40 at verticalScale 2.5 gives Y 100 before clamping.
			double declaredY = centre.y() + planet.systemOffsetY() * verticalScale;
			// Clamp the body, not just its anchor, so its volume stays inside the wrap band.
			double bodyRadius = planet.body().map(PlanetBody::radius).orElse(0.0);
			double placedY = band.clamp(declaredY, bodyRadius);
			if (band.straddles(declaredY, bodyRadius)) {
				SpaceModule.LOGGER.warn(
						"Planet '{}' resolves to Y {} but its volume would cross the deep-space wrap seam (band {}..{}, reach {}). Moved to Y {}. "
								+ "Lower its system_offset_y or geography.verticalScale -- a map tuned until planets are being clamped has lost the spread it was tuned for.",
						planet.dimension().m_135782_(), Math.round(declaredY), band.bottomY(), band.topY(),
						Math.round(bodyRadius > 0 ? bodyRadius : band.fallbackRadius()), Math.round(placedY));
			}
			// Each X/Z offset is scaled and rounded on its own. For example, centre X 1000 plus
			// offset 12 at scale 50 gives X 1600.
			Pos position = new Pos(
					centre.x() + (int) Math.round(planet.systemOffsetX() * distanceScale),
					(int) Math.round(placedY),
					centre.z() + (int) Math.round(planet.systemOffsetZ() * distanceScale));
			// Every planet with a known centre gets a position, flyable or not.
			POSITIONS.put(planet.dimension(), position);
			// Only planets with an orbit or an ascent become targets. The rest are placed but
			// never captured or aimed at.
			if (planet.orbit().isPresent() || planet.ascent().isPresent()) {
				SPACE_TARGETS.add(new SpaceTarget(planet.dimension(), planet.orbit(),
						position.x(), position.y(), position.z(), planet.body()));
			} else {
				SpaceModule.LOGGER.warn(
						"Planet '{}' is placed in deep space but declares neither an orbit nor an ascent, so nothing happens when you fly to it. Give it one.",
						planet.dimension().m_135782_());
			}
		}
		// Sort by id string so the target order does not depend on HashMap order. That order
		// settles the first-wins rules in the deep-space index and ties in aimedTarget.
		SPACE_TARGETS.sort(Comparator.comparing(t -> t.planet().m_135782_().toString()));
		// Publish only after every scratch map is complete. The copies are immutable, so a reader
		// keeps a consistent view.
		TARGETS_SNAPSHOT = List.copyOf(SPACE_TARGETS);
		CENTRES_SNAPSHOT = Map.copyOf(SYSTEM_CENTRES);
		POSITIONS_SNAPSHOT = Map.copyOf(POSITIONS);
		SYSTEMS_SNAPSHOT = Map.copyOf(SYSTEMS);
		// Both rebuild steps read TARGETS_SNAPSHOT, so they must run after it is assigned.
		rebuildTargetCoordinates();
		rebuildDeepSpaceIndex(planets, configuredDeepSpace);
		SpaceModule.LOGGER.info("Space map rebuilt: {} systems, {} placed planets, {} flyable.",
				SYSTEM_CENTRES.size(), POSITIONS.size(), SPACE_TARGETS.size());
		// Runs last because it reads the published targets. It only logs.
		warnOnOverlappingBubbles();
	}

	/**
	 * Splits the flyable targets and star centres by the deep space each
	 * planet ascends into. Planets without an ascent fall back to the
	 * configured deep space.
	 */
	private static void rebuildDeepSpaceIndex(Map<ResourceKey<Level>, Planet> planets, ResourceKey<Level> configured) {
		Map<ResourceKey<Level>, List<SpaceTarget>> targets = new HashMap<>();
		Map<ResourceKey<Level>, Map<ResourceLocation, Pos>> centres = new HashMap<>();
		Map<ResourceLocation, ResourceKey<Level>> systemOwner = new HashMap<>();
		for (SpaceTarget target : TARGETS_SNAPSHOT) {
			Planet planet = planets.get(target.planet());
			if (planet == null) continue;
			ResourceKey<Level> space = deepSpaceOf(planet, configured);
			// A null here means the planet has no ascent and the configured deep space id did not
			// parse. Such a planet is flyable in no space.
			if (space == null) continue;
			// The target is indexed before the star check, so a planet stays capturable even when
			// its star goes to another space.
			targets.computeIfAbsent(space, k -> new ArrayList<>()).add(target);
			Pos centre = SYSTEM_CENTRES.get(planet.solarSystem());
			if (centre == null) continue;
			// Targets arrive in sorted id order, so the planet with the lowest id decides which
			// space owns the star.
			ResourceKey<Level> previous = systemOwner.putIfAbsent(planet.solarSystem(), space);
			if (previous != null && !previous.equals(space)) {
				// A star belongs to one deep space; the first one wins.
				SpaceModule.LOGGER.error(
						"Solar system '{}' has planets in two different deep spaces ('{}' and '{}'). "
								+ "Its star will only be visible from the first. Give every planet in a system the same ascent.deep_space.",
						planet.solarSystem(), previous.m_135782_(), space.m_135782_());
				continue;
			}
			centres.computeIfAbsent(space, k -> new HashMap<>()).put(planet.solarSystem(), centre);
		}

		Map<ResourceKey<Level>, SpaceIndex> index = new HashMap<>();
		targets.forEach((space, list) -> {
			// These arrays run parallel to the target list. Index i in xs/ys/zs is target i, which
			// nearestTarget relies on.
			int[] xs = new int[list.size()], ys = new int[list.size()], zs = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				xs[i] = list.get(i).x();
				ys[i] = list.get(i).y();
				zs[i] = list.get(i).z();
			}
			// A space whose stars all went elsewhere still gets an index, with no stars.
			index.put(space, new SpaceIndex(List.copyOf(list), xs, ys, zs,
					Map.copyOf(centres.getOrDefault(space, Map.of()))));
		});
		BY_SPACE = Map.copyOf(index);
		index.forEach((space, entry) -> SpaceModule.LOGGER.info(
				"Deep space '{}': {} reachable bodies, {} stars.",
				space.m_135782_(), entry.targets().size(), entry.centres().size()));
	}

	/**
	 * A planet's own ascent deep space wins over the configured one. May return null.
	 */
	private static ResourceKey<Level> deepSpaceOf(Planet planet, ResourceKey<Level> configured) {
		return planet.ascent().map(Ascent::deepSpace).orElse(configured);
	}

	/**
	 * Only X and Z are flattened here, in the same order as TARGETS_SNAPSHOT.
	 */
	private static void rebuildTargetCoordinates() {
		int count = TARGETS_SNAPSHOT.size();
		int[] xs = new int[count];
		int[] zs = new int[count];
		for (int i = 0; i < count; i++) {
			SpaceTarget target = TARGETS_SNAPSHOT.get(i);
			xs[i] = target.x();
			zs[i] = target.z();
		}
		TARGET_XS = xs;
		TARGET_ZS = zs;
	}

	/**
	 * Warns when two targets lie within twice the capture radius of each
	 * other: the nearer one always wins, so part of the other becomes
	 * unreachable by flying. A warning, not a refusal.
	 */
	private static void warnOnOverlappingBubbles() {
		if (!SpaceConfig.SPEC.isLoaded()) return; // capture radius is unknown without a loaded config
		int radius = SpaceConfig.orbitCaptureRadius();
		for (int i = 0; i < TARGETS_SNAPSHOT.size(); i++) {
			// j starts past i, so each pair is checked and warned about once. The cost is
			// quadratic in the number of targets.
			for (int j = i + 1; j < TARGETS_SNAPSHOT.size(); j++) {
				SpaceTarget a = TARGETS_SNAPSHOT.get(i);
				SpaceTarget b = TARGETS_SNAPSHOT.get(j);
				// Two capture circles of radius r meet once their centres are 2r apart on X/Z. For
				// example, radius 300 warns below 600 blocks.
				if (AscensionMath.withinCapture(a.x(), a.z(), b.x(), b.z(), 2 * radius)) {
					SpaceModule.LOGGER.warn(
							"Capture bubbles overlap: '{}' at ({}, {}) and '{}' at ({}, {}) are within 2x orbitCaptureRadius ({}). "
									+ "Flying to one can put you in range of both, so the nearer one always wins and part of the other is unreachable. "
									+ "Move them apart or lower orbitCaptureRadius.",
							a.planet().m_135782_(), a.x(), a.z(), b.planet().m_135782_(), b.x(), b.z(), radius);
				}
			}
		}
	}

	/** Resets everything — used at rebuild start and when geography is disabled. */
	public static synchronized void clear() {
		// Also called from rebuild, which already holds this lock. Java monitors are reentrant, so
		// that is allowed.
		POSITIONS.clear();
		SYSTEM_CENTRES.clear();
		SYSTEMS.clear();
		SPACE_TARGETS.clear();
		TARGETS_SNAPSHOT = List.of();
		CENTRES_SNAPSHOT = Map.of();
		POSITIONS_SNAPSHOT = Map.of();
		SYSTEMS_SNAPSHOT = Map.of();
		SUPER_DBALLS = Map.of();
		TARGET_XS = new int[0];
		TARGET_ZS = new int[0];
		BY_SPACE = Map.of();
	}

	public static synchronized void setSuperDragonBalls(Map<ResourceLocation, Pos> positions) {
		// Copied, so later changes to the caller's map do not show here.
		SUPER_DBALLS = Map.copyOf(positions);
	}

	public static Map<ResourceLocation, Pos> superDragonBalls() {
		return SUPER_DBALLS;
	}

	// ---- Read accessors ----------------------------------------------------

	/** planet dimension -> absolute position. */
	public static Map<ResourceKey<Level>, Pos> planetPositions() {
		return POSITIONS_SNAPSHOT;
	}

	public static Optional<Pos> positionOf(ResourceKey<Level> dimension) {
		return Optional.ofNullable(POSITIONS.get(dimension));
	}

	public static List<SpaceTarget> spaceTargets() {
		return TARGETS_SNAPSHOT;
	}

	public static List<SpaceTarget> targetsIn(ResourceKey<Level> deepSpace) {
		SpaceIndex index = BY_SPACE.get(deepSpace);
		// An unknown or unindexed deep space yields an empty list, never null.
		return index == null ? List.of() : index.targets();
	}

	public static Optional<SpaceTarget> nearestTarget(ResourceKey<Level> deepSpace, double x, double y, double z, int radius, long gameTime) {
		return nearestTarget(deepSpace, x, y, z, radius, gameTime, target -> true);
	}

	/**
	 * The body a player at ({@code x},{@code y},{@code z}) is captured by: the
	 * nearest eligible body whose capture volume, turned by the body's spin at
	 * {@code gameTime}, contains them. {@code eligible} filters bodies before
	 * the capture test runs.
	 */
	public static Optional<SpaceTarget> nearestTarget(ResourceKey<Level> deepSpace, double x, double y, double z, int radius, long gameTime, Predicate<SpaceTarget> eligible) {
		SpaceIndex index = BY_SPACE.get(deepSpace);
		if (index == null) return Optional.empty();
		int hit = AscensionMath.nearestCapturing(x, z, index.xs(), index.zs(),
				i -> {
					PlanetBody body = index.targets().get(i).body().orElse(null);
					// Bodyless targets get no spin and a null body for the capture test.
					double spin = body == null ? 0.0 : SkyMath.spinDegrees(gameTime, 0.0f, body.spinPeriod());
					// Offsets are the player minus the body's position, so the test works in
					// body-centred coordinates.
					return PlanetVolume.capturedBy(body,
							x - index.xs()[i], y - index.ys()[i], z - index.zs()[i], radius, spin);
				},
				i -> eligible.test(index.targets().get(i)));
		// A negative index means nothing captured the player.
		return hit < 0 ? Optional.empty() : Optional.of(index.targets().get(hit));
	}

	/**
	 * The body the player is aiming at: the nearest eligible, usable body that
	 * a ray from ({@code x},{@code y},{@code z}) along the look direction hits
	 * within {@code maxRange}.
	 */
	public static Optional<SpaceTarget> aimedTarget(ResourceKey<Level> deepSpace, double x, double y, double z,
			double lookX, double lookY, double lookZ, double maxRange, long gameTime, Predicate<SpaceTarget> eligible) {
		SpaceIndex index = BY_SPACE.get(deepSpace);
		if (index == null) return Optional.empty();
		SpaceTarget best = null;
		// Hits are ranked by squared distance to the body's centre, not by where along the ray
		// they land.
		double bestDistanceSq = Double.MAX_VALUE;

		for (int i = 0; i < index.targets().size(); i++) {
			SpaceTarget target = index.targets().get(i);
			if (!eligible.test(target)) continue;
			PlanetBody body = target.body().orElse(null);
			// Bodyless or unusable bodies can never be aimed at.
			if (body == null || !body.usable()) continue;

			double px = x - index.xs()[i];
			double py = y - index.ys()[i];
			double pz = z - index.zs()[i];
			double spin = SkyMath.spinDegrees(gameTime, 0.0f, body.spinPeriod());
			// A sphere looks the same at any spin, so it skips rotation. Other shapes rotate
			// origin and direction by the same spin so the ray stays consistent.
			double[] origin = body.shape() == PlanetVolume.Shape.SPHERE
					? new double[] {px, py, pz} : PlanetVolume.intoBodyFrame(px, py, pz, spin);
			double[] direction = body.shape() == PlanetVolume.Shape.SPHERE
					? new double[] {lookX, lookY, lookZ} : PlanetVolume.intoBodyFrame(lookX, lookY, lookZ, spin);
			if (PlanetVolume.rayHits(body.shape(), origin[0], origin[1], origin[2],
					direction[0], direction[1], direction[2], body.radius(), maxRange)) {
				double distanceSq = px * px + py * py + pz * pz;
				// Strict less-than keeps the earlier target, in sorted id order, on equal
				// distances.
				if (distanceSq < bestDistanceSq) {
					bestDistanceSq = distanceSq;
					best = target;
				}
			}
		}
		return Optional.ofNullable(best);
	}

	public static Map<ResourceLocation, Pos> systemCentres() {
		return CENTRES_SNAPSHOT;
	}

	public static Map<ResourceLocation, SolarSystem> systems() {
		return SYSTEMS_SNAPSHOT;
	}

	/** The stars in this deep space. */
	public static Map<ResourceLocation, Pos> starsIn(ResourceKey<Level> deepSpace) {
		SpaceIndex index = BY_SPACE.get(deepSpace);
		return index == null ? Map.of() : index.centres();
	}

	/** The star nearest to a point, among the stars of one deep space. */
	public static Optional<StarDistance> nearestStar(ResourceKey<Level> deepSpace, double x, double z) {
		SpaceIndex index = BY_SPACE.get(deepSpace);
		if (index == null) return Optional.empty();
		return nearestCentre(index.centres(), x, z)
				.map(nearest -> new StarDistance(nearest.id(), SYSTEMS_SNAPSHOT.get(nearest.id()), nearest.distance()));
	}

	/** The centre closest to a point, measured horizontally (X/Z only). */
	public static Optional<Nearest> nearestCentre(Map<ResourceLocation, Pos> centres, double x, double z) {
		ResourceLocation bestId = null;
		double bestSq = Double.MAX_VALUE;
		for (Map.Entry<ResourceLocation, Pos> entry : centres.entrySet()) {
			Pos centre = entry.getValue();
			double dxc = x - centre.x();
			double dzc = z - centre.z();
			double sq = dxc * dxc + dzc * dzc;
			// The null check makes the first entry win even at huge distances. Ties go to
			// whichever entry the map yields first.
			if (bestId == null || sq < bestSq) {
				bestSq = sq;
				bestId = entry.getKey();
			}
		}
		// The square root is taken once, at the end. An empty map gives empty.
		return bestId == null ? Optional.empty() : Optional.of(new Nearest(bestId, Math.sqrt(bestSq)));
	}
}
