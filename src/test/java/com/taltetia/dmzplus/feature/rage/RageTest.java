/*
 * Tests rage. When the host player's party member dies to a killer outside the party nearby, the
 * host's power release rises above its value of 50, holds for a while, then decays back. A
 * cooldown stamp in persistent data blocks a second rage. Each test resets the cooldown, gives the
 * host a created character at power release 50, joins Victim 3 blocks and Foe 6 blocks east, and
 * parties the host with Victim. Afterwards parties are cleared and every other player is logged
 * out. Deaths that grant nothing and the cooldown subcommands for another player are also checked.
 */
package com.taltetia.dmzplus.feature.rage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** A party member's death enrages the player nearby; the cooldown command reads and clears the stamp. */
class RageTest {

    static Host host;
    /**
     * Instance fields, filled again by the BeforeEach for every test with newly joined players.
     */
    ServerPlayer victim;
    ServerPlayer foe;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    @BeforeEach
    void party() {
        host.command("/dmzplus rage cooldown reset");
        StatsData data = stats(host.player);
        data.getStatus().setHasCreatedCharacter(true);
        // 50 is the baseline: rage takes it to 60, and decay brings it back to 50.
        data.getResources().setPowerRelease(50);
        victim = join("Victim", 3.5);
        foe = join("Foe", 6.5);
        // Only Victim shares the host's party; Foe stays outside it and serves as the killer.
        PartyManager.createParty(host.player, victim);
    }

    @AfterEach
    void leave() {
        PartyManager.clear();
        for (ServerPlayer other : List.copyOf(host.server.getPlayerList().getPlayers())) {
            if (other == host.player) continue;
            host.post(new PlayerEvent.PlayerLoggedOutEvent(other));
            host.server.getPlayerList().m_11286_(other);
        }
    }

    @Test
    void deathOfAPartyMemberEnragesAndDecays() {
        // Float.MAX_VALUE damage from a source built by m_269333_ with Foe makes sure Victim dies
        // with Foe as the killer.
        victim.hurt(victim.damageSources().m_269333_(foe), Float.MAX_VALUE);
        host.flushMessages();

        assertEquals(60, stats(host.player).getResources().getPowerRelease(), "cap 50 x 1.2");
        assertTrue(host.printed.contains("[DMZ-Plus-RAGE] Grief turns to rage!"), String.join("\n", host.printed));
        // The query returns the remaining whole seconds, 300 right after the rage.
        assertEquals(300, host.command("/dmzplus rage cooldown query"));
        assertTrue(host.printed.contains("[DMZ-Plus-RAGE] Dev's rage is on cooldown for 300 more seconds."));
        assertTrue(host.player.getPersistentData().m_128441_("dmzplus_rage_cooldown_until"));

        // (3 + 15 + 10) seconds at 20 ticks each is 560 ticks, plus 2, after which the value must
        // be back at 50.
        host.tick((3 + 15 + 10) * 20 + 2);
        assertEquals(50, stats(host.player).getResources().getPowerRelease(), "back to the floor after hold and decay");
    }

    @Test
    void deathsThatGrantNoRage() {
        victim.kill(); // no killer while a hostile killer is required
        ServerPlayer second = join("Second", 2.5);
        PartyManager.createParty(host.player, second);
        second.hurt(second.damageSources().m_269333_(host.player), Float.MAX_VALUE); // killed by a party member
        ServerPlayer loner = join("Loner", 1.5);
        loner.hurt(loner.damageSources().m_269333_(foe), Float.MAX_VALUE); // not in a party
        // None of the three deaths moved the 50 set in the BeforeEach.
        assertEquals(50, stats(host.player).getResources().getPowerRelease());

        // On cooldown: no second rage.
        ServerPlayer third = join("Third", 2.5);
        PartyManager.createParty(host.player, third);
        // The stamp is set 100 ticks past the m_46467_ value, so the cooldown is still running
        // when Third dies.
        host.player.getPersistentData().m_128356_("dmzplus_rage_cooldown_until", host.player.m_9236_().m_46467_() + 100);
        third.hurt(third.damageSources().m_269333_(foe), Float.MAX_VALUE);
        assertEquals(50, stats(host.player).getResources().getPowerRelease());
    }

    @Test
    void cooldownCommandForAnotherPlayer() {
        victim.getPersistentData().m_128356_("dmzplus_rage_cooldown_until", victim.m_9236_().m_46467_() + 21);
        // 21 ticks is 1.05 seconds, which the query rounds up and returns as 2.
        assertEquals(2, host.command("/dmzplus rage cooldown query Victim"), "whole seconds, rounded up");
        assertEquals(1, host.command("/dmzplus rage cooldown reset Victim"));
        assertTrue(host.printed.contains("[DMZ-Plus-RAGE] Cleared Victim's rage cooldown."));
        // Reset returns 1 when a stamp was cleared and 0 when there was none, as this second call
        // shows.
        assertEquals(0, host.command("/dmzplus rage cooldown reset Victim"));
        assertTrue(host.printed.contains("[DMZ-Plus-RAGE] Victim had no rage cooldown."));

        // A radius of 0 disables rage, so the query returns 0 and says so. It is set back to 32 in
        // finally.
        DMZPlusConfig.RAGE_RADIUS.set(0);
        try {
            assertEquals(0, host.command("/dmzplus rage cooldown query Victim"));
            assertTrue(host.printed.contains("[DMZ-Plus-RAGE] Victim's rage is ready. (rage is disabled)"));
        } finally {
            DMZPlusConfig.RAGE_RADIUS.set(32);
        }
    }

    static StatsData stats(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
    }

    /** A second player logged in the way Host.login does it, a few blocks east of the player. */
    static ServerPlayer join(String name, double x) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        // Joins in the host's current level, at the host's Y and Z and x blocks further east.
        ServerPlayer player = new ServerPlayer(host.server, host.player.serverLevel(), profile);
        player.moveTo(host.player.m_20185_() + x, host.player.m_20186_(), host.player.m_20189_(), 0f, 0f);
        host.server.getPlayerList().placeNewPlayer(player);
        host.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }
}
