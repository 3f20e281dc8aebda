// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<Slot> f_38839_ = slots;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    public final int f_38840_;
    private int broadcasts;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public MenuType<?> m_6772_() { return getType(); }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.distanceToSqr(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return stillValid(access, player, block);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slot.f_40219_ = slot.index;
        slots.add(slot);
        return slot;
    }
    protected Slot m_38897_(Slot slot) { return addSlot(slot); }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }
    protected DataSlot m_38895_(DataSlot slot) { return addDataSlot(slot); }
    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) addDataSlot(DataSlot.m_39406_(data, i));
    }
    protected void m_38884_(ContainerData data) { addDataSlots(data); }

    public Slot getSlot(int index) { return slots.get(index); }
    public Slot m_38853_(int index) { return getSlot(index); }

    /** A button in the menu's screen was clicked; true when handled. */
    public boolean clickMenuButton(Player player, int id) { return false; }
    public boolean m_6366_(Player player, int id) { return clickMenuButton(player, id); }

    public abstract ItemStack m_7648_(Player player, int index);
    public ItemStack quickMoveStack(Player player, int index) { return m_7648_(player, index); }
    public abstract boolean m_6875_(Player player);
    public boolean stillValid(Player player) { return m_6875_(player); }

    /** Would sync changed slots and data to the client; the stand-in counts the calls and clears change flags. */
    public void broadcastChanges() {
        broadcasts++;
        for (DataSlot d : dataSlots) d.m_39409_();
    }
    public void m_38946_() { broadcastChanges(); }
    public int broadcastCount() { return broadcasts; }

    /**
     * Empty here, whereas vanilla's removed hands the carried stack back to a server player's
     * inventory or drops it; this stub keeps no carried stack at all.
     */
    public void removed(Player player) { }
    public void m_6877_(Player player) { removed(player); }
}
