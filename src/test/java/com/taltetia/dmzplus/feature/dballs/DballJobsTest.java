/*
 * Exercises the mod's dragon ball rules on one running host. A summoned set goes dormant for a
 * configured number of ticks and wakes with a broadcast or by command. Balls are pushed out of
 * containers, dropped on death and on logout, kept to their set's dimensions, kept from
 * despawning, and held at spawn height when they fall out of a level with no ground. Bundled ball
 * packs are installed and upgraded in the game folder. The helpers look up ball items, list loose
 * item entities that are still in the level, send the player to the overworld spawn with an empty
 * inventory, and place a set's blocks in a row before using the first. Tests that change config or
 * the registered sets put them back in finally.
 */
package com.taltetia.dmzplus.feature.dballs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class DballJobsTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    static Item ball(String name) {
        // Ball items are looked up by name in DragonMineZ's namespace in the item registry.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("dragonminez", name));
    }

    static List<ItemEntity> loose(ServerLevel level, Item item) {
        // The pattern variable i lets one filter check both that the entity is an item entity and
        // that it carries this item. The entity must also pass the removal check, so collected or
        // despawned drops are not counted.
        return level.entityList().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_150930_(item) && !e.m_213877_())
                .map(e -> (ItemEntity) e).toList();
    }

    static String last() {
        return host.printed.get(host.printed.size() - 1);
    }

    /** The player back at the overworld spawn with empty pockets. */
    static void fresh() {
        // The player is moved back to the overworld spawn point before the inventory is cleared,
        // so balls held from earlier tests do not carry over.
        host.teleport("minecraft:overworld", 0.5, 70, 0.5);
        host.player.getInventory().m_6211_();
    }

    /** The set's balls placed in a row at x in the overworld and the first one right-clicked. */
    static InteractionResult summon(String set, int x) {
        fresh();
        DragonBallSetDefinition balls = DragonBallDefinitions.getBallSet(set);
        // Each star's block goes at height 64 with z equal to its star number. A seven-star set at
        // x 0 therefore fills z 1 to 7, and star 1 at z 1 is the block used on the next line.
        for (int star : balls.getStars()) host.server.overworld().m_46597_(new BlockPos(x, 64, star), balls.getBlockForStar(star).m_49966_());
        // The result tells whether using the first star's block summoned the dragon. It is PASS
        // when nothing happens.
        return host.use(new BlockPos(x, 64, 1));
    }

    @Test
    void aSummonedSetGoesDormantAndWakesWithItsBroadcast() {
        // A short cooldown keeps the test fast. It is put back to 168_000 in finally, even if an
        // assertion fails.
        DMZPlusConfig.DBALLS_COOLDOWN_TICKS.set(200);
        try {
            summon("earth", 0);
            ServerLevel level = host.server.overworld();
            assertTrue(DballHooks.isDormant(level, "earth"));
            // Dormancy is kept per set: using Earth's balls leaves Namek awake.
            assertFalse(DballHooks.isDormant(level, "namek"));
            assertEquals(InteractionResult.PASS, summon("earth", 0), "a dormant set's balls do not summon");
            // After 100 of the 200 ticks the set is still dormant. After another 200 ticks, 300 in
            // all, it has woken and the broadcast was printed.
            host.tick(100);
            assertTrue(DballHooks.isDormant(level, "earth"));
            host.tick(200);
            assertFalse(DballHooks.isDormant(level, "earth"));
            assertTrue(host.printed.contains("\u00A76The Earth Dragon Balls have awakened somewhere in the world..."),
                    String.join("\n", host.printed));
        } finally {
            DMZPlusConfig.DBALLS_COOLDOWN_TICKS.set(168_000);
        }
    }

    @Test
    void wakeCommandWakesOneSetOrAll() {
        // With nothing dormant, wake returns 0 and prints a fail line.
        assertEquals(0, host.command("/dmzplus dballs wake"));
        assertEquals("[fail] [DMZ-Plus-DBALLS] No dragon ball set is currently dormant.", last());
        summon("earth", 0);
        // Namek's row goes at x 20 so its blocks do not overlap Earth's row at x 0.
        summon("namek", 20);
        assertEquals(1, host.command("/dmzplus dballs wake earth"));
        assertTrue(host.printed.contains("[DMZ-Plus-DBALLS] Woke 1 dragon ball set."), String.join("\n", host.printed));
        assertTrue(host.printed.contains("\u00A76The Earth Dragon Balls have awakened somewhere in the world..."));
        assertFalse(DballHooks.isDormant(host.server.overworld(), "earth"));
        assertTrue(DballHooks.isDormant(host.server.overworld(), "namek"));
        // Waking a set that is already awake fails with 0.
        assertEquals(0, host.command("/dmzplus dballs wake earth"));
        assertEquals("[fail] [DMZ-Plus-DBALLS] Ball set 'earth' is not currently dormant.", last());
        // With no set named, wake wakes every dormant set, which here is only Namek.
        assertEquals(1, host.command("/dmzplus dballs wake"));
        assertFalse(DballHooks.isDormant(host.server.overworld(), "namek"));
    }

    /** A data pack's set of three stars is complete with its three balls. */
    @Test
    void aSetOfThreeStarsSummons() {
        // Earth is redefined with three stars, dball1 to dball3, limited to the overworld. Placing
        // only those three blocks must count as a complete set.
        DragonBallDefinitions.registerBallSet(new DragonBallSetDefinition("earth", "shenron",
                Set.of(new ResourceLocation("minecraft:overworld")), Map.of(1, "dball1", 2, "dball2", 3, "dball3"), 8));
        try {
            summon("earth", 40);
            assertTrue(DballHooks.isDormant(host.server.overworld(), "earth"));
        } finally {
            // The definitions are reset and every set is woken, so later tests can summon Earth's
            // normal seven-star set.
            DragonBallDefinitions.resetToBootstrap();
            host.command("/dmzplus dballs wake");
        }
    }

    /** A chest-like block entity exposing its slots as an item handler. */
    static final class Stash extends BlockEntity {
        /**
         * Three slots, of which the test fills only slot 1.
         */
        final ItemStackHandler items = new ItemStackHandler(3);

        Stash(BlockPos pos) {
            super(null, pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Only the item handler capability is offered, so the sweep has to reach the ball
            // through it.
            return cap == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> items).cast() : LazyOptional.empty();
        }
    }

    @Test
    void ballsAreKeptOutOfContainersByEjectAndSweep() {
        fresh();
        ServerLevel level = host.player.serverLevel();
        Item ball = ball("dball3");
        // Opening a container that holds a ball ejects it at the opener's feet.
        SimpleContainer chest = new SimpleContainer(new ItemStack(ball), new ItemStack(ball("dball4")), new ItemStack(com.dragonminez.common.init.MainItems.SENZU_BEAN.get()));
        // A bare menu over the chest's three slots is enough to post an open event for it.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 1) {
            { for (int i = 0; i < 3; i++) addSlot(new Slot(chest, i, 0, 0)); }
            @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
            @Override public boolean m_6875_(Player player) { return true; }
        };
        host.post(new PlayerContainerEvent.Open(host.player, menu));
        // Messages are flushed so the eject notice is in the printed lines before the last line is
        // checked.
        host.flushMessages();
        assertTrue(chest.m_8020_(0).m_41619_() && chest.m_8020_(1).m_41619_());
        assertFalse(chest.m_8020_(2).m_41619_(), "other items stay");
        // Only dball3 is counted here, while the message reports both ejected balls.
        assertEquals(1, loose(level, ball).size());
        assertEquals("[DMZ-Plus-DBALLS] Dragon Balls cannot be stored in containers: 2 were dropped at your feet.", last());

        // A stored ball near a player is swept out within one sweep interval.
        BlockPos at = host.player.m_20183_().m_7918_(20, 0, 0);
        // The stash is placed near the player and is never opened, so only the periodic sweep can
        // take the ball out.
        Stash stash = new Stash(at);
        stash.items.setStackInSlot(1, new ItemStack(ball("dball5")));
        level.m_151523_(stash);
        // One sweep interval in ticks at 20 per second, plus 20 ticks of margin. An interval of 30
        // seconds, for example, gives 620 ticks.
        host.tick(DMZPlusConfig.dballsSweepIntervalSeconds() * 20 + 20);
        assertTrue(stash.items.getStackInSlot(1).m_41619_());
        List<ItemEntity> swept = loose(level, ball("dball5"));
        assertEquals(1, swept.size());
        // The swept ball is expected half a block past the stash's block coordinate, which is
        // where the stash stood.
        assertEquals(at.m_123341_() + 0.5, swept.get(0).m_20185_());
    }

    @Test
    void ballsDropOnDeath() {
        fresh();
        host.give("dragonminez:dball6", 1);
        host.give("dragonminez:dball7", 1);
        // Both balls count toward the death message, which reports 2.
        host.kill();
        assertTrue(host.printed.contains("[DMZ-Plus-DBALLS] Your 2 Dragon Balls fell from your hands as you died."),
                String.join("\n", host.printed));
        assertEquals(1, loose(host.server.overworld(), ball("dball6")).size());
        assertEquals(40, loose(host.server.overworld(), ball("dball6")).get(0).pickupDelay(), "dropped by the mod, not the death");
    }

    @Test
    void ballsDropOnLogoutWithANoteAtNextLogin() {
        fresh();
        // In the logout note the position is rounded down to whole blocks, so 100.5, 70, -50.5
        // reads 100, 70, -51.
        host.teleport("minecraft:overworld", 100.5, 70, -50.5);
        host.give("dragonminez:dball2", 1);
        host.logout();
        assertEquals(1, loose(host.server.overworld(), ball("dball2")).size());
        host.login();
        assertEquals("[DMZ-Plus-DBALLS] When you logged out, your Dragon Ball was dropped at 100, 70, -51 in minecraft:overworld.", last());
        assertEquals(0, host.player.getInventory().m_18947_(ball("dball2")));
        // The line count marks where the second login's output starts, so only that output is
        // searched for a repeated note.
        int lines = host.printed.size();
        host.logout();
        host.login();
        assertFalse(host.printed.subList(lines, host.printed.size()).stream().anyMatch(l -> l.startsWith("[DMZ-Plus-DBALLS]")),
                "the note is delivered once");
    }

    @Test
    void ballsAreConfinedToTheirSetsDimensions() {
        fresh();
        host.give("dragonminez:dball1", 1);
        host.give("dragonminez:dballnamek1", 1);
        // The Earth ball is dropped at the overworld on the way out, while the Namek ball travels
        // with the player.
        host.teleport("dragonminez:namek", 0.5, 70, 0.5);
        assertEquals(0, host.player.getInventory().m_18947_(ball("dball1")), "the Earth ball stays behind");
        assertEquals(1, host.player.getInventory().m_18947_(ball("dballnamek1")), "the Namek ball may come");
        assertEquals(1, loose(host.server.overworld(), ball("dball1")).size());
        assertTrue(host.printed.contains("[DMZ-Plus-DBALLS] A Dragon Ball cannot leave its home dimension and was left behind."));

        // A loose ball cannot travel out either.
        ItemEntity item = loose(host.server.overworld(), ball("dball1")).get(0);
        EntityTravelToDimensionEvent travel = new EntityTravelToDimensionEvent(item, net.minecraft.world.level.Level.f_46429_);
        // Posting the event lets the mod cancel it. The first target is expected to be refused and
        // the second, checked next, to be allowed.
        host.post(travel);
        assertTrue(travel.isCanceled());
        EntityTravelToDimensionEvent home = new EntityTravelToDimensionEvent(item, net.minecraft.world.level.Level.f_46428_);
        host.post(home);
        assertFalse(home.isCanceled());
    }

    @Test
    void looseBallsDoNotDespawn() {
        ServerLevel level = host.server.overworld();
        ItemEntity ballEntity = new ItemEntity(level, 5, 70, 5, new ItemStack(ball("dballnamek2")));
        ItemEntity senzuBean = new ItemEntity(level, 5, 70, 5, new ItemStack(com.dragonminez.common.init.MainItems.SENZU_BEAN.get()));
        level.addFreshEntity(ballEntity);
        level.addFreshEntity(senzuBean);
        // Vanilla item entities despawn after 6000 ticks, so one more tick is enough to prove that
        // the ball is exempt.
        host.tick(6001);
        assertTrue(senzuBean.m_213877_(), "an ordinary item despawns");
        assertFalse(ballEntity.m_213877_(), "a dragon ball does not");
    }

    @Test
    void aBallFallingOutOfALevelWithNoGroundAtSpawnWaitsAtTheSpawnHeight() {
        ServerLevel space = host.server.getLevel(net.minecraft.resources.ResourceKey.m_135785_(
                net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation("dmzplus:universe_7_deep_space")));
        // The ball is spawned 100 blocks below a height taken from the deep space level, so it is
        // already out of the level when the first tick runs.
        ItemEntity ballEntity = new ItemEntity(space, 0.5, space.m_141937_() - 100, 0.5, new ItemStack(ball("dball3")));
        space.addFreshEntity(ballEntity);
        host.tick(1);
        assertFalse(ballEntity.m_213877_());
        // After one tick the ball has been moved up to the level's spawn height and is kept from
        // falling again.
        assertEquals(space.m_220360_().m_123342_(), ballEntity.getY());
        assertTrue(ballEntity.m_20068_(), "held there, not falling again");
    }

    @Test
    void cerealAndSuperShenronPacksAreInstalledIntoTheGameFolder() throws Exception {
        Path cereal = FMLPaths.GAMEDIR.get().resolve("dragonballs").resolve("cereal");
        for (String rel : List.of("definitions/ballset.json", "definitions/wishes.json", "assets/radar.json")) {
            assertTrue(Files.isRegularFile(cereal.resolve(rel)), rel);
        }
        // The .pack-version file records the installed pack version, which is 4 here.
        assertEquals("4", Files.readString(cereal.resolve(".pack-version")));
        Path superPack = FMLPaths.GAMEDIR.get().resolve("dragonballs").resolve("super");
        assertTrue(Files.isRegularFile(superPack.resolve("definitions/dragon.json")));
        assertTrue(Files.isRegularFile(superPack.resolve("assets/radar.json")));

        // An older install is upgraded, its tuned definitions kept as .bak-v<old>; a missing asset is restored.
        Files.writeString(cereal.resolve("definitions/ballset.json"), "{\"tuned\":true}");
        Files.writeString(cereal.resolve(".pack-version"), "3");
        Files.delete(cereal.resolve("assets/dragon.json"));
        CerealBallSetInstaller.install();
        // The tuned file is kept with the old version in its name, .bak-v3, and a fresh
        // definitions file replaces it.
        assertEquals("{\"tuned\":true}", Files.readString(cereal.resolve("definitions/ballset.json.bak-v3")));
        assertFalse(Files.readString(cereal.resolve("definitions/ballset.json")).contains("tuned"));
        assertEquals("4", Files.readString(cereal.resolve(".pack-version")));
        assertTrue(Files.isRegularFile(cereal.resolve("assets/dragon.json")));
    }
}
