// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.C2S.TravelToPlanetC2S: pod-menu travel (mixin target
// lambda$handle$1(Supplier) with locals player, destination and the call destination.unlockRules()).
package com.dragonminez.common.network.C2S;

import java.util.function.Supplier;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.NetworkEvent;

public class TravelToPlanetC2S {
    private final String destinationId;

    public TravelToPlanetC2S(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationId() { return destinationId; }

    public static void handle(TravelToPlanetC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(new Runnable() {
            @Override
            public void run() {
                msg.lambda$handle$1(ctx);
            }
        });
        context.setPacketHandled(true);
    }

    /** Moves the player (and a new pod if riding one) to the destination's spawn surface. */
    private void lambda$handle$1(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;
        SpacePodDestinationDefinition destination = SpacePodDestinationRegistry.getDestination(destinationId);
        if (destination == null) return;
        if (!destination.unlockRules().test(player)) {
            player.m_5661_(Component.m_237115_("message.dragonminez.spacepod.locked"), true);
            return;
        }
        ResourceLocation dimensionId = ResourceLocation.m_135820_(destination.dimension());
        if (dimensionId == null) return;
        ServerLevel level = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimensionId));
        if (level == null) return;
        BlockPos spawn = level.m_220360_();
        double x = spawn.m_123341_() + 0.5;
        double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_123341_(), spawn.m_123343_()) + 1;
        double z = spawn.m_123343_() + 0.5;
        Entity vehicle = player.m_20202_();
        player.m_8999_(level, x, y, z, player.m_146908_(), player.m_146909_());
        if (vehicle instanceof SpacePodEntity oldPod) {
            SpacePodEntity pod = new SpacePodEntity(MainEntities.SPACE_POD.get(), level);
            pod.m_7678_(x, y, z, player.m_146908_(), 0.0f);
            level.m_7967_(pod);
            player.m_20329_(pod);
            oldPod.m_146870_();
        }
    }
}
