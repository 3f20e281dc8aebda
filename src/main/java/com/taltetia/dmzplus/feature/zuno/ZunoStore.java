package com.taltetia.dmzplus.feature.zuno;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks King Zuno for the whole server.
 *
 * <p>Whether he has been placed and whether he is alive is answered from saved data rather than
 * from the entity list.</p>
 */
public class ZunoStore extends SavedData {

    /**
     * Name of the saved-data file.
     */
    private static final String ID = "dmzplus_zuno";
    private static final String TAG_PLACED = "Placed";
    private static final String TAG_ALIVE = "Alive";
    private static final String TAG_UUID = "ZunoUUID";

    private boolean placed;
    private boolean alive;
    @Nullable private UUID zunoId;

    public ZunoStore() {
    }

    private ZunoStore(boolean placed, boolean alive, @Nullable UUID zunoId) {
        this.placed = placed;
        this.alive = alive;
        this.zunoId = zunoId;
    }

    public static ZunoStore get(MinecraftServer server) {
        // This always lives in the overworld's storage, whatever dimension Zuno is placed in.
        return server.overworld().getDataStorage().computeIfAbsent(ZunoStore::load, ZunoStore::new, ID);
    }

    /** True once he has ever been placed, whether he is still alive or not. */
    public boolean placed() { return placed; }

    /** Whether the tracked Zuno is currently alive. */
    public boolean alive() { return alive; }

    @Nullable public UUID zunoId() { return zunoId; }

    /** True if {@code uuid} is the one Zuno this server tracks. */
    public boolean isTracked(UUID uuid) {
        // A null id matches nothing, so no entity is tracked once he is dead.
        return zunoId != null && zunoId.equals(uuid);
    }

    public void markPlaced(UUID uuid) {
        this.placed = true;
        this.alive = true;
        this.zunoId = uuid;
        // Without setDirty, the change would not be written on the next save.
        setDirty();
    }

    public void markDead() {
        // If the store already reads as dead, nothing changes and nothing is marked dirty.
        // Otherwise placed becomes true even if it was not before.
        if (placed && !alive && zunoId == null) return;
        this.placed = true;
        this.alive = false;
        this.zunoId = null;
        setDirty();
    }

    /**
     * Missing tags read as false and null, so an empty tag means never placed.
     */
    public static ZunoStore load(CompoundTag tag) {
        return new ZunoStore(
                tag.getBoolean(TAG_PLACED),
                tag.getBoolean(TAG_ALIVE),
                tag.hasUUID(TAG_UUID) ? tag.getUUID(TAG_UUID) : null);
    }

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag tag) {
        tag.putBoolean(TAG_PLACED, placed);
        tag.putBoolean(TAG_ALIVE, alive);
        // The UUID is omitted when null, and load turns its absence back into null.
        if (zunoId != null) tag.putUUID(TAG_UUID, zunoId);
        return tag;
    }
}
