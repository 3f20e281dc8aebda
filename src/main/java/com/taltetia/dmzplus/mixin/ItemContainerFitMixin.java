package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballItems;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells container items that a Dragon Ball does not fit inside them while container storage is blocked.
 *
 * <p>Both {@code Item} and {@code BlockItem} declare {@code canFitInsideContainerItems}, so both are
 * targeted.
 */
@Mixin({Item.class, BlockItem.class})
public abstract class ItemContainerFitMixin {

    // Takes no stack, so the check is by item alone and applies to every Dragon Ball stack.
    @Inject(method = "canFitInsideContainerItems", at = @At("HEAD"), cancellable = true)
    private void dmzplus$refuseDragonBallsInContainerItems(CallbackInfoReturnable<Boolean> cir) {
        // With container storage allowed, the original method decides.
        if (DballItems.isDragonBall((Item) (Object) this) && DMZPlusConfig.dballsBlockContainerStorage())
            cir.setReturnValue(false);
    }
}
