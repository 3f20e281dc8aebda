package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.taltetia.dmzplus.feature.dballs.DballSetSize;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Decouples the "summon condition" from the "set has 7 stars". A custom set
 * that defines only some of the stars should be summonable when all of
 * <em>those</em> are present.
 *
 * <p>For sets that don't have exactly 7 stars, we answer
 * {@code areAllDragonBallsNearby} ourselves using
 * {@link DballSetSize#allStarsPresent}, which iterates over the set's own
 * {@link DragonBallSetDefinition#getStars() star list}.
 *
 * <p>Core (7-star) sets pass through unchanged.
 *
 * <p>The set id passed to {@link DballSetSize#allStarsPresent} is the
 * <b>block's</b> ball-set id, not {@code definition.getId()}.
 */
@Mixin(value = DragonBallBlock.class, remap = false)
public class DragonBallSetSizeMixin {

    /**
     * A HEAD injection that sets a return value cancels the original. For non-7-star sets DMZ's
     * own count never runs, and allStarsPresent's answer, true or false, is final.
     */
    @Inject(method = "areAllDragonBallsNearby",
            at = @At("HEAD"),
            cancellable = true)
    private void dmzplus$countTheSetsOwnStars(Level level, BlockPos pos,
                                              DragonBallSetDefinition setDefinition,
                                              CallbackInfoReturnable<Boolean> cir) {
        // Without a definition, leave the original method to decide.
        if (setDefinition == null) return;

        // Core (7-star) sets behave exactly like before — leave them alone.
        if (setDefinition.getStars().size() == DballSetSize.VANILLA_SET_SIZE) return;

        // The block being interacted with is the source of truth for which
        // set is being summoned.
        String setId = ((DragonBallBlock)(Object)this).getBallSetId();

        // For example, a set that lists 4 stars is summonable when those 4 are near pos. A 7-star
        // set returned above and is judged by DMZ.
        cir.setReturnValue(DballSetSize.allStarsPresent(level, pos, setDefinition, setId));
    }
}
