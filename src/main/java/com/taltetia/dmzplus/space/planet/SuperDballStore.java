package com.taltetia.dmzplus.space.planet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * The Super Dragon Balls' saved world state: each ball's position and the current god phrase.
 *
 * <p>Stored separately from the regular Dragon Balls.
 */
public class SuperDballStore extends SavedData {

    private static final String ID = "dmzplus_super_dballs";
    private static final String TAG_BALLS = "balls";
    private static final String TAG_X = "x";
    private static final String TAG_Y = "y";
    private static final String TAG_Z = "z";
    private static final String TAG_PHRASE = "phrase";

    /**
     * Keyed by ball id; saved under each id's string form and parsed back on load.
     */
    private final Map<ResourceLocation, SpaceMap.Pos> positions = new HashMap<>();
    private String phrase = "";

    /** Stored in the overworld's save, so the positions are per-save. */
    public static SuperDballStore get(MinecraftServer server) {
        return of(server.m_129783_());
    }

    public static SuperDballStore of(ServerLevel overworld) {
        return overworld.m_8895_().m_164861_(SuperDballStore::load, SuperDballStore::new, ID);
    }

    /**
     * Records whichever of the given positions are not already stored, keeping the ones already there.
     *
     * <p>Returns whether anything was added.
     */
    public boolean seedMissing(Map<ResourceLocation, SpaceMap.Pos> placed) {
        // Existing positions always win, so placing again never moves a ball that is already
        // saved.
        boolean changed = false;
        for (Map.Entry<ResourceLocation, SpaceMap.Pos> entry : placed.entrySet()) {
            if (positions.putIfAbsent(entry.getKey(), entry.getValue()) == null) changed = true;
        }
        if (changed) this.m_77762_();
        return changed;
    }

    public Map<ResourceLocation, SpaceMap.Pos> all() {
        // A copy, so callers can read the positions but never change the stored ones.
        return Map.copyOf(positions);
    }

    /**
     * The god phrase for the current scatter.
     *
     * <p>Empty until one has been rolled.
     */
    public String phrase() {
        return phrase;
    }

    /** Stores a new phrase; {@code null} is stored as empty. */
    public void setPhrase(String next) {
        this.phrase = next == null ? "" : next;
        this.m_77762_();
    }

    /**
     * Moves one ball to {@code to}.
     *
     * <p>Returns whether the position actually changed.
     */
    public boolean move(ResourceLocation ball, SpaceMap.Pos to) {
        // A ball with no stored position compares unequal here, so it is added.
        if (to.equals(positions.get(ball))) return false;
        positions.put(ball, to);
        this.m_77762_();
        return true;
    }

    /**
     * Only ids that name a Super Dragon Ball are kept, and a save writes only what was kept, so
     * anything else in the tag is gone after the next save.
     */
    public static SuperDballStore load(CompoundTag tag) {
        SuperDballStore store = new SuperDballStore();
        CompoundTag balls = tag.m_128469_(TAG_BALLS);
        for (String key : balls.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            // Unparseable keys and ids that are not Super Dragon Balls are skipped.
            if (id == null || SuperDballs.numberOf(id).isEmpty()) continue;
            CompoundTag pos = balls.m_128469_(key);
            store.positions.put(id, new SpaceMap.Pos(pos.m_128451_(TAG_X), pos.m_128451_(TAG_Y), pos.m_128451_(TAG_Z)));
        }
        store.phrase = tag.m_128461_(TAG_PHRASE);
        return store;
    }

    @NotNull
    @Override
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        CompoundTag balls = new CompoundTag();
        // Rebuilt from the map alone, so the saved set matches exactly what is in memory.
        positions.forEach((id, pos) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_(TAG_X, pos.x());
            entry.m_128405_(TAG_Y, pos.y());
            entry.m_128405_(TAG_Z, pos.z());
            balls.m_128365_(id.toString(), entry);
        });
        tag.m_128365_(TAG_BALLS, balls);
        tag.m_128359_(TAG_PHRASE, phrase);
        return tag;
    }
}
