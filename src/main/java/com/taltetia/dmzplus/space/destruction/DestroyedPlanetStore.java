package com.taltetia.dmzplus.space.destruction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * Per-planet outcomes, persisted to the overworld so they survive restarts.
 *
 * <p>Holds each planet's {@link PlanetState}, its banked damage and doom
 * deadline, the wreck field still owed to a destroyed planet, and any pending
 * clear of that field.
 */
public class DestroyedPlanetStore extends SavedData {

    /**
     * The key this data is saved and looked up under. Changing it makes existing saves
     * unreachable, and every planet then reads as pristine.
     */
    private static final String ID = "dmzplus_destroyed_planets";
    /**
     * The save reads back through these tag names, so renaming one makes existing saves read that
     * field as missing.
     */
    private static final String TAG_PLANETS = "planets";
    private static final String TAG_STATE = "state";
    private static final String TAG_BANKED = "banked";
    private static final String TAG_DEADLINE = "doom_deadline";

    /**
     * One planet's record: the outcome, the banked damage and the doom deadline.
     *
     * @param doomDeadline only meaningful while {@link #state state} is
     *                     {@code DOOMED}
     */
    public record Entry(PlanetState state, double banked, long doomDeadline) {
        /**
         * What a planet with no record reads as. heal and clearDamage remove entries, so such
         * planets fall back to this. The deadline of 0 carries no meaning here, because the state
         * is not DOOMED.
         */
        public static final Entry PRISTINE =
                new Entry(PlanetState.INTACT, 0d, 0L);
    }

    /**
     * A missing key means pristine. bank can add INTACT entries that carry damage.
     */
    private final Map<ResourceLocation, Entry> byPlanet = new HashMap<>();

    // ---- Wreckage owed -------------------------------------------------
    //
    // A destroyed planet queues its field's columns as pending; each column
    // moves to written once laid, so a restart mid-write resumes rather than
    // re-laying the field.

    private static final String TAG_WRECK = "wreck";
    private static final String TAG_WRECK_PENDING = "pending";
    private static final String TAG_WRECK_WRITTEN = "written";
    private static final String TAG_WRECK_FIELD_RADIUS = "field_radius";
    private static final String TAG_WRECK_COUNT = "count";
    private static final String TAG_WRECK_SIZE_MIN = "size_min";
    private static final String TAG_WRECK_SIZE_MAX = "size_max";

    /** Everything a wreck owes and has paid, with the spec it was planned under. */
    private record WreckProgress(Set<WreckField.Column> pending,
                                 Set<WreckField.Column> written,
                                 WreckField.Spec spec) {
        /**
         * Fresh mutable sets, because pending and written are changed in place rather than
         * replaced.
         */
        static WreckProgress empty(WreckField.Spec spec) {
            return new WreckProgress(new HashSet<>(), new HashSet<>(), spec);
        }
    }

    /**
     * Where a destroyed planet's field is made at the instant it is destroyed.
     *
     * <p>A source may decline by returning empty, which is why a repair sweep
     * exists (see {@link #backfillWreck}).
     */
    @FunctionalInterface
    public interface WreckSource {
        /**
         * Empty means no field for now. The planet gets no wreck record until backfillWreck asks
         * again.
         */
        Optional<Plan> planFor(ResourceKey<Level> planet);
    }

    private final Map<ResourceLocation, WreckProgress> wreckByPlanet = new HashMap<>();

    /** What {@link #queueWreck} needs: the columns to lay and the spec they came from. */
    public record Plan(Set<WreckField.Column> columns, WreckField.Spec spec) {}

    /**
     * Static, so one source serves every store instance. Volatile, so an install made on another
     * thread is seen by the next read.
     */
    private static final WreckSource NO_WRECK = planet -> Optional.empty();
    private static volatile WreckSource wreckSource = NO_WRECK;
    private static final String TAG_CLEARING = "clearing";
    private static final String TAG_CLEARING_COLUMNS = "columns";
    private static final String TAG_CLEARING_REACH = "reach";

    /** Install the source consulted when a planet is destroyed; re-installing replaces. */
    public static void wreckSource(WreckSource source) {
        wreckSource = source;
    }

    /** Reset to no wreck source. */
    public static void clearWreckSource() {
        wreckSource = NO_WRECK;
    }

