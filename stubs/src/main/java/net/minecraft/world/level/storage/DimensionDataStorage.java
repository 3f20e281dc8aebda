// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage: one SavedData instance per
// id, read from and written to <data folder>/<id>.dat (gzipped NBT, {"data": ..., "DataVersion": ...}).
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final int DATA_VERSION = 3465;

    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File fileFor(String id) {
        return new File(dataFolder, id + ".dat");
    }

    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String id) {
        T existing = m_164858_(load, id);
        if (existing != null) {
            return existing;
        }
        T created = factory.get();
        m_164855_(id, created);
        return created;
    }

    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> factory, String id) {
        return m_164861_(load, factory, id);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String id) {
        SavedData cached = cache.get(id);
        if (cached == null && !cache.containsKey(id)) {
            cached = readSavedData(load, id);
            cache.put(id, cached);
        }
        return (T) cached;
    }

    public synchronized void m_164855_(String id, SavedData data) {
        cache.put(id, data);
    }

    private <T extends SavedData> T readSavedData(Function<CompoundTag, T> load, String id) {
        File file = fileFor(id);
        if (!file.isFile()) {
            return null;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            return load.apply(root.m_128469_("data"));
        } catch (IOException e) {
            // A read failure throws here; Minecraft logs it and returns null, and it upgrades the
            // tag with its data fixer before loading.
            throw new IllegalStateException("Could not read saved data " + file, e);
        }
    }

    /** save: writes every dirty entry to its file and clears its dirty flag. */
    public synchronized void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (data == null || !data.m_77764_()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            root.m_128405_("DataVersion", DATA_VERSION);
            File file = fileFor(e.getKey());
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                NbtIo.m_128944_(root, file);
            } catch (IOException ex) {
                // A write failure throws here and stops the loop; Minecraft logs it, still clears
                // the dirty flag and goes on to the next entry.
                throw new IllegalStateException("Could not save data " + file, ex);
            }
            data.m_77760_(false);
        }
    }
}
