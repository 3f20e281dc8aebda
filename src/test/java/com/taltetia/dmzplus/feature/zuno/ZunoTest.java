/*
 * Exercises King Zuno on a server Host: the status and revive commands, talking to him, and the
 * "Revive King Zuno" wish added to Shenron and Porunga. ZunoStore holds the current entity UUID
 * and alive flag, and the commands and the wish both read them. Each revival gives Zuno a new
 * UUID, so the entity must be looked up again through zuno() after one rather than reused. The
 * command and the wish refuse a revival of a living Zuno with the same printed line.
 */
package com.taltetia.dmzplus.feature.zuno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.DragonWishRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** King Zuno: placed at the first start, tells the phrase, dies, and comes back by command or wish. */
class ZunoTest {

    /**
     * Shared by both tests; each test ends with Zuno alive, which is the state the other test's
     * opening steps assert.
     */
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    static ServerLevel otherworld() {
        // Builds the level key for dragonminez:otherworld, the dimension Zuno is placed in.
        return host.server.getLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez:otherworld")));
    }

    static ZunoEntity zuno() {
        // Looks Zuno up by the UUID currently in ZunoStore, so after a revive it returns the new
        // entity rather than the killed one.
        return (ZunoEntity) otherworld().m_8791_(ZunoStore.get(host.server).zunoId());
    }

    @Test
    void placedAtStartTellsThePhraseAndIsRevivedAfterDeath() {
        // host.command returns 1 on success and 0 on refusal (see the revive of a living Zuno
        // below, which prints a "[fail]" line).
        assertEquals(1, host.command("/dmzplus npc zuno status"));
        assertTrue(host.printed.contains("[DMZ-Plus-NPCs] King Zuno: alive (" + ZunoStore.get(host.server).zunoId() + ")"),
                String.join("\n", host.printed));
        ZunoEntity zuno = zuno();
        // Zuno's fixed start spot is x -4.5, z 53.5, block centres, checked to within 1e-9.
        assertEquals(-4.5, zuno.m_20185_(), 1e-9);
        assertEquals(53.5, zuno.m_20189_(), 1e-9);

        // orElse(null) means a player without the stats capability would fail with a
        // NullPointerException on the next line.
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        // With instant_transmission at level 1 before the talk, the replies checked below include
        // the ki_learned message beside the phrase and how-to keys.
        data.getSkills().setSkillLevel("instant_transmission", 1);
        zuno.m_6096_(host.player, InteractionHand.MAIN_HAND);
        List<String> told = keys();
        assertTrue(told.contains("message.dragonminez.instant_transmission.ki_learned"), told.toString());
        assertTrue(told.contains("message.dmzplus.zuno.phrase") && told.contains("message.dmzplus.zuno.how"), told.toString());
        // Talking records "dmzplus_zuno" among the player's interacted masters, tied to the
        // otherworld dimension.
        assertEquals("dragonminez:otherworld", data.getCharacter().getInteractedMasters().get("dmzplus_zuno").dimension());

        assertEquals(0, host.command("/dmzplus npc zuno revive"));
        assertTrue(host.printed.contains("[fail] [DMZ-Plus-NPCs] King Zuno is not dead. Nothing to undo."));

        // Kept to prove that the revive below spawns an entity with a different UUID.
        UUID first = ZunoStore.get(host.server).zunoId();
        zuno.kill();
        assertFalse(ZunoStore.get(host.server).alive());
        host.command("/dmzplus npc zuno status");
        assertTrue(host.printed.contains("[DMZ-Plus-NPCs] King Zuno: dead, and revivable by wish"));

        // Revive with a name argument succeeds once Zuno is dead, clears the dead state and yields
        // a living entity under a new id.
        assertEquals(1, host.command("/dmzplus npc zuno revive Dev"));
        assertTrue(host.printed.contains("[DMZ-Plus-NPCs] King Zuno lives again."));
        assertTrue(ZunoStore.get(host.server).alive());
        assertNotEquals(first, ZunoStore.get(host.server).zunoId());
        assertTrue(zuno().isAlive());
    }

    @Test
    void reviveWishIsOfferedAndRefusedWhenItWouldBeWasted() {
        // The wish is found by its name; the loop keeps the last match and leaves index at -1 if
        // there is none. The index is what the grant packet carries.
        List<Wish> wishes = DragonWishRegistry.getWishes("shenron");
        int index = -1;
        for (int i = 0; i < wishes.size(); i++) if (wishes.get(i).getName().equals("Revive King Zuno")) index = i;
        assertTrue(index >= 0, "the wish is added to Shenron");
        assertTrue(DragonWishRegistry.getWishes("porunga").stream().anyMatch(w -> w.getName().equals("Revive King Zuno")));

        // Zuno alive: the dragon keeps the wish and the player is told why.
        DragonWishEntity dragon = summon();
        // While Zuno lives, the dragon keeps its wish (hasGrantedWish stays false), so the same
        // dragon can be wished at again below.
        wish(dragon, index);
        assertFalse(dragon.hasGrantedWish());
        assertTrue(host.printed.contains("[DMZ-Plus-NPCs] King Zuno is not dead. Nothing to undo."), String.join("\n", host.printed));

        UUID before = ZunoStore.get(host.server).zunoId();
        zuno().kill();
        // After the kill, the same index is granted, Zuno is alive again and has a new UUID.
        wish(dragon, index);
        assertTrue(dragon.hasGrantedWish());
        assertTrue(ZunoStore.get(host.server).alive());
        assertNotEquals(before, ZunoStore.get(host.server).zunoId());
    }

    private static DragonWishEntity summon() {
        // The definition id "shenron" ties this dragon to the Shenron wish list the index was
        // taken from.
        DragonWishEntity dragon = new DragonWishEntity(MainEntities.SHENRON.get(), host.player.serverLevel());
        dragon.setDragonDefinitionId("shenron");
        // Spawned 5 blocks along z from the player, at the player's height.
        dragon.moveTo(host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_() + 5, 0f, 0f);
        host.player.serverLevel().m_7967_(dragon);
        return dragon;
    }

    private static void wish(DragonWishEntity dragon, int index) {
        // Calls the packet handler directly with a server-bound context for host.player, as if the
        // client had sent the grant. The host's messages are then flushed so the refusal line is
        // in printed before the caller checks it.
        GrantWishC2S.handle(new GrantWishC2S(dragon.m_20148_(), List.of(index)),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player));
        host.flushMessages();
    }

    /**
     * Maps each component the player received to its translation key when it is translatable, and
     * to the string of its contents otherwise.
     */
    private static List<String> keys() {
        return host.player.received.stream()
                .map(Component::getContents)
                .map(c -> c instanceof TranslatableContents t ? t.getKey() : String.valueOf(c))
                .toList();
    }
}
