// Stand-in for Forge 47 net.minecraftforge.items.wrapper.SidedInvWrapper: the slots a WorldlyContainer exposes on one side.
package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Has no equals or hashCode (Forge's compares container and side) and no static create building
 * one wrapper per side.
 */
public class SidedInvWrapper implements IItemHandlerModifiable {
    protected final WorldlyContainer inv;
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) {
        this.inv = inv;
        this.side = side;
    }

    /**
     * Instance method here; Forge's getSlot is static and takes the container and side.
     */
    protected int getSlot(int slot) {
        int[] slots = inv.m_7071_(side);
        return slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() {
        return inv.m_7071_(side).length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int i = getSlot(slot);
        return i == -1 ? ItemStack.f_41583_ : inv.m_8020_(i);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int i = getSlot(slot);
        if (i == -1 || !inv.m_7155_(i, stack, side) || !inv.m_7013_(i, stack)) return stack;
        return insertInto(inv, i, stack, getSlotLimit(slot), simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int i = getSlot(slot);
        if (i == -1 || !inv.m_7157_(i, inv.m_8020_(i), side)) return ItemStack.f_41583_;
        return extractFrom(inv, i, amount, simulate);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int i = getSlot(slot);
        if (i != -1) inv.m_6836_(i, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.m_6893_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int i = getSlot(slot);
        return i != -1 && inv.m_7013_(i, stack);
    }

    static ItemStack insertInto(Container inv, int slot, ItemStack stack, int limit, boolean simulate) {
        return ItemHandlerHelper.insertStack(inv.m_8020_(slot), stack, limit, simulate, s -> {
            inv.m_6836_(slot, s);
            inv.m_6596_();
        });
    }

    static ItemStack extractFrom(Container inv, int slot, int amount, boolean simulate) {
        return ItemHandlerHelper.extractStack(inv.m_8020_(slot), amount, simulate, s -> {
            inv.m_6836_(slot, s);
            inv.m_6596_();
        });
    }
}
