package com.taltetia.dmzplus.space.ascension;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.destruction.PlanetDestruction;
import com.taltetia.dmzplus.space.launch.VehicleTransfer;
import com.taltetia.dmzplus.space.planet.Ascent;
import com.taltetia.dmzplus.space.planet.BoundedBody;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.PlanetVolume;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.worldgen.BoundedTerrainAgreement;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Polls players and moves the ones standing in a trigger volume.
 *
 * <p>Teleportation is delegated to {@link VehicleTransfer}, which moves a player together
 * with their vehicle.
 *
 * <p>All three layers go through here. Surface, orbit and deep space differ in where the
 * trigger lives, not in how a transition is carried out, so one teleporter serves all three.
 * Blacklisted dimensions are skipped before any layer is consulted.
 */
public final class AscensionHandler {

	private static final int CHECK_INTERVAL_TICKS = 10;

	/** Relative flags for the wrap teleport: the packet carries deltas, so rotation is kept. */
	private static final Set<RelativeMovement> WRAP_RELATIVE_TO = Set.of(
			RelativeMovement.X, RelativeMovement.Y, RelativeMovement.Z,
			RelativeMovement.X_ROT, RelativeMovement.Y_ROT);

	/** Whether the transition thresholds nest properly; see {@link #validateGeometry}. */
	private static boolean geometryUsable = true;

	/**
	 * {@code wrapBottomY < deepSpaceArrivalY < wrapTopY}. Same shape as
	 * {@link #geometryUsable}: arriving outside the band wraps the player again on the next
	 * sample.
	 */
	private static boolean wrapUsable = true;

	/**
	 * Whether transitions targeting {@code deepSpaceDimension} are known to be safe.
	 *
	 * <p>The configured dimension must be one the planet datapack declares as deep space.
	 * It is checked once, where it can be named, and orbit exits to deep space are disabled
	 * if it is wrong.
	 */
	private static volatile boolean deepSpaceTargetUsable = true;

	/** Unloaded targets are worth reporting once, not every 500 ms. */
	private static final Set<ResourceKey<Level>> WARNED_MISSING_TARGET = ConcurrentHashMap.newKeySet();

	/** See {@link #deepSpaceTargetUsable}. */
	public static void validateDeepSpaceTarget() {
		// An id that does not parse yields null and counts as unusable. The volatile flag is read
		// on every sample.
		ResourceKey<Level> configured = parseDimension(SpaceConfig.deepSpaceDimension());
		boolean usable = configured != null && LayerIndex.layerOf(configured) == Layer.DEEP_SPACE;
		deepSpaceTargetUsable = usable;
		if (!usable) {
			SpaceModule.LOGGER.error(
					"ascension.deepSpaceDimension = '{}' is not a deep-space dimension per the planet "
							+ "datapack (datapack declares: {}). Orbit exits to deep space are DISABLED "
							+ "until config and datapack agree.",
					SpaceConfig.deepSpaceDimension(),
					LayerIndex.deepSpaceDimensions().stream().map(k -> k.location().toString()).toList());
		}
	}

	@SubscribeEvent
	public void onServerStarted(ServerStartedEvent event) {
		// Thresholds are re-read from config on every server start.
		validateGeometry();
		// A fresh start reports missing targets again if they are still missing.
		WARNED_MISSING_TARGET.clear();
		VehicleTransfer.clearWarnings();
	}

