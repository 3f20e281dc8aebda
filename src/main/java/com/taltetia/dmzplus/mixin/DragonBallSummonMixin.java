/*
 * Cancels the dragon ball block's use handler at its start when DballHooks reports the block's
 * ball set as dormant, so the original handling never runs; client-side calls and sets that are
 * not dormant fall through to it unchanged.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.taltetia.dmzplus.feature.dballs.DballHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks using a dragon ball block on the server while its set is dormant;
 * the interaction simply passes.
 */
@Mixin(DragonBallBlock.class)
public class DragonBallSummonMixin {

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void dmzplus$blockDormantSummon(BlockState state, Level level, BlockPos pos, Player player,
                                            InteractionHand hand, BlockHitResult hit,
                                            CallbackInfoReturnable<InteractionResult> cir) {
        // Dormancy is looked up per ServerLevel, so on the client side the original use method
        // always runs.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The set id is read from the block being used, so each set's dormancy is checked on its
        // own.
        String setId = ((DragonBallBlock)(Object)this).getBallSetId();
        if (!DballHooks.isDormant(serverLevel, setId)) return;

        // Setting a return value on a HEAD injection skips the rest of the original method.
        cir.setReturnValue(InteractionResult.PASS);
    }
}
