/*
 * Declares the space module's blocks and their block items on two deferred registers, and lists
 * those items in the mod's creative tab. Each item supplier resolves its block through the block's
 * registry object, so blocks must be registered before items, which is the order the registry
 * events fire in. Nothing is created until register hooks both registers to the mod bus. The
 * nested CreativeTab listener is found through its annotation and needs no call.
 */
package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.feature.hbtc.HbtcRegistries;
import com.taltetia.dmzplus.space.lifesupport.OxygenSupplyUnitBlock;
import com.taltetia.dmzplus.space.lifesupport.ThermalRegulatorBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Space blocks registered via Forge DeferredRegister.
 */
public final class SpaceBlocks {

    private SpaceBlocks() {}

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "dmzplus");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dmzplus");

    // -------------------------------------------------------------------------
    // Vampa Sand
    // -------------------------------------------------------------------------

    public static final RegistryObject<Block> VAMPA_SAND = BLOCKS.register(
            "vampa_sand",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50062_)));

    /**
     * The item shares the block's registry name, so item and block have the same id.
     * VAMPA_SAND.get() inside the supplier works only once the block registry has been filled.
     */
    public static final RegistryObject<Item> VAMPA_SAND_ITEM = ITEMS.register(
            "vampa_sand",
            () -> new BlockItem(VAMPA_SAND.get(), new Item.Properties()));

    // -------------------------------------------------------------------------
    // Cereal Sand
    // -------------------------------------------------------------------------

    public static final RegistryObject<Block> CEREAL_SAND = BLOCKS.register(
            "cereal_sand",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50394_)));

    public static final RegistryObject<Item> CEREAL_SAND_ITEM = ITEMS.register(
            "cereal_sand",
            () -> new BlockItem(CEREAL_SAND.get(), new Item.Properties()));

    // -------------------------------------------------------------------------
    // Oxygen Supply Unit
    // -------------------------------------------------------------------------
    // Emits light 7 only while ACTIVE.

    public static final RegistryObject<Block> OXYGEN_SUPPLY_UNIT = BLOCKS.register("oxygen_supply_unit",
            () -> new OxygenSupplyUnitBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                    .m_60953_(state -> state.m_61143_(OxygenSupplyUnitBlock.ACTIVE) ? 7 : 0)));

    /**
     * The oxygen unit block above sets its light through a function of each block state that reads
     * ACTIVE. Flipping that property on the placed block turns the glow on or off without swapping
     * the block. The thermal regulator works the same way.
     */
    public static final RegistryObject<Item> OXYGEN_SUPPLY_UNIT_ITEM = ITEMS.register("oxygen_supply_unit",
            () -> new BlockItem(OXYGEN_SUPPLY_UNIT.get(), new Item.Properties()));

    // -------------------------------------------------------------------------
    // Thermal Regulator
    // -------------------------------------------------------------------------
    // Emits light 7 only while ACTIVE.

    public static final RegistryObject<Block> THERMAL_REGULATOR = BLOCKS.register("thermal_regulator",
            () -> new ThermalRegulatorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                    .m_60953_(state -> state.m_61143_(ThermalRegulatorBlock.ACTIVE) ? 7 : 0)));

    public static final RegistryObject<Item> THERMAL_REGULATOR_ITEM = ITEMS.register("thermal_regulator",
            () -> new BlockItem(THERMAL_REGULATOR.get(), new Item.Properties()));

    // -------------------------------------------------------------------------
    // Registration
    // -------------------------------------------------------------------------

    public static void register(IEventBus modBus) {
        // Blocks are hooked first. Both calls must run with the mod bus during mod construction,
        // because a deferred register added after its registry event has fired never creates its
        // entries.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }

    /**
     * Forge finds this class through the annotation and adds its static listener to the mod bus,
     * so the tab needs no register call.
     */
    @Mod.EventBusSubscriber(modid = "dmzplus", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class CreativeTab {

        private CreativeTab() {}

        @SubscribeEvent
        public static void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
            // The event fires once for each creative tab, so every tab but the mod's own is
            // skipped.
            if (event.getTabKey() == HbtcRegistries.DMZPLUS_TAB.getKey()) {
                // Items are accepted in this order, which sets their order within the tab.
                event.m_246326_(VAMPA_SAND_ITEM.get());
                event.m_246326_(CEREAL_SAND_ITEM.get());
                event.m_246326_(OXYGEN_SUPPLY_UNIT_ITEM.get());
                event.m_246326_(THERMAL_REGULATOR_ITEM.get());
            }
        }
    }
}
