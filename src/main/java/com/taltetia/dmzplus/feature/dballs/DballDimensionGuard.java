/*
 * Keeps dragon balls in the dimensions their set allows, while the confine option is on. A
 * travelling player loses only the balls not allowed at the destination, through
 * DballDrops.forceDropMatching, and gets a count message. A loose ball item heading to a
 * disallowed dimension has its travel cancelled and is pushed out of the portal. Other entities
 * are ignored.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DballDimensionGuard {

    private static final String TAG = "DBALLS";

    @SubscribeEvent
    public void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!DMZPlusConfig.dballsConfineToHomeDimension()) return;

        ResourceLocation target = event.getDimension().m_135782_();

        if (event.getEntity() instanceof ServerPlayer player) {
            confiscateFrom(player, target);
        } else if (event.getEntity() instanceof ItemEntity item) {
            refuseLooseBall(event, item, target);
        }
    }

    private void confiscateFrom(ServerPlayer player, ResourceLocation target) {
        // The predicate picks the stacks to drop, so it negates isAllowedIn; stacks that are not
        // balls count as allowed there and stay.
        int dropped = DballDrops.forceDropMatching(player, stack -> !DballDimensions.isAllowedIn(stack, target));
        if (dropped > 0) {
            player.m_213846_(DMZPlusChat.tagged(TAG, dropped == 1
                    ? Component.m_237115_("message.dmzplus.dballs.confined_one")
                    : Component.m_237110_("message.dmzplus.dballs.confined_many", dropped)));
        }
    }

    private void refuseLooseBall(EntityTravelToDimensionEvent event, ItemEntity item, ResourceLocation target) {
        ItemStack stack = item.m_32055_();
        // Items that are not dragon balls, and balls allowed at the target, leave the event
        // untouched.
        if (!DballItems.isDragonBall(stack) || DballDimensions.isAllowedIn(stack, target)) return;
        event.setCanceled(true);
        DballPortalEscape.ejectFromPortal(item);
    }
}
