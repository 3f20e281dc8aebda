// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.events.DragonBallsHandler: builds and sends the radar packet
// (mixin targets syncRadar / syncRadarForPlayer / buildRadarPacket).
package com.dragonminez.server.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.RadarSyncS2C;
import com.dragonminez.server.world.data.DragonBallSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class DragonBallsHandler {
    private DragonBallsHandler() {}

    public static void syncRadar(ServerLevel level) {
        if (level == null || level.m_7654_() == null) return;
        NetworkHandler.sendToAllPlayers(buildRadarPacket(level.m_7654_()));
    }

    public static void syncRadarForPlayer(ServerPlayer player) {
        if (player == null || player.f_8924_ == null) return;
        NetworkHandler.sendToPlayer(buildRadarPacket(player.f_8924_), player);
    }

    private static RadarSyncS2C buildRadarPacket(MinecraftServer server) {
        Map<String, List<BlockPos>> positionsBySet = new HashMap<>();
        for (DragonBallSetDefinition definition : DragonBallDefinitions.getBallSets()) {
            List<BlockPos> positions = new ArrayList<>();
            for (ResourceLocation dimension : definition.getValidDimensions()) {
                ServerLevel setLevel = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
                if (setLevel == null) continue;
                positions.addAll(DragonBallSavedData.get(setLevel).getAllKnownPositionsForRadar(definition.getId()));
            }
            positionsBySet.put(definition.getId(), positions);
        }
        return new RadarSyncS2C(
                new ArrayList<>(positionsBySet.getOrDefault("earth", List.of())),
                new ArrayList<>(positionsBySet.getOrDefault("namek", List.of())),
                positionsBySet);
    }
}
