// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.C2S.InstantTransmissionTravelC2S: Instant
// Transmission to a remembered ki signature (mixin target lambda$handle$0(ServerPlayer, StatsData) with locals
// targetLevel, distance, sameDimension, kiCost and the call ITTeleportHelper.extraKiCostForDistance(D)I).
package com.dragonminez.common.network.C2S;

import java.util.function.Supplier;

import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.stats.Character;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.util.ITTeleportHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class InstantTransmissionTravelC2S {
    /** Base cost as a share of maximum ki. */
    public static final float BASE_COST_FRACTION = 0.1f;

    private final String masterId;

    public InstantTransmissionTravelC2S(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterId() { return masterId; }

    public static void handle(InstantTransmissionTravelC2S msg, Supplier<NetworkEvent.Context> ctx) {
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
        Character.InteractedMaster master = data.getCharacter().getInteractedMasters().get(masterId);
        if (master == null) return;
        ResourceLocation dimensionId = ResourceLocation.m_135820_(master.dimension());
        if (dimensionId == null) return;
        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        ServerLevel targetLevel = player.f_8924_.m_129880_(targetKey);
        if (targetLevel == null) return;
        BlockPos center = master.pos();
        boolean sameDimension = player.m_9236_().m_46472_().equals(targetKey);
        double dx = player.m_20185_() - (center.m_123341_() + 0.5);
        double dy = player.m_20186_() - center.m_123342_();
        double dz = player.m_20189_() - (center.m_123343_() + 0.5);
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int kiCost = (int) (data.getMaxEnergy() * BASE_COST_FRACTION)
                + ITTeleportHelper.extraKiCostForDistance(distance);
        if (data.getResources().getCurrentEnergy() < kiCost) {
            player.m_5661_(Component.m_237115_("message.dragonminez.instant_transmission.not_enough_ki"), true);
            return;
        }
        data.getResources().removeEnergy(kiCost);
        BlockPos safe = ITTeleportHelper.findSafeTeleportPos(targetLevel, center);
        player.m_8999_(targetLevel, safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_6330_(MainSounds.TP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
