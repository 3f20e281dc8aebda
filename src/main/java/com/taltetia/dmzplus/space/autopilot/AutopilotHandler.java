package com.taltetia.dmzplus.space.autopilot;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.PodControls;
import com.taltetia.dmzplus.space.PodManoeuvre;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;
import com.taltetia.dmzplus.space.destruction.PlanetState;
import com.taltetia.dmzplus.space.launch.LaunchHandler;
import com.taltetia.dmzplus.space.net.PodCruiseStateS2C;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Plots a course to a destination and flies it: every server tick the current leg's pod control is
 * pressed, and while cruising the pod is moved in a straight line toward the target.
 *
 * <p>Any abandonment leaves the pod where it is and tells the player why on the action bar.
 */
public final class AutopilotHandler {

    /**
     * A plotted course.
     *
     * @param destination the dimension the course leads to
     * @param targetX the target position's X
     * @param targetY the target position's Y
     * @param targetZ the target position's Z
     * @param name the destination's display name
     */
    public record Course(
        ResourceKey<Level> destination,
        int targetX,
        int targetY,
        int targetZ,
        Component name
    ) {}

    /** Active courses by player. */
    private static final Map<UUID, Course> courses = new HashMap<>();

    /** Players whose client has been told a cruise is running. */
    private static final Set<UUID> cruising = new HashSet<>();

    /** The stop distance last sent to each player's client, used to avoid resending an unchanged state. */
    private static final Map<UUID, Double> sentStopDistance = new HashMap<>();

    /**
     * Plots the course from the player's dimension to {@code destination}, or refuses it.
     */
    public static CoursePlan.Result plot(ServerPlayer player, ResourceKey<Level> destination) {
        ResourceKey<Level> here = player.m_9236_().m_46472_();

        // Checked before the destination's state, so with ascension off this refusal wins even for
        // a destroyed destination.
        if (!SpaceConfig.ascensionEnabled()) {
            return new CoursePlan.Result(CoursePlan.Refusal.ASCENSION_DISABLED, null);
        }

        PlanetState destinationState =
            DestroyedPlanetStore.get(player.m_20194_()).stateOf(destination);

        // A doomed destination is refused as well as a destroyed one. supervise applies the same
        // rule every tick and abandons the course.
        if (destinationState == PlanetState.DESTROYED || destinationState == PlanetState.DOOMED) {
            return new CoursePlan.Result(CoursePlan.Refusal.DESTINATION_DESTROYED, null);
        }

        return CoursePlan.plan(
            here.m_135782_().toString(),
            destination.m_135782_().toString(),
            deepSpaceOf(here).map(k -> k.m_135782_().toString()).orElse(null),
            deepSpaceOf(destination).map(k -> k.m_135782_().toString()).orElse(null),
            SpaceMap.positionOf(destination)
                .map(p -> new CoursePlan.Target(p.x(), p.y(), p.z()))
                .orElse(null),
            LayerIndex.layerOf(here),
            LayerIndex.orbitOf(destination).isPresent(),
            SpaceConfig.launchEnabled(),
            SpaceConfig.descentEnabled()
        );
    }

    /** The deep space a dimension leads through, or nothing for an unknown dimension. */
    private static Optional<ResourceKey<Level>> deepSpaceOf(ResourceKey<Level> dimension) {
        return switch (LayerIndex.layerOf(dimension)) {
            case DEEP_SPACE -> Optional.of(dimension);

            case ORBIT -> configuredDeepSpace();

            // A surface with an orbit leads through the configured deep space; one without an
            // orbit goes by LayerIndex.deepSpaceFor.
            case SURFACE -> LayerIndex.orbitOf(dimension).isPresent()
                ? configuredDeepSpace()
                : LayerIndex.deepSpaceFor(dimension);

            case UNKNOWN -> Optional.empty();
        };
    }

