/*
 * Intercepts a player who is flagged as in Hell, is not alive, and is travelling from the Nether
 * to the overworld. It cancels that travel, clears the Hell flag, and moves the player to fixed
 * coordinates in the Otherworld with a chat message. HellExitRule makes the decision; this handler
 * only gathers its inputs from the player and the event.
 */
package com.taltetia.dmzplus.feature.hell;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.world.dimension.OtherworldDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HellExit {

    private static final String TAG = "HELL";

    /**
     * Fixed arrival point in the Otherworld. The .5 on X and Z centres the player on a block.
     */
    private static final double YEMMA_X = 0.5;
    private static final double YEMMA_Y = 41.0;
    private static final double YEMMA_Z = 10.5;

    @SubscribeEvent
    public void onTravel(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A player with no stats capability counts as alive, which makes the rule allow vanilla
        // travel.
        boolean alive = StatsProvider.get(StatsCapability.INSTANCE, player)
                .map(data -> data.getStatus().isAlive()).orElse(true);
        boolean fromNether = player.m_9236_().m_46472_().equals(Level.f_46429_);
        boolean toOverworld = event.getDimension().equals(Level.f_46428_);

        if (HellExitRule.decide(DMZPlusConfig.hellEnabled(), HellState.isInHell(player),
                alive, fromNether, toOverworld) != HellExitRule.Decision.REDIRECT_TO_OTHERWORLD) return;

        MinecraftServer server = player.m_20194_();
        // A missing server or Otherworld level returns before the event is cancelled, so vanilla
        // travel still goes ahead.
        if (server == null) return;
        ServerLevel otherworld = server.m_129880_(OtherworldDimension.OTHERWORLD_KEY);
        if (otherworld == null) return;

        // Cancelled before the move so the original travel does not also happen. The flag is
        // cleared so HellFall and HellRespawn stop treating the player as in Hell.
        event.setCanceled(true);
        HellState.set(player, false);
        player.m_20091_();
        player.m_8999_(otherworld, YEMMA_X, YEMMA_Y, YEMMA_Z, player.m_146908_(), player.m_146909_());
        player.m_213846_(DMZPlusChat.tagged(TAG,
                Component.m_237115_("message.dmzplus.hell.exit")));
    }
}
