package com.taltetia.dmzplus.space.destruction;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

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

/**
 * Follows a planet blast fired from deep space and banks it once its path reaches the aimed planet's body.
 *
 * <p>The blast is claimed as in {@link StrikeFlight}: at once if an owned blast is near the shooter,
 * otherwise when the shooter's next blast joins the level. Every tick the stretch it flew is tested
 * against the planet's body with the aim ray of {@link SpaceMap#aimedTarget}; a blast that reaches it
 * lands through {@link StrikeFlight}'s banking. A blast that hurts a living entity was intercepted, and
 * one that is gone before reaching the body banks nothing.</p>
 */
public final class BlastFlight {

    /** Safety net: a flight tracked longer than this is dropped. */
    private static final int MAX_FLIGHT_TICKS = 600;

    /** A fired blast not yet matched to its projectile. */
    private record Pending(UUID shooter, ResourceKey<Level> surface, double power, int firedAtTick) { }

    /** A blast in motion, tracked by its entity id, with where it was last seen. */
    private static final class Flight {
        final UUID shooter;
        final ResourceKey<Level> surface;
        final ResourceKey<Level> space;
        final double power;
        final int startTick;
        double x, y, z;

        Flight(UUID shooter, ResourceKey<Level> surface, ResourceKey<Level> space, double power,
               Entity blast, int startTick) {
            this.shooter = shooter;
            this.surface = surface;
            this.space = space;
            this.power = power;
            this.startTick = startTick;
            this.x = blast.m_20185_();
            this.y = blast.m_20186_();
            this.z = blast.m_20189_();
        }
    }

    /**
     * Keyed by shooter, so a second blast fired before the first is matched replaces that
     * shooter's pending claim.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Keyed by the projectile's entity id, which is looked up in the flight's space level. Both
     * maps are static and shared by all levels until clear() empties them.
     */
    private static final Map<Integer, Flight> IN_FLIGHT = new HashMap<>();

    /** Registers a fired blast, binding it to its projectile now or once that projectile enters the world. */
    public static void register(ServerPlayer shooter, ResourceKey<Level> surface, double power) {
        MinecraftServer server = shooter.m_20194_();
        // Without a server the start tick is 0. A flight started that way would hit the age limit
        // on the first tick that has a server.
        int tick = server == null ? 0 : server.m_129921_();

        AbstractKiProjectile existing = StrikeFlight.ownedProjectileNear(shooter, IN_FLIGHT);
        if (existing != null) {
            // The space level is the shooter's current level: the blast is assumed to fly where it
            // was fired.
            IN_FLIGHT.put(existing.m_19879_(), new Flight(shooter.m_20148_(), surface,
                    shooter.m_9236_().m_46472_(), power, existing, tick));
            return;
        }
        PENDING.put(shooter.m_20148_(), new Pending(shooter.m_20148_(), surface, power, tick));
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Flights are tracked on the server only.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractKiProjectile blast)) return;
        Entity owner = blast.m_19749_();
        if (owner == null) return;
        // Removed on match, so a pending claim binds only the first projectile that joins from
        // that owner.
        Pending pending = PENDING.remove(owner.m_20148_());
        if (pending == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        int tick = server == null ? 0 : server.m_129921_();
        // The space level here is the level the projectile joined, not the shooter's.
        IN_FLIGHT.put(blast.m_19879_(), new Flight(pending.shooter(), pending.surface(),
                event.getLevel().m_46472_(), pending.power(), blast, tick));
    }

    /** A tracked blast that hurts a living entity was intercepted: nothing is banked for it. */
    @SubscribeEvent
    public void onEntityHurt(LivingHurtEvent event) {
        Entity direct = event.getSource().m_7640_();
        // Any direct damage source is tried. Removing an id that is not tracked changes nothing.
        if (direct != null) IN_FLIGHT.remove(direct.m_19879_());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Once per tick, at END, after entities have moved for the tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (IN_FLIGHT.isEmpty() && PENDING.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        int now = server.m_129921_();

        // A claim not matched within 20 ticks is dropped. For example, one fired at tick 100 is
        // gone at tick 121.
        PENDING.entrySet().removeIf(e -> now - e.getValue().firedAtTick() > 20);

        Iterator<Map.Entry<Integer, Flight>> flights = IN_FLIGHT.entrySet().iterator();
        while (flights.hasNext()) {
            Map.Entry<Integer, Flight> entry = flights.next();
            Flight flight = entry.getValue();
            ServerLevel level = server.m_129880_(flight.space);
            // An unloaded space level counts the same as a vanished projectile.
            Entity projectile = level == null ? null : level.m_6815_(entry.getKey());
            if (projectile == null || !projectile.m_6084_()) {
                flights.remove(); // gone before reaching the planet
                continue;
            }

            // The stretch flown since the last tick, tested against the aimed planet's body.
            double dx = projectile.m_20185_() - flight.x;
            double dy = projectile.m_20186_() - flight.y;
            double dz = projectile.m_20189_() - flight.z;
            // A blast that did not move is not tested, which also avoids dividing by zero. Moving
            // (3, 0, 4) gives length 5 and direction (0.6, 0, 0.8), and the ray is limited to that
            // length.
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            boolean reached = length > 0 && SpaceMap.aimedTarget(flight.space, flight.x, flight.y, flight.z,
                    dx / length, dy / length, dz / length, length, level.m_46467_(),
                    target -> target.planet().equals(flight.surface)).isPresent();
            // The last position is updated whether or not the blast hit, so the next tick tests
            // only the new stretch.
            flight.x = projectile.m_20185_();
            flight.y = projectile.m_20186_();
            flight.z = projectile.m_20189_();

            if (reached) {
                // The entry is removed before banking, so a blast is banked at most once.
                flights.remove();
                SpaceModule.LOGGER.debug("Planet blast reached {}.", flight.surface.m_135782_());
                StrikeFlight.land(server, flight.shooter, flight.surface, flight.power);
            } else if (now - flight.startTick > MAX_FLIGHT_TICKS) {
                flights.remove(); // safety net
            }
        }
    }

    /** Drops all tracked blasts, and the surface warning times kept by {@link StrikeFlight}'s banking. */
    public static void clear() {
        PENDING.clear();
        IN_FLIGHT.clear();
        StrikeFlight.clear();
    }
}
