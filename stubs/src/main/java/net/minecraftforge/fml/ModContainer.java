// Stand-in for Forge 47 net.minecraftforge.fml.ModContainer: an id plus a host-filled IModInfo.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final String modId;
    private final IModInfo modInfo;

    public ModContainer(String modId, String displayName, Map<String, Object> properties) {
        this.modId = modId;
        Map<String, Object> props = new LinkedHashMap<>(properties == null ? Map.of() : properties);
        this.modInfo = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return displayName == null ? modId : displayName;
            }

            @Override
            public String getDescription() {
                // Always empty here; Forge returns the description declared in mods.toml.
                return "";
            }

            @Override
            public Map<String, Object> getModProperties() {
                return props;
            }
        };
    }

    public String getModId() {
        return modId;
    }

    public String getNamespace() {
        return modId;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
