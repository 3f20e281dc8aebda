package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Discovers which items are dragon balls.
 *
 * <p>The set is built lazily from the item registry: every block item whose
 * block belongs to a dragon ball set. An empty result is deliberately not
 * cached, so a lookup made too early is retried later.
 */
public final class DballItems {

    /** {@code null} until the first resolution that found at least one item. */
    private static volatile Set<Item> ballItems;

    private DballItems() {}

    /** {@code true} if {@code stack} is a dragon ball. */
    public static boolean isDragonBall(ItemStack stack) {
        // Empty stacks are rejected before the item set is resolved.
        return !stack.m_41619_() && resolve().contains(stack.m_41720_());
    }

    /** {@code true} if {@code item} is a dragon ball. */
    public static boolean isDragonBall(Item item) {
        return item != null && resolve().contains(item);
    }

    private static Set<Item> resolve() {
        // The volatile field is read once, so the null check and the return use the same set.
        Set<Item> cached = ballItems;
        if (cached == null) {
            cached = build();
            // An empty set means the definitions are not loaded yet; keep retrying.
            if (!cached.isEmpty()) ballItems = cached;
        }
        return cached;
    }

    private static Set<Item> build() {
        // Runs on every build attempt, so it repeats for as long as the set stays empty.
        DballStarBinding.reportUnboundStars();

        Set<Item> found = new HashSet<>();
        for (Item item : ForgeRegistries.ITEMS) {
            if (item instanceof BlockItem blockItem
                    && DragonBallDefinitions.getBallSetForBlock(blockItem.m_40614_()) != null) {
                found.add(item);
            }
        }
        // Immutable, so callers cannot change the shared cached set.
        return Set.copyOf(found);
    }
}
