package com.taltetia.dmzplus.space.lifesupport;

import com.taltetia.dmzplus.space.SpaceBlockEntities;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block entity of the Oxygen Supply Unit: a small power sink with an on/off switch and a room state.
 *
 * <p>Energy can only be pushed into its receive-only FE buffer (see {@link SinkEnergy}). While active, it
 * periodically derives the sealed room around it with a flood-fill ({@link RoomFill}); when the room is
 * valid and the upkeep can be paid, it registers the room as an air zone in {@link LifeSupportZones}.
 */
public class OxygenSupplyUnitBlockEntity extends BlockEntity implements MenuProvider {
    private final SinkEnergy energyStorage;
    /**
     * This stays empty until onLoad, so capability queries made before then get nothing.
     */
    private LazyOptional<IEnergyStorage> lazyEnergy = LazyOptional.empty();

    /** Menu-synced: active, FE stored / capacity, room validity, running. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case OxygenSupplyMenu.DATA_ACTIVE -> active ? 1 : 0;
                case OxygenSupplyMenu.DATA_ENERGY -> energyStorage.getEnergyStored();
                case OxygenSupplyMenu.DATA_CAPACITY -> energyStorage.getMaxEnergyStored();
                case OxygenSupplyMenu.DATA_ROOM_VALID -> roomValid ? 1 : 0;
                case OxygenSupplyMenu.DATA_RUNNING -> running ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Energy and capacity are not written back.
            switch (index) {
                case OxygenSupplyMenu.DATA_ACTIVE -> active = value != 0;
                case OxygenSupplyMenu.DATA_ROOM_VALID -> roomValid = value != 0;
                case OxygenSupplyMenu.DATA_RUNNING -> running = value != 0;
                default -> {}
            }
        }

        @Override
        public int m_6499_() {
            return OxygenSupplyMenu.DATA_COUNT;
        }
    };

    /**
     * The switch defaults to on, and loading keeps it on when the saved tag has no active entry.
     */
    private boolean active = true; // the switch
    private boolean roomValid = false; // sealed single room currently computed
    private boolean running = false; // sealed AND powered AND active
    private BlockPos roomMin = BlockPos.f_121853_;
    private BlockPos roomMax = BlockPos.f_121853_;

    /** Fractional spend accumulator (see {@link Upkeep}); server side only. */
    private double energyAccumulator = 0.0;

    /** Transient: forces a room recompute on the next BE tick. */
    private transient boolean needsRecompute = true;

