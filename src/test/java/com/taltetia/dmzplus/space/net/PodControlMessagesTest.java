/*
 * Drives the server handling of pod control messages by sending them through
 * DMZPlusNetwork.CHANNEL as if from the player's client. boot starts a Host and sets the channel's
 * client player to the Host's player, so each sendToServer call acts on that player. Each test
 * first places the player in a dimension and sets up the state the message acts on: a boarded pod
 * with a launch, an autopilot course, or a Super Dragon Ball in view in deep space. It then sends
 * the message and checks the handler state and the chat lines the Host collected.
 */
package com.taltetia.dmzplus.space.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.autopilot.CoursePlan;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.launch.LaunchHandler;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SuperDballTow;
import com.taltetia.dmzplus.space.planet.SuperDballs;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The four client-to-server space messages, sent through the mod's channel by the player's client. */
class PodControlMessagesTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        // Sets which player the channel treats as the client sending each message.
        SimpleChannel.setClientPlayer(() -> host.player);
    }

    /**
     * Spawns a pod at the player's position and mounts the player on it; the assertion stops the
     * test early if mounting is refused, because the launch and autopilot checks need a boarded
     * player.
     */
    private static SpacePodEntity boardPod() {
        ServerPlayer player = host.player;
        SpacePodEntity pod = new SpacePodEntity(MainEntities.SPACE_POD.get(), player.serverLevel());
        pod.m_6034_(player.getX(), player.getY(), player.getZ());
        player.serverLevel().addFreshEntity(pod);
        assertTrue(player.m_20329_(pod), "the player boards the pod");
        return pod;
    }

    /**
     * Matches by substring, so surrounding text in a chat line does not matter.
     */
    private static boolean told(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }

    @Test
    void launchAndDescendReachThePodControls() {
        host.teleport("minecraft:overworld", 0, 100, 0);
        boardPod();
        ServerPlayer player = host.player;

        // The assertion right after the send shows the handler has already run by the time this
        // call returns.
        DMZPlusNetwork.CHANNEL.sendToServer(new PodLaunchC2S());
        assertTrue(LaunchHandler.isLaunching(player), "launch pressed from the surface starts the climb");
        // The server answers with a launch-state message addressed to this player, and
        // clientDeliveries records what was sent back.
        assertTrue(SimpleChannel.clientDeliveries().stream()
                .anyMatch(d -> d.message() instanceof PodLaunchStateS2C && d.player() == player));

        // Descend while the launch runs: the controls abort the live manoeuvre instead.
        DMZPlusNetwork.CHANNEL.sendToServer(new PodDescentC2S());
        // Descent pressed during a launch leaves neither a launch nor a descent running.
        assertFalse(LaunchHandler.isLaunching(player));
        assertFalse(DescentHandler.isDescending(player));
        // The printed history is used as the failure message, so a missing line shows what was
        // said instead.
        assertTrue(told(host.flushMessages(), "Manoeuvre aborted."), String.join("\n", host.printed));
        player.m_8127_();
    }

    @Test
    void autopilotCancelHandsBackTheHelm() {
        host.teleport("dmzplus:universe_7_deep_space", 0, 100, 0);
        boardPod();
        ServerPlayer player = host.player;
        // Namek is given only as a key and a label; the course itself targets coordinates in deep
        // space.
        ResourceKey<net.minecraft.world.level.Level> namek =
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez", "namek"));
        AutopilotHandler.begin(player, namek, new CoursePlan.Target(100_000, 100, 100_000), Component.m_237113_("Namek"));
        // The course counts as cruising only after a server tick has run.
        host.tick(1);
        assertTrue(AutopilotHandler.isCruising(player), "the course cruises through deep space");

        DMZPlusNetwork.CHANNEL.sendToServer(new PodAutopilotCancelC2S());
        assertFalse(AutopilotHandler.isCruising(player));
        assertTrue(told(host.flushMessages(), "you took the helm"), String.join("\n", host.printed));
        // A further tick checks that the cancelled course is not picked up again.
        host.tick(1);
        assertFalse(AutopilotHandler.isCruising(player), "the course is abandoned, not resumed");

        // Not cruising: the cancel says nothing.
        DMZPlusNetwork.CHANNEL.sendToServer(new PodAutopilotCancelC2S());
        assertFalse(told(host.flushMessages(), "you took the helm"));
        player.m_8127_();
    }

    @Test
    void grabTogglesASuperDragonBallTow() {
        host.teleport("dmzplus:universe_7_deep_space", 0, 100, 0);
        ServerPlayer player = host.player;
        // Battle Power is raised far above the value of 10 that SuperDballTest shows being
        // refused, so the grab is not blocked by it.
        StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null).setBattlePower(1.0e12);
        // The gather command returns 1 and fills the ball positions that the space map reports
        // below.
        assertEquals(1, host.command("/dmzplus space dball gather"));
        ResourceLocation ball = SuperDballs.id(1);
        SpaceMap.Pos at = SpaceMap.superDragonBalls().get(ball);
        // Step out beyond the ring, 20 blocks past ball 1, and look back at it.
        host.teleport("dmzplus:universe_7_deep_space", at.x() + 20, at.y(), at.z());
        Vec3 eye = player.m_146892_();
        // Points the player's view from eye to ball. With the player 20 blocks along +X, dx is -20
        // and dz is 0, so yaw is atan2(20, 0), which is 90 degrees. Pitch comes from the height
        // difference over the 20-block horizontal distance.
        double dx = at.x() - eye.f_82479_, dy = at.y() - eye.f_82480_, dz = at.z() - eye.f_82481_;
        player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.setXRot((float) Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz))));

        // The message carries no ball id, so the server must pick the ball the player is looking
        // at.
        DMZPlusNetwork.CHANNEL.sendToServer(new SuperDballGrabC2S());
        assertEquals(ball, SuperDballTow.towedBy(player));
        assertTrue(told(host.flushMessages(), "you take hold of Super Dragon Ball 1."), String.join("\n", host.printed));

        // The same message sent a second time releases the tow.
        DMZPlusNetwork.CHANNEL.sendToServer(new SuperDballGrabC2S());
        assertNull(SuperDballTow.towedBy(player));
        assertTrue(told(host.flushMessages(), "you let go of Super Dragon Ball 1."));
    }
}