    /**
     * Owe {@code planet} these columns.
     *
     * <p>Columns already written are not queued again.
     *
     * @return whether anything was owed at all
     */
    public boolean queueWreck(ResourceKey<Level> planet, Plan plan) {
        // An empty plan creates no record, which leaves the planet open to a later backfillWreck.
        if (plan.columns().isEmpty()) {
            return false;
        }
        // An existing record keeps the spec it was first planned under, and the new plan's spec is
        // not stored.
        WreckProgress progress = wreckByPlanet.computeIfAbsent(
                planet.m_135782_(), id -> WreckProgress.empty(plan.spec()));
        progress.pending.addAll(plan.columns());
        // Re-queuing after partial progress only adds columns not yet laid, so a repeated plan
        // resumes instead of laying the field again.
        progress.pending.removeAll(progress.written);
        m_77762_();
        return true;
    }

    /** The columns still to write, copied so iteration is safe against {@link #markWritten}. */
    public List<WreckField.Column> takePending(ResourceKey<Level> planet) {
        WreckProgress progress = wreckByPlanet.get(planet.m_135782_());
        // With no record the list is empty. An empty list can also mean everything is already
        // written.
        return progress == null ? List.of() : List.copyOf(progress.pending);
    }

    /** The spec the owed columns were laid out under, even when nothing is left pending. */
    public Optional<WreckField.Spec> wreckSpec(ResourceKey<Level> planet) {
        WreckProgress progress = wreckByPlanet.get(planet.m_135782_());
        return progress == null ? Optional.empty() : Optional.of(progress.spec);
    }

    /** Whether a wreck record exists at all, pending or not. */
    public boolean hasWreckRecord(ResourceKey<Level> planet) {
        return wreckByPlanet.containsKey(planet.m_135782_());
    }

    /** Mark one column as laid. */
    public void markWritten(ResourceKey<Level> planet, WreckField.Column column) {
        WreckProgress progress = wreckByPlanet.get(planet.m_135782_());
        if (progress == null) {
            return;
        }
        // The record is kept even once pending empties. hasWreckRecord and wreckSpec stay
        // answerable, and a later queue still skips the written columns.
        progress.pending.remove(column);
        progress.written.add(column);
        m_77762_();
    }

    /**
     * Records whose columns are all written are left out, though they still exist.
     */
    public Set<ResourceLocation> planetsWithPendingWreck() {
        Set<ResourceLocation> out = new HashSet<>();
        wreckByPlanet.forEach((id, progress) -> {
            if (!progress.pending.isEmpty()) {
                out.add(id);
            }
        });
        return out;
    }

    /** Forget a planet's whole wreck record, for {@code restore(...)}. */
    public void clearWreck(ResourceKey<Level> planet) {
        // Nothing changes, and nothing is flagged, when there was no record.
        if (wreckByPlanet.remove(planet.m_135782_()) != null) {
            m_77762_();
        }
    }

    // ---- Wreckage being removed ----------------------------------------
    //
    // A clear job holds the columns still to dig and the reach it works to;
    // the job ends once its last column is cleared.

    private record ClearJob(Set<WreckField.Column> columns, int reach) {}

    private final Map<ResourceLocation, ClearJob> clearingByPlanet = new HashMap<>();

    /** Owe {@code planet} a clear of {@code columns} out to {@code reach}. */
    public void queueClear(ResourceKey<Level> planet, Set<WreckField.Column> columns, int reach) {
        if (columns.isEmpty()) {
            return;
        }
        // Replaces any clear job already owed for this planet. The columns are copied because
        // markCleared removes from the set, and this way the caller's set is not changed.
        clearingByPlanet.put(planet.m_135782_(), new ClearJob(new HashSet<>(columns), reach));
        m_77762_();
    }

    /** The reach of the pending clear, or empty when none is owed. */
    public OptionalInt clearReach(ResourceKey<Level> planet) {
        ClearJob job = clearingByPlanet.get(planet.m_135782_());
        return job == null ? OptionalInt.empty() : OptionalInt.of(job.reach());
    }

    /** Columns still to dig, copied so iteration is safe against {@link #markCleared}. */
    public List<WreckField.Column> takeClearing(ResourceKey<Level> planet) {
        ClearJob job = clearingByPlanet.get(planet.m_135782_());
        return job == null ? List.of() : List.copyOf(job.columns());
    }

    /** Mark one column as dug out; finishing the last of them ends the clear. */
    public void markCleared(ResourceKey<Level> planet, WreckField.Column column) {
        ClearJob job = clearingByPlanet.get(planet.m_135782_());
        if (job == null) {
            return;
        }
        // Clearing a column that is not in the job leaves the job as it was, but still takes the
        // save step below.
        job.columns().remove(column);
        if (job.columns().isEmpty()) {
            // Once the job is gone, clearReach reads empty and the planet drops out of
            // planetsWithPendingClear.
            clearingByPlanet.remove(planet.m_135782_());
        }
        m_77762_();
    }

