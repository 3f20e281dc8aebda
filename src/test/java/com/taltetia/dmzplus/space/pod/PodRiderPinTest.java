/*
 * Tests that a pod's rider who is moved off the seat is put back on the next server tick, and that
 * a player not riding a pod is not moved. podAt spawns a pod at the given coordinates. Each test
 * moves the player, runs one tick and checks the position. The second test also checks the
 * tolerance used by PodRiderPinMath.needsRepin.
 */
package com.taltetia.dmzplus.space.pod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;

import net.minecraft.server.level.ServerLevel;
import standin.Host;

/** A space pod's rider knocked off the seat is put back on it at the next server tick. */
class PodRiderPinTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    static SpacePodEntity podAt(double x, double y, double z) {
        ServerLevel level = host.player.serverLevel();
        SpacePodEntity pod = new SpacePodEntity(MainEntities.SPACE_POD.get(), level);
        pod.setPos(x, y, z);
        level.addFreshEntity(pod);
        return pod;
    }

    @Test
    void aRiderKnockedOffTheSeatIsPutBack() {
        SpacePodEntity pod = podAt(10, 100, 10);
        // Mounts with force set, so boarding does not depend on the pod's own checks.
        assertTrue(host.player.startRiding(pod, true));
        host.player.setPos(12, 97, 10);                     // knocked off the seat height
        host.tick(1);
        // The seat height is the pod's y plus its passenger offset plus the player's riding
        // offset; x and z return to the pod's own 10 and 10.
        assertEquals(100 + pod.getPassengersRidingOffset() + host.player.getMyRidingOffset(), host.player.getY(), 1e-9);
        assertEquals(10, host.player.getX(), 1e-9);
        assertEquals(10, host.player.getZ(), 1e-9);
        assertTrue(host.player.getVehicle() == pod);
    }

    @Test
    void onlyPodRidersAreMoved() {
        SpacePodEntity pod = podAt(50, 100, 50);
        host.player.stopRiding();
        host.player.setPos(40, 90, 40);                     // beside the pod, not riding it
        host.tick(1);
        // The player beside the pod keeps y 90 after the tick, so no pin was applied.
        assertEquals(90, host.player.getY(), 1e-9);
        // A difference of 0.02 in one coordinate needs a repin, while differences of 0.005 in two
        // coordinates do not; the tolerance lies between these values.
        assertTrue(PodRiderPinMath.needsRepin(0, 1, 0, 0, 1.02, 0));
        assertTrue(!PodRiderPinMath.needsRepin(0, 1, 0, 0.005, 1.005, 0));   // within the tolerance it is left alone
        pod.discard();
    }
}
