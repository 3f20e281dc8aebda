// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.SimplePreparableReloadListener: prepare
// (m_5944_), then apply by the SRG name m_5787_, which is what the host's reload calls.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reloadNow(ResourceManager manager) {
        ProfilerFiller profiler = InactiveProfiler.f_18554_;
        m_5787_(m_5944_(manager, profiler), manager, profiler);
    }
}
