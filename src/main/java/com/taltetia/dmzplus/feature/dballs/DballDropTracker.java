package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tracks where each dropped dragon ball last rested.
 *
 * <p>Positions are keyed by the hosting {@link ItemEntity}'s UUID together with
 * the ball's set id. Entries are written when a ball item joins a level and
 * removed when it leaves for good - never because a chunk merely unloaded
 * around it.
 */
public final class DballDropTracker {

    /**
     * What to do with the last-known position when an item entity leaves the level.
     * A ball that is merely unloaded keeps its last position; any other removal
     * forgets it. Non-ball items that unload are ignored.
     */
    static LeaveAction leaveAction(Entity.RemovalReason reason, boolean identifiesAsBall) {
        // Only these two removal reasons leave the entity saved in its chunk; any other reason
        // ends this entity for good, so its entry is dropped.
        boolean merelyUnloaded = reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER;
        if (merelyUnloaded) {
            // Non-ball items that unload return IGNORE, not FORGET, so unloading ordinary items
            // never touches the store.
            return identifiesAsBall ? LeaveAction.REMEMBER_LAST_POSITION : LeaveAction.IGNORE;
        }
        return LeaveAction.FORGET;
    }

    /**
     * Resolves the set id that owns {@code stack}, or {@code null} when the stack
     * is not a dragon ball.
     */
    static String setIdOf(ItemStack stack) {
        // The instanceof also binds blockItem, because the set lookup below is by block.
        if (!DballItems.isDragonBall(stack) || !(stack.m_41720_() instanceof BlockItem blockItem)) {
            return null;
        }
        DragonBallSetDefinition definition = DragonBallDefinitions.getBallSetForBlock(blockItem.m_40614_());
        // A block without a set definition yields null, the same result as a non-ball stack.
        return definition == null ? null : definition.getId();
    }

    /**
     * The ball's current position if its entity is loaded and alive, otherwise
     * {@code lastKnown}.
     */
    static BlockPos currentPos(ServerLevel level, UUID entityId, BlockPos lastKnown) {
        net.minecraft.world.entity.Entity entity = level.m_8791_(entityId);
        // Falls back to lastKnown when the entity is absent from this level or already removed.
        return entity instanceof ItemEntity item && !item.m_213877_()
                ? item.m_20183_()
                : lastKnown;
    }

    /** Outcome of an item entity leaving a level - see {@link #leaveAction}. */
    enum LeaveAction { REMEMBER_LAST_POSITION, FORGET, IGNORE }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only server levels write to the store.
        if (event.getLevel().f_46443_ || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof ItemEntity item)) return;

        String setId = setIdOf(item.m_32055_());
        if (setId != null) {
            DballDropStore.get(level).put(item.m_20148_(), setId, item.m_20183_());
        }
    }

    @SubscribeEvent
    public void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof ItemEntity item)) return;

        // The set id doubles as the "is this a ball" test for leaveAction.
        String setId = setIdOf(item.m_32055_());

        switch (leaveAction(item.m_146911_(), setId != null)) {
            // setId is non-null here, since REMEMBER_LAST_POSITION is returned only when
            // identifiesAsBall was true. The entry is rewritten with the position at unload time.
            case REMEMBER_LAST_POSITION -> DballDropStore.get(level).put(item.m_20148_(), setId, item.m_20183_());
            // Removal is by entity UUID alone, whatever set the entry belonged to.
            case FORGET -> DballDropStore.get(level).remove(item.m_20148_());
            case IGNORE -> {}
        }
    }
}
