package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.server.events.DragonBallsHandler;
import com.taltetia.dmzplus.feature.dballs.DballHooks;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * While a set is dormant, the radar shouldn't reveal where its balls are.
 * We intercept the read of set positions for the radar packet and swap in an
 * empty list for dormant sets; once the set wakes, its balls show normally.
 *
 * <p>The {@link ServerLevel} and {@link DragonBallSetDefinition} are taken
 * from the method's locals with {@code @Local}, matched by type.
 */
@Mixin(value = DragonBallsHandler.class, remap = false)
public class DragonBallRadarMixin
{
	@ModifyExpressionValue(
			method = "buildRadarPacket",
			at = @At(value = "INVOKE",
					target = "Lcom/dragonminez/server/world/data/DragonBallSavedData;"
							+ "getAllKnownPositionsForRadar(Ljava/lang/String;)Ljava/util/List;")
	)
	private static List<BlockPos> dmzplus$hideDormantBalls(List<BlockPos> original,
			@Local ServerLevel setLevel,
			@Local DragonBallSetDefinition definition)
	{
		// Only the list handed to the packet is swapped. The stored positions stay untouched, so
		// the balls reappear once isDormant turns false.
		return DballHooks.isDormant(setLevel, definition.getId()) ? List.of() : original;
	}
}
