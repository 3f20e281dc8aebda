// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess: registries created on first use.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return m_175515_(key);
    }

    /** Stand-in helper: an access whose registries are empty map-backed registries until filled. */
    static RegistryAccess inMemory() {
        Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();
        return new RegistryAccess() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
                return (Registry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
            }
        };
    }
}
