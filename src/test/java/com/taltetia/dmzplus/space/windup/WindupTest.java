/*
 * Checks the deep-space speed windup on one shared Host. The expected values are a straight line
 * from the base speed toward the maximum over 400 ticks (20 s). The pod test holds forward input
 * and reads the pod's flying-speed attribute: it checks the ramp, the drop on release, the restart
 * after a LivingDamageEvent, and the reset on an EntityMountEvent. The flight test moves a
 * creative player with the fly skill one block per tick: it checks that the fly-speed attribute
 * rises, survives four idle ticks, resets on the fifth, and does not wind up in orbit.
 */
package com.taltetia.dmzplus.space.windup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.dragonminez.common.init.EntityAttributes;
import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.skills.Skills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Deep-space windup (defaults: pod 21.6 to 200 blocks/s over 20 s; flight up to 100 blocks/s over 20 s). */
class WindupTest {

    /**
     * Shared by both tests. The flight test sets creative mode and does not set it back.
     */
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /** The pod's flying-speed attribute in blocks per second (the windup's unit: attribute × 9). */
    private static double podSpeed(SpacePodEntity pod) {
        // Multiplies the attribute's current value by 9 to get blocks per second. For example, an
        // attribute of 2.4 gives the base of 21.6.
        return pod.m_21051_(Attributes.f_22280_).m_22135_() * 9.0;
    }

    @Test
    void podWindsUpWhileThrustingForwardInDeepSpace() {
        host.teleport("dmzplus:universe_7_deep_space", 20000, 384, 20000);
        ServerPlayer player = host.player;
        SpacePodEntity pod = new SpacePodEntity(MainEntities.SPACE_POD.get(), player.serverLevel());
        // Places the pod at the player's own coordinates before it is added to the level.
        pod.m_6034_(20000, 384, 20000);
        player.serverLevel().addFreshEntity(pod);
        player.m_20329_(pod);
        // Read before any tick, so it is the unramped value that the final check compares against.
        double base = pod.m_21051_(Attributes.f_22280_).m_22115_();

        player.f_20902_ = 1.0f; // holding forward
        host.tick(40);
        // 21.6 + 178.4 × 40 / 400 = 21.6 + 17.84 = 39.44 blocks per second.
        assertEquals(21.6 + (200 - 21.6) * 40 / 400.0, podSpeed(pod), 1e-6, "2 of 20 seconds of windup");

        player.f_20902_ = 0.0f;
        // A single tick after release is enough to fall back to the base speed.
        host.tick(1);
        assertEquals(21.6, podSpeed(pod), 1e-6, "letting go drops back to the base speed");

        player.f_20902_ = 1.0f;
        host.tick(40);
        // The damage event is posted by hand rather than dealt, and forward is still held, so the
        // ramp starts again.
        host.post(new LivingDamageEvent(pod, pod.m_269291_().m_269264_(), 1.0f));
        host.tick(1);
        // One tick into the new ramp: 21.6 + 178.4 / 400 ≈ 22.046.
        assertEquals(21.6 + (200 - 21.6) / 400.0, podSpeed(pod), 1e-6, "a hit on the pod restarts the ramp");

        // Disembarking resets the pod at once.
        player.m_8127_();
        // Posted right after the player leaves the pod, with no tick in between, so the reset must
        // happen while the event is handled.
        host.post(new EntityMountEvent(player, pod, player.serverLevel(), false));
        assertEquals(base, pod.m_21051_(Attributes.f_22280_).m_22135_(), 1e-9);
        // Releases the forward input, so it does not carry over into the other test.
        player.f_20902_ = 0.0f;
    }

    @Test
    void flightWindsUpWhileFlyingAndSettlesWhenIdle() {
        host.teleport("dmzplus:universe_7_deep_space", -20000, 384, -20000);
        ServerPlayer player = host.player;
        player.setGameMode(GameType.CREATIVE); // no vacuum damage, which would reset the windup
        // orElse(null) followed by getSkills() means the test relies on the player already having
        // stats.
        Skills skills = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null).getSkills();
        // Registers the "fly" skill, sets it to level 10 and turns it on. This is the full fly
        // level the maximum below is based on.
        skills.registerDefaultSkill("fly", 10);
        skills.setSkillLevel("fly", 10);
        skills.setSkillActive("fly", true);
        var fly = player.m_21051_(EntityAttributes.FLY_SPEED.get());
        double base = fly.m_22135_();

        // Each of the 40 ticks moves the player one block along x. The expected fraction is
        // 39/400, one tick fewer than the ticks moved.
        for (int i = 1; i <= 40; i++) {
            player.m_6034_(-20000 + i, 384, -20000); // one block a tick forward
            host.tick(1);
        }
        // Max at full fly level: 100 / 1.75 blocks/s against DMZ's own cap 0.6 × 3 × 20 = 36 blocks/s.
        double scale = (100 / WindupMath.DMZ_SPRINT_RATIO) / 36.0;
        // scale = (100 / 1.75) / 36 ≈ 1.5873, so the expected value is base × (1 + 0.5873 × 39 /
        // 400) ≈ base × 1.0573.
        assertEquals(base * (1 + (scale - 1) * 39 / 400.0), fly.m_22135_(), 1e-9);

        // The position no longer changes, so these ticks count as idle.
        host.tick(4);
        assertTrue(fly.m_22135_() > base, "a short pause keeps the windup");
        host.tick(1);
        assertEquals(base, fly.m_22135_(), 1e-9, "five idle ticks reset it");

        // Outside deep space there is no windup.
        for (int i = 1; i <= 10; i++) {
            player.m_6034_(-20000 - i, 384, -20000);
            host.tick(1);
        }
        assertTrue(fly.m_22135_() > base);
        // One tick in orbit is enough to drop exactly back to base.
        host.teleport("dmzplus:earth_orbit", 0, 500, 0);
        host.tick(1);
        assertEquals(base, fly.m_22135_(), 1e-9, "orbit: no windup");
    }
}
