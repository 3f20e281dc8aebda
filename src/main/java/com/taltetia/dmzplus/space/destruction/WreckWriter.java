package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.worldgen.AsteroidShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Writes a destroyed planet's debris field into deep space, a budgeted number of chunk columns per
 * server tick.
 *
 * <p>Each planet's field is drawn up front from a seed and its cells are bucketed by the {@code 16x16}
 * column they fall in. A column is marked done only once its chunk is loaded and written, so a column
 * whose chunk is not loaded right now is tried again on a later tick.
 */
public final class WreckWriter {

    /**
     * The resolved write plan for one planet: its field grouped by destination column.
     *
     * <p>Columns are written a few per tick, so a column's cells are looked up directly rather than
     * found by scanning the whole field.
     *
     * @param seed      the field's draw seed
     * @param spec      the field parameters the plan was drawn from
     * @param centre    the planet's position at the moment it was planned
     * @param byColumn  every cell, as {@code [x, y, z, paletteIndex]}, grouped by the column it lands in
     */
    private record PlannedField(long seed, WreckField.Spec spec, SpaceMap.Pos centre,
            Map<WreckField.Column, int[]> byColumn) {
    }

    /** The field drawn for each planet, reused while its seed, spec and centre stay the same. */
    private static final Map<ResourceLocation, PlannedField> PLANS = new HashMap<>();

    /** Planets already warned about having no resolved position, so the warning is logged once. */
    private static final Set<ResourceLocation> WARNED_UNRESOLVED = new HashSet<>();

    /**
     * Each cell takes four ints in its column's array (x, y, z, palette index), so cell j starts
     * at j * CELL_STRIDE.
     */
    private static final int CELL_STRIDE = 4;

    /** Forgets the drawn fields. They are rebuilt from the seed when the next tick needs them. */
    public static void clear() {
        PLANS.clear();
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases. Acting only on END spends the
        // budget once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        // One budget covers clearing and writing together, and each column cleared or written
        // costs one unit. A budget of 0 or less clears and writes nothing this tick.
        int budget = SpaceConfig.wreckWriteBudget();

        // Clearing runs first and takes its share of the budget before any wreck is written.
        budget = drainClears(server, store, budget);

        if (!SpaceConfig.wreckEnabled()) {
            // Nothing is written; the pending queue in the store is left untouched.
            PLANS.clear();
            return;
        }

        // Let the store fill in outstanding wreck columns for every destroyed planet.
        for (ResourceLocation id : store.destroyedPlanets()) {
            store.backfillWreck(ResourceKey.m_135785_(Registries.f_256858_, id));
        }

        Set<ResourceLocation> waiting = store.planetsWithPendingWreck();
        if (waiting.isEmpty()) {
            PLANS.clear();
            return;
        }
        // Drop cached plans of planets with no wreck work left.
        PLANS.keySet().retainAll(waiting);

        // Planets are served in the set's iteration order. Once the budget runs out, the rest wait
        // for a later tick.
        for (ResourceLocation id : waiting) {
            if (budget <= 0) {
                break;
            }
            ResourceKey<Level> planet = ResourceKey.m_135785_(Registries.f_256858_, id);
            ServerLevel deepSpace = deepSpaceOf(server, planet);
            if (deepSpace == null) {
                continue;
            }
            // A planet whose position is not resolved is skipped before any of its pending columns
            // are taken.
            SpaceMap.Pos centre = SpaceMap.planetPositions().get(planet);
            if (centre == null) {
                continue;
            }

            // A planet with no usable spec is skipped on every tick, so its pending columns are
            // never written here.
            PlannedField plan = planFor(server, store, planet, centre);
            if (plan == null) {
                continue;
            }
            // Resolved on every tick rather than stored with the plan.
            List<BlockState> palette = WreckPalette.resolve(PlanetRegistry.planets().get(planet));

            // The budget only drops for columns actually written, so a column whose chunk is not
            // loaded costs nothing.
            for (WreckField.Column column : store.takePending(planet)) {
                if (budget <= 0) {
                    break;
                }
                LevelChunk chunk = deepSpace.m_7726_().m_7131_(column.x(), column.z());
                if (chunk == null) {
                    // Not loaded right now. Leave it outstanding; a later tick catches it.
                    continue;
                }
                writeColumn(deepSpace, plan, palette, column);
                // Marked only after writing returns. If writing throws, the column is not marked.
                store.markWritten(planet, column);
                budget--;
            }
        }
    }

