/*
 * Records loose dragon balls, keyed by item entity UUID, with their set id and last known block
 * position, as level saved data under a fixed id. Each drop is written as one compound entry
 * holding the UUID, the set and the position, and load rebuilds the map from that list.
 */
package com.taltetia.dmzplus.feature.dballs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class DballDropStore extends SavedData {

    private static final String ID = "dmzplus_dball_drops";
    private static final String TAG_DROPS = "drops";
    private static final String TAG_UUID = "uuid";
    private static final String TAG_SET = "set";
    private static final String TAG_POS = "pos";

    // A loose ball's set and its last known position.
    public record Drop(String setId, BlockPos pos) {}

    private final Map<UUID, Drop> drops = new HashMap<>();

    public static DballDropStore get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(DballDropStore::load, DballDropStore::new, ID);
    }

    public void put(UUID entityId, String setId, BlockPos pos) {
        Drop previous = drops.put(entityId, new Drop(setId, pos));
        // Only a new entry or a changed position calls m_77762_; a changed set id at the same
        // position replaces the entry without that call.
        if (previous == null || !previous.pos().equals(pos)) m_77762_();
    }

    public void remove(UUID entityId) {
        if (drops.remove(entityId) != null) m_77762_();
    }

    public Map<UUID, Drop> all() {
        // Returns an immutable copy, so a caller can call remove while iterating the result
        // without touching the map it walks.
        return Map.copyOf(drops);
    }

    public static DballDropStore load(CompoundTag tag) {
        DballDropStore data = new DballDropStore();
        // 10 is the NBT type id for compound tags, so only compound entries are read from the
        // list.
        ListTag list = tag.m_128437_(TAG_DROPS, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            data.drops.put(entry.m_128342_(TAG_UUID),
                    new Drop(entry.m_128461_(TAG_SET), NbtUtils.m_129239_(entry.m_128469_(TAG_POS))));
        }
        return data;
    }

    @NotNull
    @Override
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        ListTag list = new ListTag();
        drops.forEach((id, drop) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_(TAG_UUID, id);
            entry.m_128359_(TAG_SET, drop.setId());
            entry.m_128365_(TAG_POS, NbtUtils.m_129224_(drop.pos()));
            list.add(entry);
        });
        tag.m_128365_(TAG_DROPS, list);
        return tag;
    }
}
