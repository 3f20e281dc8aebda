/*
 * Ties the generic life-support block to the oxygen supply unit's block entity type from
 * SpaceBlockEntities, and on each server tick hands the work to that entity's own tick method.
 */
package com.taltetia.dmzplus.space.lifesupport;

import com.taltetia.dmzplus.space.SpaceBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The Oxygen Supply Unit: fills the sealed room around it with air. */
public class OxygenSupplyUnitBlock extends LifeSupportBlock<OxygenSupplyUnitBlockEntity> {

    public OxygenSupplyUnitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<OxygenSupplyUnitBlockEntity> machineType() {
        return SpaceBlockEntities.OXYGEN_SUPPLY_UNIT.get();
    }

    @Override
    protected void tick(OxygenSupplyUnitBlockEntity machine, Level level, BlockPos pos, BlockState state) {
        // Reached only on the server, after the ticker matched the entity type.
        machine.tick(level, pos, state);
    }
}
