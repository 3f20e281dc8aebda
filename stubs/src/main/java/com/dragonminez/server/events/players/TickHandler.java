// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.events.players.TickHandler: the per-player server tick parts
// DMZ Plus hooks (Otherworld transfer of the dead, action charge).
package com.dragonminez.server.events.players;

import java.util.UUID;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.world.dimension.OtherworldDimension;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TickHandler {
    /** Default action-mode step: a transformation charge of 25 per call. */
    public static IActionModeHandler actionModeHandler = (player, data) -> 25;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) return;
        handleOtherworldTransfer(player, data, player.m_20148_());
        if (player.m_284548_().m_46467_() % 20 != 0) return;
        if (data.getStatus().isActionCharging()) handleActionCharge(player, data);
        if (data.getStatus().isHasCreatedCharacter() && data.getStatus().isAlive()) handleRegeneration(player, data);
    }

    /** Once a second: 5% of max stamina and 1 health, each unless its cancelable DMZ event is cancelled. */
    public static void handleRegeneration(ServerPlayer player, StatsData data) {
        DMZEvent.StaminaRegenEvent stamina = new DMZEvent.StaminaRegenEvent(player, data.getMaxStamina() * 0.05f);
        if (!MinecraftForge.EVENT_BUS.post(stamina)) {
            float max = data.getMaxStamina();
            data.getResources().setCurrentStamina(Math.min(max, data.getResources().getCurrentStamina() + stamina.getAmount()));
        }
        DMZEvent.HealthRegenEvent health = new DMZEvent.HealthRegenEvent(player, 1.0f);
        if (!MinecraftForge.EVENT_BUS.post(health)) player.m_5634_(health.getAmount());
    }

    /** A dead player outside the Otherworld is moved there. */
    public static void handleOtherworldTransfer(ServerPlayer serverPlayer, StatsData data, UUID playerId) {
        if (data.getStatus().isAlive()) return;
        if (serverPlayer.m_9236_().m_46472_().equals(OtherworldDimension.OTHERWORLD_KEY)) return;
        ServerLevel otherworld = serverPlayer.f_8924_.m_129880_(OtherworldDimension.OTHERWORLD_KEY);
        if (otherworld == null) return;
        serverPlayer.m_8999_(otherworld, 0.5, 64.0, 0.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
    }

    /** Adds one charge step; at 100 the charge completes and resets. */
    public static void handleActionCharge(ServerPlayer player, StatsData data) {
        IActionModeHandler handler = actionModeHandler;
        int increment = handler.handleActionCharge(player, data);
        int charge = data.getResources().getActionCharge() + increment;
        if (charge >= 100) {
            charge = 0;
            data.getStatus().setActionCharging(false);
        }
        data.getResources().setActionCharge(Math.max(0, charge));
    }
}