    public Set<ResourceLocation> planetsWithPendingClear() {
        // An immutable copy, so callers can queue or finish clears while iterating it.
        return Set.copyOf(clearingByPlanet.keySet());
    }

    // Column ↔ long, packing x into the high word and z into the low word.
    private static long packColumn(WreckField.Column column) {
        // The mask keeps a negative z from sign-extending over x. For example, x=1, z=-1 packs to
        // 0x00000001_FFFFFFFF. Without the mask the -1 would fill all 64 bits, and x would be
        // lost.
        return (((long) column.x()) << 32) | (column.z() & 0xFFFFFFFFL);
    }

    private static WreckField.Column unpackColumn(long packed) {
        // The arithmetic shift restores x with its sign. The int cast keeps only the low 32 bits,
        // which are z.
        return new WreckField.Column((int) (packed >> 32), (int) packed);
    }

    private static long[] packColumns(Set<WreckField.Column> columns) {
        // Array order follows set iteration. It carries no meaning, because load reads it back
        // into a set.
        long[] out = new long[columns.size()];
        int i = 0;
        for (WreckField.Column column : columns) {
            out[i++] = packColumn(column);
        }
        return out;
    }

    private static Set<WreckField.Column> unpackColumns(long[] packed) {
        // Duplicate values collapse into one column.
        Set<WreckField.Column> out = new HashSet<>();
        for (long value : packed) {
            out.add(unpackColumn(value));
        }
        return out;
    }

    public static DestroyedPlanetStore get(MinecraftServer server) {
        return of(server.m_129783_());
    }

    public static DestroyedPlanetStore of(ServerLevel overworld) {
        // Loads the record from the overworld's saved data, or creates an empty one, under ID.
        return overworld.m_8895_().m_164861_(
                DestroyedPlanetStore::load, DestroyedPlanetStore::new, ID);
    }

    /** The recorded entry for {@code planet}, or {@link Entry#PRISTINE} when it has none. */
    public Entry entry(ResourceKey<Level> planet) {
        return byPlanet.getOrDefault(planet.m_135782_(), Entry.PRISTINE);
    }

    /** The recorded outcome for {@code planet}, or {@link PlanetState#INTACT} when it has none. */
    public PlanetState stateOf(ResourceKey<Level> planet) {
        return entry(planet).state();
    }

    /** Whether {@code planet} can still be visited, as its state decides. */
    public boolean enterable(ResourceKey<Level> planet) {
        return stateOf(planet).enterable();
    }

    /** Every planet whose state is no longer enterable. */
    public Set<ResourceLocation> nonIntact() {
        Set<ResourceLocation> out = new HashSet<>();
        byPlanet.forEach((id, entry) -> {
            if (!entry.state().enterable()) {
                out.add(id);
            }
        });
        return out;
    }

    /** A snapshot of every recorded planet. */
    public Map<ResourceLocation, Entry> all() {
        // An immutable snapshot. Entry values are records, so the caller can change the store
        // while walking this.
        return Map.copyOf(byPlanet);
    }

    /**
     * Record {@code planet} as destroyed as of {@code deathTime}.
     *
     * <p>Refused when the planet is no longer enterable.
     *
     * @return whether this call newly destroyed the planet
     */
    public boolean markDestroyed(ResourceKey<Level> planet, long deathTime) {
        if (!enterable(planet)) {
            return false;
        }
        enterDestroyed(planet, deathTime);
        return true;
    }

    private void enterDestroyed(ResourceKey<Level> planet, long deathTime) {
        // Banked damage is dropped. For a destroyed planet the deadline slot holds the death time.
        byPlanet.put(planet.m_135782_(), new Entry(PlanetState.DESTROYED, 0d, deathTime));
        // Planned at the moment of destruction. A declined plan leaves no record, and
        // backfillWreck can supply one later.
        wreckSource.planFor(planet).ifPresent(plan -> queueWreck(planet, plan));
        m_77762_();
    }

