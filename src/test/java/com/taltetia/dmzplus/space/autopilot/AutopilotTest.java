/*
 * Drives the autopilot through DragonMineZ's pod menu packet on a server Host. From Earth's
 * surface the course launches into earth_orbit, launches again into deep space, cruises toward
 * Namek and is captured into namek_orbit. From namek_orbit the course is only a descent to the
 * surface. The pattern is pick, one tick so the handler starts the next leg, podTo to carry the
 * pod past the threshold, then ten ticks for the transition check. mayCapture, isLaunching,
 * isCruising and isDescending expose the course state. Damage or leaving the pod ends a course,
 * and turning ascension off refuses one.
 */
package com.taltetia.dmzplus.space.autopilot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.network.C2S.TravelToPlanetC2S;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.launch.LaunchHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Autopilot courses picked in DragonMineZ's pod menu: Earth's surface to Namek's, leg by leg. */
class AutopilotTest {

    /**
     * Shared by all three tests, which each end with the player leaving the pod.
     */
    static Host host;
    /**
     * Earth serves as a body that is not the destination when checking mayCapture.
     */
    static final ResourceKey<Level> EARTH = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft:overworld"));

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static SpacePodEntity boardPod(String dimension, double x, double y, double z) {
        // Teleporting first puts the player in the target level, so the pod is created in that
        // level at the same spot and boarding can succeed.
        host.teleport(dimension, x, y, z);
        ServerPlayer player = host.player;
        SpacePodEntity pod = new SpacePodEntity(MainEntities.SPACE_POD.get(), player.serverLevel());
        pod.m_6034_(x, y, z);
        player.serverLevel().addFreshEntity(pod);
        assertTrue(player.m_20329_(pod), "the player boards the pod");
        return pod;
    }

