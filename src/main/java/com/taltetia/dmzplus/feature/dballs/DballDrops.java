package com.taltetia.dmzplus.feature.dballs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Drops dragon balls onto the ground, either from a player's inventory or at a
 * fixed position.
 *
 * <p>Drops are spawned with a pickup delay.
 */
public final class DballDrops {

    /** Ticks before a dropped ball can be picked up. */
    private static final int PICKUP_DELAY_TICKS = 40;

    private DballDrops() {}

    /**
     * Removes every carried dragon ball and drops it at the player's feet,
     * regardless of set.
     *
     * @return how many balls were dropped
     */
    public static int forceDropAll(Player player) {
        // The filter accepts everything, but forceDropMatching still keeps only dragon balls.
        return forceDropMatching(player, stack -> true);
    }

    /**
     * Removes every carried dragon ball accepted by {@code filter} and drops it at
     * the player's feet.
     *
     * @return how many stacks were dropped
     */
    public static int forceDropMatching(Player player, Predicate<ItemStack> filter) {
        Inventory inventory = player.m_150109_();
        List<ItemStack> drops = new ArrayList<>();

        // Pull every matching stack out first, then spawn them.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (DballItems.isDragonBall(stack) && filter.test(stack)) {
                // The stack is recorded before its slot is overwritten with the empty stack.
                drops.add(stack.m_41777_());
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }

        for (ItemStack drop : drops) {
            dropAt(player, drop);
        }
        // Counts stacks, not items, so a slot holding several balls adds one.
        return drops.size();
    }

    /** Spawns one ball at the player's position. */
    public static void dropAt(Player player, ItemStack stack) {
        // Spawned half a block above the player's position.
        ItemEntity entity = new ItemEntity(player.m_9236_(),
                player.m_20185_(), player.m_20186_() + 0.5,
                player.m_20189_(), stack);
        // Both overloads use the same 40-tick delay, two seconds at 20 ticks per second.
        entity.m_32010_(PICKUP_DELAY_TICKS);
        player.m_9236_().m_7967_(entity);
    }

    /** Spawns a ball centred on a fixed block position. */
    public static void dropAt(Level level, BlockPos pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                stack);
        entity.m_32010_(PICKUP_DELAY_TICKS);
        level.m_7967_(entity);
    }
}
