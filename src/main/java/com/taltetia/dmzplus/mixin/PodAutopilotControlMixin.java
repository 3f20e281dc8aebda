package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the server the driver of a space pod whose rider is cruising on autopilot.
 *
 * <p>On the server side, a pod controlled by a player in autopilot cruise reports itself as controlled
 * by the local instance.
 */
@Mixin(Entity.class)
public abstract class PodAutopilotControlMixin {

    /**
     * Targets every Entity, so the pod check has to come first to leave all other entities
     * unchanged.
     */
    @Inject(method = "isControlledByLocalInstance", at = @At("HEAD"), cancellable = true)
    private void dmzplus$serverDrivesTheCrossing(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof SpacePodEntity pod)) return;
        // Only the server side is overridden. The client keeps its normal answer.
        if (pod.m_9236_().f_46443_) return;

        LivingEntity rider = pod.m_6688_();
        // A missing rider, a non-player rider, or a player not cruising leaves the vanilla answer.
        if (rider instanceof ServerPlayer player && AutopilotHandler.isCruising(player)) {
            cir.setReturnValue(true);
        }
    }
}
