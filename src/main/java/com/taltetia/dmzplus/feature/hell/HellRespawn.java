/*
 * On respawn, a player still flagged as in Hell is placed back in the Nether through HellPlacement
 * and sent a message. If placement fails, the flag is cleared instead, so the player is no longer
 * treated as in Hell and the normal respawn stands.
 */
package com.taltetia.dmzplus.feature.hell;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HellRespawn {

    private static final String TAG = "HELL";

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!DMZPlusConfig.hellEnabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!HellState.isInHell(player)) return;

        if (HellPlacement.sendToHell(player)) {
            player.m_213846_(DMZPlusChat.tagged(TAG,
                    Component.m_237115_("message.dmzplus.hell.respawn")));
        } else {
            HellState.set(player, false);
        }
    }
}
