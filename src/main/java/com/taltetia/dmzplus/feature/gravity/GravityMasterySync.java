package com.taltetia.dmzplus.feature.gravity;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/** Sends a player's gravity mastery to their client: at login, on a config change and when it banks. */
public class GravityMasterySync {

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            send(player);
        }
    }

    public static void send(ServerPlayer player) {
        boolean enabled = DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get();
        boolean reward = enabled && DMZPlusConfig.GRAVITY_MASTERY_TP_REWARD.get();
        double banked = GravityMasteryStore.banked(player);
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new GravityMasterySyncS2C(
                enabled, reward, banked, DMZPlusConfig.GRAVITY_MASTERY_MAX.get(), tpMultiplier(reward, banked)));
    }

    /** The permanent TP multiplier banked mastery earns, or 1 with the reward off. */
    static double tpMultiplier(boolean reward, double banked) {
        return reward
                ? GravityStrainMath.masteryTpMultiplier(banked,
                        DMZPlusConfig.GRAVITY_MASTERY_FOR_FULL_MULTIPLIER.get(),
                        DMZPlusConfig.GRAVITY_MASTERY_MAX_TP_MULTIPLIER.get())
                : 1.0;
    }
}
