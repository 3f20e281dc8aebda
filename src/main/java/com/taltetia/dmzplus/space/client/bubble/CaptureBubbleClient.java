package com.taltetia.dmzplus.space.client.bubble;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.AutopilotClient;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.sky.SkyMath;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The capture curtain's edge: a sparse wall of particles riding the capture
 * boundary of the nearest eligible planet. Only the nearest wall is ever
 * drawn, and only while the player is in deep space.
 *
 * Curtains are partitioned by realm: a planet's curtain is drawn only when
 * the player stands in that planet's deep space dimension.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CaptureBubbleClient {

    private CaptureBubbleClient() {}

    /**
     * Particles spawned per tick at full intensity and a density setting of 1. At intensity 0.5
     * and density 1, round(26 * 0.5) gives 13.
     */
    private static final int PARTICLES_AT_FULL = 26;

    /** How far up and down from the player a particle may appear. */
    private static final double HALF_HEIGHT = 12;

    /** Each particle's horizontal position, as an arc of the circle. */
    private static final double HALF_ARC = 16;

    /**
     * Vertical speed spread. Each particle gets an upward or downward speed picked evenly from
     * -0.04 up to 0.04.
     */
    private static final double DRIFT = 0.08;

    /**
     * The planet snapshot the cache below is flattened from. Rebuilt only when
     * a different snapshot is handed out, never per particle.
     */
    private static Map<ResourceLocation, SpaceMap.Pos> cachedFrom;
    /**
     * These arrays are parallel: index i means the same planet in each. They are sorted by id, so
     * a tie in nearestVisibleWall always goes to the same planet, whichever id sorts first.
     */
    private static ResourceLocation[] cachedIds = new ResourceLocation[0];
    private static int[] cachedX = new int[0];
    private static int[] cachedY = new int[0];
    private static int[] cachedZ = new int[0];
    /** Null where no usable body is known for the planet: it stands in for a sphere. */
    private static PlanetBody[] cachedBodies = new PlanetBody[0];

    /**
     * Which world each planet's curtain lives in, parallel to the lists above.
     * Stored rather than re-read at draw time, because this runs every tick.
     */
    private static String[] cachedDeepSpace = new String[0];

    /** Planets already reported for having no realm, so it is told once. */
    private static final Set<ResourceLocation> WARNED_NO_REALM = new HashSet<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticks fire in both phases, so only END is handled to spawn once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // No particles while the game is paused.
        if (player == null || minecraft.m_91104_()) return;
        if (!active(player)) return;

        refreshCache();
        if (cachedIds.length == 0) return;

        int captureRadius = SpaceConfig.orbitCaptureRadius();
        int drawRange = DMZPlusClientConfig.captureBubbleRange();

        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_();
        long worldTime = player.m_9236_().m_46467_();

        String here = player.m_9236_().m_46472_().m_135782_().toString();

        // Eligibility is tested first, so the gap, which may need the body's spin, is only worked
        // out for planets that could be drawn.
        int nearest = CaptureBubbleMath.nearestVisibleWall(cachedIds.length, drawRange,
                i -> reachableFromHere(i, here)
                        && ClientSpaceMap.capturable(cachedIds[i])
                        && AutopilotClient.mayCapture(cachedIds[i]),
                i -> gapTo(i, px, py, pz, captureRadius, worldTime));
        if (nearest < 0) return;

        // nearestVisibleWall returns only an index, so the chosen planet's gap is worked out again
        // here.
        double gap = gapTo(nearest, px, py, pz, captureRadius, worldTime);
        // At or inside the wall the intensity is 1, giving 26 times the density. Halfway out to
        // the draw range it is 0.5, giving 13 times the density.
        int toMake = (int) Math.round(PARTICLES_AT_FULL
                * CaptureBubbleMath.intensity(gap, drawRange)
                * DMZPlusClientConfig.captureBubbleDensity());
        // A low density or a far gap can round down to zero particles.
        if (toMake <= 0) return;

        PlanetBody body = cachedBodies[nearest];
        // With a usable body, the particles sit on a circle of the body's radius, rounded. Without
        // one, they sit on the capture radius.
        draw(player, cachedX[nearest], cachedZ[nearest], body == null ? captureRadius : (int) Math.round(body.radius()), toMake);
    }

    /**
     * Whether this planet's curtain belongs in the dimension you stand in.
     * Warns once per planet when no deep space was sent for it.
     *
     * Delegates to {@link CurtainPartition}.
     */
    private static boolean reachableFromHere(int index, String here) {
        String curtainWorld = cachedDeepSpace[index];
        // Set.add is true only the first time, so each planet warns once until clear() empties the
        // set.
        if (curtainWorld == null && WARNED_NO_REALM.add(cachedIds[index])) {
            SpaceModule.LOGGER.warn("The server sent no deep space for {}, "
                            + "so no capture curtain will be drawn for it. Either it is not a surface, "
                            + "or ascension.deepSpaceDimension is set to something that is not a valid dimension id.",
                    cachedIds[index]);
        }
        return CurtainPartition.drawsFor(curtainWorld, here);
    }

    /**
     * The realm this planet's curtain lives in, however far away it is.
     *
     * Null when none is known, which the caller must read as "draw no
     * curtain".
     */
    static String cachedRealmOf(ResourceLocation planet) {
        // Linear scan. Null is returned both for a planet not in the snapshot and for one with no
        // realm.
        for (int i = 0; i < cachedIds.length; i++) {
            if (cachedIds[i].equals(planet)) return cachedDeepSpace[i];
        }
        return null;
    }

    /**
     * Forgets the snapshot and the warnings already given, so the next world
     * starts from nothing.
     */
    public static void clear() {
        WARNED_NO_REALM.clear();
        // Dropping the snapshot reference forces a rebuild, even if the same map instance is
        // handed out again.
        cachedFrom = null;
        // Only the id array is reset. Every reader stops at cachedIds.length, so the other arrays
        // are not read until refreshCache replaces them.
        cachedIds = new ResourceLocation[0];
    }

    private static boolean active(LocalPlayer player) {
        if (!SpaceConfig.enabled()) return false;
        if (!DMZPlusClientConfig.captureBubbleEnabled()) return false;
        // Written as !(x > 0) so that a NaN density also turns the bubble off.
        if (!(DMZPlusClientConfig.captureBubbleDensity() > 0)) return false;
        if (DMZPlusClientConfig.captureBubbleRange() <= 0) return false;
        // The bubble is only drawn in deep space.
        return ClientSpaceMap.layerOf(player.m_9236_().m_46472_().m_135782_()) == Layer.DEEP_SPACE;
    }

    /**
     * Scatters particles over the stretch of the circle facing the player,
     * around eye height.
     */
    private static void draw(LocalPlayer player, int planetX, int planetZ, int radius, int particlesMax) {
        Level level = player.m_9236_();
        RandomSource rng = level.f_46441_;
        ParticleOptions particle = particleFor(DMZPlusClientConfig.captureBubbleParticle());

        double y = player.m_20188_();

        // The player's bearing from the planet centre, in radians. The particles are spread around
        // this bearing.
        double playerAngle = Math.atan2(player.m_20189_() - planetZ, player.m_20185_() - planetX);
        // Converts an arc length in blocks to an angle in radians. On a radius of 800, 16 blocks
        // gives ±0.02 rad.
        double arc = HALF_ARC / radius;

        for (int i = 0; i < particlesMax; i++) {
            // Spread evenly within ±arc around the player's bearing.
            double angle = playerAngle + (rng.m_188500_() * 2 - 1) * arc;
            double dy = (rng.m_188500_() * 2 - 1) * HALF_HEIGHT;

            double x = planetX + Math.cos(angle) * radius;
            double z = planetZ + Math.sin(angle) * radius;
            level.m_6493_(particle, true, x, y + dy, z,
                    0, (rng.m_188500_() - 0.5) * DRIFT, 0);
        }
    }

    private static ParticleOptions particleFor(CaptureBubbleParticle choice) {
        return switch (choice) {
            case WHITE -> ParticleTypes.f_123810_;
            case CYAN -> ParticleTypes.f_175826_;
            case GREEN -> ParticleTypes.f_123767_;
            case PURPLE -> ParticleTypes.f_123760_;
            case BLUE_FLAME -> ParticleTypes.f_123745_;
            case SPARK -> ParticleTypes.f_175830_;
        };
    }

    /**
     * Flattens the current {@link ClientSpaceMap} snapshot into parallel
     * arrays, sorted by planet id, once per snapshot.
     */
    static void refreshCache() {
        Map<ResourceLocation, SpaceMap.Pos> from = ClientSpaceMap.planets();
        // Compared by identity. A rebuild happens only when ClientSpaceMap hands out a different
        // map object, so an in-place change to the same map would go unnoticed.
        if (from == cachedFrom) return;

        cachedFrom = from;
        cachedIds = from.keySet().toArray(new ResourceLocation[0]);
        // The id order fixes each index for the whole life of this snapshot.
        Arrays.sort(cachedIds);
        cachedX = new int[cachedIds.length];
        cachedY = new int[cachedIds.length];
        cachedZ = new int[cachedIds.length];
        cachedBodies = new PlanetBody[cachedIds.length];
        cachedDeepSpace = new String[cachedIds.length];

        for (int i = 0; i < cachedIds.length; i++) {
            SpaceMap.Pos pos = from.get(cachedIds[i]);
            cachedX[i] = pos.x();
            cachedY[i] = pos.y();
            cachedZ[i] = pos.z();
            // Bodies that are not usable are stored as null. The caller then treats that planet as
            // a sphere of the capture radius.
            cachedBodies[i] = ClientSpaceMap.bodyOf(cachedIds[i])
                    .filter(PlanetBody::usable)
                    .orElse(null);
            ResourceLocation deepSpace = ClientSpaceMap.deepSpaceOf(cachedIds[i]);
            cachedDeepSpace[i] = deepSpace == null ? null : deepSpace.toString();
        }
    }

    /** The distance from the given position to the planet's capture wall. */
    private static double gapTo(int i, double px, double py, double pz, int captureRadius, long worldTime) {
        PlanetBody body = cachedBodies[i];
        // Without a body there is nothing to spin, so the angle is 0.
        double spinDegrees = body == null ? 0 : SkyMath.spinDegrees(worldTime, 0, body.spinPeriod());
        // The point is passed as an offset from the planet's centre.
        return CaptureBubbleMath.distanceToWall(body,
                px - cachedX[i], py - cachedY[i], pz - cachedZ[i],
                captureRadius, spinDegrees);
    }
}
