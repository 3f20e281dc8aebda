package com.taltetia.dmzplus.space.lifesupport;

import com.taltetia.dmzplus.space.SpaceBlockEntities;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.survival.SurvivalHandler;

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
 * Resolves the enclosed air volume the regulator sits in, holds it at the player-chosen target
 * temperature while powered, and pays for that from a {@link SinkEnergy} buffer at a cost
 * proportional to the gap between target and outside temperature. While holding, the room is
 * published to {@link LifeSupportZones}.
 */
public class ThermalRegulatorBlockEntity extends BlockEntity implements MenuProvider {

    private final SinkEnergy energyStorage;
    private LazyOptional<IEnergyStorage> lazyEnergy = LazyOptional.empty();

    /**
     * Slot ids are the ThermalRegulatorMenu.DATA_* constants, and any other id reads as 0. Energy
     * and capacity are only ever read here.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int id) {
            return switch (id) {
                case ThermalRegulatorMenu.DATA_ACTIVE -> active ? 1 : 0;
                case ThermalRegulatorMenu.DATA_ENERGY -> energyStorage.getEnergyStored();
                case ThermalRegulatorMenu.DATA_CAPACITY -> energyStorage.getMaxEnergyStored();
                case ThermalRegulatorMenu.DATA_ROOM_VALID -> roomValid ? 1 : 0;
                case ThermalRegulatorMenu.DATA_RUNNING -> running ? 1 : 0;
                case ThermalRegulatorMenu.DATA_TARGET -> targetTemperature;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int id, int value) {
            // Energy and capacity ids fall through to the default branch, so writing those slots
            // has no effect on the buffer.
            switch (id) {
                case ThermalRegulatorMenu.DATA_ACTIVE -> active = value != 0;
                case ThermalRegulatorMenu.DATA_TARGET -> targetTemperature = value;
                case ThermalRegulatorMenu.DATA_ROOM_VALID -> roomValid = value != 0;
                case ThermalRegulatorMenu.DATA_RUNNING -> running = value != 0;
                default -> { }
            }
        }

        @Override
        public int m_6499_() {
            return ThermalRegulatorMenu.DATA_COUNT;
        }
    };

    private boolean active = false;
    private int targetTemperature = 20;
    private boolean roomValid = false;
    private boolean running = false;
    /**
     * Stays at the origin until a room is first resolved. A later failed fill keeps the old bounds
     * and only clears roomValid.
     */
    private BlockPos roomMin = BlockPos.f_121853_;
    private BlockPos roomMax = BlockPos.f_121853_;

    /**
     * Fractional energy carried between ticks, so the per-second drain is spent in whole units
     * without a float energy store.
     */
    private double energyAccumulator = 0.0;

    /**
     * Not written to the tag, so the first active tick after loading recomputes the room straight
     * away instead of waiting for its phase slot.
     */
    private transient boolean needsRecompute = true;

    /** Natural ambient temperature at the regulator, refreshed together with the room. */
    private transient int outsideTemperature = 0;

