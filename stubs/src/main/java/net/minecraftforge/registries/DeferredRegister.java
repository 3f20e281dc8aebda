// Stand-in for Forge 47 net.minecraftforge.registries.DeferredRegister: entries made real when the host registers.
// register(IEventBus) marks the register as attached; the host then calls DeferredRegister.registerAll() (blocks
// first, then items, then every other registry, each in attach order), which calls every supplier once.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> ATTACHED = new CopyOnWriteArrayList<>();

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;
    private IEventBus bus;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceLocation registryName, String modid) {
        return new DeferredRegister<>(ResourceKey.<B>m_135788_(registryName), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation key = new ResourceLocation(modid, name);
        RegistryObject<I> ret = RegistryObject.create(key, registryKey, modid);
        if (entries.putIfAbsent((RegistryObject<T>) ret, sup) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return ret;
    }

    public void register(IEventBus bus) {
        // The bus is only remembered: no listener is added, entries are created only when
        // registerAll() runs, and later calls are ignored; Forge adds a RegisterEvent listener to
        // the bus on each call.
        if (this.bus != null) return;
        this.bus = bus;
        ATTACHED.add(this);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public ResourceLocation getRegistryName() {
        return registryKey.m_135782_();
    }

    public String getModid() {
        return modid;
    }

    /** Calls every supplier of this register once and binds its RegistryObject. */
    @SuppressWarnings("unchecked")
    public void fire() {
        ForgeRegistry<T> registry = ForgeRegistry.forKey(registryKey);
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            if (e.getKey().isPresent()) continue;
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + e.getKey().getId() + " returned null");
            registry.register(e.getKey().getId(), value);
            e.getKey().bind(value);
        }
    }

    /** Host hook: runs every attached DeferredRegister (blocks, then items, then the rest, each in attach order). */
    public static void registerAll() {
        List<DeferredRegister<?>> ordered = new ArrayList<>(ATTACHED);
        ordered.sort(java.util.Comparator.comparingInt(DeferredRegister::order));
        for (DeferredRegister<?> register : ordered) register.fire();
    }

    public static List<DeferredRegister<?>> attached() {
        return List.copyOf(ATTACHED);
    }

    private static int order(DeferredRegister<?> register) {
        String path = register.registryKey.m_135782_().toString();
        if (path.equals("minecraft:block")) return 0;
        if (path.equals("minecraft:item")) return 1;
        // All other registries share rank 2, so their registers run in attach order, mixed across
        // registries; Forge fires one RegisterEvent per registry in turn.
        return 2;
    }
}
