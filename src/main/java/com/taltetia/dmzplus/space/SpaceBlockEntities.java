/*
 * Registers the block entity types for the two life-support machines on a deferred register. Each
 * type is tied to its constructor and to the one block it may live on. The types exist only once
 * register hooks the deferred register to the mod bus.
 */
package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.space.lifesupport.OxygenSupplyUnitBlockEntity;
import com.taltetia.dmzplus.space.lifesupport.ThermalRegulatorBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entities for the life-support machines. Each type is valid only on
 * its own block.
 */
public final class SpaceBlockEntities {

    private SpaceBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dmzplus");

    /**
     * The supplier reads SpaceBlocks.OXYGEN_SUPPLY_UNIT only when the registry event runs, after
     * blocks are registered. Resolving that block at class load would fail.
     */
    public static final RegistryObject<BlockEntityType<OxygenSupplyUnitBlockEntity>> OXYGEN_SUPPLY_UNIT =
            BLOCK_ENTITIES.register("oxygen_supply_unit",
                    () -> BlockEntityType.Builder
                            .m_155273_(OxygenSupplyUnitBlockEntity::new, SpaceBlocks.OXYGEN_SUPPLY_UNIT.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<ThermalRegulatorBlockEntity>> THERMAL_REGULATOR =
            BLOCK_ENTITIES.register("thermal_regulator",
                    () -> BlockEntityType.Builder
                            .m_155273_(ThermalRegulatorBlockEntity::new, SpaceBlocks.THERMAL_REGULATOR.get())
                            .m_58966_(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
