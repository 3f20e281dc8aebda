package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.dballs.DballDestinations;
import com.taltetia.dmzplus.feature.dballs.DballItems;
import com.taltetia.dmzplus.feature.dballs.DballStorageRules;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops a hopper from moving a Dragon Ball into a container the storage rules refuse.
 *
 * <p>Hopper deposits all pass through {@code HopperBlockEntity.canPlaceItemInContainer}, so the
 * target container is classified there and the placement is refused when it may not hold the ball.
 */
@Mixin(HopperBlockEntity.class)
public abstract class HopperInsertMixin {

    /**
     * Hoppers check this once per slot before moving an item, so refusing here stops the move
     * before any stack is split.
     */
    @Inject(method = "canPlaceItemInContainer", at = @At("HEAD"), cancellable = true)
    private static void dmzplus$refuseDragonBalls(Container container, ItemStack stack, int slot, Direction direction,
            CallbackInfoReturnable<Boolean> cir) {
        // Every stack that is not a Dragon Ball goes through to the vanilla check unchanged.
        if (!DballItems.isDragonBall(stack)) return;
        boolean allowed = DballStorageRules.mayAccept(DMZPlusConfig.dballsBlockContainerStorage(), true,
                DballDestinations.classify(container));
        // An allowed ball does not force true, so the container's own slot and face rules still
        // apply.
        if (!allowed) cir.setReturnValue(false);
    }
}
