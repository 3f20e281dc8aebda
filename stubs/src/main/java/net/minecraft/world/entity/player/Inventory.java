// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory: only the members DMZ Plus calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 hotbar), then 4 armour slots (36-39, feet to head), then the offhand (40). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final ItemStack[] items = filled(INVENTORY_SIZE);
    public final ItemStack[] armor = filled(4);
    public final ItemStack[] offhand = filled(1);
    public int selected;
    public final Player player;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.player = player;
        this.f_35978_ = player;
    }

    private static ItemStack[] filled(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.f_41583_);
        return a;
    }

    private ItemStack[] section(int slot) {
        if (slot < INVENTORY_SIZE) return items;
        if (slot < INVENTORY_SIZE + 4) return armor;
        return offhand;
    }

    private int offset(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return slot - INVENTORY_SIZE - 4;
    }

    @Override
    public int m_6643_() { return INVENTORY_SIZE + 4 + 1; }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return section(slot)[offset(slot)];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        section(slot)[offset(slot)] = stack == null ? ItemStack.f_41583_ : stack;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    @Override
    public void m_6596_() { }

    @Override
    public boolean m_6542_(Player player) { return this.player == player; }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        Arrays.fill(armor, ItemStack.f_41583_);
        Arrays.fill(offhand, ItemStack.f_41583_);
    }

    /**
     * An out-of-range selected index is clamped into 0-8; Minecraft returns the empty stack for
     * it.
     */
    public ItemStack getSelected() { return items[Math.max(0, Math.min(8, selected))]; }
    public ItemStack m_36056_() { return getSelected(); }

    public int getFreeSlot() {
        for (int i = 0; i < items.length; i++) if (items[i].m_41619_()) return i;
        return -1;
    }
    public int m_36062_() { return getFreeSlot(); }

    /** Merges into matching stacks, then fills free main slots; the stack is shrunk by what fit. */
    public boolean add(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            ItemStack here = items[i];
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                int room = here.m_41741_() - here.m_41613_();
                int moved = Math.min(room, stack.m_41613_());
                if (moved > 0) {
                    here.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        while (!stack.m_41619_()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            int moved = Math.min(stack.m_41741_(), stack.m_41613_());
            items[free] = stack.m_255036_(moved);
            stack.m_41774_(moved);
        }
        return true;
    }
    public boolean m_36054_(ItemStack stack) { return add(stack); }
    /**
     * Whatever does not fit stays in the stack here; Minecraft drops the leftover into the world.
     */
    public void placeItemBackInInventory(ItemStack stack) { add(stack); }
    public void m_150079_(ItemStack stack) { placeItemBackInInventory(stack); }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack here = m_8020_(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) return true;
        }
        return false;
    }
    public boolean m_36063_(ItemStack stack) { return contains(stack); }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) n += m_8020_(i).m_41613_();
        return n;
    }
    public int m_18947_(Item item) { return countItem(item); }

    public List<ItemStack> allStacks() {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) all.add(m_8020_(i));
        return all;
    }

    public ItemStack getArmor(int slot) { return armor[slot]; }
    public ItemStack m_36052_(int slot) { return getArmor(slot); }
}
