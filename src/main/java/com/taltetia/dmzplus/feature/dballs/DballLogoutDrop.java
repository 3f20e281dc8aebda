package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Drops every dragon ball a player is carrying when they disconnect, and tells
 * them where on their next login.
 *
 * <p>The note is kept in {@link DballLogoutNoteStore}, so it survives a server
 * restart. Nothing is dropped while the server is shutting down.
 */
public final class DballLogoutDrop {

    private static final String TAG = "DBALLS";

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!DMZPlusConfig.dballsDropOnLogout()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.m_20194_();
        // A missing server or one that is shutting down drops nothing, so a stop does not scatter
        // every online player's balls.
        if (server == null || !server.m_130010_() || server.m_129918_()) return;

        // Runs while the player is still in the level, so the balls land where the player stood.
        int dropped = DballDrops.forceDropAll(player);
        // No note is written when nothing was dropped, so the next login says nothing.
        if (dropped > 0) {
            // Position and dimension are captured now, while the player is still in the level.
            DballLogoutNoteStore.get(server).put(player.m_20148_(), new DballLogoutNoteStore.Note(
                    dropped,
                    player.m_20183_(),
                    player.m_9236_().m_46472_().m_135782_()));
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // take removes the note, so the message is sent once only.
        DballLogoutNoteStore.Note note = DballLogoutNoteStore.get(server).take(player.m_20148_());
        if (note == null) return;

        player.m_213846_(DMZPlusChat.tagged(TAG, DballMessage.logoutDrop(
                note.count(), note.pos().m_123341_(), note.pos().m_123342_(), note.pos().m_123343_(),
                note.dimension().toString())));
    }
}
