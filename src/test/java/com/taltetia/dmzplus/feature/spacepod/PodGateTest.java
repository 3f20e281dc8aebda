/*
 * Tests the mod's gate on DragonMineZ's space pod travel request by calling
 * TravelToPlanetC2S.handle directly for the host player, then reading the dimension the player
 * ends in and the last message key. boot appends an always-unlocked test destination, named test_
 * plus the dimension id, for each of four dimensions; travel targets these. The tests cover
 * autopilot taking over the trip, the DISABLED and INSTANT modes and always-instant dimensions,
 * restricted and destroyed destinations, and the Time Chamber's pod and key rules. After each test
 * the config is reset and the cached dimension sets invalidated.
 */
package com.taltetia.dmzplus.feature.spacepod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.dragonminez.common.network.C2S.TravelToPlanetC2S;
import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;
import com.dragonminez.common.spacepod.SpacePodUnlockExpression;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.CachedDimensionSet;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The pod menu's travel request through DragonMineZ's TravelToPlanetC2S handler, gated by the mod's mixin. */
class PodGateTest {

    /**
     * Used to mark Namek destroyed and then restore it.
     */
    static final ResourceKey<net.minecraft.world.level.Level> NAMEK =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez:namek"));
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        // Copies the registered destinations and appends to the copy, so the existing ones stay
        // available.
        List<SpacePodDestinationDefinition> all = new ArrayList<>(SpacePodDestinationRegistry.getServerDestinations());
        for (String dimension : List.of("dragonminez:namek", "dragonminez:otherworld", "dragonminez:time_chamber", "minecraft:overworld")) {
            // Each entry's id is test_ plus the dimension, the form travel builds, and it uses
            // SpacePodUnlockExpression.ALWAYS.
            all.add(new SpacePodDestinationDefinition("test_" + dimension, dimension, dimension, false, true, 0, null,
                    SpacePodUnlockExpression.ALWAYS));
        }
        SpacePodDestinationRegistry.setServerDestinations(all);
    }

    @BeforeEach
    void home() {
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
    }

    @AfterEach
    void defaults() {
        // Restores autopilot mode, no restricted dimensions, one always-instant dimension and no
        // pod entry to the chamber. Without this, a changed setting would leak into the next test.
        DMZPlusConfig.SPACEPOD_TRAVEL_MODE.set(PodTravelMode.AUTOPILOT);
        DMZPlusConfig.SPACEPOD_RESTRICTED_DIMENSIONS.set(List.of());
        DMZPlusConfig.SPACEPOD_ALWAYS_INSTANT_DIMENSIONS.set(List.of("dragonminez:sacredkaiplanet"));
        DMZPlusConfig.HBTC_ALLOW_SPACE_POD.set(false);
        // Needed after the list edits above so the cached sets are rebuilt from the restored
        // config.
        CachedDimensionSet.invalidateAll();
    }

    @Test
    void autopilotTakesOverThePodTrip() {
        travel("dragonminez:namek");
        // In autopilot mode the request moves nobody at once; the message names the destination
        // instead.
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.spacepod.autopilot_engaged", lastKey());
        assertEquals("Autopilot engaged: heading for dragonminez:namek.", last().getString());
        // Drops the course so it does not affect the second request.
        AutopilotHandler.abandonCourse(host.player);

        // With ascension off, the same request reports autopilot_lost.
        SpaceConfig.ASCENSION_ENABLED.set(false);
        try {
            travel("dragonminez:namek");
            assertEquals("message.dmzplus.spacepod.autopilot_lost", lastKey());
        } finally {
            SpaceConfig.ASCENSION_ENABLED.set(true);
        }
    }

    @Test
    void travelModes() {
        DMZPlusConfig.SPACEPOD_TRAVEL_MODE.set(PodTravelMode.DISABLED);
        travel("dragonminez:namek");
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.spacepod.travel_disabled", lastKey());

        // An always-instant end lets the leg past the mode.
        DMZPlusConfig.SPACEPOD_ALWAYS_INSTANT_DIMENSIONS.set(List.of("dragonminez:otherworld"));
        CachedDimensionSet.invalidateAll();
        travel("dragonminez:otherworld");
        assertEquals("dragonminez:otherworld", where());

        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
        DMZPlusConfig.SPACEPOD_TRAVEL_MODE.set(PodTravelMode.INSTANT);
        // INSTANT mode moves the player straight to Namek.
        travel("dragonminez:namek");
        assertEquals("dragonminez:namek", where());
    }

    @Test
    void restrictedAndDestroyedDestinationsAreRefused() {
        DMZPlusConfig.SPACEPOD_TRAVEL_MODE.set(PodTravelMode.INSTANT);
        DMZPlusConfig.SPACEPOD_RESTRICTED_DIMENSIONS.set(List.of("dragonminez:otherworld"));
        CachedDimensionSet.invalidateAll();
        travel("dragonminez:otherworld");
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.spacepod.blocked", lastKey());

        // Destroyed at time 0L, then restored right after the check, so later tests find Namek
        // intact.
        DestroyedPlanetStore.get(host.server).forceDestroyed(NAMEK, 0L);
        travel("dragonminez:namek");
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.spacepod.destroyed", lastKey());
        DestroyedPlanetStore.get(host.server).restore(NAMEK);

        // A trip to where the player already is goes through (to the spawn surface), whatever the mode.
        DMZPlusConfig.SPACEPOD_TRAVEL_MODE.set(PodTravelMode.DISABLED);
        host.teleport("minecraft:overworld", 100.5, 64, 100.5);
        // The message count taken before a trip to the current dimension must be unchanged after
        // it, and x must equal the m_220360_().m_123341_() value plus 0.5.
        int messages = host.player.received.size();
        travel("minecraft:overworld");
        assertEquals(host.server.overworld().m_220360_().m_123341_() + 0.5, host.player.m_20185_(), 0.001);
        assertEquals(messages, host.player.received.size());
    }

    @Test
    void timeChamberNeedsPodEntryAndAKey() {
        // By default the pod cannot enter the chamber (no_pod). Allowing it still needs a key
        // (key_required), and with one key given the trip goes through.
        travel("dragonminez:time_chamber");
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.hbtc.no_pod", lastKey());

        DMZPlusConfig.HBTC_ALLOW_SPACE_POD.set(true);
        travel("dragonminez:time_chamber");
        assertEquals("minecraft:overworld", where());
        assertEquals("message.dmzplus.hbtc.key_required", lastKey());

        host.give("dmzplus:hbtc_key", 1);
        travel("dragonminez:time_chamber");
        assertEquals("dragonminez:time_chamber", where());
    }

    private static void travel(String dimension) {
        TravelToPlanetC2S.handle(new TravelToPlanetC2S("test_" + dimension),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player));
        // Flushes pending output before the caller reads the received messages.
        host.flushMessages();
    }

    private static String where() {
        return host.player.m_9236_().m_46472_().m_135782_().toString();
    }

    private static List<String> keys() {
        return host.player.received.stream()
                .map(Component::getContents)
                .map(c -> c instanceof TranslatableContents t ? t.getKey() : String.valueOf(c))
                .toList();
    }

    private static Component last() {
        return host.player.received.get(host.player.received.size() - 1);
    }

    private static String lastKey() {
        List<String> keys = keys();
        // Returns an empty string when nothing was received, so the assert reports a mismatch
        // instead of an index error.
        return keys.isEmpty() ? "" : keys.get(keys.size() - 1);
    }
}
