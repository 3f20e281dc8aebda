// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.Slot: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, backed by an index of a container. */
public class Slot {
    private final int slot;
    public final Container container;
    public final Container f_40218_;
    public int index;
    /**
     * This is a separate field from index, so a write to one leaves the other unchanged; in
     * Minecraft both names denote one field.
     */
    public int f_40219_;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.f_40218_ = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public int m_150661_() { return getContainerSlot(); }

    /** Whether the stack may be put here; mixin target SlotMayPlaceMixin (reads {@code f_40218_}). */
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean m_5857_(ItemStack stack) { return mayPlace(stack); }
    public boolean mayPickup(Player player) { return true; }
    public boolean m_8010_(Player player) { return mayPickup(player); }

    public ItemStack getItem() { return f_40218_.m_8020_(slot); }
    public ItemStack m_7993_() { return getItem(); }
    public boolean hasItem() { return !getItem().m_41619_(); }
    public boolean m_6657_() { return hasItem(); }
    public void set(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        setChanged();
    }
    public void m_5852_(ItemStack stack) { set(stack); }
    public void setByPlayer(ItemStack stack) { set(stack); }
    public void m_269060_(ItemStack stack) { setByPlayer(stack); }
    public ItemStack remove(int amount) { return f_40218_.m_7407_(slot, amount); }
    public ItemStack m_6201_(int amount) { return remove(amount); }
    public void setChanged() { f_40218_.m_6596_(); }
    public void m_6654_() { setChanged(); }
    public int getMaxStackSize() { return f_40218_.m_6893_(); }
    public int m_6641_() { return getMaxStackSize(); }

    /** Puts as much of the stack as fits (and {@link #mayPlace} allows); returns what is left. */
    public ItemStack safeInsert(ItemStack stack) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = getItem();
        int room = Math.min(getMaxStackSize(), stack.m_41741_()) - here.m_41613_();
        int moved = Math.min(room, stack.m_41613_());
        if (moved <= 0) return stack;
        if (here.m_41619_()) set(stack.m_41620_(moved));
        else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(moved);
            here.m_41769_(moved);
            set(here);
        }
        return stack;
    }
    public ItemStack m_150659_(ItemStack stack) { return safeInsert(stack); }
}
