/*
 * At the end of each server-side player tick, first clears a stale Hell flag if the player is not
 * in the Nether. Then, when HellFallRule says the player has dropped below the configured fall
 * height in the Otherworld, it sends them to Hell through HellPlacement. The flag is set and the
 * message sent only when that placement succeeds.
 */
package com.taltetia.dmzplus.feature.hell;

import com.dragonminez.server.world.dimension.OtherworldDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HellFall {

    private static final String TAG = "HELL";

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean inNether = player.m_9236_().m_46472_().equals(Level.f_46429_);
        // Ties the flag to actually being in the Nether, so leaving it by any route, not just
        // HellExit, resets the player.
        if (!inNether && HellState.isInHell(player)) {
            HellState.set(player, false);
        }

        boolean inOtherworld = player.m_9236_().m_46472_().equals(OtherworldDimension.OTHERWORLD_KEY);
        // A player for whom either check is true never falls.
        boolean bypassing = player.m_7500_() || player.m_5833_();
        if (!HellFallRule.shouldFall(DMZPlusConfig.hellEnabled(), inOtherworld,
                bypassing, player.m_20186_(), DMZPlusConfig.hellFallY())) return;

        // The flag is set only after placement reports success, so a failed placement leaves the
        // player unflagged.
        if (HellPlacement.sendToHell(player)) {
            HellState.set(player, true);
            player.m_213846_(DMZPlusChat.tagged(TAG,
                    Component.m_237115_("message.dmzplus.hell.fall")));
        }
    }
}