	/**
	 * Sanity-check every {@code terrain_box}.
	 *
	 * <p>A box whose X/Z bound is <em>inside</em> the orbit box makes no sense: the orbit
	 * handler would send a descending player into the void, and an orbit that doesn't contain
	 * itself would lift them straight back. Warn and leave that body unbounded rather than
	 * silently breaking it.
	 */
	public static void validateBoundedBodies(MinecraftServer server, Map<ResourceKey<Level>, BoundedBody> boxes) {
		int boundary = SpaceConfig.orbitBoundaryXZ();
		int margin = SpaceConfig.surfaceEscapeMargin();
		// Which levels are meant to be bounded — the other direction from the check below.
		BoundedTerrainAgreement.warnAboutUndeclaredBoundedLevels(server, boxes.keySet());
		boxes.forEach((planet, body) -> {
			// A loaded level whose terrain disagrees with its declared box loses the box.
			ServerLevel level = server.getLevel(planet);
			if (level != null && !BoundedTerrainAgreement.check(level, planet, body)) {
				LayerIndex.dropTerrainBox(planet);
				return;
			}
			// The escape line sits margin blocks past the terrain. For example, bound 2000 with
			// margin 64 escapes at +/-2064.
			if (AscensionMath.bodyValid(body.boundXZ(), body.minY(), body.maxY(), boundary, margin)) {
				SpaceModule.LOGGER.info(
						"Bounded body {}: terrain to +/-{} on X/Z, y {}..{}, escape at +/-{}.",
						planet.location(), body.boundXZ(), body.minY(), body.maxY(), body.boundXZ() + margin);
				return;
			}
			SpaceModule.LOGGER.error(
					"Planet '{}' declares an unusable terrain_box (bound_xz={}, min_y={}, max_y={}) "
							+ "against orbitBoundaryXZ={} and surfaceEscapeMargin={}. Needs bound_xz > "
							+ "orbitBoundaryXZ, min_y < max_y and a positive margin. Leaving this body "
							+ "UNBOUNDED: a bound inside the orbit box would drop descending players into "
							+ "the void and lift them straight back, forever.",
					planet.location(), body.boundXZ(), body.minY(), body.maxY(), boundary, margin);
			// Removed from the index, not merely reported.
			LayerIndex.dropTerrainBox(planet);
		});
	}

