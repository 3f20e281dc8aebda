// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.BlockGetter: only the members DMZ Plus calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    default BlockState getBlockState(BlockPos pos) {
        return m_8055_(pos);
    }

    default BlockEntity getBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    /**
     * Derived from the block state here; abstract in Minecraft.
     */
    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }
}
