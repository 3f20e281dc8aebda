// Stand-in for Forge 47 net.minecraftforge.items.ItemHandlerHelper: the stack arithmetic the handlers share.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return false;
        return ItemStack.m_150942_(a, b);
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        // Any size of zero or less gives the empty stack; Forge returns empty only for zero and
        // otherwise copies with the count given.
        if (size <= 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    /** Puts as much of the stack as fits into the slot of the handler's backing store; returns the rest. */
    public static ItemStack insertStack(ItemStack existing, ItemStack stack, int limit, boolean simulate,
            java.util.function.Consumer<ItemStack> store) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        limit = Math.min(limit, stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!canItemStacksStack(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) {
                store.accept(reachedLimit ? copyStackWithSize(stack, limit) : stack.m_41777_());
            } else {
                existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
                store.accept(existing);
            }
        }
        return reachedLimit ? copyStackWithSize(stack, stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    /** Takes up to amount from the slot; returns what was taken. */
    public static ItemStack extractStack(ItemStack existing, int amount, boolean simulate, java.util.function.Consumer<ItemStack> store) {
        if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) {
                store.accept(ItemStack.f_41583_);
                return existing;
            }
            return existing.m_41777_();
        }
        if (!simulate) store.accept(copyStackWithSize(existing, existing.m_41613_() - toExtract));
        return copyStackWithSize(existing, toExtract);
    }
}
