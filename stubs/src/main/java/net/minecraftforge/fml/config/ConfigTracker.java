// Stand-in for Forge 47 net.minecraftforge.fml.config.ConfigTracker: the registered configs and their loading.
// A host calls loadConfigs(type, folder) (COMMON/CLIENT into the config folder, SERVER into <world>/serverconfig),
// reload(config) after a file changed, and unloadConfigs(type) on shutdown. Events go to the mod bus.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;

import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final int MAX_BACKUPS = 5;

    static {
        // As FML does: keep the keys of every parsed table in file order.
        com.electronwill.nightconfig.core.Config.setInsertionOrderPreserved(true);
    }

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    public void trackConfig(ModConfig config) {
        for (ModConfig existing : configs) {
            if (existing.getFileName().equals(config.getFileName())) {
                // Throws IllegalStateException here, whereas Forge logs the conflict and throws a
                // plain RuntimeException.
                throw new IllegalStateException("Duplicate config file name " + config.getFileName());
            }
        }
        configs.add(config);
    }

    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }

    public List<ModConfig> configs(ModConfig.Type type) {
        List<ModConfig> out = new ArrayList<>();
        for (ModConfig c : configs) if (c.getType() == type) out.add(c);
        return out;
    }

    public ModConfig byFileName(String fileName) {
        for (ModConfig c : configs) if (c.getFileName().equals(fileName)) return c;
        return null;
    }

    /** Loads every config of the type from the folder: defaults are written for what is absent or wrong. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig config : configs(type)) openConfig(config, folder);
    }

    /** Loads COMMON and (per the given flag) CLIENT configs from FMLPaths.CONFIGDIR. */
    public void loadDefaultConfigs(boolean client) {
        loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        if (client) loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
    }

    public void openConfig(ModConfig config, Path folder) {
        // The file is not watched, so edits on disk take effect only through reload(); Forge
        // watches the file and reloads it by itself.
        CommentedFileConfig data = read(folder.resolve(config.getFileName()));
        config.setConfigData(data);
        // Loading goes to the one shared mod bus, whereas Forge fires it on the bus of the mod
        // that owns the config.
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
    }

    /** Re-reads a loaded config's file (as after an edit on disk) and posts Reloading. */
    public void reload(ModConfig config) {
        Path file = config.getFullPath();
        if (file == null) throw new IllegalStateException("Config " + config.getFileName() + " is not loaded");
        CommentedFileConfig data = read(file);
        config.setConfigData(data);
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(config));
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs(type)) {
            if (config.getConfigData() == null) continue;
            config.save();
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Unloading(config));
            if (config.getConfigData() instanceof CommentedFileConfig file) file.close();
            config.setConfigData(null);
        }
    }

    private static CommentedFileConfig read(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder()
                .writingMode(WritingMode.REPLACE).build();
        try {
            boolean existedEmpty = Files.isRegularFile(file) && isBlank(file);
            data.load();
            if (existedEmpty) backUp(file);
        } catch (ParsingException unreadable) {
            backUp(file);
            try {
                Files.delete(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.load();
        }
        return data;
    }

    private static boolean isBlank(Path file) {
        try {
            return Files.readString(file).isBlank();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Rotates <base>-N.<ext>.bak (1 newest, at most 5) and copies the file to -1. */
    static void backUp(Path file) {
        Path dir = file.toAbsolutePath().getParent();
        String name = file.getFileName().toString();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = (dot < 0 ? "" : name.substring(dot + 1)) + ".bak";
        try {
            for (int i = MAX_BACKUPS; i > 0; i--) {
                Path old = dir.resolve(base + "-" + i + "." + ext);
                if (!Files.exists(old)) continue;
                if (i >= MAX_BACKUPS) Files.delete(old);
                else Files.move(old, dir.resolve(base + "-" + (i + 1) + "." + ext));
            }
            Files.copy(file, dir.resolve(base + "-1." + ext));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
