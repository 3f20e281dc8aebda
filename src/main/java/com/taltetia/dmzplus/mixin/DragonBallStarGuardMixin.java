package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.taltetia.dmzplus.feature.dballs.DballStarBinding;

import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces {@code getBlockForStar} / {@code getStarForBlock} on
 * {@link DragonBallSetDefinition} with the lookups in {@link DballStarBinding},
 * so sets whose stars list doesn't cover every star are handled there.
 */
@Mixin(value = DragonBallSetDefinition.class, remap = false)
public class DragonBallStarGuardMixin
{
	/**
	 * This is unconditional: the original getStarForBlock never runs for any set, 7-star sets
	 * included, so every lookup goes through DballStarBinding.
	 */
	@Inject(method = "getStarForBlock", at = @At("HEAD"), cancellable = true)
	private void dmzplus$skipUnboundStars(Block block, CallbackInfoReturnable<Integer> cir)
	{
		cir.setReturnValue(DballStarBinding.starForBlock(
				(DragonBallSetDefinition)(Object)this, block));
	}

	/**
	 * In the same way, blockForStar's answer replaces the original for every star number asked.
	 */
	@Inject(method = "getBlockForStar", at = @At("HEAD"), cancellable = true)
	private void dmzplus$skipUnboundBlock(int star, CallbackInfoReturnable<Block> cir)
	{
		cir.setReturnValue(DballStarBinding.blockForStar(
				(DragonBallSetDefinition)(Object)this, star));
	}
}
