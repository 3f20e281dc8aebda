// Stand-in for Forge 47 net.minecraftforge.fml.ModLoadingContext: records configs in ConfigTracker for the host.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /**
     * A fixed default until the host calls setActiveNamespace; Forge derives this from the mod
     * being loaded and falls back to minecraft.
     */
    private volatile String activeNamespace = "dmzplus";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public String getActiveNamespace() {
        return activeNamespace;
    }

    /** Host hook: the mod whose constructor is running. */
    public void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }

    public ModContainer getActiveContainer() {
        return ModList.get().getModContainerById(activeNamespace).orElse(null);
    }

    /**
     * Forge attaches the config to the active mod container, but here it goes straight to
     * ConfigTracker under the active namespace.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeNamespace));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeNamespace, fileName));
    }
}