    /**
     * Draws one planet's field and buckets it by column, or returns the plan already drawn for it.
     *
     * <p>A planet with no saved spec, or a spec with no fragments or no field radius, yields no plan
     * and writes nothing.
     */
    @Nullable
    private static PlannedField planFor(MinecraftServer server, DestroyedPlanetStore store,
            ResourceKey<Level> planet, SpaceMap.Pos centre) {
        WreckField.Spec spec = store.wreckSpec(planet).orElse(null);
        if (spec == null || spec.count() <= 0 || spec.fieldRadius() <= 0) {
            return null;
        }

        // The seed depends only on the world seed and the planet id, so the same planet always
        // draws the same field. This is what lets the field be redrawn after clear().
        long seed = WreckField.seedFor(server.m_129783_().m_7328_(), planet.m_135782_().toString());
        PlannedField cached = PLANS.get(planet.m_135782_());
        // Any change to the seed, the spec or the centre, such as the planet having moved, redraws
        // the whole field rather than patching it.
        if (cached != null && cached.seed() == seed && cached.spec().equals(spec)
                && cached.centre().equals(centre)) {
            return cached;
        }

        Map<WreckField.Column, List<int[]>> gathered = new HashMap<>();
        for (WreckField.Fragment fragment : WreckField.fragments(seed, spec)) {
            AsteroidShape.Cells cells = WreckField.cellsOf(fragment, seed);
            for (int i = 0; i < cells.count(); i++) {
                // The absolute block position is the planet centre, plus the fragment's offset,
                // plus the cell's offset within the fragment.
                int x = centre.x() + fragment.dx() + cells.dx()[i];
                int y = centre.y() + fragment.dy() + cells.dy()[i];
                int z = centre.z() + fragment.dz() + cells.dz()[i];
                // Shift, don't divide: -1 belongs to column -1, not to column 0.
                gathered.computeIfAbsent(new WreckField.Column(x >> 4, z >> 4), c -> new ArrayList<>())
                        .add(new int[]{x, y, z, fragment.palette()});
            }
        }
        // Flattened to one int array per column, four ints per cell.
        Map<WreckField.Column, int[]> byColumn = new HashMap<>();
        gathered.forEach((column, list) -> {
            // For example, a column holding 3 cells becomes a 12-int array, and cell j occupies
            // indices j*4 to j*4+3.
            int[] flat = new int[list.size() * CELL_STRIDE];
            for (int j = 0; j < list.size(); j++) {
                System.arraycopy(list.get(j), 0, flat, j * CELL_STRIDE, CELL_STRIDE);
            }
            byColumn.put(column, flat);
        });

        PlannedField plan = new PlannedField(seed, spec, centre, byColumn);
        // Cached under the planet's id, the same key that the retainAll in the tick uses.
        PLANS.put(planet.m_135782_(), plan);
        return plan;
    }

    /**
     * Queues every column within the clear reach of the planet's position to be stripped of blocks,
     * together with that reach.
     */
    public static void queueClear(MinecraftServer server, ResourceKey<Level> planet) {
        SpaceMap.Pos centre = SpaceMap.planetPositions().get(planet);
        if (centre == null) {
            return;
        }
        // The reach is queued along with the columns, and the sweep later clears against that
        // stored reach, not a freshly computed one.
        int reach = clearReach(planet);
        DestroyedPlanetStore.get(server)
                .queueClear(planet, WreckField.columnsInCube(centre.x(), centre.z(), reach), reach);
    }

    /**
     * How far from the body's centre the clear sweep strips: its radius when the body is usable, the
     * configured capture radius otherwise, and never less than the wreck field radius.
     */
    public static int clearSweep(ResourceKey<Level> planet) {
        return clearReach(planet);
    }

    private static int clearReach(ResourceKey<Level> planet) {
        PlanetBody body = SpaceMap.spaceTargets().stream()
                .filter(t -> t.planet().equals(planet)).findFirst()
                .flatMap(SpaceMap.SpaceTarget::body)
                .orElse(null);
        // The radius is rounded up so the sweep never stops short of the body's edge. For example,
        // radius 10.2 becomes 11, and with a wreck field radius of 48 the reach is 48.
        int bodyReach = body != null && body.usable()
                ? (int) Math.ceil(body.radius()) : SpaceConfig.orbitCaptureRadius();
        return Math.max(bodyReach, SpaceConfig.wreckFieldRadius());
    }

    /** Clears queued columns within this tick's budget and returns what is left of it. */
    private static int drainClears(MinecraftServer server, DestroyedPlanetStore store, int budget) {
        for (ResourceLocation id : store.planetsWithPendingClear()) {
            if (budget <= 0) {
                break;
            }
            ResourceKey<Level> planet = ResourceKey.m_135785_(Registries.f_256858_, id);
            ServerLevel deepSpace = deepSpaceOf(server, planet);
            SpaceMap.Pos centre = SpaceMap.planetPositions().get(planet);
            // Either lookup failing skips the planet before any of its clear columns are taken.
            if (deepSpace == null || centre == null) {
                continue;
            }
            int reach = store.clearReach(planet).orElse(0);
            if (reach <= 0) {
                // No recorded reach, so nothing to clear against.
                continue;
            }
            for (WreckField.Column column : store.takeClearing(planet)) {
                if (budget <= 0) {
                    break;
                }
                LevelChunk chunk = deepSpace.m_7726_().m_7131_(column.x(), column.z());
                // Not marked cleared and costs no budget, so the column is tried again on a later
                // tick.
                if (chunk == null) {
                    continue;
                }
                clearColumn(deepSpace, chunk, centre, column, reach);
                // Marked only after clearColumn returns. If clearing throws, the column is not
                // marked.
                store.markCleared(planet, column);
                budget--;
            }
        }
        return budget;
    }

