package com.taltetia.dmzplus.feature.it;

import com.taltetia.dmzplus.core.DMZPlusNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Pushes the IT (Party/Solo) mode to a player's client on login, and drops the
 * player's pending party manifest on logout.
 */
public final class ItPartySync {

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This syncs the stored mode at login; otherwise the client mirror stays at its false
            // (Solo) default until the mode is changed.
            DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new ItModeSyncS2C(ItModeStore.isParty(player)));
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This drops a manifest from a trip cut short by logout, so it does not linger in
            // memory.
            ItPartyState.clear(player);
        }
    }
}
