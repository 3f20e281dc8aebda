/*
 * Ties the generic life-support block to the thermal regulator's block entity type from
 * SpaceBlockEntities, and on each server tick hands the work to that entity's own tick method.
 */
package com.taltetia.dmzplus.space.lifesupport;

import com.taltetia.dmzplus.space.SpaceBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The Thermal Regulator: holds the sealed room around it at its setpoint. */
public class ThermalRegulatorBlock extends LifeSupportBlock<ThermalRegulatorBlockEntity> {

    public ThermalRegulatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<ThermalRegulatorBlockEntity> machineType() {
        return SpaceBlockEntities.THERMAL_REGULATOR.get();
    }

    @Override
    protected void tick(ThermalRegulatorBlockEntity machine, Level level, BlockPos pos, BlockState state) {
        // Reached only on the server, after the ticker matched the entity's type.
        machine.tick(level, pos, state);
    }
}