    /**
     * Sets every non-air block of one column that lies within {@code reach} of the centre on all three
     * axes to air.
     */
    private static void clearColumn(ServerLevel deepSpace, LevelChunk chunk, SpaceMap.Pos centre,
            WreckField.Column column, int reach) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.f_50016_.m_49966_();
        // Column indices are turned back into block coordinates by shifting. Column -2 starts at x
        // = -32 and covers -32 to -17.
        int minX = column.x() << 4;
        int minZ = column.z() << 4;

        // A section is sixteen blocks up, so every section that holds only air is skipped wholesale.
        for (int index = 0; index < chunk.m_7103_().length; index++) {
            LevelChunkSection section = chunk.m_183278_(index);
            if (section.m_188008_()) {
                continue;
            }
            // Each section index adds 16 to the chunk's base value. For example, index 3 over a
            // base of -64 starts at y = -16.
            int sectionMinY = chunk.m_141937_() + (index << 4);
            for (int y = sectionMinY; y < sectionMinY + 16; y++) {
                // The bound is tested per axis, so the cleared region is a cube of side 2 * reach
                // + 1, not a sphere. Reach 48 clears from centre-48 to centre+48 inclusive.
                if (Math.abs(y - centre.y()) > reach) {
                    continue;
                }
                for (int x = minX; x < minX + 16; x++) {
                    if (Math.abs(x - centre.x()) > reach) {
                        continue;
                    }
                    for (int z = minZ; z < minZ + 16; z++) {
                        if (Math.abs(z - centre.z()) > reach) {
                            continue;
                        }
                        at.m_122178_(x, y, z);
                        // Positions that are already air are skipped, so no change is sent for
                        // them.
                        if (chunk.m_8055_(at).m_60795_()) {
                            continue;
                        }
                        // Flag 2: send the change to clients.
                        deepSpace.m_7731_(at, air, 2);
                    }
                }
            }
        }
    }

    /** Returns the planet's deep-space dimension, or {@code null} if it has none here. */
    @Nullable
    private static ServerLevel deepSpaceOf(MinecraftServer server, ResourceKey<Level> planet) {
        return LayerIndex.deepSpaceFor(planet).map(server::m_129880_).orElse(null);
    }

    /** Writes one column's cells, each as the palette block picked by its stored palette index. */
    private static void writeColumn(ServerLevel deepSpace, PlannedField plan,
            List<BlockState> palette, WreckField.Column column) {
        int[] cells = plan.byColumn().get(column);
        // A column with no cells in the plan writes nothing, but the caller still marks it
        // written.
        if (cells == null) {
            return;
        }
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        int minY = deepSpace.m_141937_();
        int maxY = deepSpace.m_151558_();

        // Each cell carries the palette slot of the fragment it belongs to.
        for (int i = 0; i < cells.length; i += CELL_STRIDE) {
            int y = cells[i + 1];
            // Cells below minY, or at or above maxY, are dropped. The upper bound is exclusive.
            if (y < minY || y >= maxY) {
                continue;
            }
            at.m_122178_(cells[i], y, cells[i + 2]);
            // Only air is replaced; existing blocks are kept.
            if (!deepSpace.m_8055_(at).m_60795_()) {
                continue;
            }
            // The palette slot wraps with %. For example, slot 5 over a 4-block palette picks
            // block 1.
            deepSpace.m_7731_(at, palette.get(cells[i + 3] % palette.size()), 2);
        }
    }

    /**
     * The plan a planet's destruction records: the columns its field covers and the spec it is drawn
     * from, so the field can be redrawn from the seed later.
     */
    public static Optional<DestroyedPlanetStore.Plan> planFor(ResourceKey<Level> planet) {
        if (!SpaceConfig.wreckEnabled()) {
            return Optional.empty();
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return Optional.empty();
        }
        SpaceMap.Pos centre = SpaceMap.planetPositions().get(planet);
        if (centre == null) {
            // A planet without a resolved position leaves no wreck.
            if (WARNED_UNRESOLVED.add(planet.m_135782_())) {
                SpaceModule.LOGGER.warn("No resolved position for {}; it will leave no debris behind.",
                        planet.m_135782_());
            }
            return Optional.empty();
        }
        // The warned mark is cleared, so a planet that loses its position again is warned about
        // again.
        WARNED_UNRESOLVED.remove(planet.m_135782_());

        // The spec is built from the current config and recorded with the plan. The tick path
        // redraws from the recorded spec, so later config edits do not reshape this field.
        WreckField.Spec spec = new WreckField.Spec(SpaceConfig.wreckFieldRadius(),
                SpaceConfig.wreckFragmentCount(), SpaceConfig.wreckFragmentSizeMin(),
                SpaceConfig.wreckFragmentSizeMax());
        // This uses the same seed formula as the tick path, so the columns recorded here match the
        // cells drawn there.
        long seed = WreckField.seedFor(server.m_129783_().m_7328_(), planet.m_135782_().toString());
        return Optional.of(new DestroyedPlanetStore.Plan(
                WreckField.columns(WreckField.fragments(seed, spec), centre.x(), centre.z()), spec));
    }
}
