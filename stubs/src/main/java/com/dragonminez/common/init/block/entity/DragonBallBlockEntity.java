// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.block.entity.DragonBallBlockEntity: reads its ball block.
package com.dragonminez.common.init.block.entity;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.block.custom.DragonBallType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DragonBallBlockEntity extends BlockEntity {
    public DragonBallBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private DragonBallBlock ball() {
        return m_58900_().m_60734_() instanceof DragonBallBlock b ? b : null;
    }

    public String getBallSetId() {
        DragonBallBlock b = ball();
        return b == null ? "earth" : b.getBallSetId();
    }

    public boolean isNamekian() {
        DragonBallBlock b = ball();
        return b != null && b.isNamekian();
    }

    public DragonBallType getBallType() {
        DragonBallBlock b = ball();
        return b == null ? DragonBallType.ONE : b.getBallType();
    }
}
