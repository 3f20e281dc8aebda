package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballItems;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refuses Dragon Balls inserted through a Forge {@code ItemStackHandler} or {@code SidedInvWrapper}
 * while container storage is blocked.
 *
 * <p>A refused insert hands the whole stack back, as if nothing fit.
 */
@Mixin(value = {ItemStackHandler.class, SidedInvWrapper.class}, remap = false)
public abstract class ItemHandlerInsertMixin {

    // No container classification here: these handlers refuse every Dragon Ball while storage is
    // blocked, whatever they belong to.
    @Inject(method = "insertItem", at = @At("HEAD"), cancellable = true)
    private void dmzplus$refuseDragonBalls(int slot, ItemStack stack, boolean simulate,
            CallbackInfoReturnable<ItemStack> cir) {
        // Handing back the whole stack signals that nothing fit, for simulated and real inserts
        // alike.
        if (DballItems.isDragonBall(stack) && DMZPlusConfig.dballsBlockContainerStorage())
            cir.setReturnValue(stack);
    }
}
