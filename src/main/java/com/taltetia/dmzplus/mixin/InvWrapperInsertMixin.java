package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballDestinations;
import com.taltetia.dmzplus.feature.dballs.DballItems;
import com.taltetia.dmzplus.feature.dballs.DballStorageRules;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refuses Dragon Balls inserted through a Forge {@code InvWrapper} when the storage rules reject the
 * wrapped container.
 *
 * <p>A refused insert hands the whole stack back, as if nothing fit.
 */
@Mixin(value = InvWrapper.class, remap = false)
public abstract class InvWrapperInsertMixin {

    /**
     * Only insertions through an InvWrapper are covered. Its wrapped container is what gets
     * classified.
     */
    @Inject(method = "insertItem", at = @At("HEAD"), cancellable = true)
    private void dmzplus$refuseDragonBalls(int slot, ItemStack stack, boolean simulate,
            CallbackInfoReturnable<ItemStack> cir) {
        // Every stack that is not a Dragon Ball goes to the normal insert.
        if (!DballItems.isDragonBall(stack)) return;
        boolean allowed = DballStorageRules.mayAccept(DMZPlusConfig.dballsBlockContainerStorage(), true,
                DballDestinations.classify(((InvWrapper) (Object) this).getInv()));
        // Returning the same stack as the remainder means nothing was inserted. Simulated and real
        // inserts get the same answer.
        if (!allowed) cir.setReturnValue(stack);
    }
}
