package com.taltetia.dmzplus.space.windup;

import com.dragonminez.common.init.EntityAttributes;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.skills.Skill;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Deep-space flight windup / inertia.
 *
 * <ul>
 *   <li><b>Flight (no ship):</b> speed ramps from DMZ's free-flight cap to a Fly-skill-scaled
 *       max that never undercuts that cap. Windup advances only while the player actually
 *       <i>thrusts</i> (moves) with flight active. Applied as a transient {@code MULTIPLY_TOTAL}
 *       modifier on DMZ's flight attribute.</li>
 *   <li><b>Ship:</b> the pod's movement attribute ramps from the configured base to max speed
 *       while the rider holds forward, and resets otherwise or on disembark.</li>
 * </ul>
 *
 * <p>All windup state is dropped outside deep space and on restore when the feature is off.
 */
public final class WindupHandler {

    /**
     * Fixed ids let each tick remove the previous modifier by id before adding the new one, so
     * modifiers never stack.
     */
    private static final UUID FLIGHT_MODIFIER = UUID.fromString("6f0a4f3e-9c1b-4a51-8f2d-1c7e5b3a9d40");
    private static final UUID POD_MODIFIER = UUID.fromString("6f0a4f3e-9c1b-4a51-8f2d-1c7e5b3a9d41");

    private static final double TPS = 20.0D;
    /** Blocks/tick of displacement that counts as "thrusting". */
    private static final double THRUST_EPSILON = 0.1D;
    /** Consecutive idle ticks tolerated before the flight windup resets. */
    private static final int FLIGHT_THRUST_GRACE_TICKS = 5;

    private static final Map<UUID, Integer> flightIdleTicks = new HashMap<>();
    private static final Map<UUID, Double> flightWindup = new HashMap<>();
    private static final Map<UUID, Double> podWindup = new HashMap<>();
    private static final Map<UUID, Vec3> lastPosition = new HashMap<>();

    /**
     * Atomic so a request can be set from anywhere and is consumed exactly once by the next
     * end-of-tick pass.
     */
    private static final AtomicBoolean restoreRequested = new AtomicBoolean(false);

