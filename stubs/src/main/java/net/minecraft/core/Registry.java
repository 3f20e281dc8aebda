// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry: only the members DMZ Plus calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getHolder: a reference for the key, present only when a value is registered under it. */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow: in the stand-in, an unbound key yields a reference with a null value. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);

    Set<ResourceLocation> m_6566_();

    /** Stand-in helper: binds {@code value} under {@code key} and returns its reference. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
