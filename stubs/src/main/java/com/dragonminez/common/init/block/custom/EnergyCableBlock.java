// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.block.custom.EnergyCableBlock: an FE cable.
package com.dragonminez.common.init.block.custom;

import com.dragonminez.common.init.block.entity.EnergyCableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

public class EnergyCableBlock extends Block {
    public EnergyCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether the cable joins the block at {@code pos}: another cable, or a DMZ block with energy on {@code side}. */
    public boolean canConnectTo(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return false;
        if (be instanceof EnergyCableBlockEntity) return true;
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        if (key == null || !key.m_135827_().equals("dragonminez")) return false;
        return be.getCapability(ForgeCapabilities.ENERGY, side).isPresent();
    }
}
