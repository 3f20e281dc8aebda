package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.feature.dballs.DballPlanetImpact;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.AscensionHandler;
import com.taltetia.dmzplus.space.ascension.CaptureArming;
import com.taltetia.dmzplus.space.client.sky.SkyMath;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.SpaceNetwork;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.Planet;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.PlanetVolume;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Destroying and restoring planets, independent of what asked for it.
 *
 * These methods do not know who hit the planet or with what; they only decide whether the planet may be struck,
 * empty the dimension of players, and update the {@link DestroyedPlanetStore}.
 */
public final class PlanetDestruction {

    private PlanetDestruction() {
    }

    /**
     * Whether anyone may step into this dimension. A {@code null} server reads as enterable.
     */
    public static boolean enterable(MinecraftServer server, ResourceKey<Level> dimension) {
        // Without a server there is no store to ask, so entry is never blocked.
        if (server == null) return true;
        return DestroyedPlanetStore.get(server).enterable(dimension);
    }

    public static boolean enterable(ServerPlayer player, ResourceKey<Level> dimension) {
        return enterable(player.m_20194_(), dimension);
    }

    /**
     * Why {@link #destroy} would refuse, so callers can tell a player the reason.
     */
    public enum Refusal {
        /**
         * NONE means no reason to refuse; destroy also returns it on success.
         */
        NONE, DISABLED, NOT_A_PLANET, IS_SPACE, NOT_DESTRUCTIBLE, ALREADY_GONE
    }

    /** The checks {@link #destroy} makes, without destroying anything. */
    public static Refusal check(MinecraftServer server, ResourceKey<Level> dimension) {
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) return Refusal.DISABLED;

        Planet planet = PlanetRegistry.planets().get(dimension);
        // The first failing check names the reason, so a disabled feature reports DISABLED even
        // for an unknown dimension.
        if (planet == null) return Refusal.NOT_A_PLANET;
        // Space layers themselves cannot be destroyed
        if (planet.isSpace()) return Refusal.IS_SPACE;
        if (!planet.destructible()) return Refusal.NOT_DESTRUCTIBLE;
        // Checked last, after the fixed planet facts. Only INTACT is enterable, so this covers
        // both DOOMED and DESTROYED.
        if (!enterable(server, dimension)) return Refusal.ALREADY_GONE;

