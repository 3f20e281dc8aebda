/*
 * Keeps, for each dragon ball set id, the game time at which the set is ready again. It is stored
 * as level saved data under a fixed id and written as a compound that maps each set id to a long.
 */
package com.taltetia.dmzplus.feature.dballs;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class DballCooldownStore extends SavedData {

    private static final String ID = "dmzplus_dball_cooldown";
    private static final String TAG_SETS = "sets";

    private final Map<String, Long> readyAtBySet = new HashMap<>();

    public static DballCooldownStore get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(DballCooldownStore::load, DballCooldownStore::new, ID);
    }

    public long getReadyAt(String setId) {
        // An unknown set gives 0, which DballCooldown.isDormant treats as not dormant for any
        // non-negative game time.
        return readyAtBySet.getOrDefault(setId, 0L);
    }

    public void setReadyAt(String setId, long readyAtGameTime) {
        readyAtBySet.put(setId, readyAtGameTime);
        m_77762_();
    }

    public void clear(String setId) {
        // m_77762_ is called only when an entry was present, so clearing an unknown set does
        // nothing.
        if (readyAtBySet.remove(setId) != null) m_77762_();
    }

    public Map<String, Long> all() {
        // Returns a copy, so callers cannot change the stored map except through the setters.
        return Map.copyOf(readyAtBySet);
    }

    public static DballCooldownStore load(CompoundTag tag) {
        DballCooldownStore data = new DballCooldownStore();
        CompoundTag sets = tag.m_128469_(TAG_SETS);
        for (String setId : sets.m_128431_()) {
            data.readyAtBySet.put(setId, sets.m_128454_(setId));
        }
        return data;
    }

    @NotNull
    @Override
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        CompoundTag sets = new CompoundTag();
        readyAtBySet.forEach(sets::m_128356_);
        tag.m_128365_(TAG_SETS, sets);
        return tag;
    }
}
