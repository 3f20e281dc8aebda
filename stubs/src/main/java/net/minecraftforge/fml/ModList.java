// Stand-in for Forge 47 net.minecraftforge.fml.ModList: the host registers mods (e.g. from mods.toml).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public synchronized List<ModContainer> getMods() {
        return new ArrayList<>(mods.values());
    }

    public synchronized int size() {
        return mods.size();
    }

    /** Host hook: declares a loaded mod with its [modproperties.<id>] map. */
    public synchronized ModContainer addMod(String modId, Map<String, Object> properties) {
        ModContainer container = new ModContainer(modId, modId, properties);
        mods.put(modId, container);
        return container;
    }

    public synchronized void removeMod(String modId) {
        mods.remove(modId);
    }

    /** Host hook: declares every [[mods]] entry of a mods.toml, with its [modproperties.<id>] table. */
    public synchronized List<ModContainer> addFromModsToml(Reader toml) throws IOException {
        CommentedConfig config = TomlFormat.instance().createParser().parse(toml);
        List<ModContainer> added = new ArrayList<>();
        List<?> entries = config.getOrElse("mods", List.of());
        for (Object entry : entries) {
            if (!(entry instanceof UnmodifiableConfig mod)) continue;
            String id = mod.get("modId");
            if (id == null) continue;
            Map<String, Object> props = new LinkedHashMap<>();
            Object table = config.get(List.of("modproperties", id));
            if (table instanceof UnmodifiableConfig section) props.putAll(section.valueMap());
            // Only modId, displayName and the matching modproperties table are read here; every
            // other field of the mods.toml entry is ignored.
            ModContainer container = new ModContainer(id, mod.getOrElse("displayName", id), props);
            mods.put(id, container);
            added.add(container);
        }
        return added;
    }
}
