/*
 * Covers the Super Dragon Balls from end to end: the dball commands, the chat summon of Super
 * Shenron, and towing a ball through deep space. boot installs the Super Shenron pack before
 * starting the Host. Ball positions and the summon phrase are kept in SuperDballStore for the
 * server and are read back after each command. say posts a ServerChatEvent for the Host's player
 * and flushes its replies, and told searches everything the Host has printed. All tests share one
 * server and store, so each reads the ball positions fresh instead of assuming earlier ones.
 */
package com.taltetia.dmzplus.space.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.network.chat.Component;
import net.minecraftforge.event.ServerChatEvent;
import standin.Host;

/** The Super Dragon Balls — the dball commands, the chat summon and towing through deep space. */
class SuperDballTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // The pack DMZ+ installs on a first launch; DragonMineZ reads it at construction (second launch onwards).
        SuperShenronInstaller.install(dir.resolve("dragonballs").resolve("super"));
        host = new Host(false, dir, System.out).start();
    }

    /**
     * Searches the whole printed history, so a line left by an earlier test also matches; where
     * silence matters, the tests compare the history size instead.
     */
    static boolean told(String text) {
        return host.printed.stream().anyMatch(l -> l.contains(text));
    }

    /**
     * Reverses each word but keeps the word order: "abc def" becomes "cba fed".
     */
    static String spokenBackwards(String phrase) {
        return Arrays.stream(phrase.split(" ")).map(w -> new StringBuilder(w).reverse().toString())
                .collect(Collectors.joining(" "));
    }

    static void say(String text) {
        // Posting the event runs the chat summon listener, and flushing moves its replies into the
        // printed history.
        host.post(new ServerChatEvent(host.player, text, Component.m_237113_(text)));
        host.flushMessages();
    }

    static SpaceMap.Pos ball(int number) {
        // Read through the store every time, because gather, scatter and towing all move the
        // balls.
        return SuperDballStore.get(host.server).all().get(SuperDballs.id(number));
    }

    @Test
    void gatheredBallsAndTheSpokenPhraseSummonSuperShenron() {
        host.teleport("dmzplus:universe_7_deep_space", 3000, 384, 3000);
        assertEquals(1, host.command("/dmzplus space dball gather"));
        assertTrue(told("They count as gathered"), String.join("\n", host.printed));
        assertEquals(1, host.command("/dmzplus space dball phrase"));
        String phrase = SuperDballStore.get(host.server).phrase();
        // The two spaces after the colon are part of the expected output text.
        assertTrue(told("The words are:  " + phrase));

        // The summon needs the phrase spoken with each word reversed.
        say(spokenBackwards(phrase));
        assertTrue(told("Dev has spoken the words. The sky answers."), String.join("\n", host.printed));
        assertTrue(host.player.serverLevel().entityList().stream().anyMatch(e -> e instanceof DragonWishEntity d
                && d.getDragonDefinitionId().equals("super_shenron") && d.getOwnerName().equals("Dev")));
        // A summon scatters the balls, so ball 1 ends more than 2000 blocks horizontally from the
        // gathering point at (3000, 3000).
        assertTrue(Math.hypot(ball(1).x() - 3000, ball(1).z() - 3000) > 2000);   // scattered again
        host.command("/dmzplus space dball status");
        assertTrue(told("dormant: YES"), String.join("\n", host.printed));
        assertTrue(told("gathered: no"));
    }

    @Test
    void theSummonAnswersOnlyTheRightWordsNearGatheredBallsInDeepSpace() {
        SpaceMap.Pos one = ball(1);
        host.teleport("dmzplus:universe_7_deep_space", one.x() + 10, one.y(), one.z());
        String phrase = SuperDballSummon.phraseFor(host.server);
        // Comparing the printed count before and after shows that wrong words get no reply at all.
        int before = host.printed.size();
        say(phrase);                                             // not reversed
        say("hello there");
        assertEquals(before, host.printed.size());
        // Upper case is still accepted. The balls were scattered by the previous summon, so the
        // right words now get the not-gathered reply.
        say(spokenBackwards(phrase).toUpperCase());
        assertTrue(told("The words are right, but the Super Dragon Balls are not gathered."));
        // Same horizontal spot but in the overworld: the right words outside deep space get no
        // reply.
        host.teleport("minecraft:overworld", one.x(), 80, one.z());
        before = host.printed.size();
        say(spokenBackwards(phrase));
        assertEquals(before, host.printed.size());
    }

    @Test
    void aGrabbedBallIsTowedTowardsItsTowerUntilReleased() {
        StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null).setBattlePower(1.0e7);
        SpaceMap.Pos two = ball(2);
        host.teleport("minecraft:overworld", two.x(), 80, two.z());
        // The dball commands return 0 when they refuse and 1 when they succeed.
        assertEquals(0, host.command("/dmzplus space dball grab 2"));
        assertTrue(told("you can only tow a Super Dragon Ball in deep space"));
        // 5000 blocks from ball 2 is beyond the grab range, so the grab is refused as too far.
        host.teleport("dmzplus:universe_7_deep_space", two.x() + 5000, two.y(), two.z());
        assertEquals(0, host.command("/dmzplus space dball grab 2"));
        assertTrue(told("too far away."));

        // Towards the planets near the system centre the ball stalls inside their clearance.
        host.teleport("dmzplus:universe_7_deep_space", two.x(), two.y(), two.z() - 1500);
        // Standing towards the system centre, the ball is pulled into the planets' clearance, so
        // 20 ticks leave it exactly where it was.
        assertEquals(1, host.command("/dmzplus space dball grab 2"));
        assertTrue(told("you take hold of Super Dragon Ball 2."), String.join("\n", host.printed));
        host.tick(20);
        assertEquals(two, ball(2));
        host.teleport("dmzplus:universe_7_deep_space", two.x(), two.y(), two.z() + 1500);
        host.tick(20);
        assertEquals(two.x(), ball(2).x());
        // From the opposite side the ball moves only along +Z. The expected 55 with a tolerance of
        // 5 accepts 50 to 60 blocks, which covers 20 ticks at 2.5 blocks each whether the steps
        // round down or up.
        assertEquals(two.z() + 55, ball(2).z(), 5, "2.5 blocks a tick (rounded) towards the player: " + ball(2));
        host.command("/dmzplus space dball status");
        assertTrue(told("towing: Super Dragon Ball 2"));
        assertEquals(1, host.command("/dmzplus space dball release"));
        assertTrue(told("you let go of Super Dragon Ball 2."));
        // After release, further ticks must leave the ball where it stopped.
        SpaceMap.Pos left = ball(2);
        host.tick(20);
        assertEquals(left, ball(2));
        assertEquals(0, host.command("/dmzplus space dball release"));
        assertTrue(told("you are not towing anything"));

        // With Battle Power at 10, the same grab that worked before is refused.
        StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null).setBattlePower(10);
        assertEquals(0, host.command("/dmzplus space dball grab 2"));
        assertTrue(told("your Battle Power is not enough to move something this big"));

        // Scatter moves ball 2 away from where it was released and leaves a non-empty phrase in
        // the store.
        assertEquals(1, host.command("/dmzplus space dball scatter"));
        assertNotEquals(left, ball(2));
        assertFalse(SuperDballStore.get(host.server).phrase().isEmpty());
    }
}