    /**
     * Ask the wreck source for this planet's plan and take it.
     *
     * <p>Only for destroyed planets. A record whose spec can still lay a field
     * is left alone; one whose spec cannot is dropped and planned afresh.
     *
     * @return whether a wreck was queued
     */
    public boolean backfillWreck(ResourceKey<Level> planet) {
        if (stateOf(planet) != PlanetState.DESTROYED) {
            return false;
        }
        WreckProgress existing = wreckByPlanet.get(planet.m_135782_());
        // A record with a usable spec is already owed its field.
        if (existing != null && usable(existing.spec())) {
            return false;
        }
        // An unusable record is dropped before the source is asked. If the source then declines,
        // the planet is left with no wreck record at all.
        if (existing != null) {
            wreckByPlanet.remove(planet.m_135782_());
            m_77762_();
        }
        return wreckSource.planFor(planet)
                .map(plan -> queueWreck(planet, plan))
                .orElse(false);
    }

    /** Whether a record's spec can actually lay a field. */
    private static boolean usable(WreckField.Spec spec) {
        // A radius or count of 0, as a save with missing wreck fields reads, cannot lay anything.
        return spec != null && spec.fieldRadius() > 0 && spec.count() > 0;
    }

    /** Every planet recorded as {@code DESTROYED}. */
    public Set<ResourceLocation> destroyedPlanets() {
        Set<ResourceLocation> out = new HashSet<>();
        byPlanet.forEach((id, entry) -> {
            if (entry.state() == PlanetState.DESTROYED) {
                out.add(id);
            }
        });
        return out;
    }

    /**
     * Destroy a planet at an explicit {@code deathTime}, whatever its current state.
     *
     * <p>Overwrites any existing entry.
     */
    public void forceDestroyed(ResourceKey<Level> planet, long deathTime) {
        // Also asks the wreck source again. A planet that already has a record gets the new
        // columns merged in under its old spec.
        enterDestroyed(planet, deathTime);
    }

    /**
     * Condemn {@code planet} to destruction at the given game time.
     *
     * <p>Refused when the planet is no longer enterable.
     *
     * @return whether this call doomed the planet
     */
    public boolean markDoomed(ResourceKey<Level> planet, long deadline) {
        if (!enterable(planet)) {
            return false;
        }
        // Dooming resets banked damage to 0.
        byPlanet.put(planet.m_135782_(),
                new Entry(PlanetState.DOOMED, 0d, deadline));
        m_77762_();
        return true;
    }

    /**
     * Forget a non-enterable planet's record, together with its wreck record.
     *
     * <p>An enterable planet's entry is kept as it was.
     *
     * @return whether there was anything to remove
     */
    public boolean restore(ResourceKey<Level> planet) {
        // For an enterable planet the entry is put back unchanged, so the net effect is no change.
        Entry previous = byPlanet.remove(planet.m_135782_());
        if (previous == null || previous.state().enterable()) {
            // Enterable planets are not restored; put their entry back.
            if (previous != null) {
                byPlanet.put(planet.m_135782_(), previous);
            }
            return false;
        }
        // A pending clear job is not touched by this.
        clearWreck(planet);
        m_77762_();
        return true;
    }

    /**
     * Bank damage against an enterable planet.
     *
     * @return the planet's banked damage after applying {@code amount}
     */
    public double bank(ResourceKey<Level> planet, double amount) {
        Entry current = entry(planet);
        // A zero or negative amount is ignored rather than subtracted.
        if (!current.state().enterable() || amount <= 0) {
            return current.banked;
        }
        // For example, 30 banked plus 12.5 gives 42.5. There is no upper cap.
        double total = current.banked + amount;
        // A planet with no record gets an entry with PRISTINE's state and deadline.
        byPlanet.put(planet.m_135782_(),
                new Entry(current.state(), total, current.doomDeadline()));
        m_77762_();
        return total;
    }

    /**
     * Work off banked damage. At zero the entry is forgotten.
     *
     * @return the damage left to go (0 = healed)
     */
    public double heal(ResourceKey<Level> planet, double amount) {
        Entry current = entry(planet);
        if (!current.state().enterable() || amount <= 0 || current.banked <= 0) {
            return current.banked;
        }
        // For example, 10 banked healed by 4 leaves 6, and healed by 15 leaves 0.
        double remaining = Math.max(0, current.banked - amount);
        if (remaining <= 0) {
            // Removing the whole entry makes the planet read as Entry.PRISTINE, whatever enterable
            // state it held.
            byPlanet.remove(planet.m_135782_());
        } else {
            byPlanet.put(planet.m_135782_(),
                    new Entry(current.state(), remaining, current.doomDeadline()));
        }
        m_77762_();
        return remaining;
    }

    /**
     * Remove the record of an enterable planet carrying banked damage.
     *
     * <p>A non-enterable planet is refused.
     *
     * @return whether a record was removed
     */
    public boolean clearDamage(ResourceKey<Level> planet) {
        Entry current = entry(planet);
        if (!current.state().enterable() || current.banked <= 0) {
            return false;
        }
        // As in heal, the whole entry goes, so the planet reads as Entry.PRISTINE.
        byPlanet.remove(planet.m_135782_());
        m_77762_();
        return true;
    }

