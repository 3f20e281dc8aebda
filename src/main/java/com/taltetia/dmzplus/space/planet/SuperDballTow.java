package com.taltetia.dmzplus.space.planet;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.SpaceNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Towing Super Dragon Balls through deep space.
 *
 * <ul>
 *   <li>A player tows one ball at a time, and a ball has at most one tower: a new grab takes it
 *       away from whoever held it.
 *   <li>The tow speed comes from the player's Battle Power, read live each tick.
 *   <li>Each server tick moves every towed ball one step towards its tower, refusing steps that
 *       come too close to a planet; clients are synced every {@link #SYNC_INTERVAL} ticks while
 *       anything moves.
 *   <li>Leaving deep space or logging out drops the tow.
 * </ul>
 */
public final class SuperDballTow {

    /** Which ball each player is towing, by player UUID. */
    private static final Map<UUID, ResourceLocation> TOWING = new HashMap<>();

    /** Why a grab was refused. */
    public enum Refusal {
        NOT_IN_DEEP_SPACE,
        UNKNOWN_BALL,
        TOO_FAR,
        TOO_WEAK
    }

    /** The dimension the Super Dragon Balls live in. */
    public static final ResourceKey<Level> HOME = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("dmzplus", "universe_7_deep_space"));

    public static boolean isHome(ResourceKey<Level> dimension) {
        return HOME.equals(dimension);
    }

    /** Which ball {@code player} is towing, if any. */
    @Nullable
    public static ResourceLocation towedBy(ServerPlayer player) {
        return TOWING.get(player.m_20148_());
    }

    /** Who, if anyone, is towing {@code ball}. */
    @Nullable
    public static UUID towerOf(ResourceLocation ball) {
        // grab removes any previous tower, so at most one player maps to a ball and the first
        // match is the only one.
        for (Map.Entry<UUID, ResourceLocation> entry : TOWING.entrySet()) {
            if (entry.getValue().equals(ball)) return entry.getKey();
        }
        return null;
    }

    /**
     * Starts towing {@code ball}.
     *
     * @return the reason for refusing, or empty when the grab succeeded
     */
    public static Optional<Refusal> grab(ServerPlayer player, ResourceLocation ball) {
        // Checks in order: dimension, known ball, horizontal reach, then Battle Power; the first
        // failure is the one reported.
        if (!isHome(player.m_9236_().m_46472_())) return Optional.of(Refusal.NOT_IN_DEEP_SPACE);

        // Reads SpaceMap's published positions, not the store.
        SpaceMap.Pos pos = SpaceMap.superDragonBalls().get(ball);
        if (pos == null) return Optional.of(Refusal.UNKNOWN_BALL);

        double reach = SpaceConfig.superDballGrabRange();
        // Horizontal distance only; height is ignored.
        if (Math.hypot(pos.x() - player.m_20185_(), pos.z() - player.m_20189_()) > reach) {
            return Optional.of(Refusal.TOO_FAR);
        }

        if (speedFor(player) <= 0.0) return Optional.of(Refusal.TOO_WEAK);

        // A ball has one tower: a new claim drops the previous one.
        UUID previous = towerOf(ball);
        // Re-grabbing a ball the same player already holds keeps its entry.
        if (previous != null && !previous.equals(player.m_20148_())) TOWING.remove(previous);

        // put replaces any ball this player was towing, which is how a swap lets the old one go.
        TOWING.put(player.m_20148_(), ball);
        return Optional.empty();
    }

    /** Stops {@code player}'s tow; the ball stays where it is. */
    public static void release(ServerPlayer player) {
        TOWING.remove(player.m_20148_());
    }

    /** What a toggle did. */
    public enum Outcome {
        NOTHING, GRABBED, SWAPPED, RELEASED, REFUSED
    }

    /**
     * The result of a toggle, for the caller to report.
     *
     * <p>{@code ball} is the ball now towed, {@code released} the one let go, {@code refusal} why a
     * grab failed.
     */
    public record Toggle(Outcome outcome, @Nullable ResourceLocation ball, @Nullable ResourceLocation released,
                         @Nullable Refusal refusal) {}

    private static final Toggle NOTHING_HAPPENED = new Toggle(Outcome.NOTHING, null, null, null);

    /**
     * Grabs, swaps or releases depending on the ball held and the ball aimed at
     * ({@link SuperDballToggle#intent}).
     */
    public static Toggle toggle(ServerPlayer player) {
        // Outside deep space a toggle does nothing, even while a tow is still recorded.
        if (!isHome(player.m_9236_().m_46472_())) return NOTHING_HAPPENED;

        ResourceLocation held = towedBy(player);
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();

        ResourceLocation aimed = SuperDballAim.aimedAt(SpaceMap.superDragonBalls(),
                eye.f_82479_, eye.f_82480_, eye.f_82481_,
                look.f_82479_, look.f_82480_, look.f_82481_,
                aimRadius(), visibleRange()).orElse(null);

        // intent gives GRAB and SWAP only when a ball is aimed at, so aimed is never null in those
        // branches.
        return switch (SuperDballToggle.intent(held, aimed)) {
            case NOTHING -> NOTHING_HAPPENED;
            case RELEASE -> {
                release(player);
                yield new Toggle(Outcome.RELEASED, null, held, null);
            }
            case GRAB -> {
                Optional<Refusal> refusal = grab(player, aimed);
                yield refusal.isPresent()
                        ? new Toggle(Outcome.REFUSED, null, null, refusal.get())
                        : new Toggle(Outcome.GRABBED, aimed, null, null);
            }
            case SWAP -> {
                Optional<Refusal> refusal = grab(player, aimed);
                // A refused swap keeps the old tow, so ball still reports the held one.
                yield refusal.isPresent()
                        ? new Toggle(Outcome.REFUSED, held, null, refusal.get())
                        : new Toggle(Outcome.SWAPPED, aimed, held, null);
            }
        };
    }

    /** How far from a planet a towed ball must stay, in the map's units. */
    private static double clearance() {
        // Scaled the same way as the positions so the check compares like with like; clearance 100
        // at scale 2 gives 200.
        return SpaceConfig.superDballPlanetClearance() * SpaceConfig.distanceScale();
    }

    /** The aim radius of a ball, scaled into the map's units. */
    private static double aimRadius() {
        return SuperDballAim.radiusFor(SpaceConfig.superDballAimRadius(), SpaceConfig.distanceScale());
    }

    /** How far away a ball can be aimed at, in the map's units. */
    private static double visibleRange() {
        return SpaceConfig.superDballVisibleRange() * SpaceConfig.distanceScale();
    }

    /** The player's tow speed <b>right now</b>, from their Battle Power -- or 0 without stats,
     *  which is the "too weak" refusal. */
    public static double speedFor(ServerPlayer player) {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) return 0.0;

        return SuperDballTowMath.towSpeed(data.getBattlePowerExact(),
                SpaceConfig.superDballMinBattlePower(),
                SpaceConfig.superDballReferenceBattlePower(),
                SpaceConfig.superDballReferenceSpeed());
    }

    //--------------------------------------------------------------------------------------------------------------//
    //   The tow                                                                                                    //
    //--------------------------------------------------------------------------------------------------------------//

    /**
     * Moves every towed ball one step towards its tower, then syncs clients at most every
     * {@link #SYNC_INTERVAL} ticks.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each tick moves balls once.
        if (event.phase != TickEvent.Phase.END) return;
        if (TOWING.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        SuperDballStore store = SuperDballStore.get(server);
        boolean moved = false;

        // A copy of the player list is iterated, so nothing done in the loop can change what is
        // being walked.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            ResourceLocation ball = TOWING.get(player.m_20148_());
            if (ball == null) continue;

            // Leaving deep space drops the tow.
            if (!isHome(player.m_9236_().m_46472_())) {
                TOWING.remove(player.m_20148_());
                continue;
            }

            // Read from the store, which holds the latest step; SpaceMap is updated only after the
            // loop.
            SpaceMap.Pos at = store.all().get(ball);
            if (at == null) {
                TOWING.remove(player.m_20148_()); // the ball is no longer stored
                continue;
            }
            SuperDballTowMath.Step step = SuperDballTowMath.step(
                    at.x(), at.z(), player.m_20185_(), player.m_20189_(), speedFor(player));

            // A zero step changes nothing and skips the planet check.
            if (!step.moved()) continue;

            // Steps that would take the ball too close to a planet are refused.
            if (!SuperDballTowMath.legalStep(at.x(), at.z(), step.x(), step.z(),
                    SpaceMap.planetPositions(), clearance())) {
                // A refused step leaves the ball in place but keeps the tow, so the next tick
                // tries again.
                continue;
            }

            // The height is kept; only X and Z follow the tower.
            if (store.move(ball, new SpaceMap.Pos(step.x(), at.y(), step.z()))) moved = true;
        }

        if (moved) {
            // With space disabled, tows are dropped instead of published.
            if (!SpaceConfig.enabled()) {
                // Dropped before publishing, so with space disabled this tick puts no new
                // positions in SpaceMap and sends no sync.
                TOWING.clear();
                return;
            }
            // Publishing on every tick that moved something keeps aiming and grabbing on current
            // positions between syncs.
            SpaceMap.setSuperDragonBalls(store.all());
            pendingSync = true;
        }

        // The counter advances only while a sync is pending: a ball moving every tick is sent
        // every 10 ticks, and a single move is sent on the 10th tick, counting the tick it moved
        // on.
        if (pendingSync && ++sinceSync >= SYNC_INTERVAL) {
            sinceSync = 0;
            pendingSync = false;
            SpaceNetwork.sendToAllQuiet(server);
        }
    }

    /** Ticks between client syncs while balls are being towed. */
    private static final int SYNC_INTERVAL = 10;

    /**
     * Counted only while pendingSync is set; clear and each sync reset it to 0.
     */
    private static int sinceSync;
    private static boolean pendingSync;

    // -- logging out drops the tow ---------------------------------------------------------------------------------//

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the tow is dropped; the ball keeps its last position in the store.
        TOWING.remove(event.getEntity().m_20148_());
    }

    /** Drops every tow and any pending sync. */
    public static void clear() {
        // Called when the balls are scattered, so no tow carries on towards a moved ball.
        TOWING.clear();
        sinceSync = 0;
        pendingSync = false;
    }
}