        return Refusal.NONE;
    }

    /**
     * Destroy a planet, whatever asked for it. The checks run first and return before anything is touched.
     *
     * Players are moved off the planet before it is marked destroyed. If the store refuses to mark it
     * (already destroyed), the result is {@link Refusal#ALREADY_GONE}.
     */
    public static Refusal destroy(MinecraftServer server, ResourceKey<Level> dimension) {
        Refusal refusal = check(server, dimension);
        if (refusal != Refusal.NONE) return refusal;

        // 1) everyone off, to ground that will still exist.
        evacuate(server, dimension);
        // Runs before the store is marked, so the openWorld predicate still sees this planet as
        // enterable.
        reportDragonBallImpact(server, dimension);

        // By the time this returns false, players have already been moved and the impact logged.
        if (!DestroyedPlanetStore.get(server).markDestroyed(dimension, server.m_129783_().m_46467_())) {
            return Refusal.ALREADY_GONE;
        }

        SpaceModule.LOGGER.info("Planet {} destroyed.", dimension.m_135782_());
        // Destroy, completeDoom and restore all reconcile wishes and resync every client after a
        // state change.
        RestorePlanetWish.reconcile(server, true);
        SpaceNetwork.sendToAll(server);
        return Refusal.NONE;
    }

    /** Finish a doomed planet: evacuate it and record it destroyed at its doom deadline. */
    public static void completeDoom(MinecraftServer server, ResourceKey<Level> dimension) {
        evacuate(server, dimension);
        reportDragonBallImpact(server, dimension);
        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        // The destruction time recorded is the scheduled deadline, not the current tick. check()
        // is not run here, so config switches and destructibility are not re-tested.
        long deadline = store.entry(dimension).doomDeadline();
        store.forceDestroyed(dimension, deadline);
        SpaceModule.LOGGER.info("Planet {} destroyed.", dimension.m_135782_());
        RestorePlanetWish.reconcile(server, true);
        SpaceNetwork.sendToAll(server);
    }

    /**
     * Undo a destruction. A destroyed planet's wreck is cleared and anyone inside its volume in deep space is
     * moved out first. Returns {@code false} if the planet was already enterable or the store refused.
     */
    public static boolean restore(MinecraftServer server, ResourceKey<Level> dimension) {
        // A DOOMED planet is restored without evacuation or wreck clearing; only DESTROYED leaves
        // wreckage.
        if (DestroyedPlanetStore.get(server).enterable(dimension)) return false;
        if (DestroyedPlanetStore.get(server).stateOf(dimension) == PlanetState.DESTROYED) {
            // Players are moved out of the volume before the clear is queued, so nobody stays
            // inside the swept space.
            evacuateVolume(server, dimension);
            WreckWriter.queueClear(server, dimension);
        }

        if (!DestroyedPlanetStore.get(server).restore(dimension)) return false;

        SpaceModule.LOGGER.info("Planet {} restored.", dimension.m_135782_());
        RestorePlanetWish.reconcile(server, true);
        SpaceNetwork.sendToAll(server);
        return true;
    }

    /**
     * Log the dragon ball sets this destruction disturbs, and, louder, those it leaves with no reachable home.
     */
    private static void reportDragonBallImpact(MinecraftServer server, ResourceKey<Level> dimension) {
        // Dimension keys are rebuilt from ids so each one can go through the same enterable check.
        Predicate<ResourceLocation> openWorld = id ->
            enterable(server, ResourceKey.m_135785_(Registries.f_256858_, id));
        List<String> disturbed = DballPlanetImpact.setsDisturbedBy(dimension, openWorld);
        if (!disturbed.isEmpty()) {
            SpaceModule.LOGGER.warn("Destroying {} strands any dragon balls of set(s) {} that were in its chunks; "
                + "the set(s) remain completable in their other dimensions.", dimension.m_135782_(), disturbed);
        }
        List<String> stranded = DballPlanetImpact.setsStrandedBy(dimension, openWorld);
        if (!stranded.isEmpty()) {
            SpaceModule.LOGGER.error("Destroying {} leaves dragon ball set(s) {} with NO reachable home, "
                + "so they cannot be completed until the planet is restored.", dimension.m_135782_(), stranded);
        }
    }

    /**
     * Put every player on the planet into deep space, clear of the planet.
     */
    private static void evacuate(MinecraftServer server, ResourceKey<Level> surface) {
        ServerLevel level = server.m_129880_(surface);
        if (level == null) return;

        // Copied because moving players out changes the level's player list
        List<ServerPlayer> aboard = List.copyOf(level.m_6907_());
        // A player whose lift fails is logged and left where they are.
        for (ServerPlayer player : aboard) lift(player, surface);

        if (!aboard.isEmpty()) {
            SpaceModule.LOGGER.info("Evacuated {} player(s) from {}.", aboard.size(), surface.m_135782_());
        }
    }

    /**
     * Move deep-space players who are inside the planet's body, or within its wreck-clearing sweep, to just
     * past the planet's exit clearance, straight out from its centre.
     */
    private static void evacuateVolume(MinecraftServer server, ResourceKey<Level> dimension) {
        // With no deep-space layer or no matching space target, nothing is moved.
        ResourceKey<Level> deepSpace = LayerIndex.deepSpaceFor(dimension).orElse(null);
        if (deepSpace == null) return;
        ServerLevel level = server.m_129880_(deepSpace);
        if (level == null) return;
        SpaceMap.SpaceTarget target = SpaceMap.spaceTargets().stream()
            .filter(candidate -> candidate.planet().equals(dimension))
            .findFirst()
            .orElse(null);
        if (target == null) return;

        PlanetBody body = target.body().orElse(null);
        // Example: a clearance of 300 plus a margin of 16 puts players 316 blocks from the centre.
        double exitRadius = PlanetVolume.spatialExitClearance(body, SpaceConfig.orbitCaptureRadius())
            + SpaceConfig.deepSpaceExitMargin();
        double sweep = WreckWriter.clearSweep(dimension);
        for (ServerPlayer player : List.copyOf(level.m_6907_())) {
            double dx = player.m_20185_() - target.x();
            double dy = player.m_20186_() - target.y();
            double dz = player.m_20189_() - target.z();
            // The capture test uses the body's spin at the deep-space level's current game time. A
            // null body uses a spin period of 0.
            boolean captured = PlanetVolume.capturedBy(body, dx, dy, dz, SpaceConfig.orbitCaptureRadius(),
                SkyMath.spinDegrees(level.m_46467_(), 0f, body == null ? 0.0 : body.spinPeriod()));
            // Anyone neither captured nor within the sweep radius stays. Comparing squared
            // distances avoids a square root.
            if (!captured && dx * dx + dy * dy + dz * dz > sweep * sweep) continue;

            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A player within 1e-6 of the centre has no direction, so they are pushed along +x
            // instead of dividing by zero.
            double ux = distance < 1e-6 ? 1.0 : dx / distance;
            double uy = distance < 1e-6 ? 0.0 : dy / distance;
            double uz = distance < 1e-6 ? 0.0 : dz / distance;
            CaptureArming.disarm(player.m_20148_());
            AscensionHandler.teleport(player, deepSpace,
                target.x() + ux * exitRadius,
                target.y() + uy * exitRadius,
                target.z() + uz * exitRadius);
            player.m_5661_(Component.m_237115_("message.dmzplus.space.wreck_cleared"), false);
        }
    }

    private static void lift(ServerPlayer player, ResourceKey<Level> surface) {
        if (!AscensionHandler.placeInDeepSpaceClearOfPlanet(player, surface)) {
            // Logged as an error: without a declared ascent there is nowhere to move the player
            SpaceModule.LOGGER.error("Cannot evacuate {} from {}: it declares no ascent, so there is "
                + "nowhere to put them. Give it an ascent.deep_space or it cannot be left at all.",
                player.m_36316_().getName(), surface.m_135782_());
        }
    }

    /**
     * Lift the player out if they are standing in a dimension that can no longer be entered.
     */
    public static void evictIfStranded(ServerPlayer player) {
        // DOOMED planets count as not enterable here too, so players are lifted out before
        // destruction completes.
        ResourceKey<Level> here = player.m_9236_().m_46472_();
        if (enterable(player, here)) return;

        SpaceModule.LOGGER.info("Lifting {} out of destroyed dimension {}.", player.m_36316_().getName(), here.m_135782_());
        lift(player, here);
    }
}
