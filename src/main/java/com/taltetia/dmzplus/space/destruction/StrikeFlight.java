package com.taltetia.dmzplus.space.destruction;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.planet.PlanetNames;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Measures a planet strike's <em>actual</em> downward drop and, when it has fallen far enough,
 * banks it as damage.
 *
 * <h2>The shuffle</h2>
 * <p>If no owned blast is found near the shooter when the strike is registered, the strike is
 * parked in {@link #PENDING} keyed by shooter; {@link #onEntityJoin} then matches the next
 * {@link AbstractKiProjectile} that shooter spawns and promotes the entry to a tracked
 * {@link Flight} (keyed by the projectile's entity id).</p>
 *
 * <p>A flight ends when its blast is gone: if it hurt a living entity on the way it was
 * intercepted; otherwise its measured descent decides whether it landed.
 * {@link #MAX_FLIGHT_TICKS} bounds the map against a shot that never resolves.</p>
 */
public final class StrikeFlight {

    /** A blast that ended having fallen at least this far lands. */
    private static final double MIN_DESCENT_BLOCKS = 48.0;

    /** Safety net: a flight tracked longer than this is dropped. */
    private static final int MAX_FLIGHT_TICKS = 600;

    /**
     * How close to the shooter an owned blast is looked for. Used only to <em>claim</em> a blast,
     * never to gate damage, which is decided by measured descent.
     */
    private static final double OWNED_SEARCH_RADIUS = 16.0D;

    /** Per-surface warning cooldown, so a volley does not spam the surface. */
    private static final int ATTACK_WARNING_INTERVAL_TICKS = 200;

    /** A fired strike not yet matched to a blast. */
    private record Pending(UUID shooter, ResourceKey<Level> surface, double power, int firedAtTick) { }

    /** A blast in motion, tracked by its entity id. Mutable: its lowest point is measured live. */
    private static final class Flight {
        final UUID shooter;
        final ResourceKey<Level> surface;
        final ResourceKey<Level> orbit;
        final double power;
        final double startY;
        final int startTick;
        /**
         * The lowest point starts at the firing height, so descended() is never negative.
         */
        double lowestY;

        Flight(UUID shooter, ResourceKey<Level> surface, ResourceKey<Level> orbit,
               double power, double startY, int startTick) {
            this.shooter = shooter;
            this.surface = surface;
            this.orbit = orbit;
            this.power = power;
            this.startY = startY;
            this.startTick = startTick;
            this.lowestY = startY;
        }

        /** How far the blast has dropped from where it was fired. */
        double descended() {
            // For example, fired at Y 300 and lowest seen at Y 240 gives 60, which lands against
            // the 48-block minimum.
            return startY - lowestY;
        }
    }

    /** Server tick count of the last defender warning per surface (for throttling). */
    private static final Map<ResourceKey<Level>, Integer> LAST_ATTACK_WARNING = new HashMap<>();
    /**
     * Keyed by shooter, so a second unmatched strike from the same player replaces the first.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Keyed by entity id. The blast is always looked up in the flight's own orbit level.
     */
    private static final Map<Integer, Flight> IN_FLIGHT = new HashMap<>();

    /** Registers a fired strike, binding it to its blast now or once that blast enters the world. */
    public static void register(ServerPlayer shooter, ResourceKey<Level> surface, double power) {
        MinecraftServer server = shooter.m_20194_();
        int tick = server == null ? 0 : server.m_129921_();

        // If the shooter's blast is already in the world it is tracked at once.
        AbstractKiProjectile existing = ownedProjectileNear(shooter, IN_FLIGHT);
        if (existing != null) {
            IN_FLIGHT.put(existing.m_19879_(), new Flight(shooter.m_20148_(), surface,
                    shooter.m_9236_().m_46472_(), power, existing.m_20186_(), tick));
            SpaceModule.LOGGER.debug("Planet strike on {} bound to blast {} at Y {} (power {}).",
                    surface.m_135782_(), existing.m_19879_(),
                    Math.round(existing.m_20186_()), Math.round(power));
            return;
        }

        // Otherwise wait for the blast to join the world.
        PENDING.put(shooter.m_20148_(), new Pending(shooter.m_20148_(), surface, power, tick));
        SpaceModule.LOGGER.debug("Planet strike on {} pending - no blast spawned yet (power {}).",
                surface.m_135782_(), Math.round(power));
    }

    /** The nearest blast owned by the shooter within the search radius and not yet tracked, if any. */
    @Nullable
    static AbstractKiProjectile ownedProjectileNear(ServerPlayer shooter, Map<Integer, ?> tracked) {
        // Ownership is compared by identity with the shooter, and the nearest match by distance to
        // the shooter wins.
        return shooter.m_9236_()
                .m_6443_(AbstractKiProjectile.class,
                        shooter.m_20191_().m_82400_(OWNED_SEARCH_RADIUS),
                        p -> p.m_19749_() == shooter && !tracked.containsKey(p.m_19879_()))
                .stream()
                .min(Comparator.comparingDouble(shooter::m_20280_))
                .orElse(null);
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side joins are ignored, since tracking lives only on the server.
        if (event.getLevel().m_5776_()) return;

        // Promote a shooter's pending strike to a tracked flight the instant its blast appears.
        if (event.getEntity() instanceof AbstractKiProjectile blast) {
            Entity owner = blast.m_19749_();
            if (owner == null) return;
            // The remove consumes the pending entry, so only the first blast the shooter spawns
            // after firing is bound.
            Pending pending = PENDING.remove(owner.m_20148_());
            if (pending == null) return; // not a tracked strike
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            int tick = server == null ? 0 : server.m_129921_();
            // The orbit recorded here is the level the blast joined, which is where each tick
            // looks it up.
            IN_FLIGHT.put(blast.m_19879_(), new Flight(pending.shooter(), pending.surface(),
                    event.getLevel().m_46472_(), pending.power(), blast.m_20186_(), tick));
            return;
        }

    }

    /**
     * A tracked blast that hurts a living entity was intercepted before reaching the planet:
     * its flight is dropped and nothing is banked for it.
     */
    @SubscribeEvent
    public void onEntityHurt(LivingHurtEvent event) {
        // The damage's direct source is matched against tracked ids. Removing the flight here
        // means the tick loop never sees it, so nothing is banked.
        Entity direct = event.getSource().m_7640_();
        if (direct == null) return;
        Flight cancelled = IN_FLIGHT.remove(direct.m_19879_());
        if (cancelled != null) {
            SpaceModule.LOGGER.debug("Planet strike on {} intercepted by {}.",
                    cancelled.surface.m_135782_(), event.getEntity().m_7755_().getString());
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each flight is sampled once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (IN_FLIGHT.isEmpty() && PENDING.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // now drives both the 20-tick expiry of pending strikes and the flight safety net.
        int now = server.m_129921_();

        // Strikes that never got a blast expire - nothing could have been measured for them.
        PENDING.entrySet().removeIf(e -> now - e.getValue().firedAtTick() > 20);

        Iterator<Map.Entry<Integer, Flight>> flights = IN_FLIGHT.entrySet().iterator();
        while (flights.hasNext()) {
            Map.Entry<Integer, Flight> entry = flights.next();
            Flight flight = entry.getValue();

            ServerLevel level = server.m_129880_(flight.orbit);
            // A missing orbit level yields no projectile, so the flight falls through to the
            // descent check exactly as if the blast were gone.
            Entity projectile = level == null ? null : level.m_6815_(entry.getKey());

            if (projectile != null && projectile.m_6084_()) {
                // Still in the air: measure how far it has fallen.
                flight.lowestY = Math.min(flight.lowestY, projectile.m_20186_());
                // A flight dropped by the safety net banks nothing, however far it has already
                // fallen.
                if (now - flight.startTick > MAX_FLIGHT_TICKS) flights.remove(); // safety net
                continue;
            }

            // The blast is gone without being intercepted. Credit it only if it fell far enough.
            flights.remove();
            // The test is inclusive: a drop of exactly 48 blocks lands.
            if (flight.descended() >= MIN_DESCENT_BLOCKS) {
                SpaceModule.LOGGER.debug("Planet strike landed on {}: blast descended {} blocks.",
                        flight.surface.m_135782_(), Math.round(flight.descended()));
                land(server, flight);
            } else {
                SpaceModule.LOGGER.debug(
                        "Planet strike on {} did NOT land: blast descended only {} of {} blocks.",
                        flight.surface.m_135782_(), Math.round(flight.descended()),
                        Math.round(MIN_DESCENT_BLOCKS));
            }
        }
    }

    /** Banks a blast that reached its planet; {@link BlastFlight} lands its blasts here too. */
    static void land(MinecraftServer server, UUID shooter, ResourceKey<Level> surface, double power) {
        // Only shooter, surface and power are read when banking, so the null orbit and zero height
        // and tick are never used.
        land(server, new Flight(shooter, surface, null, power, 0, 0));
    }

    /** Banks a measured landing and, if it delivered the killing blow, starts the countdown. */
    private static void land(MinecraftServer server, Flight flight) {
        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        // A planet that became unenterable between firing and landing takes no damage.
        if (!store.enterable(flight.surface)) return; // already gone while we were in the air

        double health = PlanetVitals.healthOf(flight.surface);
        // bank returns the new running total, which is compared against health below.
        double banked = store.bank(flight.surface, flight.power);
        // This is null when the shooter is offline. The damage is still banked, and only the
        // messages are skipped.
        ServerPlayer shooter = server.m_6846_().m_11259_(flight.shooter);

        // The test is inclusive: a total exactly equal to health is a killing blow.
        if (banked >= health) {
            // A killing blow - but destruction may still be refused.
            PlanetDestruction.Refusal refusal = PlanetDestruction.check(server, flight.surface);
            if (refusal != PlanetDestruction.Refusal.NONE) {
                // A refused kill does not stay banked: the damage pool is reset.
                boolean wasBanked = store.clearDamage(flight.surface);
                if (wasBanked) {
                    SpaceModule.LOGGER.info(
                            "Planet {} took a killing blow but cannot be destroyed: {}. "
                                    + "Its damage pool has been reset to full integrity.",
                            flight.surface.m_135782_(), refusal);
                } else {
                    SpaceModule.LOGGER.info(
                            "Planet {} took a killing blow but cannot be destroyed: {}. "
                                    + "It was carrying no banked damage, so nothing was reset.",
                            flight.surface.m_135782_(), refusal);
                }
                if (shooter != null) {
                    shooter.m_5661_(Component.m_237110_(PlanetStrikeHandler.refusalKey(refusal),
                            PlanetNames.of(flight.surface)), false);
                }
                // A refused kill shows no integrity readout and sends no surface warning.
                return;
            }
            // Not destroyed on the blow itself: DoomCountdown runs the final countdown.
            DoomCountdown.begin(server, flight.surface);
            return;
        }

        // The blast landed and counts, but the planet is not beaten: show the shooter the
        // remaining integrity and warn the surface.
        if (shooter != null) {
            PlanetStrikeHandler.showIntegrity(shooter, flight.surface, banked, health);
        }
        warnSurface(server, flight.surface);
    }

    /** Tells the surface's residents a strike landed on their world (throttled). */
    private static void warnSurface(MinecraftServer server, ResourceKey<Level> surface) {
        int now = server.m_129921_();
        Integer last = LAST_ATTACK_WARNING.get(surface);
        // Within 200 ticks of the last warning, later landings on that surface send nothing.
        if (last != null && now - last < ATTACK_WARNING_INTERVAL_TICKS) return;
        // The timestamp is recorded before the empty-surface check, so a landing with nobody home
        // still starts the cooldown.
        LAST_ATTACK_WARNING.put(surface, now);

        ServerLevel level = server.m_129880_(surface);
        if (level == null || level.m_6907_().isEmpty()) return;

        Component warning = Component.m_237110_("message.dmzplus.space.planet_under_attack",
                PlanetNames.of(surface)).m_130940_(ChatFormatting.GOLD);
        level.m_6907_().forEach(p -> p.m_213846_(warning));
    }

    /** Drops all tracked strikes and warning timestamps. */
    public static void clear() {
        // This also resets the warning cooldowns, so the next landing warns at once.
        PENDING.clear();
        IN_FLIGHT.clear();
        LAST_ATTACK_WARNING.clear();
    }
}