    public OxygenSupplyUnitBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceBlockEntities.OXYGEN_SUPPLY_UNIT.get(), pos, state);
        // Capacity and transfer rate are read from config once per instance. Config changes only
        // reach units created afterwards.
        this.energyStorage = new SinkEnergy(
                SpaceConfig.lifeSupportEnergyCapacity(), SpaceConfig.lifeSupportEnergyTransferRate());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyEnergy = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyEnergy.invalidate();
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Unregister this unit's air zone on the server.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Ticks stop once the unit is gone, so without this its last registered air zone would
            // stay in the registry.
            LifeSupportZones.removeAir(f_58857_.m_46472_(), f_58858_);
        }
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.f_46443_) return;

        boolean nowRunning = false;
        if (active && SpaceConfig.enabled() && SpaceConfig.lifeSupportEnabled()) {
            // interval must be positive, because floorMod by 0 throws ArithmeticException.
            int interval = SpaceConfig.lifeSupportRoomRecomputeTicks();
            // needsRecompute starts true on every instance, so the first tick after creation or
            // load recomputes without waiting for this unit's phase. After that it runs every
            // interval ticks. For example, interval 20 and phase 7 recompute at game times 13, 33,
            // 53.
            if (needsRecompute || Math.floorMod(level.m_46467_() + roomPhase(interval), interval) == 0) {
                needsRecompute = false;
                recomputeRoom();
            }
            // roomValid may come from an earlier recompute. Between recomputes the room is assumed
            // unchanged and keeps costing upkeep.
            if (roomValid) {
                Upkeep.Step step = Upkeep.step(
                        energyAccumulator,
                        SpaceConfig.lifeSupportAirEnergyPerSecond(),
                        energyStorage.getEnergyStored());
                // The storage is only touched when spend is positive. carried becomes the
                // accumulator for the next tick.
                energyAccumulator = step.carried();
                if (step.spend() > 0) energyStorage.spend(step.spend());
                nowRunning = step.running();
            }
        } else {
            // When switched off or disabled, the fractional carry is dropped, and roomValid keeps
            // its last value until the next recompute.
            energyAccumulator = 0.0;
        }

        // Register or unregister the air zone according to this tick's state.
        if (nowRunning) {
            // nowRunning implies roomValid this tick. The bounds therefore come from the fill that
            // made the room valid, never from a failed one.
            LifeSupportZones.putAir(level.m_46472_(), pos, roomAABB());
        } else {
            LifeSupportZones.removeAir(level.m_46472_(), pos);
        }

        // Mirror the running state onto the block's ACTIVE property.
        if (state.m_61138_(OxygenSupplyUnitBlock.ACTIVE)
                && state.m_61143_(OxygenSupplyUnitBlock.ACTIVE) != nowRunning) {
            // The block state is written only on a change, so a steady unit causes no block
            // updates.
            level.m_7731_(pos, state.m_61124_(OxygenSupplyUnitBlock.ACTIVE, nowRunning), 3);
        }
        if (nowRunning != running) {
            // The entity is marked changed only when running flips, not on every tick.
            running = nowRunning;
            m_6596_();
        }
    }

    /**
     * Staggers the periodic recompute across units by position hash so units don't all run their
     * flood-fill on the same tick. Returns a per-unit phase in {@code [0, interval)}.
     */
    private int roomPhase(int interval) {
        // floorMod keeps the phase within [0, interval) even for negative hash codes.
        return Math.floorMod(f_58858_.hashCode(), interval);
    }

    private void recomputeRoom() {
        if (f_58857_ == null) {
            roomValid = false;
            return;
        }
        Optional<RoomFill.Room> room = RoomFill.fill(f_58858_, this::isPassable, SpaceConfig.lifeSupportMaxRoomSize());
        boolean wasValid = roomValid;
        BlockPos oldMin = roomMin;
        BlockPos oldMax = roomMax;
        roomValid = room.isPresent();
        if (roomValid) {
            roomMin = room.get().min();
            roomMax = room.get().max();
        }
        // A failed fill leaves roomMin and roomMax at the last valid bounds. The entity is marked
        // changed only when validity or the bounds differ.
        if (wasValid != roomValid || !oldMin.equals(roomMin) || !oldMax.equals(roomMax)) m_6596_();
    }

    /** A room cell for the flood-fill: anything with an empty collision shape — minus this cell, units and doors. */
    private boolean isPassable(BlockPos pos) {
        if (f_58857_ == null) return false;
        // The unit's own cell and other units count as walls. Doors and trapdoors block whatever
        // their open state, so a door seals a room.
        if (pos.equals(f_58858_)) return false;
        BlockState state = f_58857_.m_8055_(pos);
        if (state.m_60734_() instanceof OxygenSupplyUnitBlock) return false;
        if (state.m_60734_() instanceof DoorBlock || state.m_60734_() instanceof TrapDoorBlock) return false;
        return state.m_60812_(f_58857_, pos).m_83281_();
    }

    private AABB roomAABB() {
        // For example, min (0,64,0) and max (2,65,3) give the box from (0,64,0) to (3,66,4).
        return new RoomFill.Room(roomMin, roomMax).toAABB();
    }

    public boolean isRoomValid() {
        return roomValid;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRunning() {
        return running;
    }

    public int energyStored() {
        return energyStorage.getEnergyStored();
    }

    public int energyCapacity() {
        return energyStorage.getMaxEnergyStored();
    }

    /** Menu toggle: flips the switch and sends a block update. */
    public void setActive(boolean value) {
        this.active = value;
        m_6596_();
        // Old and new state are the same, so only the notification is wanted.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    // region MenuProvider
    @Override
    @NotNull
    public Component m_5446_() {
        return Component.m_237115_("block.dmzplus.oxygen_supply_unit");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory inventory, @NotNull Player player) {
        return new OxygenSupplyMenu(containerId, inventory, this, this.data);
    }
    // endregion

    // region Persistence
    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        // running and energyAccumulator are not saved. After load the unit is not running and the
        // fractional carry starts at 0.
        tag.m_128379_("active", active);
        tag.m_128379_("roomValid", roomValid);
        tag.m_128356_("roomMin", roomMin.m_121878_());
        tag.m_128356_("roomMax", roomMax.m_121878_());
        tag.m_128405_("energy", energyStorage.getEnergyStored());
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without an active entry loads as on, matching the field default.
        this.active = !tag.m_128441_("active") || tag.m_128471_("active");
        this.roomValid = tag.m_128471_("roomValid");
        this.roomMin = BlockPos.m_122022_(tag.m_128454_("roomMin"));
        this.roomMax = BlockPos.m_122022_(tag.m_128454_("roomMax"));
        // restore clamps into [0, capacity]. For example, 12000 saved with a configured capacity
        // of 10000 loads as 10000.
        this.energyStorage.restore(tag.m_128451_("energy"));
    }
    // endregion

    // region Capability
    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return lazyEnergy.cast();
        return super.getCapability(cap, side);
    }
    // endregion

    /** Receive-only FE buffer: extraction through the capability is disabled (max extract 0). */
    private class SinkEnergy extends EnergyStorage {
        SinkEnergy(int capacity, int maxReceive) {
            // A max extract of 0 closes extraction, so spend is the only way energy leaves.
            super(capacity, maxReceive, 0);
        }

        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = super.receiveEnergy(toReceive, simulate);
            // Only real, non-simulated receipts mark the entity changed.
            if (received > 0 && !simulate) OxygenSupplyUnitBlockEntity.this.m_6596_();
            return received;
        }

        /** BE-internal spend (the capability's extract stays closed). */
        void spend(int amount) {
            // Energy never goes below 0. Spending more than is stored empties the buffer instead
            // of failing.
            this.energy = Math.max(0, this.energy - amount);
            OxygenSupplyUnitBlockEntity.this.m_6596_();
        }

        void restore(int stored) {
            this.energy = Math.max(0, Math.min(stored, this.capacity));
        }
    }
}
