/*
 * Runs one shared Host with one player and checks space hazards end to end: a Forge listener
 * records the damage source id of every LivingHurtEvent, and each test teleports the player into a
 * space dimension, ticks the host, then checks the recorded ids, the player's health and the
 * PodClimateS2C messages captured by SimpleChannel. Before each test, fresh() returns the player
 * to the overworld, heals it and empties both the hurt list and the captured deliveries. Armour
 * and game mode are not reset there, so the tests that change them undo the change themselves.
 */
package com.taltetia.dmzplus.space.survival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.taltetia.dmzplus.space.net.PodClimateS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Host;

/** Vacuum, cold and heat hurt an unprotected player in space, and the climate goes to the client. */
class SurvivalHazardTest {

    /**
     * One host for every test in the class. Position, health, armour and game mode carry over from
     * one test to the next unless a test or fresh() puts them back.
     */
    static Host host;
    /**
     * Static because the listener that fills it is added once, in boot(), and is never removed. It
     * is emptied only in fresh() and by hand inside a test.
     */
    static final List<String> HURT_BY = new ArrayList<>();

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        // The listener fires for any living entity that is hurt, not only the player. An empty
        // HURT_BY therefore means nothing at all was hurt.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> HURT_BY.add(e.getSource().getMsgId()));
    }

    @BeforeEach
    void fresh() {
        // The player leaves space before it is healed and before the list is cleared. Any damage
        // taken during these 20 ticks is then undone by the heal and wiped by the clear.
        host.teleport("minecraft:overworld", 0, 80, 0);
        host.tick(20);                                     // breath refilled
        host.player.setHealth(host.player.getMaxHealth());
        HURT_BY.clear();
        // Drops the messages sent by earlier tests, so the "sent once" count in the cold test
        // starts from zero.
        SimpleChannel.clearDeliveries();
    }

    /**
     * Keeps, in send order, only the deliveries addressed to this very player object that carry a
     * PodClimateS2C. Each call rebuilds the list from the current deliveries.
     */
    static List<PodClimateS2C> climatesSent() {
        return SimpleChannel.clientDeliveries().stream()
                .filter(d -> d.player() == host.player && d.message() instanceof PodClimateS2C)
                .map(d -> (PodClimateS2C) d.message()).toList();
    }

    /**
     * Puts the dmzplus space_suit pieces into slots by index. The pieces and slots arrays must
     * stay in the same order.
     */
    static void wearSuit() {
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) {
            host.player.setItemSlot(slots[i], new ItemStack(
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("dmzplus", "space_suit_" + pieces[i]))));
        }
    }

    @Test
    void deepSpaceColdHurtsAndTheClimateGoesToTheClient() {
        // At x and z 20000, far from the origin of this dimension, which the vacuum test uses as
        // "inside the sun", so cold rather than heat is expected here.
        host.teleport("dmzplus:universe_7_deep_space", 20000, 384, 20000);
        // 40 ticks, two seconds, is enough for the first cold hit.
        host.tick(40);
        assertTrue(HURT_BY.contains("dmzplus.cold"), HURT_BY.toString());
        assertTrue(host.player.getHealth() < host.player.getMaxHealth());
        List<PodClimateS2C> sent = climatesSent();
        assertEquals(1, sent.size(), "sent once, then only on a change");
        // The declared temperature of -270 lies below the unprotected floor of -110, and that gap
        // is what the cold damage checked above comes from.
        assertEquals(-270, sent.get(0).state().declared());
        assertEquals(-110, sent.get(0).state().coldFloor());   // a human's
        assertTrue(sent.get(0).curves().containsKey(new ResourceLocation("dmzplus", "sol")));
    }

    @Test
    void theSuitKeepsTheColdOffAndAddsBreath() {
        wearSuit();
        host.teleport("dmzplus:universe_7_deep_space", 20000, 384, 20000);
        host.tick(20 * 130);                                // past a human's own 120 s of breath
        assertEquals(List.of(), HURT_BY);
        // Each of the four pieces lowers the floor by 45: -110 - 180 = -290, which is below the
        // declared -270, so no cold damage occurs. The last message sent is the one read.
        assertEquals(-110 - 4 * 45, climatesSent().get(climatesSent().size() - 1).state().coldFloor());
        // Empties the four armour slots, because the shared player would otherwise keep the suit
        // in later tests.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            host.player.setItemSlot(slot, ItemStack.f_41583_);
        }
    }

    @Test
    void vacuumOutlastsTheBreathAndTheStarBurns() {
        host.teleport("dmzplus:earth_orbit", 0, 200, 0);   // -100: no colder than a human bears
        // 2380 ticks is 119 s, just short of the 120 s of breath, so nothing has hit yet.
        host.tick(20 * 119);
        assertEquals(List.of(), HURT_BY);
        // Three more seconds bring the total to 122 s, past the breath.
        host.tick(20 * 3);
        assertTrue(HURT_BY.contains("dmzplus.vacuum"), HURT_BY.toString());

        // Heals the player and clears the list, so the heat check sees only damage from the sun.
        host.player.setHealth(host.player.getMaxHealth());
        HURT_BY.clear();
        // The same dimension as the cold test, but at the origin.
        host.teleport("dmzplus:universe_7_deep_space", 0, 384, 0);   // inside the sun
        host.tick(40);
        assertTrue(HURT_BY.contains("dmzplus.heat"), HURT_BY.toString());
    }

    @Test
    void creativePlayersTakeNoHarm() {
        host.player.setGameMode(GameType.CREATIVE);
        host.teleport("dmzplus:universe_7_deep_space", 20000, 384, 20000);
        // 60 ticks is longer than the 40 after which the cold test already sees damage.
        host.tick(60);
        // Survival is restored before the assertion, so a failing assertion does not leave the
        // shared player in creative mode.
        host.player.setGameMode(GameType.SURVIVAL);
        assertEquals(List.of(), HURT_BY);
    }
}
