// Stand-in for Minecraft 1.20.1 net.minecraft.util.profiling.ProfilerFiller: profiler sections (no-ops here).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    /** startTick */
    default void m_7242_() { }

    /** endTick */
    default void m_7241_() { }

    /** push(String) */
    default void m_6180_(String name) { }

    /** push(Supplier) */
    default void m_6521_(Supplier<String> name) { }

    /** pop */
    default void m_7238_() { }

    /** popPush(String) */
    default void m_6182_(String name) { }

    /** incrementCounter */
    default void m_185258_(String name) { }

    default void push(String name) { m_6180_(name); }
    default void pop() { m_7238_(); }
    default void popPush(String name) { m_6182_(name); }
}
