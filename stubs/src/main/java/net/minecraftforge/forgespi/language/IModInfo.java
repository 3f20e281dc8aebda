// Stand-in for forgespi net.minecraftforge.forgespi.language.IModInfo.
package net.minecraftforge.forgespi.language;

import java.util.Map;

/**
 * Only four methods; Forge's IModInfo also has getVersion and getOwningFile.
 */
public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getDescription();

    Map<String, Object> getModProperties();
}