    /** Requests a one-time removal of all windup modifiers, applied if the feature is off. */
    public static void requestRestore() {
        restoreRequested.set(true);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        boolean running = SpaceConfig.enabled() && SpaceConfig.windupEnabled();

        // The request is consumed even while the feature is running, so it is dropped rather than
        // deferred.
        if (restoreRequested.compareAndSet(true, false) && !running) {
            restore(server);
        }
        if (!running) return;

        // Iterates a snapshot of the player list, not the live list.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            // Leaving deep space drops all windup state and removes both modifiers at once.
            if (LayerIndex.layerOf(player.m_9236_().m_46472_()) != Layer.DEEP_SPACE) {
                clear(player);
                continue;
            }
            // Riding a pod and flying are exclusive: only one ramp is kept per player at a time.
            if (player.m_20202_() instanceof SpacePodEntity pod) {
                tickPod(player, pod);
                clearFlight(player);
            } else {
                podWindup.remove(player.m_20148_());
                tickFlight(player);
            }
        }
    }

    // ---- flight ----

    private static void tickFlight(ServerPlayer player) {
        UUID id = player.m_20148_();
        AttributeInstance attr = player.m_21051_(EntityAttributes.FLY_SPEED.get());
        if (attr == null) return;
        // Removed first so the live value read below excludes this tick's own modifier; otherwise
        // the cap would compound each tick.
        attr.m_22120_(FLIGHT_MODIFIER);

        boolean thrusting = thrusting(player);
        boolean flying = flightActive(player);
        // The idle count resets only when moving with flight active; moving with flight off still
        // counts as idle.
        int idle = thrusting && flying ? 0 : flightIdleTicks.getOrDefault(id, 0) + 1;
        flightIdleTicks.put(id, idle);

        double t = WindupMath.flightTick(flightWindup.getOrDefault(id, 0.0), thrusting && flying, idle,
                FLIGHT_THRUST_GRACE_TICKS, SpaceConfig.windupFlightSecondsToMax());
        flightWindup.put(id, t);

        int flyLevel = skillLevel(player);
        // Live cap from the current fly_speed value, taken after this modifier was removed.
        double liveCap = WindupMath.dmzNormalCap(flyLevel, attr.m_22135_());
        double effectiveMax = WindupMath.effectiveMax(SpaceConfig.windupFlightMaxSpeed(), flyLevel, skillMaxLevel(player), liveCap);
        double amount = WindupMath.flightModifier(effectiveMax, liveCap, t);
        // Zero means the ramp is at its start or the max cannot exceed the cap, so no modifier is
        // added.
        if (amount > 0) {
            attr.m_22118_(new AttributeModifier(FLIGHT_MODIFIER, "dmzplus deep-space windup",
                    amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static boolean thrusting(ServerPlayer player) {
        Vec3 now = player.m_20182_();
        // The first tick after a clear has no previous position, so it never counts as thrusting.
        Vec3 previous = lastPosition.put(player.m_20148_(), now);
        // 0.1 blocks/tick is 2 blocks/second at 20 ticks per second.
        return previous != null && previous.m_82554_(now) > THRUST_EPSILON;
    }

    private static boolean flightActive(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player)
                .map(data -> data.getSkills().isSkillActive("fly")).orElse(false);
    }

    private static int skillLevel(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player)
                .map(data -> data.getSkills().getSkillLevel("fly")).orElse(0);
    }

    private static int skillMaxLevel(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).map(data -> {
            Skill skill = data.getSkills().getSkill("fly");
            return skill == null ? 0 : skill.getMaxLevel();
        }).orElse(0);
    }

    // ---- ship ----

    private static void tickPod(ServerPlayer player, SpacePodEntity pod) {
        UUID id = player.m_20148_();
        AttributeInstance attr = pod.m_21051_(Attributes.f_22280_);
        if (attr == null) return;
        // Removed first so the delta below is measured from the unmodified value, making the total
        // land exactly on the target.
        attr.m_22120_(POD_MODIFIER);

        // Forward input advances the ramp; anything else resets it.
        boolean thrusting = player.f_20902_ > 0;
        double t = thrusting
                ? WindupMath.advance(podWindup.getOrDefault(id, 0.0), SpaceConfig.windupPodSecondsToMax())
                : WindupMath.reset();
        podWindup.put(id, t);

        double targetBlocksPerSecond = WindupMath.podSpeed(SpaceConfig.windupPodBaseSpeed(), SpaceConfig.windupPodMaxSpeed(), t);
        // Example: target 18 blocks/s gives 2.0; with an unmodified value of 0.25 the modifier
        // adds 1.75.
        double delta = WindupMath.podAttribute(targetBlocksPerSecond) - attr.m_22135_();
        if (delta != 0) {
            attr.m_22118_(new AttributeModifier(POD_MODIFIER, "dmzplus deep-space windup", delta,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    // ---- reset triggers ----

    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        // A hit resets both the player's flight windup and, if a pod is hit, its rider's ramp.
        LivingEntity hurt = event.getEntity();
        // Any damaged entity is cleared by its own UUID. The old flight modifier stays until the
        // next tick rebuilds it from t = 0.
        flightWindup.remove(hurt.m_20148_());
        podWindup.remove(hurt.m_20148_());
        // A hit on the pod resets the ramp of whoever controls it, since pod windup is keyed by
        // the rider.
        if (hurt instanceof SpacePodEntity pod && pod.m_6688_() != null) {
            podWindup.remove(pod.m_6688_().m_20148_());
        }
    }

    @SubscribeEvent
    public void onMountChange(EntityMountEvent event) {
        // Mounting needs no handling; the next tick starts the ramp from zero.
        if (event.isMounting()) return; // only dismounts matter
        if (event.getEntityMounting() instanceof ServerPlayer player && event.getEntityBeingMounted() instanceof SpacePodEntity pod) {
            podWindup.remove(player.m_20148_());
            // The pod is no longer reached by the tick loop after disembark, so its modifier must
            // be removed here.
            remove(pod.m_21051_(Attributes.f_22280_), POD_MODIFIER); // disembark: instant reset
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clear(event.getEntity() instanceof ServerPlayer player ? player : null);
    }

    // ---- cleanup ----

    private static void clear(ServerPlayer player) {
        if (player == null) return;
        clearFlight(player);
        podWindup.remove(player.m_20148_());
        // Only the currently ridden pod is reached; a pod left earlier was handled on dismount.
        if (player.m_20202_() instanceof SpacePodEntity pod) {
            remove(pod.m_21051_(Attributes.f_22280_), POD_MODIFIER);
        }
    }

    /** Removes every windup modifier from online players and their ridden pods. */
    private static void restore(MinecraftServer server) {
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            clear(player);
        }
        // Also wipes map entries of players who are no longer online.
        clear();
    }

    private static void clearFlight(ServerPlayer player) {
        flightWindup.remove(player.m_20148_());
        flightIdleTicks.remove(player.m_20148_());
        lastPosition.remove(player.m_20148_());
        remove(player.m_21051_(EntityAttributes.FLY_SPEED.get()), FLIGHT_MODIFIER);
    }

    private static void remove(AttributeInstance attribute, UUID modifier) {
        // A null instance is tolerated, so clearing works on entities lacking the attribute.
        if (attribute != null) attribute.m_22120_(modifier);
    }

    /** Resets all in-memory windup state. */
    public static void clear() {
        flightWindup.clear();
        flightIdleTicks.clear();
        podWindup.clear();
        lastPosition.clear();
    }
}
