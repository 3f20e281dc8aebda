package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.block.entity.EnergyCableBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes DMZ's energy cable block entity treat our (dmzplus) blocks as DMZ
 * blocks via {@code isDMZBlock}, so the cable also distributes energy to them.
 */
@Mixin(value = EnergyCableBlockEntity.class, remap = false)
public class EnergyCableDistributionMixin {

    /**
     * At RETURN DMZ's own check has run, so this only widens the set of accepted blocks and never
     * narrows it.
     */
    @Inject(method = "isDMZBlock", at = @At("RETURN"), cancellable = true)
    private void dmzplus$alsoAcceptOurBlocks(Block block, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ()) return;

        // An unregistered block has no key and keeps DMZ's false answer.
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        if (key != null && key.m_135827_().equals("dmzplus")) {
            cir.setReturnValue(true);
        }
    }
}
