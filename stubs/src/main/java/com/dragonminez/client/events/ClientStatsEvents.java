// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.events.ClientStatsEvents: the client tick reading DMZ's keys
// (mixin target lambda$onClientTick$3(Minecraft, LocalPlayer, StatsData) with boolean locals isKiChargeKeyPressed and
// isActionKeyPressed).
package com.dragonminez.client.events;

import com.dragonminez.client.util.KeyBinds;
import com.dragonminez.common.network.C2S.ExecuteActionC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientStatsEvents {
    private static boolean wasActionKeyPressed;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data != null) lambda$onClientTick$3(mc, player, data);
    }

    private static void lambda$onClientTick$3(Minecraft mc, LocalPlayer player, StatsData data) {
        boolean isStunned = !data.getStatus().isAlive();
        boolean isKiChargeKeyPressed = KeyBinds.KI_CHARGE.m_90857_() && !isStunned;
        boolean isActionKeyPressed = KeyBinds.ACTION_KEY.m_90857_() && !isStunned;
        data.getStatus().setChargingKi(isKiChargeKeyPressed);
        if (isActionKeyPressed != wasActionKeyPressed) {
            NetworkHandler.sendToServer(new ExecuteActionC2S(isActionKeyPressed
                    ? ExecuteActionC2S.ActionType.START_ACTION_CHARGE
                    : ExecuteActionC2S.ActionType.STOP_ACTION_CHARGE));
            wasActionKeyPressed = isActionKeyPressed;
        }
    }
}
