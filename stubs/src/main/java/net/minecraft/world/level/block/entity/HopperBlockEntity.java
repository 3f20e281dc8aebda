// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.HopperBlockEntity: the item-transfer path
// whose canPlaceItemInContainer check the mod's HopperInsertMixin hooks (mapped name, as the mixin names it).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BlockEntity {
    public HopperBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** addItem: moves {@code stack} into the first empty slot of {@code destination} that accepts it. */
    public static ItemStack m_59326_(Container source, Container destination, ItemStack stack, Direction direction) {
        for (int slot = 0; slot < destination.m_6643_() && !stack.m_41619_(); slot++) {
            if (destination.m_8020_(slot).m_41619_() && canPlaceItemInContainer(destination, stack, slot, direction)) {
                destination.m_6836_(slot, stack);
                return ItemStack.f_41583_;
            }
        }
        return stack;
    }

    private static boolean canPlaceItemInContainer(Container container, ItemStack stack, int slot, Direction direction) {
        return true;
    }
}
