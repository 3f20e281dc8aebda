// Stand-in for Forge 47 net.minecraftforge.registries.RegistryObject: a name that resolves once registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private volatile T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceLocation registryName,
            String modid) {
        return new RegistryObject<>(name, ResourceKey.m_135788_(registryName));
    }

    /** Stand-in helper: an object already bound to a value (Forge's own built-in entries). */
    public static <T> RegistryObject<T> of(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey, T value) {
        RegistryObject<T> object = new RegistryObject<>(name, registryKey);
        object.value = value;
        return object;
    }

    @SuppressWarnings("unchecked")
    private T lookUp() {
        T current = value;
        // Forge sets the value when the registry's entries are bound; this stub looks it up on
        // first use and keeps the first non-null value found from then on.
        if (current == null && registryKey != null) {
            ForgeRegistry<?> registry = ForgeRegistry.byName(registryKey.m_135782_());
            if (registry != null) {
                current = (T) registry.getValue(name);
                value = current;
            }
        }
        return current;
    }

    @Override
    public T get() {
        T current = lookUp();
        Objects.requireNonNull(current, () -> "Registry Object not present: " + name);
        return current;
    }

    void bind(T registered) {
        value = registered;
    }

    public boolean isPresent() {
        return lookUp() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return registryKey == null ? null : ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, name);
    }

    public Stream<T> stream() {
        return isPresent() ? Stream.of(get()) : Stream.of();
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(get());
    }

    public RegistryObject<T> filter(Predicate<? super T> predicate) {
        // Forge's filter gives an empty RegistryObject when a present value fails the predicate;
        // this stub ignores the predicate and always returns itself.
        return this;
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
    }

    public T orElse(T other) {
        return isPresent() ? get() : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        return isPresent() ? get() : other.get();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && Objects.equals(other.name, name)
                && Objects.equals(other.registryKey, registryKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, registryKey);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
