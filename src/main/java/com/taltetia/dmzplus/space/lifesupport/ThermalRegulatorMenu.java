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

/**
 * Container menu for the {@code thermal_regulator}: exposes the active/running state, room validity,
 * energy buffer and target temperature, and handles the toggle and the four target-step buttons.
 * Button presses act directly on the block entity on the server; the client sees the results through
 * the synced data slots.
 */
public class ThermalRegulatorMenu extends AbstractContainerMenu {

    public static final int DATA_ACTIVE = 0;
    public static final int DATA_ENERGY = 1;
    public static final int DATA_CAPACITY = 2;
    public static final int DATA_ROOM_VALID = 3;
    public static final int DATA_RUNNING = 4;
    public static final int DATA_TARGET = 5;
    /**
     * Must stay one past the highest DATA_* id; the block entity's data reports this count.
     */
    public static final int DATA_COUNT = 6;

    /** Toggle button id: switches the regulator on/off. */
    public static final int BUTTON_TOGGLE = 0;
    /**
     * Step-target button ids: {@code -10}, {@code -1}, {@code +1}, {@code +10} degrees Celsius.
     * The block entity clamps every step to the configured min/max.
     */
    public static final int BUTTON_MINUS_10 = 1;
    public static final int BUTTON_MINUS_1 = 2;
    public static final int BUTTON_PLUS_1 = 3;
    public static final int BUTTON_PLUS_10 = 4;

    private final ThermalRegulatorBlockEntity blockEntity;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /**
     * Client-side constructor. The position comes from the buffer and is looked up in the client's
     * level. The data starts empty and is filled by slot sync.
     */
    public ThermalRegulatorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory,
                playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()),
                new SimpleContainerData(DATA_COUNT));
    }

    public ThermalRegulatorMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity, ContainerData data) {
        super(SpaceMenus.THERMAL_REGULATOR.get(), containerId);
        // Fails immediately when no regulator is at that position, so blockEntity is never null
        // afterwards.
        if (!(blockEntity instanceof ThermalRegulatorBlockEntity reg)) {
            throw new IllegalStateException("No Thermal Regulator at the position this menu was opened for");
        }
        this.blockEntity = reg;
        this.data = data;
        Level level = playerInventory.f_35978_.m_9236_();
        this.access = ContainerLevelAccess.m_39289_(level, reg.m_58899_());
        // Registering the data lets the server's live values reach the client's
        // SimpleContainerData.
        m_38884_(data);
    }

    @Override
    public boolean m_6366_(@NotNull Player player, int id) {
        // Step buttons adjust the target temperature; the block entity clamps every result.
        int deltaC = switch (id) {
            case BUTTON_MINUS_10 -> -10;
            case BUTTON_MINUS_1 -> -1;
            case BUTTON_PLUS_1 -> 1;
            case BUTTON_PLUS_10 -> 10;
            default -> 0;
        };
        // Id 0 maps to a delta of 0, so it falls through to the toggle check. Unknown ids return
        // false.
        if (deltaC != 0) {
            // Steps from the block entity's own target rather than the synced slot, so quick
            // presses stack on the current server value.
            blockEntity.setTargetTemperature(blockEntity.targetTemperature() + deltaC);
            return true;
        }
        if (id == BUTTON_TOGGLE) {
            blockEntity.setActive(!blockEntity.isActive());
            return true;
        }
        return false;
    }

    /**  Commanded target temperature, Celsius, read by the screen (already server-clamped). */
    public int target() {
        return data.m_6413_(DATA_TARGET);
    }

    /** {@code true} when the regulator is switched on (player's choice). */
    public boolean isActive() {
        return data.m_6413_(DATA_ACTIVE) != 0;
    }

    /** {@code true} when an enclosed room was resolved (a prerequisite to running). */
    public boolean isRoomValid() {
        return data.m_6413_(DATA_ROOM_VALID) != 0;
    }

    /** {@code true} only when actually holding the room temperature. */
    public boolean isRunning() {
        return data.m_6413_(DATA_RUNNING) != 0;
    }

    /** Buffered energy, RF. */
    public int energy() {
        return data.m_6413_(DATA_ENERGY);
    }

    /** Energy capacity, RF (clamped >= 1 against a zero-synced capacity). */
    public int capacity() {
        return Math.max(1, data.m_6413_(DATA_CAPACITY));
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        return ItemStack.f_41583_; // no item slots
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return AbstractContainerMenu.m_38889_(access, player, SpaceBlocks.THERMAL_REGULATOR.get());
    }
}
