/*
 * Declares the module's item and creative tab registers under the dmzplus namespace, adds the key
 * item and a tab that shows it, and attaches both registers to the mod event bus.
 */
package com.taltetia.dmzplus.feature.hbtc;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the registry entries that the module adds, using Forge's DeferredRegister pattern.
 */
public final class HbtcRegistries {

    private HbtcRegistries() {}

    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "dmzplus");

    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.f_279569_, "dmzplus");

    /** The key item used to enter the Hyperbolic Time Chamber. */
    public static final RegistryObject<Item> HBTC_KEY = ITEMS.register("hbtc_key",
        () -> new Item(new Item.Properties()));

    /**
     * The tab shows the key as its icon and as its single listed item; both are supplied lazily,
     * so the key is looked up only when the tab asks for them.
     */
    public static final RegistryObject<CreativeModeTab> DMZPLUS_TAB = TABS.register("dmzplus",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.dmzplus"))
            .m_257737_(() -> new ItemStack(HBTC_KEY.get()))
            .m_257501_((params, output) -> output.m_246326_(HBTC_KEY.get()))
            .m_257652_());

    /**
     * Pass the mod event bus while the mod is being constructed; a DeferredRegister adds its
     * entries only when that bus fires the registry events.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        TABS.register(modBus);
    }
}
