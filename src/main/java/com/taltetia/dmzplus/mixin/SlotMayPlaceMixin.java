/*
 * Checks every slot placement of a Dragon Ball against the storage rules by classifying the slot's
 * backing container, and answers false when refused. Other stacks and allowed placements fall
 * through to the slot's own check.
 */
package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballDestinations;
import com.taltetia.dmzplus.feature.dballs.DballItems;
import com.taltetia.dmzplus.feature.dballs.DballStorageRules;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refuses a Dragon Ball in a slot whose container the storage rules reject.
 */
@Mixin(Slot.class)
public abstract class SlotMayPlaceMixin {

    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void dmzplus$refuseDragonBallsInContainers(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!DballItems.isDragonBall(stack)) return;
        // The same arguments, including the middle true, are passed as in the hopper and
        // InvWrapper mixins, so these entry points share one rule.
        boolean allowed = DballStorageRules.mayAccept(DMZPlusConfig.dballsBlockContainerStorage(), true,
                DballDestinations.classify(((Slot) (Object) this).f_40218_));
        // Allowed balls are not forced to true, so the original mayPlace can still refuse them.
        if (!allowed) cir.setReturnValue(false);
    }
}
