// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.PreparableReloadListener. Vanilla's staged
// asynchronous reload is replaced by one synchronous call a host makes on every listener.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Stand-in reload entry point: prepare and apply on the calling thread. */
    void reloadNow(ResourceManager manager);

    default String m_7812_() {
        return getClass().getSimpleName();
    }
}
