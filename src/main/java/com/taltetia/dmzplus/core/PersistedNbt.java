package com.taltetia.dmzplus.core;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * A player's persisted state for this mod lives under
 * {@code PlayerPersisted.dmzplus} in the player's persistent data.
 */
public final class PersistedNbt {

    /** Subtree key, the mod id. */
    private static final String SUBTAG = "dmzplus";

    private PersistedNbt() {}

    /**
     * This mod's persisted subtree for the player, for lookups. A subtree
     * that was never written reads as an empty tag that is not stored, so
     * writes go through {@link #edit}.
     */
    public static CompoundTag read(ServerPlayer player) {
        return player.getPersistentData()
            .m_128469_("PlayerPersisted")
            .m_128469_(SUBTAG);
    }

    /**
     * Edit this mod's persisted subtree, then write it and its parent back
     * so the change is stored even when the tags did not exist yet.
     */
    public static void edit(ServerPlayer player, Consumer<CompoundTag> mutation) {
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        CompoundTag mine = persisted.m_128469_(SUBTAG);
        // If the mutation throws, a subtree that did not exist yet stays unstored. One that
        // existed keeps any edits made before the throw.
        mutation.accept(mine);
        // Child first, then parent. With fresh tags, storing only the child would leave it hanging
        // off an unattached parent.
        persisted.m_128365_(SUBTAG, mine);
        root.m_128365_("PlayerPersisted", persisted);
    }
}
