// Stand-in for Minecraft 1.20.1 net.minecraft.util.profiling.InactiveProfiler: the profiler that records nothing.
package net.minecraft.util.profiling;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler f_18554_ = new InactiveProfiler();
    public static final InactiveProfiler INSTANCE = f_18554_;

    private InactiveProfiler() {
    }
}
