/*
 * When the drop-on-death option is on and a server player dies, asks DballDrops.forceDropAll to
 * drop the player's dragon balls. It then tells the player how many fell, with a singular or a
 * plural message.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DballDeathDrop {

    private static final String TAG = "DBALLS";

    /**
     * LOWEST priority places this handler after the higher-priority listeners for the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDeath(LivingDeathEvent event) {
        if (!DMZPlusConfig.dballsDropOnDeath()) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            int dropped = DballDrops.forceDropAll(player);
            if (dropped > 0) {
                player.m_213846_(DMZPlusChat.tagged(TAG, dropped == 1
                        ? Component.m_237115_("message.dmzplus.dballs.death_drop_one")
                        : Component.m_237110_("message.dmzplus.dballs.death_drop_many", dropped)));
            }
            return;
        }
    }
}
