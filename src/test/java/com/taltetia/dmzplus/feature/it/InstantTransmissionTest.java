/*
 * Calls DragonMineZ's two Instant Transmission packet handlers directly, with a server-bound
 * context for the host player, and checks the behaviour added around them. This covers the
 * party-mode toggle over the mod's channel with its reply and persistence, players taken along for
 * a ki surcharge, refused targets that cost nothing (restricted dimension, destroyed planet, dead
 * Zuno), a config cost override, a cross-dimension surcharge, and saturating cost arithmetic. Each
 * test starts at the overworld origin with skill level 5 and 10,000 energy. Players joined during
 * a test are logged out afterwards, so nearby-player checks only see that test's players.
 */
package com.taltetia.dmzplus.feature.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.dragonminez.common.network.C2S.InstantTransmissionTravelC2S;
import com.dragonminez.common.network.C2S.InstantTransmissionTravelToPlayerC2S;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.core.PersistedNbt;
import com.taltetia.dmzplus.feature.zuno.ZunoStore;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Instant Transmission through DragonMineZ's two IT handlers, with the mod's mixin hooks applied. */
class InstantTransmissionTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    @BeforeEach
    void reset() {
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
        ItModeStore.setParty(host.player, false);
        stats(host.player).getSkills().setSkillLevel("instant_transmission", 5);
        stats(host.player).getResources().setCurrentEnergy(10_000);
    }

    @AfterEach
    void othersLeave() {
        // Iterates over a copy of the player list, so changes made to it inside the loop do not
        // disturb the iteration.
        for (ServerPlayer other : List.copyOf(host.server.getPlayerList().getPlayers())) {
            if (other == host.player) continue;
            host.post(new PlayerEvent.PlayerLoggedOutEvent(other));
            host.server.getPlayerList().m_11286_(other);
        }
    }

    @Test
    void partyTransmissionTakesNearbyPlayersAlongForASurcharge() {
        // With the host set as the client player, the reply the server sends is visible in
        // ItModeClientState within this process.
        SimpleChannel.setClientPlayer(host.player);
        DMZPlusNetwork.CHANNEL.sendToServer(new SetItModeC2S(true));
        assertTrue(PersistedNbt.read(host.player).m_128471_("itPartyMode"));
        assertTrue(ItModeClientState.isParty(), "the server answered with ItModeSyncS2C(true)");

        // Three extra players at 1, 3 and 20 blocks east. The asserts show only Friend travels;
        // Sneaker, marked with m_20260_(true), and Far stay at z 0.5.
        ServerPlayer friend = join("Friend", "minecraft:overworld", 3.5, 64, 0.5);
        ServerPlayer sneaker = join("Sneaker", "minecraft:overworld", 1.5, 64, 0.5);
        sneaker.m_20260_(true);
        ServerPlayer far = join("Far", "minecraft:overworld", 20.5, 64, 0.5);
        remember("kami", "minecraft:overworld", new BlockPos(0, 64, 40));

        travel("kami");

        // DMZ's cost: 10% of 125 max ki, no distance extra under 100 blocks; +50% for one passenger.
        assertEquals(10_000 - 18, stats(host.player).getResources().getCurrentEnergy(), 0.001);
        // The waypoint at z 40 is reached at the block centre, 40.5, and Friend lands there too.
        assertEquals(40.5, host.player.m_20189_(), 0.001);
        assertEquals(40.5, friend.m_20189_(), 0.001);
        assertEquals(0.5, sneaker.m_20189_(), 0.001);
        assertEquals(0.5, far.m_20189_(), 0.001);
        // Friend gets a translatable party_swept message; the host's count message is compared by
        // its plain string instead.
        assertTrue(keys(friend).contains("message.dmzplus.it.party_swept"), keys(friend).toString());
        assertTrue(host.player.received.stream().anyMatch(c -> c.getString().equals("Took 1 party members along.")),
                keys(host.player).toString());
    }

    @Test
    void modeNeedsSkillFiveIsRepliedAndComesBackAtLogin() {
        SimpleChannel.setClientPlayer(host.player);
        // Level 4 is below the required 5: the mode stays off, but a sync reply is still sent to
        // the host player.
        stats(host.player).getSkills().setSkillLevel("instant_transmission", 4);
        DMZPlusNetwork.CHANNEL.sendToServer(new SetItModeC2S(true));
        assertFalse(ItModeStore.isParty(host.player));
        // The newest client delivery is the server's answer to this request.
        SimpleChannel.Delivery reply = SimpleChannel.clientDeliveries().get(SimpleChannel.clientDeliveries().size() - 1);
        assertTrue(reply.message() instanceof ItModeSyncS2C);
        assertSame(host.player, reply.player());
        assertFalse(ItModeClientState.isParty());

        stats(host.player).getSkills().setSkillLevel("instant_transmission", 5);
        DMZPlusNetwork.CHANNEL.sendToServer(new SetItModeC2S(true));
        // The client flag is cleared before relogging, so the true read afterwards can only come
        // from the login sync.
        ItModeClientState.set(false);
        host.logout();
        host.login();
        assertTrue(ItModeStore.isParty(host.player), "the mode is kept in persistent data");
        assertTrue(ItModeClientState.isParty(), "the stored mode is sent on login");
        ItModeStore.setParty(host.player, false);
    }

    @Test
    void blockedTargetsCostNothingAndKeepThePlayerInPlace() {
        // From outside, the time chamber waypoint is refused: energy stays at 10,000, position at
        // z 0.5, and the last message carries the blocked key.
        remember("htc", "dragonminez:time_chamber", new BlockPos(0, 64, 10));
        travel("htc");
        assertRefused("message.dmzplus.it.blocked");

        // Namek is marked destroyed at time 0L, so a master remembered there has no ki signature.
        DestroyedPlanetStore.get(host.server).forceDestroyed(dim("dragonminez:namek"), 0L);
        remember("namek", "dragonminez:namek", new BlockPos(0, 64, 10));
        travel("namek");
        assertRefused("message.dmzplus.it.ki_signature_gone");

        // Kills the entity whose id ZunoStore keeps, found through m_8791_ in the Otherworld; a
        // waypoint under that name then reports no ki signature.
        host.server.getLevel(dim("dragonminez:otherworld")).m_8791_(ZunoStore.get(host.server).zunoId()).kill();
        remember("dmzplus_zuno", "dragonminez:otherworld", new BlockPos(0, 64, 10));
        travel("dmzplus_zuno");
        assertRefused("message.dmzplus.it.ki_signature_gone");

        // Inside a restricted dimension the list never blocks.
        host.teleport("dragonminez:time_chamber", 0.5, 64, 0.5);
        travel("htc");
        // Arriving at z 10.5 shows the same waypoint goes through when the trip starts inside.
        assertEquals(10.5, host.player.m_20189_(), 0.001);
    }

    @Test
    void kiCostOverrideAndCrossDimensionSurcharge() {
        remember("nether", "minecraft:the_nether", new BlockPos(0, 64, 40));
        travel("nether");
        // An overworld-to-Nether trip costs 512 here, written as 12 + 500.
        assertEquals(10_000 - (12 + 500), stats(host.player).getResources().getCurrentEnergy(), 0.001);
        assertEquals("minecraft:the_nether", host.player.m_9236_().m_46472_().m_135782_().toString());

        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
        stats(host.player).getResources().setCurrentEnergy(10_000);
        // With the override on, the 40-block trip costs 90, written as 50 + 40. The flag is reset
        // in finally so other tests keep DragonMineZ's cost.
        DMZPlusConfig.IT_COST_OVERRIDE_ENABLED.set(true);
        try {
            remember("kami", "minecraft:overworld", new BlockPos(0, 64, 40));
            travel("kami");
            assertEquals(10_000 - (50 + 40), stats(host.player).getResources().getCurrentEnergy(), 0.001);
        } finally {
            DMZPlusConfig.IT_COST_OVERRIDE_ENABLED.set(false);
        }
        // Saturation instead of overflow.
        assertEquals(Integer.MAX_VALUE, ItKiCost.finalCost(0, 1e12, false, true, 1_000_000, 1_000.0, 500));
        // Each of these inputs is expected to give exactly Integer.MAX_VALUE rather than a wrapped
        // negative value.
        assertEquals(Integer.MAX_VALUE, ItKiCost.finalCost(Integer.MAX_VALUE - 1, 0, false, false, 0, 0, 500));
        assertEquals(Integer.MAX_VALUE, ItPartyCost.totalCost(Integer.MAX_VALUE, 3, 50));
    }

    @Test
    void transmissionToAPlayerLeavesTheTargetOutOfTheParty() {
        // Party mode on, Target 4 blocks south and Friend 2 blocks south. Friend comes along, but
        // Target is not charged as a passenger, so the cost stays 18.
        ItModeStore.setParty(host.player, true);
        ServerPlayer target = join("Target", "minecraft:overworld", 0.5, 64, 4.5);
        ServerPlayer friend = join("Friend", "minecraft:overworld", 0.5, 64, 2.5);

        InstantTransmissionTravelToPlayerC2S.handle(new InstantTransmissionTravelToPlayerC2S(target.m_20148_()),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player));

        assertEquals(10_000 - 18, stats(host.player).getResources().getCurrentEnergy(), 0.001, "one passenger, not two");
        assertEquals(4.5, host.player.m_20189_(), 0.001);
        assertEquals(4.5, friend.m_20189_(), 0.001);

        // A target standing in the time chamber is refused the same way as a blocked waypoint, and
        // the host stays in the overworld.
        ServerPlayer inHtc = join("Monk", "dragonminez:time_chamber", 0.5, 64, 0.5);
        InstantTransmissionTravelToPlayerC2S.handle(new InstantTransmissionTravelToPlayerC2S(inHtc.m_20148_()),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player));
        assertEquals("minecraft:overworld", host.player.m_9236_().m_46472_().m_135782_().toString());
        assertTrue(keys(host.player).contains("message.dmzplus.it.blocked"));
    }

    private static void assertRefused(String key) {
        // A refusal costs nothing and leaves the player at the reset position, z 0.5.
        assertEquals(10_000, stats(host.player).getResources().getCurrentEnergy(), 0.001);
        assertEquals(0.5, host.player.m_20189_(), 0.001);
        // Only the newest message is compared with the expected key.
        assertEquals(key, keys(host.player).get(keys(host.player).size() - 1));
    }

    private static void travel(String masterId) {
        // Runs the handler synchronously, with the host as sender; masterId must match an id
        // already passed to remember.
        InstantTransmissionTravelC2S.handle(new InstantTransmissionTravelC2S(masterId),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player));
    }

    private static void remember(String id, String dimension, BlockPos pos) {
        // Adds the waypoint to the character's known masters, using the id for both name
        // arguments; travel finds it by that id.
        stats(host.player).getCharacter().addInteractedMaster(id, id, dimension, pos);
    }

    static StatsData stats(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
    }

    static ResourceKey<Level> dim(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    static List<String> keys(ServerPlayer player) {
        // Translatable messages map to their key and any other content to String.valueOf, so one
        // list can mix keys and plain text.
        return player.received.stream()
                .map(Component::getContents)
                .map(c -> c instanceof TranslatableContents t ? t.getKey() : String.valueOf(c))
                .toList();
    }

    /** A second player logged in the way Host.login does it. */
    static ServerPlayer join(String name, String dimension, double x, double y, double z) {
        // nameUUIDFromBytes is deterministic, so a given name always gets the same UUID.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(host.server, host.server.getLevel(dim(dimension)), profile);
        player.moveTo(x, y, z, 0f, 0f);
        host.server.getPlayerList().placeNewPlayer(player);
        // The login event is posted after the player is placed in the player list.
        host.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

}
