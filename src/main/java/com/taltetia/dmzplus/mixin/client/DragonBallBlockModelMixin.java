package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.init.blocks.model.DragonBallBlockModel;
import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;
import com.taltetia.dmzplus.feature.dballs.DballClientState;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a dragon ball block render with the stone texture chosen by
 * {@link DballClientState#stoneTexture}, based on the block entity's set, Namekian flag and star
 * count.
 */
@Mixin(value = DragonBallBlockModel.class, remap = false)
public class DragonBallBlockModelMixin {

    /**
     * The head cancel happens only when a stone texture is chosen. Otherwise DM's method runs
     * normally.
     */
    @Inject(
            method = "getTextureResource",
            at = @At("HEAD"),
            cancellable = true)
    private void dmzplus$stoneWhenDormant(
            DragonBallBlockEntity blockEntity, CallbackInfoReturnable<ResourceLocation> cir) {
        // With no block entity, the choice is left to DM.
        if (blockEntity == null) {
            return;
        }
        ResourceLocation stone = DballClientState.stoneTexture(
                blockEntity.getBallSetId(),
                blockEntity.isNamekian(),
                blockEntity.getBallType().getStars());
        // A null texture means the model's own texture is used.
        if (stone != null) {
            cir.setReturnValue(stone);
        }
    }
}