	/** Forgets the player's capture arming when they log out. */
	@SubscribeEvent
	public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// A player who logs back in starts unarmed, so the first-entry rule applies to them again.
		CaptureArming.forget(event.getEntity().getUUID());
	}

	/**
	 * Verifies the three thresholds nest properly. If they don't, a player teleported by one
	 * transition instantly satisfies the next and bounces back — endlessly, once per
	 * {@link #CHECK_INTERVAL_TICKS}. Nothing about that failure is recoverable in play, so we
	 * refuse to enable transitions at all and say why.
	 */
	public static void validateGeometry() {
		int descend = SpaceConfig.descendY();
		int arrival = SpaceConfig.arrivalY();
		int ascend = SpaceConfig.ascendY();
		int boundary = SpaceConfig.orbitBoundaryXZ();
		int margin = SpaceConfig.orbitArrivalMargin();

		// Worked case: with descendY 64, arrivalY 128 and ascendY 256, a player dropping below 64
		// in orbit lands at 128 on the surface. That is under 256, so the next sample sees no
		// exit.
		boolean vertical = AscensionMath.thresholdsValid(descend, arrival, ascend);
		boolean lateral = AscensionMath.marginValid(boundary, margin);
		// Both checks must pass. Either one failing stops the whole server tick handler.
		geometryUsable = vertical && lateral;

		if (!vertical) {
			SpaceModule.LOGGER.error(
					"Transitions disabled: need descendY < arrivalY < ascendY, got {} / {} / {}. "
							+ "Arriving on a threshold teleports players in a loop.",
					descend, arrival, ascend);
		}
		if (!lateral) {
			SpaceModule.LOGGER.error(
					"Transitions disabled: need 0 < orbitArrivalMargin < orbitBoundaryXZ, got {} / {}. "
							+ "Arriving on the boundary ejects players immediately.",
					margin, boundary);
		}

		// The wrap band is separate from the transition geometry above: that one decides which
		// side of a threshold you are on, this one decides what happens past the far end of
		// deep space. They can be independently wrong.
		int wrapBottom = SpaceConfig.wrapBottomY();
		int wrapTop = SpaceConfig.wrapTopY();
		int deepSpaceArrival = SpaceConfig.deepSpaceArrivalY();
		// This flag gates only wrapVertically. Capture and the other transitions keep working when
		// the wrap band is wrong.
		wrapUsable = AscensionMath.wrapBandValid(wrapBottom, wrapTop, deepSpaceArrival);
		if (!wrapUsable) {
			SpaceModule.LOGGER.error(
					"Deep-space wrapping disabled: need wrapBottomY < deepSpaceArrivalY < wrapTopY, "
							+ "got {} / {} / {}. Arriving outside the band wraps the player again on "
							+ "the next sample.",
					wrapBottom, deepSpaceArrival, wrapTop);
		}
	}

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		// When the thresholds are unusable, the tick returns before any layer is handled.
		// Deep-space capture and wrapping stop as well, not only the surface and orbit crossings.
		if (!geometryUsable || !SpaceConfig.enabled() || !SpaceConfig.ascensionEnabled()) return;

		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) return;
		// Samples on one tick in ten, which at the standard 20 ticks per second is every 500 ms. A
		// fast player can travel up to ten ticks past a threshold before being noticed, and every
		// player is sampled on the same tick.
		if (server.getTickCount() % CHECK_INTERVAL_TICKS != 0) return;

		// Consulted before layerOf(): a blacklisted dimension may be a deep-space one,
		// and staying in it must not trigger an escape.
		Set<String> blacklist = SpaceConfig.blacklist();

		// Iterates a snapshot, so transitions made during the loop cannot change what is being
		// iterated.
		for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
			ResourceKey<Level> current = player.level().dimension();
			// The blacklist holds ids in "namespace:path" form.
			if (blacklist.contains(current.location().toString())) continue;

			// Only players whose vehicle state allows a transition are moved.
			if (!VehicleTransfer.triggersTransition(player)) continue;

			switch (LayerIndex.layerOf(current)) {
				case SURFACE -> tickSurface(player, current);
				case ORBIT -> tickOrbit(player, current);
				case DEEP_SPACE -> tickDeepSpace(player);
			}
		}
	}

	private static void tickSurface(ServerPlayer player, ResourceKey<Level> planet) {
		// A bounded planet answers by position, not height alone.
		BoundedBody body = LayerIndex.terrainBoxOf(planet).orElse(null);
		if (body != null) {
			// Past the X/Z edge — or past the vertical cap — is open space.
			int ascendY = LayerIndex.ascendYOf(planet).orElseGet(SpaceConfig::ascendY);
			if (AscensionMath.outsideBody(player.getX(), player.getY(), player.getZ(),
					body.boundXZ(), body.minY(), body.maxY(), SpaceConfig.surfaceEscapeMargin(), ascendY)) {
				leaveUpward(player, planet);
			}
			// A bounded surface never reaches the plain height check below. outsideBody alone
			// decides.
			return;
		}
		int ascendY = LayerIndex.ascendYOf(planet).orElseGet(SpaceConfig::ascendY);
		if (AscensionMath.verticalExit(Layer.SURFACE, player.getY(), ascendY, SpaceConfig.descendY()) != Move.ASCEND) return;
		leaveUpward(player, planet);
	}

	/**
	 * Leaves a surface upward: into its orbit if it has one, otherwise straight into deep
	 * space.
	 */
	private static void leaveUpward(ServerPlayer player, ResourceKey<Level> planet) {
		Optional<ResourceKey<Level>> orbit = LayerIndex.orbitOf(planet);
		if (orbit.isPresent()) {
			teleportIntoOrbit(player, orbit.get());
		} else {
			// A surface with neither an orbit nor a deep space has no upward exit, and the player
			// is left where they are.
			LayerIndex.deepSpaceFor(planet).ifPresent(deepSpace -> leaveSurfaceForDeepSpace(player, planet, deepSpace));
		}
	}

	private static void tickOrbit(ServerPlayer player, ResourceKey<Level> orbit) {
		// Orbit exits use only the global ascendY. A planet's own ascendY applies on its surface
		// alone.
		Move move = AscensionMath.verticalExit(Layer.ORBIT, player.getY(), SpaceConfig.ascendY(), SpaceConfig.descendY());
		if (move == Move.ASCEND) {
			leaveForDeepSpace(player, orbit);
			return;
		}
		// Descending routes to whichever planet owns this orbit.
		if (move == Move.DESCEND) {
			ResourceKey<Level> planet = LayerIndex.planetOf(orbit).orElse(null);
			// Both the refusal below and a failed surface teleport put the player back at arrivalY
			// in the orbit, keeping x/z. arrivalY is above descendY, so the bounce does not
			// retrigger a descent.
			if (planet == null) return; // orbit with no bound planet: nowhere safe to put the player
			if (!PlanetDestruction.enterable(player, planet)) {
				player.displayClientMessage(Component.translatable("message.dmzplus.space.descent_refused"), true);
				// Refused means not committed, so the descent is cancelled.
				DescentHandler.cancel(player);
				// Put the player back at the orbit's arrival height.
				teleport(player, orbit, player.getX(), player.getZ());
				return;
			}
			if (!teleportOntoSurface(player, planet)) {
				// Same for a teleport that did not happen: there is no descent to have completed.
				DescentHandler.cancel(player);
				teleport(player, orbit, player.getX(), player.getZ());
			}
			return;
		}
		// The boundary sits outside the arrival band, so anything outside it is unmistakably
		// someone who has left.
		if (!AscensionMath.insideOrbitBox(player.getX(), player.getZ(), SpaceConfig.orbitBoundaryXZ())) {
			leaveForDeepSpace(player, orbit);
		}
	}

	/**
	 * In deep space a player is either captured by a nearby planet or, failing that, wrapped
	 * vertically when they leave the band.
	 */
	private static void tickDeepSpace(ServerPlayer player) {
		int radius = SpaceConfig.orbitCaptureRadius();
		double x = player.getX();
		double y = player.getY();
		double z = player.getZ();
		SpaceMap.SpaceTarget hit = SpaceMap.nearestTarget(player.level().dimension(), x, y, z, radius,
				player.level().getGameTime(),
				// A planet the player may not enter is not a capture target: the descent would
				// be refused and the player would bounce.
				target -> PlanetDestruction.enterable(player, target.planet())
						// ...and likewise a planet the player may not be captured by.
						&& AutopilotHandler.mayCapture(player, target.planet())).orElse(null);

		// First entry is never a capture, even beside a planet — otherwise coming here on
		// purpose would be impossible. Arming happens once the player is clear of every target.
		if (!CaptureArming.isArmed(player.getUUID())) {
			// An unarmed player who is beside a target stays unarmed and falls through to the wrap
			// check below. Only a sample with no target in range arms them.
			if (hit == null) CaptureArming.arm(player.getUUID());
		} else if (hit != null) {
			// A planet with an orbit captures into it; one without is entered on its arrival pad.
			hit.orbit().ifPresentOrElse(
					orbit -> teleportIntoOrbit(player, orbit),
					() -> teleportOntoAscentPad(player, hit.planet()));
			// Captured players return here, so they are never also wrapped on the same sample.
			return;
		}
		wrapVertically(player);
	}

	/**
	 * Teleports a player who has climbed off one end of the deep-space band back to the other.
	 */
	private static void wrapVertically(ServerPlayer player) {
		if (!SpaceConfig.wrapEnabled() || !wrapUsable) return;

		int bottom = SpaceConfig.wrapBottomY();
		int top = SpaceConfig.wrapTopY();
		if (!AscensionMath.needsWrap(player.getY(), bottom, top)) return;
		double wrapped = AscensionMath.wrapY(player.getY(), bottom, top);

		// Whatever the player is riding crosses with them. Never move one without the other.
		Entity vehicle = null;
		if (player.isPassenger()) {
			vehicle = VehicleTransfer.rebuildAtY(player, player.serverLevel(), wrapped);
			// The vehicle is rebuilt at the wrapped height before the player moves. A failed
			// rebuild therefore leaves rider and vehicle untouched and together.
			if (vehicle == null) return; // cannot rebuild it here: leave both exactly where they are
		}

		// Relative on purpose: x/z are unchanged, and rotation must be preserved.
		player.connection.teleport(player.getX(), wrapped, player.getZ(), player.getYRot(), player.getXRot(), WRAP_RELATIVE_TO);

		// Remounts after the player has moved. The forced ride skips the usual mount checks.
		if (vehicle != null) player.startRiding(vehicle, true);
	}


	/**
	 * A planet captured without an orbit is entered on its declared arrival pad. Without a pad
	 * there is nowhere safe to put the player, so refuse and say so.
	 */
	private static void teleportOntoAscentPad(ServerPlayer player, ResourceKey<Level> planet) {
		Optional<BlockPos> arrival = LayerIndex.ascentOf(planet).flatMap(Ascent::arrival);
		if (arrival.isEmpty()) {
			SpaceModule.LOGGER.warn(
					"'{}' is reachable in deep space but declares no arrival pad, so there is "
							+ "nowhere safe to put a player arriving on it. Add ascent.arrival.",
					planet.location());
			return;
		}

		BlockPos at = arrival.get();
		// Y is the first free height at or above the pad, so a buried pad does not put the
		// player underground.
		double y = safeArrivalY(player, planet, at);
		// The free height is found first and then clamped into whatever the planet allows. The
		// clamp therefore wins over headroom.
		y = LayerIndex.clampedArrivalY(planet, y);
		// The +0.5 centres the player on the pad block.
		teleport(player, planet, at.getX() + 0.5, y, at.getZ() + 0.5);
		// The next capture needs re-arming.
		CaptureArming.disarm(player.getUUID());
	}

	/**
	 * Finds headroom at or above the declared arrival block, and logs when it had to move.
	 */
	private static double safeArrivalY(ServerPlayer player, ResourceKey<Level> planet, BlockPos at) {
		MinecraftServer server = player.getServer();
		ServerLevel level = server == null ? null : server.getLevel(planet);
		// An unloaded target fails later in teleport anyway. The declared Y is returned only so a
		// value exists.
		if (level == null) return at.getY(); // not loaded: nothing to scan, arrive as declared

		// maxBuildHeight is exclusive, so the scan ends on the highest buildable Y.
		OptionalInt free = AscensionMath.firstFreeY(
				at.getY(), level.getMaxBuildHeight() - 1,
				y -> collidesAt(level, at.getX(), y, at.getZ()));
		if (free.isEmpty()) {
			// Everything up here reads as solid — an author error, not something to paper
			// over. Spawn the player where they were written anyway, loudly.
			SpaceModule.LOGGER.warn(
					"'{}' has an arrival pad at {} with no free space above it up to the build "
							+ "limit, so a player is being placed on the pad itself and may suffocate. "
							+ "Move ascent.arrival.",
					planet.location(), at);
			return at.getY();
		}
		if (free.getAsInt() != at.getY()) {
			SpaceModule.LOGGER.info(
					"'{}' arrival pad at Y {} is buried; placing the player at Y {} instead.",
					planet.location(), at.getY(), free.getAsInt());
		}
		return free.getAsInt();
	}

	/**
	 * Whether the block at this position has a collision shape.
	 *
	 * <p>Air and foliage have none, so the block itself is asked rather than its id.
	 */
	private static boolean collidesAt(ServerLevel level, int x, int y, int z) {
		var at = new net.minecraft.core.BlockPos(x, y, z);
		return !level.getBlockState(at).getCollisionShape(level, at).isEmpty();
	}

	/**
	 * Puts a player clear of a planet they have just left, in its deep space.
	 *
	 * @return Whether the planet has a deep space to leave into
	 */
	public static boolean placeInDeepSpaceClearOfPlanet(ServerPlayer player, ResourceKey<Level> planet) {
		// True only means a deep space exists. leaveSurfaceForDeepSpace does not report whether
		// the teleport happened.
		ResourceKey<Level> deepSpace = LayerIndex.deepSpaceFor(planet).orElse(null);
		if (deepSpace == null) return false;
		leaveSurfaceForDeepSpace(player, planet, deepSpace);
		return true;
	}

	/**
	 * The planet's position in deep space plus a clearance measured from the planet's own size.
	 *
	 * <p>Bounded bodies take a different exit: past the edge of their own box.
	 */
	private static void leaveSurfaceForDeepSpace(ServerPlayer player, ResourceKey<Level> planet, ResourceKey<Level> deepSpace) {
		Optional<SpaceMap.SpaceTarget> target = SpaceMap.spaceTargets().stream()
				.filter(t -> t.planet().equals(planet)).findFirst();
		// A planet absent from the space map is anchored at the origin of deep space.
		double planetX = target.map(SpaceMap.SpaceTarget::x).orElse(0);
		double planetY = target.map(SpaceMap.SpaceTarget::y).orElse(0);
		double planetZ = target.map(SpaceMap.SpaceTarget::z).orElse(0);
		PlanetBody body = target.flatMap(SpaceMap.SpaceTarget::body).orElse(null);

		BoundedBody box = LayerIndex.terrainBoxOf(planet).orElse(null);
		if (box != null) {
			double distance = PlanetVolume.boundedExitDistance(
					body, SpaceConfig.orbitCaptureRadius(), SpaceConfig.deepSpaceExitMargin());
			double[] arrival = AscensionMath.boundedEscapeArrival(
					player.getX(), player.getY(), player.getZ(),
					planetX, planetY, planetZ,
					box.minY(), box.maxY(), distance,
					SpaceConfig.wrapBottomY(), SpaceConfig.wrapTopY());
			// Disarmed before the move because the exit lands near the planet. An armed player
			// arriving there would be captured straight back on the next sample.
			CaptureArming.disarm(player.getUUID());
			teleport(player, deepSpace, arrival[0], arrival[1], arrival[2]);
			return;
		}

		double distance = PlanetVolume.deepSpaceExitDistance(
				body, SpaceConfig.orbitCaptureRadius(), SpaceConfig.deepSpaceExitMargin());
		CaptureArming.disarm(player.getUUID());

		// Without a usable body the player leaves out to the x/z side instead of above the planet.
		if (body == null || !body.usable()) {
			Vec3 look = player.getLookAngle();
			double[] direction = AscensionMath.exitDirection(player.getX(), player.getZ(), look.x, look.z);
			teleport(player, deepSpace,
					planetX + direction[0] * distance,
					planetY,
					planetZ + direction[1] * distance);
			return;
		}

		teleport(player, deepSpace, planetX, planetY + distance, planetZ);
	}

	/**
	 * Moves a player out of an orbit into deep space, beside the planet the orbit belongs to.
	 */
	private static void leaveForDeepSpace(ServerPlayer player, ResourceKey<Level> orbit) {
		// Deep space is misconfigured; see deepSpaceTargetUsable.
		if (!deepSpaceTargetUsable) return;
		ResourceKey<Level> deepSpace = parseDimension(SpaceConfig.deepSpaceDimension());
		if (deepSpace == null) return;

		// Anchored on the planet, not the orbit: the orbit isn't a place in space, it's a
		// band around the planet.
		Optional<SpaceMap.SpaceTarget> target = LayerIndex.planetOf(orbit)
				.flatMap(planet -> SpaceMap.spaceTargets().stream()
						.filter(t -> t.planet().equals(planet))
						.findFirst());
		// An orbit with no planet, or a planet absent from the map, also anchors at the origin.
		double planetX = target.map(SpaceMap.SpaceTarget::x).orElse(0);
		double planetY = target.map(SpaceMap.SpaceTarget::y).orElse(0);
		double planetZ = target.map(SpaceMap.SpaceTarget::z).orElse(0);

		Vec3 look = player.getLookAngle();
		double[] direction = AscensionMath.exitDirection(
				player.getX(), player.getZ(), look.x, look.z);
		// The planet's exit clearance plus the configured exit margin.
		double distance = PlanetVolume.exitClearance(
				target.flatMap(SpaceMap.SpaceTarget::body).orElse(null), SpaceConfig.orbitCaptureRadius())
				+ SpaceConfig.deepSpaceExitMargin();

		// Disarmed for the same reason as a surface exit: the arrival is within reach of the
		// planet just left.
		CaptureArming.disarm(player.getUUID());
		teleport(player, deepSpace,
				planetX + direction[0] * distance,
				planetY,
				planetZ + direction[1] * distance);
	}

	private static boolean teleportOntoSurface(ServerPlayer player, ResourceKey<Level> planet) {
		// Arrival Y is clamped into a bounded body's allowance, or you come back down above its
		// cap and ascend out again on the next tick — a loop.
		BoundedBody body = LayerIndex.terrainBoxOf(planet).orElse(null);
		double y = body == null
				? SpaceConfig.arrivalY()
				: AscensionMath.clampIntoBody(SpaceConfig.arrivalY(), body.minY(), body.maxY(),
						SpaceConfig.surfaceEscapeMargin(), LayerIndex.ascendYOf(planet).orElseGet(SpaceConfig::ascendY));
		// Lateral position is kept; only height is set.
		return teleport(player, planet, player.getX(), y, player.getZ());
	}

	private static void teleportIntoOrbit(ServerPlayer player, ResourceKey<Level> orbit) {
		int boundary = SpaceConfig.orbitBoundaryXZ();
		int margin = SpaceConfig.orbitArrivalMargin();
		// Keeps x/z inside the orbit box by the arrival margin. Without it, the boundary check in
		// tickOrbit would eject the player on the next sample.
		teleport(player, orbit,
				AscensionMath.clampIntoBox(player.getX(), boundary, margin),
				AscensionMath.clampIntoBox(player.getZ(), boundary, margin));
	}

	@Nullable
	private static ResourceKey<Level> parseDimension(String id) {
		// tryParse returns null for a malformed id instead of throwing.
		ResourceLocation parsed = ResourceLocation.tryParse(id);
		if (parsed == null) {
			SpaceModule.LOGGER.warn("Not a valid dimension id in config: '{}'", id);
			return null;
		}
		return ResourceKey.create(Registries.DIMENSION, parsed);
	}

	/**
	 * Moves a player to the target's configured arrival height, picked from the target's
	 * layer, so the anchor decision lives in one place.
	 */
	public static boolean teleport(ServerPlayer player, ResourceKey<Level> target, double x, double z) {
		return teleport(player, target, x, arrivalYFor(target), z);
	}

	/**
	 * Where this layer's arrivals land, as configured.
	 */
	private static double arrivalYFor(ResourceKey<Level> target) {
		// Every layer other than deep space, orbit included, arrives at arrivalY.
		return LayerIndex.layerOf(target) == Layer.DEEP_SPACE
				? SpaceConfig.deepSpaceArrivalY()
				: SpaceConfig.arrivalY();
	}

	/**
	 * @return Whether the target dimension was loaded and the player was carried there
	 */
	public static boolean teleport(ServerPlayer player, ResourceKey<Level> target, double x, double y, double z) {
		MinecraftServer server = player.getServer();
		if (server == null) return false;

		ServerLevel level = server.getLevel(target);
		if (level == null) {
			// The set's add returns true only on the first failure, so each missing dimension is
			// logged once until it loads.
			if (WARNED_MISSING_TARGET.add(target)) {
				SpaceModule.LOGGER.warn("Target dimension {} is not loaded — transition aborted.",
						target.location());
			}
			// Unlike the log, the player is told on every failed attempt, which can be every
			// sample.
			player.displayClientMessage(
					Component.translatable("message.dmzplus.space.transition_unavailable"), true);
			return false;
		}
		// Once the target loads, its warning is re-armed for any later outage.
		WARNED_MISSING_TARGET.remove(target);

		return VehicleTransfer.carry(player, level, x, y, z);
	}
}
