package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.wish.WishManager;

import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * A data-pack reload replaces DragonMineZ's wish registry with the packs' wishes alone, dropping the
 * world's wish configuration, which DragonMineZ merges only at server start. This merges it back on
 * the reload's sync, before the DMZ Plus wishes are re-added at {@code EventPriority.HIGH} and
 * before DragonMineZ sends the wishes to the clients.
 */
public class WishConfigRestore {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDatapackSync(OnDatapackSyncEvent event) {
        if (event.getPlayer() == null) {              // a reload for everyone, not a join
            WishManager.loadWishes(event.getPlayerList().m_7873_());
        }
    }
}
