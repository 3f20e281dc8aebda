// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.block.entity.EnergyCableBlockEntity.
package com.dragonminez.common.init.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class EnergyCableBlockEntity extends BlockEntity {
    public EnergyCableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Whether the cable distributes energy into this block (DMZ's own blocks only). */
    public boolean isDMZBlock(Block block) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        return key != null && key.m_135827_().equals("dragonminez");
    }
}