    /** The deep-space dimension named in the configuration, or nothing if it does not parse. */
    private static Optional<ResourceKey<Level>> configuredDeepSpace() {
        net.minecraft.resources.ResourceLocation parsed =
            net.minecraft.resources.ResourceLocation.m_135820_(SpaceConfig.deepSpaceDimension());

        return parsed == null
            ? Optional.empty()
            : Optional.of(net.minecraft.resources.ResourceKey.m_135785_(
                  net.minecraft.core.registries.Registries.f_256858_, parsed));
    }

    /**
     * Sets the course but does not start cruising; that waits for requestCruise. supervise drops
     * the course on its next tick if the player is not riding a pod.
     */
    public static void begin(
        ServerPlayer player,
        ResourceKey<Level> destination,
        CoursePlan.Target target,
        Component name
    ) {
        // Whatever manoeuvre is already running yields before the course takes the pod.
        stopRunningManoeuvre(player);

        // put replaces any course the player already had.
        courses.put(
            player.m_20148_(),
            new Course(destination, target.x(), target.y(), target.z(), name)
        );

        player.m_5661_(
            Component.m_237110_("message.dmzplus.spacepod.autopilot_engaged", name),
            true
        );
    }

    /** Cancels any launch, descent or cruise already in progress. */
    private static void stopRunningManoeuvre(ServerPlayer player) {
        LaunchHandler.cancel(player);
        DescentHandler.cancel(player);
        cancelCruise(player);
    }

    /** Whether the player's pod is currently cruising. */
    public static boolean isCruising(ServerPlayer player) {
        return cruising.contains(player.m_20148_());
    }

    /** Whether the player may be captured by {@code candidate} given the course they are on, if any. */
    public static boolean mayCapture(ServerPlayer player, ResourceKey<Level> candidate) {
        Course course = courses.get(player.m_20148_());

        // A player without a course is passed as a null destination.
        return AutopilotRule.capturableDuringCourse(
            course == null ? null : course.destination().m_135782_().toString(),
            candidate.m_135782_().toString()
        );
    }

    /**
     * Starts cruising toward the course's target and tells the client. Ignored without a course or
     * without a pod.
     */
    public static void requestCruise(ServerPlayer player) {
        Course course = courses.get(player.m_20148_());

        if (course == null) {
            return;
        }

        if (!(player.m_20202_() instanceof SpacePodEntity)) {
            return;
        }

        // Calling this again while already cruising just resends the state.
        cruising.add(player.m_20148_());

        sendCruiseState(player, course, stopDistanceFor(player, course));
    }

