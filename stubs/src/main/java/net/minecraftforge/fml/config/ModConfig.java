// Stand-in for Forge 47 net.minecraftforge.fml.config.ModConfig: one registered config file of a mod.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    private final String modId;
    private volatile CommentedConfig configData;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this(type, spec, modId, defaultConfigName(type, modId));
    }

    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container, String fileName) {
        this(type, spec, container.getModId(), fileName);
    }

    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container) {
        this(type, spec, container.getModId());
    }

    private static String defaultConfigName(Type type, String modId) {
        return String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    /** Hands the data to the spec (which corrects it) and keeps it; null unloads. */
    public void setConfigData(CommentedConfig data) {
        configData = data;
        spec.acceptConfig(data);
    }

    public void save() {
        if (configData instanceof FileConfig file) file.save();
    }

    /**
     * Gives null when no file-backed data is set, and save() above then does nothing; Forge casts
     * the data to a file config in both, so both throw there.
     */
    public Path getFullPath() {
        return configData instanceof FileConfig file ? file.getNioPath() : null;
    }
}
