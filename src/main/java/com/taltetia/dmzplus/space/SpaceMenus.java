/*
 * Registers the menu types of the two life-support machines on a deferred register, each built
 * from its menu class's constructor. None of them exist until register hooks the register to the
 * mod bus.
 */
package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.space.lifesupport.OxygenSupplyMenu;
import com.taltetia.dmzplus.space.lifesupport.ThermalRegulatorMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types for the life-support machines, created via
 * {@link IForgeMenuType} so the client-side constructors receive the
 * opening packet's extra data.
 */
public final class SpaceMenus {

    private SpaceMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dmzplus");

    public static final RegistryObject<MenuType<OxygenSupplyMenu>> OXYGEN_SUPPLY =
            MENUS.register("oxygen_supply", () -> IForgeMenuType.create(OxygenSupplyMenu::new));

    public static final RegistryObject<MenuType<ThermalRegulatorMenu>> THERMAL_REGULATOR =
            MENUS.register("thermal_regulator", () -> IForgeMenuType.create(ThermalRegulatorMenu::new));

    /**
     * Must be given the mod event bus during mod construction. Once the menu registry event has
     * fired, these entries are never created.
     */
    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