    /** Every enterable planet carrying banked damage that has not yet been worked off. */
    public Set<ResourceLocation> damaged() {
        Set<ResourceLocation> out = new HashSet<>();
        byPlanet.forEach((id, entry) -> {
            if (entry.state().enterable() && entry.banked > 0) {
                out.add(id);
            }
        });
        return out;
    }

    public static DestroyedPlanetStore load(CompoundTag tag) {
        DestroyedPlanetStore data = new DestroyedPlanetStore();
        CompoundTag planets = tag.m_128469_(TAG_PLANETS);
        for (String id : planets.m_128431_()) {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            // A record whose key comes back null is skipped rather than failing the whole load.
            if (key == null) {
                continue;
            }
            CompoundTag entry = planets.m_128469_(id);
            // Fields absent from the tag read as the library's defaults.
            data.byPlanet.put(key, new Entry(
                    PlanetState.byName(entry.m_128461_(TAG_STATE)),
                    entry.m_128459_(TAG_BANKED),
                    entry.m_128454_(TAG_DEADLINE)));
        }

        CompoundTag wreck = tag.m_128469_(TAG_WRECK);
        for (String id : wreck.m_128431_()) {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            if (key == null) {
                continue;
            }
            CompoundTag progress = wreck.m_128469_(id);
            // A spec read with zeroed fields is unusable, and backfillWreck will replace it.
            data.wreckByPlanet.put(key, new WreckProgress(
                    unpackColumns(progress.m_128467_(TAG_WRECK_PENDING)),
                    unpackColumns(progress.m_128467_(TAG_WRECK_WRITTEN)),
                    new WreckField.Spec(
                            progress.m_128451_(TAG_WRECK_FIELD_RADIUS),
                            progress.m_128451_(TAG_WRECK_COUNT),
                            progress.m_128451_(TAG_WRECK_SIZE_MIN),
                            progress.m_128451_(TAG_WRECK_SIZE_MAX))));
        }
        CompoundTag clearing = tag.m_128469_(TAG_CLEARING);
        for (String id : clearing.m_128431_()) {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            if (key == null) {
                continue;
            }
            CompoundTag job = clearing.m_128469_(id);
            data.clearingByPlanet.put(key, new ClearJob(
                    unpackColumns(job.m_128467_(TAG_CLEARING_COLUMNS)),
                    job.m_128451_(TAG_CLEARING_REACH)));
        }
        // A missing wreck or clearing section reads as owing none.
        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        CompoundTag planets = new CompoundTag();
        byPlanet.forEach((id, entry) -> {
            CompoundTag out = new CompoundTag();
            // Stored by enum name and read back through PlanetState.byName, so renaming a constant
            // changes how older saves load.
            out.m_128359_(TAG_STATE, entry.state().name());
            out.m_128347_(TAG_BANKED, entry.banked());
            out.m_128356_(TAG_DEADLINE, entry.doomDeadline());
            planets.m_128365_(id.toString(), out);
        });
        tag.m_128365_(TAG_PLANETS, planets);

        CompoundTag wreck = new CompoundTag();
        wreckByPlanet.forEach((id, progress) -> {
            CompoundTag out = new CompoundTag();
            out.m_128388_(TAG_WRECK_PENDING, packColumns(progress.pending));
            out.m_128388_(TAG_WRECK_WRITTEN, packColumns(progress.written));
            out.m_128405_(TAG_WRECK_FIELD_RADIUS, progress.spec.fieldRadius());
            out.m_128405_(TAG_WRECK_COUNT, progress.spec.count());
            out.m_128405_(TAG_WRECK_SIZE_MIN, progress.spec.sizeMin());
            out.m_128405_(TAG_WRECK_SIZE_MAX, progress.spec.sizeMax());
            wreck.m_128365_(id.toString(), out);
        });
        tag.m_128365_(TAG_WRECK, wreck);
        CompoundTag clearing = new CompoundTag();
        clearingByPlanet.forEach((id, job) -> {
            CompoundTag out = new CompoundTag();
            out.m_128388_(TAG_CLEARING_COLUMNS, packColumns(job.columns()));
            out.m_128405_(TAG_CLEARING_REACH, job.reach());
            clearing.m_128365_(id.toString(), out);
        });
        tag.m_128365_(TAG_CLEARING, clearing);
        return tag;
    }
}