    /** The player picks a planet in the pod menu (DragonMineZ's TravelToPlanetC2S). */
    private static List<String> pick(String destinationId) {
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player);
        // Sends the menu pick as a server-bound packet from host.player and returns what the host
        // flushes, which is where the autopilot's chat lines appear.
        TravelToPlanetC2S.handle(new TravelToPlanetC2S(destinationId), () -> ctx);
        return host.flushMessages();
    }

    /** The client's pod flies itself (launch climb, descent) to this height. */
    private static void podTo(double y) {
        // Casts the player's current vehicle, so it fails with a ClassCastException if the player
        // is not riding a pod.
        SpacePodEntity pod = (SpacePodEntity) host.player.m_20202_();
        // Only the height changes; x and z stay, so a course's horizontal heading is untouched.
        pod.m_6034_(pod.getX(), y, pod.getZ());
        pod.m_7332_(host.player);
    }

    /** DragonMineZ unlocks a menu planet once it has been visited. */
    private static void visitedNamek() {
        CompoundTag visited = new CompoundTag();
        // The visited map is keyed by planet id with true. Stored under "dragonminez_visited", it
        // makes Namek selectable in the menu.
        visited.m_128379_("dragonminez:namek", true);
        host.player.getPersistentData().m_128365_("dragonminez_visited", visited);
    }

    private static String dim() {
        return host.player.serverLevel().m_46472_().m_135782_().toString();
    }

    private static boolean said(String text) {
        return host.printed.stream().anyMatch(l -> l.contains(text));
    }

    @Test
    void climbsOutOfEarthAndCruisesIntoNamekOrbit() {
        boardPod("minecraft:overworld", 0, 100, 0);
        visitedNamek();

        // The destination id is "dmzplus_planet:" followed by the planet's dimension id.
        assertTrue(pick("dmzplus_planet:dragonminez:namek").contains("Autopilot engaged: heading for Namek."));
        assertEquals("minecraft:overworld", dim(), "the menu's instant teleport is vetoed");
        assertFalse(AutopilotHandler.mayCapture(host.player, EARTH), "on course, only Namek may capture the pod");

        // One tick lets the autopilot start the first leg after the pick.
        host.tick(1);
        assertTrue(LaunchHandler.isLaunching(host.player), "leg 1: launch from the surface");
        // Height 1000 is the ascend altitude, and ten ticks let the transition check move the
        // player into earth_orbit.
        podTo(1000);
        host.tick(10);
        assertEquals("dmzplus:earth_orbit", dim());
        host.tick(1);
        assertTrue(LaunchHandler.isLaunching(host.player), "leg 2: launch out of Earth's orbit");
        podTo(1000);
        host.tick(10);
        assertEquals("dmzplus:universe_7_deep_space", dim());

        // Leg 3: the pod cruises (10 blocks a tick) toward Namek at (0, 384, -4800).
        host.tick(1);
        assertTrue(AutopilotHandler.isCruising(host.player));
        double before = host.player.m_20202_().getZ();
        host.tick(20);
        assertTrue(host.player.m_20202_().getZ() < before - 150, "cruising moves the pod toward Namek");
        // At most 800 more ticks, up to 8000 blocks at cruise speed, stopping as soon as the
        // player leaves deep space. On failure the message reports the pod's distance from Namek's
        // centre at (0, 384, -4800).
        for (int i = 0; i < 800 && dim().equals("dmzplus:universe_7_deep_space"); i++) host.tick(1);
        var pod = host.player.m_20202_();
        assertEquals("dmzplus:namek_orbit", dim(), "the cruise must end in Namek's capture; it halted "
                + Math.round(Math.sqrt(pod.getX() * pod.getX() + Math.pow(pod.getY() - 384, 2)
                + Math.pow(pod.getZ() + 4800, 2))) + " blocks from Namek's centre");
        assertFalse(AutopilotHandler.isCruising(host.player));
        host.player.m_8127_();
    }

    @Test
    void descendsFromNamekOrbitAndArrives() {
        // Starting over the destination, the course begins with a descent rather than a launch.
        boardPod("dmzplus:namek_orbit", 0, 800, 0);
        visitedNamek();
        assertTrue(pick("dmzplus_planet:dragonminez:namek").contains("Autopilot engaged: heading for Namek."));
        host.tick(1);
        assertTrue(DescentHandler.isDescending(host.player), "over the destination: descend");
        // Height -1 is just under the orbit floor at 0, and eleven ticks let the descent run and
        // the transition check fire.
        podTo(-1);
        host.tick(11);
        assertEquals("dragonminez:namek", dim());
        assertInstanceOf(SpacePodEntity.class, host.player.m_20202_(), "the pod came along");
        assertTrue(said("Autopilot: arrived at Namek."), String.join("\n", host.printed));
        // Once arrived, capture by a body other than Namek is allowed again, which shows no course
        // is active.
        assertTrue(AutopilotHandler.mayCapture(host.player, EARTH), "the course is done");
        host.player.m_8127_();
    }

    @Test
    void refusedAndAbandonedCourses() {
        boardPod("minecraft:overworld", 0, 100, 0);
        visitedNamek();
        // Damage on the way abandons the course.
        pick("dmzplus_planet:dragonminez:namek");
        host.tick(1);
        // A 1.0 damage event during the launch leg abandons the course at once, with a chat line.
        host.post(new LivingDamageEvent(host.player, host.player.m_269291_().m_269264_(), 1.0f));
        assertTrue(host.flushMessages().contains("Autopilot: interrupted by damage. Course abandoned."));
        assertTrue(AutopilotHandler.mayCapture(host.player, EARTH), "the course is gone");
        // One more tick lets the launch the course drove stop.
        host.tick(1);
        assertFalse(LaunchHandler.isLaunching(host.player), "and the launch it drove stops");

        // With ascension off there is no route at all.
        SpaceConfig.ASCENSION_ENABLED.set(false);
        // Set without save or reload, so only the live value changes; it is restored on the next
        // line so the last step can engage a course again.
        assertTrue(pick("dmzplus_planet:dragonminez:namek").contains("Autopilot: no route to the destination. Course abandoned."));
        SpaceConfig.ASCENSION_ENABLED.set(true);

        // Leaving the pod drops the course quietly.
        pick("dmzplus_planet:dragonminez:namek");
        // Leaving the pod right after engaging a course, then one tick, is enough for the course
        // to be gone.
        host.player.m_8127_();
        host.tick(1);
        assertTrue(AutopilotHandler.mayCapture(host.player, EARTH), "no course any more");
    }
}
