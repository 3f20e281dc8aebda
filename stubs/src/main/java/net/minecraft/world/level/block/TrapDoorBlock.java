// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.TrapDoorBlock: a marker block class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
