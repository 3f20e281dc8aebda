/*
 * Tests gravity mastery. Straining in a registered 6G device room costs stamina and builds pending
 * mastery. Enough time banks it, never past the room's gravity, and the bank is kept with the
 * player, sent to the client state at login and lost as pending on death. Banked mastery
 * multiplies training point gains and can be queried or reset by command, where resetting another
 * player needs operator level. Other tests check the device zone lookup inside and outside the
 * room and the readout text. The character helper resets stats before a test, heavyRoom registers
 * the device and moves the player into it, and banked reads the player's stored value.
 */
package com.taltetia.dmzplus.feature.gravity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Locale;
import java.util.OptionalDouble;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.util.GravityDeviceManager;
import com.taltetia.dmzplus.core.PersistedNbt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Gravity mastery: earned by straining in a heavy gravity-device room, banked, kept, lost, queried, synced. */
class GravityMasteryTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /** A created character with stamina to spare. */
    private static StatsData character() {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        // Vitality 200 with stamina refilled leaves enough stamina for a 90-second strain.
        data.getStatus().setHasCreatedCharacter(true);
        data.getStats().setVitality(200);
        data.getResources().setCurrentStamina(data.getMaxStamina());
        return data;
    }

    /** A running 6G gravity device whose room holds (100, 64, 100) in the overworld. */
    private static void heavyRoom() {
        // The room box runs from 92 to 108 on x and z and from 60 to 72 on y, so the player's spot
        // at 100.5, 64, 100.5 is inside it.
        GravityDeviceManager.register(host.server.overworld(), new BlockPos(100, 64, 100),
                new AABB(92, 60, 92, 108, 72, 108), 6.0);
        host.teleport("minecraft:overworld", 100.5, 64, 100.5);
    }

    private static boolean said(String text) {
        return host.printed.stream().anyMatch(l -> l.endsWith(text));
    }

    private static double banked() {
        return GravityMasteryStore.banked(host.player);
    }

    @Test
    void strainingBanksMasteryThatIsKeptAndSynced() {
        StatsData data = character();
        heavyRoom();
        assertEquals(6.0, GravityStrain.rawGravity(host.player), 1e-9, "the device room sets the gravity");
        // A player who has never strained starts with 1.0 banked, the same value that a reset
        // restores.
        assertEquals(1.0, banked(), 1e-9);

        host.tick(20 * 30);
        assertTrue(data.getResources().getCurrentStamina() < data.getMaxStamina(), "straining costs stamina");
        // After 30 seconds the mastery is still pending. The check after 90 seconds in all finds
        // it banked.
        assertEquals(1.0, banked(), 1e-9, "pending mastery is not banked yet");

        host.tick(20 * 60);
        double banked = banked();
        // The banked value has to be above the starting 1.0 and below the room's 6G.
        assertTrue(banked > 1.0 && banked < 6.0, "90 seconds of strain banks, no further than the gravity: " + banked);
        assertEquals(banked, ClientGravityMasteryState.banked(), 1e-9, "the bank is synced to the client");

        // The player leaves the room before logging out, and the client state is cleared, so the
        // checks after login prove that the login itself sent the values again.
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
        host.logout();
        ClientGravityMasteryState.clear();
        host.login();
        assertEquals(banked, banked(), 1e-9, "banked mastery persists with the player");
        assertTrue(ClientGravityMasteryState.masteryEnabled());
        assertEquals(banked, ClientGravityMasteryState.banked(), 1e-9, "sent again at login");
        assertEquals(1000.0, ClientGravityMasteryState.maxMastery(), 1e-9);
        assertEquals(GravityStrainMath.masteryTpMultiplier(banked, 500.0, 2.0), ClientGravityMasteryState.tpMultiplier(), 1e-9);
        assertTrue(ClientGravityMasteryState.gravityTpSuppressed(), "the mastery reward replaces DMZ's gravity TP bonus");

        host.command("/dmzplus gravity mastery query");
        // Locale.ROOT keeps the decimal point the same as in the reply, whatever the machine's
        // default locale is.
        assertTrue(said("Dev has banked " + String.format(Locale.ROOT, "%.2f", banked) + "G of gravity mastery."));
    }

    @Test
    void deathLosesPendingMastery() {
        character();
        heavyRoom();
        double before = banked();
        host.tick(20 * 30);
        host.kill();
        // Banking right after death proves that the streak's pending mastery was thrown away and
        // not only delayed.
        GravityMasteryStore.bank(host.player);
        assertEquals(before, banked(), 1e-9, "the streak's pending mastery died with the player");
    }

    @Test
    void masteryMultipliesEveryTpGain() {
        StatsData data = character();
        // The mastery is written straight into the player's persisted NBT. Per the check below,
        // 250 of 500 gives ×1.5, so 100 training points become 150.
        PersistedNbt.edit(host.player, t -> t.m_128347_(GravityMasteryStore.KEY, 250.0));
        int before = data.getResources().getTrainingPoints();
        data.addTrainingPoints(100);
        assertEquals(150, data.getResources().getTrainingPoints() - before, "250 of 500 mastery earns x1.5");
        // The reset puts mastery back to 1.0 so the other tests start from the usual value.
        host.command("/dmzplus gravity mastery reset");
    }

    @Test
    void commandQueriesAndResetsOnlyOperatorsTouchOthers() {
        ServerPlayer player = host.player;
        PersistedNbt.edit(player, t -> t.m_128347_(GravityMasteryStore.KEY, 7.5));
        // The query returns the banked value as a whole number, 7 for 7.5.
        assertEquals(7, host.command("/dmzplus gravity mastery query Dev"));

        // A source with permission level 0 that runs commands as the player Dev.
        CommandSourceStack plain = new CommandSourceStack(null, player.position(), player.serverLevel(), 0,
                "Dev", Component.m_237113_("Dev"), host.server, player);
        assertEquals(7, host.server.getCommands().performPrefixedCommand(plain, "/dmzplus gravity mastery query"));
        // At level 0 the player may query their own mastery, but resetting a named player returns
        // 0 and leaves 7.5 in place.
        assertEquals(0, host.server.getCommands().performPrefixedCommand(plain, "/dmzplus gravity mastery reset Dev"),
                "another player's mastery needs op level 2");
        assertEquals(7.5, banked(), 1e-9);

        // Run through the host's command path, the same reset succeeds, replies, and sends 1.0 to
        // the client state.
        assertEquals(1, host.command("/dmzplus gravity mastery reset Dev"));
        assertTrue(said("Reset Dev's gravity mastery."));
        assertEquals(1.0, banked(), 1e-9, "back to the starting mastery");
        assertEquals(1.0, ClientGravityMasteryState.banked(), 1e-9);
    }

    @Test
    void deviceRoomIsTheGravityInsideAndNothingOutside() {
        ServerLevel chamber = host.server.getLevel(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("dragonminez", "time_chamber")));
        BlockPos device = new BlockPos(0, 64, 0);
        // A 1G device in the time chamber. The point at x 10.5 lies outside its box, which runs
        // from -4 to 4.
        GravityDeviceManager.register(chamber, device, new AABB(-4, 60, -4, 4, 68, 4), 1.0);
        assertEquals(OptionalDouble.of(1.0), DeviceZoneIndex.gravityAt(chamber.m_46472_(), 0.5, 64, 0.5));
        assertEquals(OptionalDouble.empty(), DeviceZoneIndex.gravityAt(chamber.m_46472_(), 10.5, 64, 0.5));

        host.teleport("dragonminez:time_chamber", 0.5, 64, 0.5);
        // A device set to 1G counts as no gravity, even in a heavy dimension.
        assertFalse(GravityStrain.isUnderGravity(host.player), "a device set to 1 shelters in a heavy world");
        host.teleport("dragonminez:time_chamber", 10.5, 64, 0.5);
        assertTrue(GravityStrain.isUnderGravity(host.player), "outside the room the world's gravity holds");

        // Registering the same position again replaces the room's gravity. Unregistering removes
        // the zone, so the lookup is empty again.
        GravityDeviceManager.register(chamber, device, new AABB(-4, 60, -4, 4, 68, 4), 0.5);
        assertEquals(OptionalDouble.of(0.5), DeviceZoneIndex.gravityAt(chamber.m_46472_(), 0.5, 64, 0.5));
        GravityDeviceManager.unregister(chamber, device);
        assertEquals(OptionalDouble.empty(), DeviceZoneIndex.gravityAt(chamber.m_46472_(), 0.5, 64, 0.5));
        // The player is sent back to the overworld so other tests do not start in the chamber.
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
    }

    @Test
    void readoutTexts() {
        assertEquals("10.0G (TP x1.50)", GravityReadout.rowValue(10.0, 1.5));
        // 1.004 rounds to 1.00 at two decimals, so the TP part is left out.
        assertEquals("10.0G", GravityReadout.rowValue(10.0, 1.004), "a multiplier that rounds to 1 is not shown");
        assertEquals("4.60G / 1000G", GravityReadout.masteryLine(4.6, 1000.0));
        // The translation key puts "Gravity Mastery: " in front of the mastery line.
        assertEquals("Gravity Mastery: 4.60G / 1000G",
                Component.m_237110_("gui.dmzplus.gravity.mastery", GravityReadout.masteryLine(4.6, 1000.0)).getString());
    }
}
