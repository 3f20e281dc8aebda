// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.C2S.InstantTransmissionTravelToPlayerC2S: Instant
// Transmission to another player (mixin target lambda$handle$0(ServerPlayer, StatsData) with locals target,
// distance, sameDimension, kiCost and the call ITTeleportHelper.extraKiCostForDistance(D)I).
package com.dragonminez.common.network.C2S;

import java.util.UUID;
import java.util.function.Supplier;

import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.util.ITTeleportHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class InstantTransmissionTravelToPlayerC2S {
    private final UUID targetId;

    public InstantTransmissionTravelToPlayerC2S(UUID targetId) {
        this.targetId = targetId;
    }

    public UUID getTargetId() { return targetId; }

    public static void handle(InstantTransmissionTravelToPlayerC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(new Runnable() {
            @Override
            public void run() {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
                if (data != null) msg.lambda$handle$0(player, data);
            }
        });
        context.setPacketHandled(true);
    }

    private void lambda$handle$0(ServerPlayer player, StatsData data) {
        if (data.getSkills().getSkillLevel("instant_transmission") < 1) return;
        ServerPlayer target = player.f_8924_.m_6846_().m_11259_(targetId);
        if (target == null || target == player) return;
        boolean sameDimension = player.m_9236_().m_46472_().equals(target.m_9236_().m_46472_());
        double distance = Math.sqrt(player.m_20280_(target));
        int kiCost = (int) (data.getMaxEnergy() * InstantTransmissionTravelC2S.BASE_COST_FRACTION)
                + ITTeleportHelper.extraKiCostForDistance(distance);
        if (data.getResources().getCurrentEnergy() < kiCost) {
            player.m_5661_(Component.m_237115_("message.dragonminez.instant_transmission.not_enough_ki"), true);
            return;
        }
        data.getResources().removeEnergy(kiCost);
        BlockPos safe = ITTeleportHelper.findSafeTeleportPos(target.m_284548_(), target.m_20183_());
        player.m_8999_(target.m_284548_(), safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_6330_(MainSounds.TP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
