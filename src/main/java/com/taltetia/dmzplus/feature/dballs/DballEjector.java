package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Ejects dragon balls stored in a generic container when a player opens it.
 *
 * <p>Every slot whose inventory classifies as
 * {@link DballStorageRules.Destination#CONTAINER} is checked; any dragon ball
 * found there is removed and dropped at the opening player's feet, and the
 * player is told how many were ejected.
 */
public final class DballEjector {

    private static final String TAG = "DBALLS";

    @SubscribeEvent
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        // Config is read on every open, so a toggle applies to the next container opened.
        if (!DMZPlusConfig.dballsBlockContainerStorage()) return;

        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;

        AbstractContainerMenu menu = event.getContainer();
        List<ItemStack> ejected = new ArrayList<>();

        for (Slot slot : menu.f_38839_) {
            // Only slots classified as CONTAINER are touched; other slots in the same menu keep
            // their balls.
            if (DballDestinations.classify(slot.f_40218_) != DballStorageRules.Destination.CONTAINER) continue;
            ItemStack stack = slot.m_7993_();
            if (!DballItems.isDragonBall(stack)) continue;

            // Take the whole stack out of the slot.
            ejected.add(stack.m_41777_());
            // The slot is emptied before any drop is spawned, so a ball never sits in the slot and
            // on the ground at once.
            slot.m_5852_(ItemStack.f_41583_);
        }

        // Nothing to sync, drop or report when no ball was found.
        if (ejected.isEmpty()) return;

        // Sync the cleared slots to the client.
        menu.m_38946_();

        for (ItemStack stack : ejected) {
            DballDrops.dropAt(player, stack);
        }

        // The count is of stacks, so one slot holding several balls gets the single-ball message.
        player.m_213846_(DMZPlusChat.tagged(TAG,
                ejected.size() == 1
                        ? Component.m_237115_("message.dmzplus.dballs.ejected_one")
                        : Component.m_237110_("message.dmzplus.dballs.ejected_many", ejected.size())));
    }
}
