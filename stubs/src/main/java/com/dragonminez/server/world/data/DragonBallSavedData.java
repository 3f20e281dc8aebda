// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.world.data.DragonBallSavedData: per-level known ball
// positions by set and star, saved with the level.
package com.dragonminez.server.world.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DragonBallSavedData extends SavedData {
    public static final String ID = "dragonminez_dragonballs";

    private final Map<String, Map<Integer, BlockPos>> positions = new LinkedHashMap<>();

    public static DragonBallSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(DragonBallSavedData::load, DragonBallSavedData::new, ID);
    }

    public void setBall(String setId, int star, BlockPos pos) {
        positions.computeIfAbsent(setId, s -> new LinkedHashMap<>()).put(star, pos);
        m_77762_();
    }

    public void removeBall(String setId, int star) {
        Map<Integer, BlockPos> set = positions.get(setId);
        if (set != null && set.remove(star) != null) m_77762_();
    }

    public void clearSet(String setId) {
        if (positions.remove(setId) != null) m_77762_();
    }

    public Map<Integer, BlockPos> getPositions(String setId) {
        return Map.copyOf(positions.getOrDefault(setId, Map.of()));
    }

    public List<BlockPos> getAllKnownPositionsForRadar(String setId) {
        return new ArrayList<>(positions.getOrDefault(setId, Map.of()).values());
    }

    public static DragonBallSavedData load(CompoundTag tag) {
        DragonBallSavedData data = new DragonBallSavedData();
        CompoundTag sets = tag.m_128469_("sets");
        for (String setId : sets.m_128431_()) {
            ListTag list = sets.m_128437_(setId, 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                data.positions.computeIfAbsent(setId, s -> new LinkedHashMap<>())
                        .put(entry.m_128451_("star"), NbtUtils.m_129239_(entry.m_128469_("pos")));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag sets = new CompoundTag();
        positions.forEach((setId, stars) -> {
            ListTag list = new ListTag();
            stars.forEach((star, pos) -> {
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("star", star);
                entry.m_128365_("pos", NbtUtils.m_129224_(pos));
                list.add(entry);
            });
            sets.m_128365_(setId, list);
        });
        tag.m_128365_("sets", sets);
        return tag;
    }
}
