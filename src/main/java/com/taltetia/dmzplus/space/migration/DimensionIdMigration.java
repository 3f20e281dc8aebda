/*
 * Rewrites old DMZ+ Space ids, using three fixed old-to-new tables, in two places: a parsed
 * level.dat tree and config text. migrate edits the tree in place in three passes over its Data
 * compound. The first covers the dimension stems: their keys, their type and matching strings
 * nested under their generator. The second covers the enabled and disabled data pack lists, and
 * the third the saved player's dimension. It reports every dimension key it renamed, so the caller
 * can move the matching folders on disk, and whether anything in the tree changed.
 */
package com.taltetia.dmzplus.space.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Maps the ids DMZ+ Space used before it moved into the {@code dmzplus} namespace onto the
 * current ones, both in a {@code level.dat} tree and in config text.
 */
public final class DimensionIdMigration {

    private DimensionIdMigration() {}

    public record DimensionRename(String from, String to) {}

    public record MigrationResult(List<DimensionRename> dimensionRenames, boolean changed) {}

    /**
     * Old data pack id mapped to its current one; when both ids appear in one list they collapse
     * to a single entry.
     */
    private static final Map<String, String> DATA_PACK_IDS = Map.of(
            "mod:dmzplusspace", "mod:dmzplus"
    );

    /** Old dimension and dimension type ids mapped to their current ids. */
    private static final Map<String, String> DIMENSION_IDS = Map.of(
            "dmzplus:universe_7", "dmzplus:universe_7_deep_space",
            "dmzplusspace:deep_space", "dmzplus:universe_7_deep_space",
            "dmzplusspace:earth_orbit", "dmzplus:earth_orbit",
            "dmzplusspace:namek_orbit", "dmzplus:namek_orbit"
    );

    /** Old ids referenced from a dimension's generator settings. */
    private static final Map<String, String> WORLDGEN_IDS = Map.of(
            "dmzplusspace:deep_space", "dmzplus:deep_space",
            "dmzplusspace:orbit", "dmzplus:orbit",
            "dmzplusspace:asteroid_field", "dmzplus:asteroid_field"
    );

    /**
     * Each pass mutates levelDatRoot in place; |= rather than || keeps every pass running even
     * after an earlier one reports a change. The rename list is returned as an unmodifiable copy.
     */
    public static MigrationResult migrate(CompoundTag levelDatRoot) {
        CompoundTag data = levelDatRoot.m_128469_("Data");
        List<DimensionRename> renames = new ArrayList<>();
        boolean changed = remapDimensions(data, renames);
        changed |= remapDataPacks(data);
        changed |= remapPlayerDimension(data);
        return new MigrationResult(List.copyOf(renames), changed);
    }

    /**
     * Only quoted ids are replaced, so a key must match a whole TOML string:
     * "dmzplusspace:earth_orbit" becomes "dmzplus:earth_orbit", while
     * "dmzplus:universe_7_deep_space" is not hit by the dmzplus:universe_7 entry because no quote
     * follows universe_7. No current id is itself a key, so the map's unspecified iteration order
     * does not change the result.
     */
    public static String remapConfigIds(String configText) {
        String result = configText;
        for (Map.Entry<String, String> entry : DIMENSION_IDS.entrySet()) {
            result = result.replace(
                    "\"" + entry.getKey() + "\"",
                    "\"" + entry.getValue() + "\"");
        }
        return result;
    }

    private static boolean remapDimensions(CompoundTag data, List<DimensionRename> renames) {
        CompoundTag dimensions = data.m_128469_("WorldGenSettings").m_128469_("dimensions");
        boolean changed = false;

        // The key set is copied because renaming removes and re-adds entries of this same compound
        // while it is being walked.
        for (String key : List.copyOf(dimensions.m_128431_())) {
            CompoundTag stem = dimensions.m_128469_(key);

            // Generator settings use their own table: dmzplusspace:deep_space here becomes
            // dmzplus:deep_space, whereas as a dimension key or type it becomes
            // dmzplus:universe_7_deep_space.
            changed |= remapStrings(stem.m_128423_("generator"), WORLDGEN_IDS);

            String renamedType = DIMENSION_IDS.get(stem.m_128461_("type"));
            if (renamedType != null) {
                stem.m_128359_("type", renamedType);
                changed = true;
            }

            // A renamed stem keeps its contents under the new key; for example,
            // dmzplusspace:earth_orbit moves to dmzplus:earth_orbit, and the pair is recorded for
            // the folder move.
            String renamedKey = DIMENSION_IDS.get(key);
            if (renamedKey != null) {
                dimensions.m_128473_(key);
                dimensions.m_128365_(renamedKey, stem);
                renames.add(new DimensionRename(key, renamedKey));
                changed = true;
            }
        }

        return changed;
    }

    private static boolean remapDataPacks(CompoundTag data) {
        if (!data.m_128425_("DataPacks", 10)) {
            return false;
        }
        CompoundTag dataPacks = data.m_128469_("DataPacks");
        boolean changed = false;

        for (String listName : List.of("Enabled", "Disabled")) {
            if (!dataPacks.m_128425_(listName, 9)) {
                continue;
            }
            // Each list is rebuilt with renamed ids and duplicates dropped, keeping first-seen
            // order: [mod:dmzplusspace, mod:dmzplus] becomes [mod:dmzplus]. An unchanged list
            // keeps its original tag.
            List<String> before = dataPacks.m_128437_(listName, 8).stream().map(Tag::m_7916_).toList();
            List<String> after = new ArrayList<>();
            for (String id : before) {
                String renamed = DATA_PACK_IDS.getOrDefault(id, id);
                if (!after.contains(renamed)) {
                    after.add(renamed);
                }
            }
            if (after.equals(before)) {
                continue;
            }
            ListTag replacement = new ListTag();
            after.forEach(storedId -> replacement.add(StringTag.m_129297_(storedId)));
            dataPacks.m_128365_(listName, replacement);
            changed = true;
        }
        return changed;
    }

    private static boolean remapPlayerDimension(CompoundTag data) {
        if (!data.m_128425_("Player", 10)) {
            return false;
        }
        CompoundTag player = data.m_128469_("Player");
        String renamed = DIMENSION_IDS.get(player.m_128461_("Dimension"));
        if (renamed == null) {
            return false;
        }
        player.m_128359_("Dimension", renamed);
        return true;
    }

    /**
     * Walks compounds and lists recursively and replaces only string values that exactly equal a
     * table key; compound keys and other tag types are left alone. Returns whether any replacement
     * was made anywhere below tag.
     */
    private static boolean remapStrings(Tag tag, Map<String, String> table) {
        boolean changed = false;
        if (tag instanceof CompoundTag compound) {
            for (String key : List.copyOf(compound.m_128431_())) {
                Tag child = compound.m_128423_(key);
                if (child instanceof StringTag stringTag) {
                    String renamed = table.get(stringTag.m_7916_());
                    if (renamed != null) {
                        compound.m_128359_(key, renamed);
                        changed = true;
                    }
                } else {
                    changed |= remapStrings(child, table);
                }
            }
        } else if (tag instanceof ListTag list) {
            for (int i = 0; i < list.size(); i++) {
                Tag child = list.get(i);
                if (child instanceof StringTag stringTag) {
                    String renamed = table.get(stringTag.m_7916_());
                    if (renamed != null) {
                        list.set(i, StringTag.m_129297_(renamed));
                        changed = true;
                    }
                } else {
                    changed |= remapStrings(child, table);
                }
            }
        }
        return changed;
    }
}
