package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.block.custom.EnergyCableBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets DMZ's energy cable connect to our own (dmzplus) blocks when they
 * expose Forge Energy on the touching face, in addition to whatever DMZ
 * already accepts.
 */
@Mixin(value = EnergyCableBlock.class, remap = false)
public class EnergyCableConnectionMixin {

    /**
     * At RETURN DMZ's answer is already computed. This hook can only turn false into true and
     * never removes a connection DMZ allows.
     */
    @Inject(method = "canConnectTo", at = @At("RETURN"), cancellable = true)
    private void dmzplus$alsoConnectToOurBlocks(Level level, BlockPos pos, Direction side, CallbackInfoReturnable<Boolean> cir) {
        // If DMZ already accepts the block, that answer is kept.
        if (cir.getReturnValueZ()) return;

        BlockEntity be = level.m_7702_(pos);
        // With no block entity there is no energy capability to ask, so the answer stays false.
        if (be == null) return;

        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        // Only blocks registered under "dmzplus" are considered. Blocks of any other namespace
        // keep DMZ's answer.
        if (key == null || !key.m_135827_().equals("dmzplus")) return;

        /* connect if there's anything that can take or give energy on that face */
        if (be.getCapability(ForgeCapabilities.ENERGY, side).isPresent()) {
            cir.setReturnValue(true);
        }
    }
}
