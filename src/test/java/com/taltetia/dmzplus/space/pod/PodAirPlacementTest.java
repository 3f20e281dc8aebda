/*
 * Tests placing a space pod in open air by right-clicking with DragonMineZ's pod item. Before each
 * test the player is put at (0.5, 200, 0.5) in earth orbit, facing +X, with an emptied inventory
 * and two pod items. rightClick posts a main-hand RightClickItem event and returns it, so the test
 * can read whether it was cancelled and with what result. A clear spot gets one pod 3 blocks
 * ahead, centred on eye height, and uses up one item. A blocked spot fails with a chat message.
 * Looking at an entity, or turning the config switch off, leaves the event uncancelled.
 */
package com.taltetia.dmzplus.space.pod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.MainItems;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Right-clicking the air with DragonMineZ's pod item places a pod 3 blocks ahead. */
class PodAirPlacementTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /** Facing +X (yaw -90), level, at (0.5, 200, 0.5). */
    @BeforeEach
    void standInTheSky() {
        host.teleport("dmzplus:earth_orbit", 0.5, 200, 0.5);
        ServerPlayer player = host.player;
        player.setYRot(-90);
        player.setXRot(0);
        // The inventory is emptied before giving two pods, so held() starts at 2 in every test.
        player.getInventory().m_6211_();
        host.give("dragonminez:nave_saiyan", 2);
    }

    private static PlayerInteractEvent.RightClickItem rightClick() {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(host.player, InteractionHand.MAIN_HAND);
        host.post(event);
        host.flushMessages();
        return event;
    }

    private static List<SpacePodEntity> pods(ServerLevel level) {
        // Counts only pods that are still alive, so pods discarded in earlier steps are left out.
        return java.util.stream.StreamSupport.stream(level.m_8583_().spliterator(), false)
                .filter(e -> e instanceof SpacePodEntity).map(e -> (SpacePodEntity) e).filter(Entity::m_6084_).toList();
    }

    private static int held() {
        return host.player.m_21205_().m_41613_();
    }

    @Test
    void placesAPodInMidAir() {
        ServerLevel level = host.player.serverLevel();
        PlayerInteractEvent.RightClickItem event = rightClick();
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        List<SpacePodEntity> pods = pods(level);
        assertEquals(1, pods.size());
        SpacePodEntity pod = pods.get(0);
        double height = MainEntities.SPACE_POD.get().m_20679_();
        // The player stands at x 0.5 facing +X, so the pod centre is 3 blocks ahead at x 3.5.
        assertEquals(3.5, pod.getX(), 1e-6);
        // The pod is centred on eye level: its base sits half the pod's height below the player's
        // eye.
        assertEquals(host.player.m_146892_().f_82480_ - height / 2, pod.getY(), 1e-6);
        assertEquals(-90f, pod.m_146908_(), 1e-6);
        assertEquals(1, held(), "one pod item used");
        // Removed so that the next test starts with no pods.
        pod.m_146870_();
    }

    @Test
    void refusesWithoutRoomAndOtherCases() {
        ServerLevel level = host.player.serverLevel();
        // A block at (3, 201, 0) lies in the space the pod would fill, which makes placement fail.
        level.m_46597_(new BlockPos(3, 201, 0), Blocks.f_50069_.m_49966_());
        PlayerInteractEvent.RightClickItem event = rightClick();
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.FAIL, event.getCancellationResult());
        assertTrue(host.printed.get(host.printed.size() - 1).contains("There is no room to place the space pod here."));
        assertTrue(pods(level).isEmpty());
        assertEquals(2, held(), "nothing used");
        // Clears the block again so the later cases fail only for their own reasons.
        level.m_46597_(new BlockPos(3, 201, 0), Blocks.f_50016_.m_49966_());

        // Looking at an entity: left to DragonMineZ (no pod here, event not taken).
        SpacePodEntity parked = new SpacePodEntity(MainEntities.SPACE_POD.get(), level);
        // A pod 2 blocks ahead near eye level is what the player's look ray hits.
        parked.m_6034_(2.5, 201, 0.5);
        level.addFreshEntity(parked);
        assertFalse(rightClick().isCanceled());
        // Only the parked pod exists, so no second one was placed.
        assertEquals(1, pods(level).size());
        parked.m_146870_();

        // Switched off in the server config.
        SpaceConfig.POD_AIR_PLACEMENT.set(false);
        assertFalse(rightClick().isCanceled());
        assertTrue(pods(level).isEmpty());
        SpaceConfig.POD_AIR_PLACEMENT.set(true);
    }
}
