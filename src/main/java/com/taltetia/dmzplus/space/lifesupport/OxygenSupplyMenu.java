/*
 * Gives the Oxygen Supply Unit screen its state and its one button. The server constructor
 * receives the block entity and its live ContainerData. The client constructor finds the block
 * entity at the position read from the buffer and starts from an empty SimpleContainerData, which
 * the registered data slots then fill. The getters read those slots, and button clicks flip the
 * block entity's active switch.
 */
package com.taltetia.dmzplus.space.lifesupport;

import com.taltetia.dmzplus.space.SpaceBlocks;
import com.taltetia.dmzplus.space.SpaceMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/** Container menu for the Oxygen Supply Unit: the active toggle button plus synced room/energy status. */
public class OxygenSupplyMenu extends AbstractContainerMenu {
    /**
     * Slot indices into the shared ContainerData. They must match the switch in the block entity's
     * data, and DATA_COUNT sets the size of the client-side buffer.
     */
    public static final int DATA_ACTIVE = 0;
    public static final int DATA_ENERGY = 1;
    public static final int DATA_CAPACITY = 2;
    public static final int DATA_ROOM_VALID = 3;
    public static final int DATA_RUNNING = 4;
    public static final int DATA_COUNT = 5;

    /** Button 0: flip the active switch. */
    public static final int BUTTON_TOGGLE = 0;

    private final OxygenSupplyUnitBlockEntity blockEntity;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Client side: looks up the BE at the position sent through the menu factory. */
    public OxygenSupplyMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // If the block at the sent position is not an Oxygen Supply Unit, the delegated
        // constructor throws.
        this(containerId, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()), new SimpleContainerData(DATA_COUNT));
    }

    /** Server side: given the already-resolved BE. */
    public OxygenSupplyMenu(int containerId, Inventory inv, BlockEntity be, ContainerData data) {
        super(SpaceMenus.OXYGEN_SUPPLY.get(), containerId);
        if (be instanceof OxygenSupplyUnitBlockEntity unit) {
            this.blockEntity = unit;
            this.data = data;
            Level level = inv.f_35978_.m_9236_();
            this.access = ContainerLevelAccess.m_39289_(level, unit.m_58899_());
        } else {
            throw new IllegalStateException("No Oxygen Supply Unit at the position this menu was opened for");
        }
        m_38884_(data);
    }

    @Override
    public boolean m_6366_(@NotNull Player player, int id) {
        // Only button 0 is handled. The flip goes through setActive, so the change is marked for
        // saving and a block update is sent.
        if (id != BUTTON_TOGGLE) return false;
        blockEntity.setActive(!blockEntity.isActive());
        return true;
    }

    public boolean isActive() { return data.m_6413_(DATA_ACTIVE) != 0; }
    public boolean isRoomValid() { return data.m_6413_(DATA_ROOM_VALID) != 0; }
    public boolean isRunning() { return data.m_6413_(DATA_RUNNING) != 0; }
    public int energy() { return data.m_6413_(DATA_ENERGY); }
    /**
     * Clamped to at least 1 so an energy/capacity ratio never divides by zero, for example before
     * the first sync while the slot still reads 0.
     */
    public int capacity() { return Math.max(1, data.m_6413_(DATA_CAPACITY)); }

    @Override
    @NotNull
    public ItemStack m_7648_(@NotNull Player player, int index) {
        return ItemStack.f_41583_; // no item slots
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return m_38889_(access, player, SpaceBlocks.OXYGEN_SUPPLY_UNIT.get());
    }
}
