/*
 * Builds sealed stone rooms in Earth orbit, places a machine in the centre of each and charges it
 * through its energy capability, then ticks and reads LifeSupportZones. The oxygen test checks
 * that air exists only inside a sealed room and disappears after a wall block is removed and a
 * room check has run. The regulator test drives its menu buttons and checks the room temperature,
 * the climate packet sent to the player and the clamp at the configured ceiling. The two rooms are
 * 40 blocks apart in the same level, so they never share a wall.
 */
package com.taltetia.dmzplus.space.lifesupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.OptionalInt;

import com.taltetia.dmzplus.space.SpaceBlocks;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.PodClimateS2C;
import com.taltetia.dmzplus.space.survival.ClimateState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Oxygen Supply Unit and Thermal Regulator placed in a sealed room in Earth orbit. */
class LifeSupportMachinesTest {

    static Host host;
    static ServerLevel orbit;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        host.teleport("dmzplus:earth_orbit", 0.5, 64, 0.5);
        // The orbit level is taken once from the player after the teleport; both tests build in
        // it.
        orbit = host.player.serverLevel();
    }

    /** A stone shell around the 3x3x3 interior centred on {@code centre}. */
    private static void buildRoom(BlockPos centre) {
        // Keeps the cells whose largest offset is exactly 2, which gives 5³ − 3³ = 98 stone blocks
        // around the 3×3×3 interior. The machine fills that interior's centre.
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -2; z <= 2; z++)
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2)
                        orbit.m_46597_(centre.m_7918_(x, y, z), Blocks.f_50069_.m_49966_());
    }

    /** Places a machine and charges it through its energy capability, as a cable would. */
    private static void placeCharged(BlockPos pos, net.minecraft.world.level.block.Block block) {
        orbit.m_46597_(pos, block.m_49966_());
        // The energy is offered from the top side with simulate false, so it is actually stored. A
        // block with no energy capability gives 0 and fails the assertion.
        int taken = orbit.m_7702_(pos).getCapability(ForgeCapabilities.ENERGY, Direction.UP)
                .map(e -> e.receiveEnergy(5000, false)).orElse(0);
        assertTrue(taken > 0, "the machine takes energy");
    }

    private static boolean active(BlockPos pos) {
        // Reads the unit's ACTIVE property; the regulator's own property is read directly instead.
        return orbit.m_8055_(pos).m_61143_(OxygenSupplyUnitBlock.ACTIVE);
    }

    @Test
    void oxygenUnitFillsASealedRoomUntilItIsBreached() {
        BlockPos unit = new BlockPos(0, 64, 0);
        buildRoom(unit);
        ResourceKey<Level> dim = orbit.m_46472_();
        placeCharged(unit, SpaceBlocks.OXYGEN_SUPPLY_UNIT.get());
        assertFalse(active(unit));
        // The point (−0.5, 63.5, −0.5) lies in block (−1, 63, −1), a corner of the interior, which
        // spans −1 to 1 around the unit. There is no air before the first tick.
        assertFalse(LifeSupportZones.hasAir(dim, -0.5, 63.5, -0.5));

        host.tick(1);
        assertTrue(active(unit), "a powered unit in a sealed room runs");
        assertTrue(LifeSupportZones.hasAir(dim, -0.5, 63.5, -0.5), "the room is air");
        // x 5.5 lies in block 5, past the wall at x 2.
        assertFalse(LifeSupportZones.hasAir(dim, 5.5, 64.5, 0.5), "outside the walls is not");

        // A hole in the wall: at the next room check the room is no longer sealed.
        orbit.m_7471_(unit.m_7918_(2, 0, 0), false);
        // One full recompute period plus a tick, so that a room check is sure to have run since
        // the breach.
        host.tick(SpaceConfig.lifeSupportRoomRecomputeTicks() + 1);
        assertFalse(active(unit));
        assertFalse(((OxygenSupplyUnitBlockEntity) orbit.m_7702_(unit)).isRoomValid());
        assertFalse(LifeSupportZones.hasAir(dim, -0.5, 63.5, -0.5));
    }

    @Test
    void regulatorButtonsMoveTheRoomSetpoint() {
        BlockPos reg = new BlockPos(40, 64, 0);
        buildRoom(reg);
        ResourceKey<Level> dim = orbit.m_46472_();
        placeCharged(reg, SpaceBlocks.THERMAL_REGULATOR.get());

        // Right click opens the menu; the buttons are what the screen sends.
        host.teleport("dmzplus:earth_orbit", 39.5, 63, 0.5);
        // The block's interaction is invoked as a hit on its top face at the block's centre, which
        // opens the menu on the server.
        orbit.m_8055_(reg).m_60664_(orbit, host.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(reg), Direction.UP, reg, false));
        ThermalRegulatorMenu menu = assertInstanceOf(ThermalRegulatorMenu.class, host.player.f_36096_);
        // The client's menu finds the regulator from the position written with the opening.
        new ThermalRegulatorMenu(2, host.player.m_150109_(), NetworkHooks.lastExtraData());
        assertEquals(OptionalInt.empty(), LifeSupportZones.roomTemperature(dim, 39.5, 63.5, 0.5), "off until switched on");

        // The toggle button is accepted and switches the regulator on; the room reports no
        // temperature until then.
        assertTrue(menu.m_6366_(host.player, ThermalRegulatorMenu.BUTTON_TOGGLE));
        host.tick(1);
        assertTrue(orbit.m_8055_(reg).m_61143_(ThermalRegulatorBlock.ACTIVE));
        // Once switched on, the room takes the setpoint of 20.
        assertEquals(OptionalInt.of(20), LifeSupportZones.roomTemperature(dim, 39.5, 63.5, 0.5));

        menu.m_6366_(host.player, ThermalRegulatorMenu.BUTTON_PLUS_10);
        menu.m_6366_(host.player, ThermalRegulatorMenu.BUTTON_MINUS_1);
        // 20 + 10 − 1 = 29. Twenty ticks give time for the room and the climate packet to update.
        host.tick(20);
        assertEquals(29, menu.target());
        assertEquals(OptionalInt.of(29), LifeSupportZones.roomTemperature(dim, 39.5, 63.5, 0.5));
        // reduce keeps the last PodClimateS2C delivered, which is the player's current climate.
        ClimateState climate = SimpleChannel.clientDeliveries().stream()
                .filter(d -> d.message() instanceof PodClimateS2C).map(d -> ((PodClimateS2C) d.message()).state())
                .reduce((a, b) -> b).orElseThrow();
        assertTrue(climate.sheltered(), "survival shelters the player in the room");
        assertEquals(29, climate.roomTemperature(), "at the new setpoint");

        // Clamped at the configured ceiling.
        for (int i = 0; i < 200; i++) menu.m_6366_(host.player, ThermalRegulatorMenu.BUTTON_PLUS_10);
        assertEquals(SpaceConfig.thermalMaxTarget(), menu.target());
    }
}
