package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps dragon ball items from vanishing in the void: when the
 * "indestructible" option is on, a ball that falls below the world is sent
 * back to the world's spawn point, one block above the surface.
 */
@Mixin(Entity.class)
public abstract class EntityBelowWorldMixin {

    /**
     * This must cancel at HEAD, before the vanilla method discards the entity. Anything that is
     * not a dragon ball item falls through unchanged.
     */
    @Inject(method = "onBelowWorld", at = @At("HEAD"), cancellable = true)
    private void dmzplus$rescueDragonBalls(CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        if (!(self instanceof ItemEntity item)) return;
        if (!DballItems.isDragonBall(item.m_32055_())) return;

        /* the "indestructible" option: the ball returns instead of disappearing */
        if (!DMZPlusConfig.dballsIndestructible()) return;
        // Only the server moves the ball, and other levels fall through to the vanilla removal.
        if (!(self.m_9236_() instanceof ServerLevel level)) return;

        /* The world's spawn point as the reference */
        BlockPos spawn = level.m_220360_();
        // For example, spawn (10, 70, -3) with surface 64 puts the ball at (10.5, 65, -2.5).
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                spawn.m_123341_(), spawn.m_123343_());
        /* no ground in the spawn column: hold the ball at the spawn height */
        boolean noGround = surface <= level.m_141937_();

        // With no ground, the same spawn puts the ball at y 70 instead.
        item.m_20256_(Vec3.f_82478_);
        /* placed one block above the surface, centred on the spawn column */
        item.m_6021_(spawn.m_123341_() + 0.5, noGround ? spawn.m_123342_() : surface + 1, spawn.m_123343_() + 0.5);
        // Only the no-ground case sets this flag. A ball placed over a surface is left as it is.
        if (noGround) item.m_20242_(true);

        /* cancel the vanilla behavior (which would discard the item): the
           item has been relocated instead. */
        ci.cancel();
    }
}
