// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.DoorBlock: a marker block class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DoorBlock extends Block {
    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