    public ThermalRegulatorBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceBlockEntities.THERMAL_REGULATOR.get(), pos, state);
        this.energyStorage = new SinkEnergy(
                SpaceConfig.lifeSupportEnergyCapacity(),
                SpaceConfig.lifeSupportEnergyTransferRate());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // A fresh optional is made on each load. invalidateCaps invalidates it so holders stop
        // using this buffer.
        this.lazyEnergy = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyEnergy.invalidate();
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Drops this regulator's thermal entry so no coverage outlives the block entity.
            LifeSupportZones.removeThermal(f_58857_.m_46472_(), f_58858_);
        }
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.f_46443_) {
            return;
        }

        boolean nowRunning = false;
        // The config switches are read every tick, so turning them off stops spending and clears
        // the zone on the next tick.
        if (active && SpaceConfig.enabled() && SpaceConfig.lifeSupportEnabled()) {
            // A per-position phase spreads the room recomputes across distinct ticks while still
            // recomputing immediately when flagged. Recompute the room + the outside ambient on the
            // same slot.
            int recompute = SpaceConfig.lifeSupportRoomRecomputeTicks();
            // recompute must be positive, because floorMod throws on zero. With recompute = 40 and
            // a phase of 7, the test passes once every 40 values (33, 73, ...).
            if (needsRecompute || Math.floorMod(level.m_46467_() + roomPhase(recompute), recompute) == 0) {
                needsRecompute = false;
                recomputeRoom();
                outsideTemperature = SurvivalHandler.naturalAmbient(level.m_46472_(), pos.m_123341_() + 0.5,
                        pos.m_123343_() + 0.5);
            }
            // With no valid room nothing is spent and nowRunning stays false, so the zone entry is
            // removed below. The carried fraction is kept.
            if (roomValid) {
                // Cost grows with the gap between target and outside temperature; only whole units
                // are spent, the remainder carries to the next tick.
                double perSecond = Upkeep.gapCostPerSecond(SpaceConfig.thermalEnergyPerDegreePerSecond(),
                        targetTemperature, outsideTemperature);
                // With perSecond 30 each tick adds 1.5. From 0 the first tick spends 1 and carries
                // 0.5, and the next spends 2 and carries 0. On a shortfall the due units are still
                // dropped from the carry.
                Upkeep.Step step = Upkeep.step(energyAccumulator, perSecond, energyStorage.getEnergyStored());
                energyAccumulator = step.carried();
                // Skipping zero spends avoids marking the block entity changed on ticks where
                // nothing was drawn.
                if (step.spend() > 0) {
                    energyStorage.spend(step.spend());
                }
                nowRunning = step.running();
            }
        } else {
            energyAccumulator = 0.0;
        }

        // Publish holding coverage for the room whenever actually running, none otherwise
        // (clearing on every non-running path keeps a stale entry from lingering).
        if (nowRunning) {
            LifeSupportZones.putThermal(level.m_46472_(), pos, roomAABB(), targetTemperature);
        } else {
            LifeSupportZones.removeThermal(level.m_46472_(), pos);
        }

        // Reflect the running state into the block's ACTIVE property.
        if (state.m_61138_(ThermalRegulatorBlock.ACTIVE)
                && state.m_61143_(ThermalRegulatorBlock.ACTIVE) != nowRunning) {
            level.m_7731_(pos, state.m_61124_(ThermalRegulatorBlock.ACTIVE, nowRunning), 3);
        }

        // running feeds the DATA_RUNNING slot and is only reassigned, and the block entity marked,
        // when it actually changes.
        if (nowRunning != running) {
            running = nowRunning;
            m_6596_();
        }
    }

    /**
     * Per-position phase in {@code [0, interval)}, derived from the position's hash, so regulators
     * don't all recompute their rooms on the same tick.
     */
    private int roomPhase(int interval) {
        // BlockPos hashes can be negative. floorMod still lands in range, and a given position
        // always gets the same phase.
        return Math.floorMod(f_58858_.hashCode(), interval);
    }

    /**
     * Player-adjusted target, clamped to the configured bounds, then marked changed and sent to
     * clients.
     */
    public void setTargetTemperature(int celsius) {
        // If the configured minimum exceeds the maximum, the result is always the minimum.
        this.targetTemperature = Math.max(SpaceConfig.thermalMinTarget(),
                Math.min(celsius, SpaceConfig.thermalMaxTarget()));
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Flood-fills the enclosed air volume around the regulator (see {@link RoomFill}, capped at the
     * configured maximum room size) and stores its bounds; marks the block entity changed when the
     * validity or bounds change.
     */
    private void recomputeRoom() {
        // Without a level the room is invalid, and the stored bounds are left untouched.
        if (f_58857_ == null) {
            roomValid = false;
            return;
        }

        Optional<RoomFill.Room> room = RoomFill.fill(f_58858_, this::isPassable,
                SpaceConfig.lifeSupportMaxRoomSize());

        boolean wasValid = roomValid;
        BlockPos oldMin = roomMin;
        BlockPos oldMax = roomMax;
        roomValid = room.isPresent();
        if (roomValid) {
            roomMin = room.get().min();
            roomMax = room.get().max();
        }
        if (wasValid != roomValid || !oldMin.equals(roomMin) || !oldMax.equals(roomMax)) {
            m_6596_();
        }
    }

    /**
     * A position is part of the room only if it has an empty collision shape. Doors, trapdoors and
     * regulators (including this one) always stop the fill.
     */
    private boolean isPassable(BlockPos pos) {
        if (f_58857_ == null) {
            return false;
        }
        // Checked before the state lookup so the regulator's own cell never joins the room.
        if (pos.equals(f_58858_)) {
            return false;
        }
        BlockState st = f_58857_.m_8055_(pos);
        if (st.m_60734_() instanceof ThermalRegulatorBlock) {
            return false;
        }
        if (st.m_60734_() instanceof DoorBlock || st.m_60734_() instanceof TrapDoorBlock) {
            return false;
        }
        return st.m_60812_(f_58857_, pos).m_83281_();
    }

    /** The stored room bounds as a world AABB. */
    private AABB roomAABB() {
        // Only used while running, which requires roomValid, so the bounds are those of the last
        // successful fill.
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

    public int targetTemperature() {
        return targetTemperature;
    }

    public void setActive(boolean value) {
        this.active = value;
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237115_("block.dmzplus.thermal_regulator");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player player) {
        return new ThermalRegulatorMenu(id, inv, this, data);
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        // The carried fraction and running are not saved. The fraction restarts from 0 after a
        // reload, and running is rebuilt on the next tick.
        tag.m_128379_("active", active);
        tag.m_128405_("target", targetTemperature);
        tag.m_128379_("roomValid", roomValid);
        tag.m_128356_("roomMin", roomMin.m_121878_());
        tag.m_128356_("roomMax", roomMax.m_121878_());
        tag.m_128405_("energy", energyStorage.getEnergyStored());
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        active = tag.m_128471_("active");
        // A missing key falls back to the field's initial 20. Loaded values are not clamped here;
        // only setTargetTemperature clamps.
        targetTemperature = tag.m_128441_("target") ? tag.m_128451_("target") : 20;
        roomValid = tag.m_128471_("roomValid");
        roomMin = BlockPos.m_122022_(tag.m_128454_("roomMin"));
        roomMax = BlockPos.m_122022_(tag.m_128454_("roomMax"));
        // Clamped to the current capacity, so a saved charge larger than a reduced configured
        // capacity is cut down.
        energyStorage.restore(tag.m_128451_("energy"));
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            // The same buffer is offered on every side, including a null side.
            return lazyEnergy.cast();
        }
        return super.getCapability(cap, side);
    }

    /**
     * Energy buffer that only receives: extraction is disabled and {@link #spend} is the internal
     * consumer that debits it. Marks the block entity changed when energy is actually received or
     * spent.
     */
    private class SinkEnergy extends EnergyStorage {
        SinkEnergy(int capacity, int maxReceive) {
            super(capacity, maxReceive, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated or zero-sized receives do not mark the block entity changed.
            if (received > 0 && !simulate) {
                m_6596_();
            }
            return received;
        }

        /** Drains {@code amount} from the buffer (floors at 0). */
        void spend(int amount) {
            // The tick only spends when stored >= due, so the floor at 0 is a backstop.
            this.energy = Math.max(0, this.energy - amount);
            m_6596_();
        }

        /** Restores a persisted charge, clamped to {@code [0, capacity]}. */
        void restore(int stored) {
            this.energy = Math.max(0, Math.min(stored, this.capacity));
        }
    }
}
