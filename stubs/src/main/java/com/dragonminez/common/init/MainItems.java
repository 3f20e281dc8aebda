// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.MainItems: DMZ's registered items used by DMZ Plus (with the
// block items of the dragon balls dball1..7 / dballnamek1..7).
package com.dragonminez.common.init;

import com.dragonminez.common.init.item.DragonRadarItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MainItems {
    public static final DeferredRegister<Item> ITEM_REGISTER = DeferredRegister.create(ForgeRegistries.ITEMS, "dragonminez");

    public static final RegistryObject<Item> NAVE_SAIYAN_ITEM =
            ITEM_REGISTER.register("nave_saiyan", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SENZU_BEAN =
            ITEM_REGISTER.register("senzu_bean", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DRAGON_RADAR =
            ITEM_REGISTER.register("dragon_radar", () -> new DragonRadarItem(new Item.Properties(), "dragon_radar"));
    public static final RegistryObject<Item> NAMEK_RADAR =
            ITEM_REGISTER.register("namek_radar", () -> new DragonRadarItem(new Item.Properties(), "namek_radar"));

    static {
        for (int star = 1; star <= 7; star++) {
            for (String name : new String[] {"dball" + star, "dballnamek" + star}) {
                ITEM_REGISTER.register(name, () -> new BlockItem(MainBlocks.getBlockObject(name).get(), new Item.Properties()));
            }
        }
    }

    private MainItems() {}

    public static void register(IEventBus modBus) {
        ITEM_REGISTER.register(modBus);
    }
}
