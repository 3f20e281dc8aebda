// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceManager: only the members DMZ Plus and
// the stand-in reload listeners call.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    Set<String> m_7187_();

    /** listResources: every resource under {@code <ns>/<path>/} whose id passes the filter, keyed by full id. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
