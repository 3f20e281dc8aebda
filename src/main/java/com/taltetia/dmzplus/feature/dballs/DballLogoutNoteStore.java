package com.taltetia.dmzplus.feature.dballs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-player notes about dragon balls dropped at logout: how many, where, and in
 * which dimension.
 *
 * <p>Notes are keyed by player and consumed the first time that player rejoins.
 * Stored in the overworld's saved data.
 */
public class DballLogoutNoteStore extends SavedData {

    /**
     * Also names the saved-data file; changing it leaves existing notes unread.
     */
    private static final String ID = "dmzplus_dball_logout_notes";
    private static final String TAG_NOTES = "notes";
    private static final String TAG_UUID = "uuid";
    private static final String TAG_COUNT = "count";
    private static final String TAG_POS = "pos";
    private static final String TAG_DIMENSION = "dimension";

    /** What was dropped at logout, and where. */
    public record Note(int count, BlockPos pos, ResourceLocation dimension) {}

    private final Map<UUID, Note> notes = new HashMap<>();

    public static DballLogoutNoteStore get(MinecraftServer server) {
        // Always the same storage whatever dimension the player logged out in, so one store holds
        // every player's note.
        return server.m_129783_().m_8895_().m_164861_(DballLogoutNoteStore::load, DballLogoutNoteStore::new, ID);
    }

    public void put(UUID playerId, Note note) {
        notes.put(playerId, note);
        // Marks the data dirty so the note is written at the next save.
        m_77762_();
    }

    /** Removes and returns the note for {@code playerId}, or {@code null} if there is none. */
    @Nullable
    public Note take(UUID playerId) {
        Note note = notes.remove(playerId);
        if (note != null) {
            // Marked dirty only when a note was actually removed.
            m_77762_();
        }
        return note;
    }

    public static DballLogoutNoteStore load(CompoundTag tag) {
        DballLogoutNoteStore data = new DballLogoutNoteStore();
        // 10 = compound tag type
        ListTag list = tag.m_128437_(TAG_NOTES, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // A later entry with the same UUID replaces an earlier one.
            data.notes.put(entry.m_128342_(TAG_UUID), new Note(
                    entry.m_128451_(TAG_COUNT),
                    NbtUtils.m_129239_(entry.m_128469_(TAG_POS)),
                    new ResourceLocation(entry.m_128461_(TAG_DIMENSION))));
        }
        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        ListTag list = new ListTag();
        notes.forEach((id, note) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_(TAG_UUID, id);
            entry.m_128405_(TAG_COUNT, note.count());
            entry.m_128365_(TAG_POS, NbtUtils.m_129224_(note.pos()));
            // Stored as the ResourceLocation string that load parses back.
            entry.m_128359_(TAG_DIMENSION, note.dimension().toString());
            list.add(entry);
        });
        tag.m_128365_(TAG_NOTES, list);
        return tag;
    }
}