    /** Records the stop distance and sends the running cruise state to the player's client. */
    private static void sendCruiseState(ServerPlayer player, Course course, double stopDistance) {
        // Recorded before sending, so refreshStopDistance compares against what the client was
        // last told and flyCruise stops at the same distance.
        sentStopDistance.put(player.m_20148_(), stopDistance);

        DMZPlusNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new PodCruiseStateS2C(
                true,
                course.targetX(),
                course.targetY(),
                course.targetZ(),
                AutopilotMath.perTick(SpaceConfig.autopilotCruiseSpeed()),
                stopDistance,
                course.name(),
                course.destination().m_135782_()
            )
        );
    }

    /** Resends the cruise state when the stop distance differs from the one last sent. */
    private static void refreshStopDistance(ServerPlayer player, Course course) {
        if (!cruising.contains(player.m_20148_())) {
            return;
        }

        double current = stopDistanceFor(player, course);
        Double sent = sentStopDistance.get(player.m_20148_());

        // sent is unboxed and compared exactly, so any change to the configured radius resends the
        // state.
        if (sent != null && sent == current) {
            return;
        }

        sendCruiseState(player, course, current);
    }

    /** How far short of the target cruising stops: the orbit capture radius. */
    private static double stopDistanceFor(ServerPlayer player, Course course) {
        // While only the capture radius is read, this is the same for every player and course.
        return SpaceConfig.orbitCaptureRadius();
    }

    /**
     * Moves the pod one tick along a straight line toward the target, stopping once it is within the
     * stop distance.
     */
    private static void flyCruise(ServerPlayer player, Course course) {
        if (!cruising.contains(player.m_20148_())) {
            return;
        }

        if (!(player.m_20202_() instanceof SpacePodEntity pod)) {
            return;
        }

        double remaining = AutopilotMath.distance(
            pod.m_20185_(), pod.m_20186_(), pod.m_20189_(),
            course.targetX(), course.targetY(), course.targetZ()
        );

        // Uses the distance last sent rather than a fresh one, so server and client stop at the
        // same point. With no sent value the pod does not move.
        Double stop = sentStopDistance.get(player.m_20148_());

        if (stop == null) {
            return;
        }

        // Within the stop distance the pod is held still; the cruise itself is not cancelled here.
        if (AutopilotMath.withinCapture(remaining, stop)) {
            return;
        }

        Optional<AutopilotMath.Heading> heading = AutopilotMath.heading(
            pod.m_20185_(), pod.m_20186_(), pod.m_20189_(),
            course.targetX(), course.targetY(), course.targetZ()
        );

        if (heading.isEmpty()) {
            return;
        }

        // A cruise speed of 40 blocks per second gives 2 per tick; with 1.5 left the step is 1.5.
        double step = AutopilotMath.step(remaining, AutopilotMath.perTick(SpaceConfig.autopilotCruiseSpeed()));

        pod.m_6034_(
            pod.m_20185_() + heading.get().x() * step,
            pod.m_20186_() + heading.get().y() * step,
            pod.m_20189_() + heading.get().z() * step
        );

        // Carry the rider along with the moved pod.
        pod.m_7332_(player);

        // The position was set directly on the server, so it is sent to the rider's client
        // explicitly.
        sendPodPosition(player, pod);
    }

    /** Sends the pod's new position to the riding player. */
    private static void sendPodPosition(ServerPlayer player, SpacePodEntity pod) {
        player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(pod));
    }

    /** Stops cruising and tells the client to drop the cruise state. Idempotent. */
    public static void cancelCruise(ServerPlayer player) {
        // Removed before the check, so a stale stop distance is cleared even when no cruise was
        // recorded.
        sentStopDistance.remove(player.m_20148_());

        // Only a recorded cruise sends the stop packet, so repeat calls send nothing.
        if (!cruising.remove(player.m_20148_())) {
            return;
        }

        DMZPlusNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new PodCruiseStateS2C(
                false, 0.0, 0.0, 0.0, 0.0, 0.0, Component.m_237119_(), new ResourceLocation("dmzplus", "none")
            )
        );
    }

    /** The player took the helm: abandons the course if the pod was cruising. */
    public static void tookTheHelm(ServerPlayer player) {
        // Only a cruise is given up; during a climb or descent, taking the helm does not end the
        // course.
        if (!cruising.contains(player.m_20148_())) {
            return;
        }

        abandon(player, "message.dmzplus.spacepod.autopilot_helm");
    }

    /** Drops the player's course, if any, and its cruise, without a message. */
    public static void abandonCourse(ServerPlayer player) {
        // Silent: no action-bar message, unlike abandon.
        if (courses.remove(player.m_20148_()) != null) {
            cancelCruise(player);
        }
    }

    /** Drops the course, leaves the pod where it is, and says why. */
    private static void abandon(ServerPlayer player, String messageKey) {
        courses.remove(player.m_20148_());
        cancelCruise(player);

        player.m_5661_(Component.m_237115_(messageKey), true);
    }

    /** Supervises every active course once per server tick. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase, so each course is supervised once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Skips the server lookup when nobody has a course.
        if (courses.isEmpty()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        // Iterate a copy of the player list.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            // The loop walks players, not courses, so supervise can remove entries from courses
            // without disturbing the iteration.
            Course course = courses.get(player.m_20148_());

            if (course == null) {
                continue;
            }

            supervise(player, course);
        }
    }

    /** One tick of one course: drive the current leg, finish it, or abandon it. */
    private static void supervise(ServerPlayer player, Course course) {
        if (!(player.m_20202_() instanceof SpacePodEntity)) {
            // Without a pod there is nothing to drive.
            abandonCourse(player);
            return;
        }

        // Unlike a lost pod, disabled settings tell the player why the course ended.
        if (!SpaceConfig.enabled() || !SpaceConfig.ascensionEnabled()) {
            abandon(player, "message.dmzplus.spacepod.autopilot_lost");
            return;
        }

        refreshStopDistance(player, course);

        PlanetState destinationState = DestroyedPlanetStore
            .get(player.m_20194_())
            .stateOf(course.destination());

        if (destinationState == PlanetState.DOOMED || destinationState == PlanetState.DESTROYED) {
            abandon(player, "message.dmzplus.spacepod.autopilot_destination_lost");
            return;
        }

        ResourceKey<Level> here = player.m_9236_().m_46472_();
        ResourceKey<Level> orbit = LayerIndex.orbitOf(course.destination()).orElse(null);

        // orbit is null when the destination has no orbit; equals(null) is false, so
        // inDestinationOrbit is then false.
        boolean onDestination = here.equals(course.destination());
        boolean inDestinationOrbit = here.equals(orbit);

        AutopilotLeg leg = AutopilotRule.legFor(
            LayerIndex.layerOf(here),
            onDestination,
            inDestinationOrbit
        );

        // Retired before the switch, so the client's cruise state is dropped before another leg's
        // control is pressed.
        if (AutopilotRule.retiresCruise(leg)) {
            cancelCruise(player);
        }

        switch (leg) {
            case ARRIVED -> {
                // Removing the course here means the arrival message is sent once.
                courses.remove(player.m_20148_());
                player.m_5661_(
                    Component.m_237110_("message.dmzplus.spacepod.autopilot_arrived", course.name()),
                    true
                );
            }

            case CRUISE -> {
                // drive can drop the course and cancel the cruise; flyCruise then finds no cruise
                // and does nothing.
                drive(player, AutopilotRule.manoeuvreFor(leg));
                flyCruise(player, course);
            }

            case CLIMB -> {
                // Checked every tick, not only at plot time: the setting can change mid-flight.
                if (!SpaceConfig.launchEnabled()) {
                    abandon(player, "message.dmzplus.spacepod.autopilot_no_launch");
                    return;
                }

                drive(player, AutopilotRule.manoeuvreFor(leg));
            }

            case DESCEND -> {
                if (!SpaceConfig.descentEnabled()) {
                    abandon(player, "message.dmzplus.spacepod.autopilot_no_descent");
                    return;
                }

                drive(player, AutopilotRule.manoeuvreFor(leg));
            }

            case UNREACHABLE -> {
                abandon(player, "message.dmzplus.spacepod.autopilot_lost");
            }
        }
    }

    /** Presses the leg's control, then drops the course if the pod did not take it. */
    private static void drive(ServerPlayer player, PodManoeuvre manoeuvre) {
        PodControls.press(player, manoeuvre);

        // If the pod is left on another manoeuvre, the course is dropped without a message.
        if (PodControls.active(player) != manoeuvre) {
            abandonCourse(player);
        }
    }

    /** Damage to a player on a course abandons it. */
    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        // Any damage to the player, however small, ends a course. Players without a course are
        // unaffected.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (courses.containsKey(player.m_20148_())) {
            abandon(player, "message.dmzplus.spacepod.autopilot_interrupted");
        }
    }

    /** Forgets all autopilot state of a player who logs out. */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Direct removal sends nothing to the departing client. Running launches or descents are
        // not touched here.
        UUID id = event.getEntity().m_20148_();

        courses.remove(id);
        cruising.remove(id);
        sentStopDistance.remove(id);
    }

    /**
     * Clears every player's autopilot state at once and sends no packets.
     */
    public static void clear() {
        courses.clear();
        cruising.clear();
        sentStopDistance.clear();
    }
}
