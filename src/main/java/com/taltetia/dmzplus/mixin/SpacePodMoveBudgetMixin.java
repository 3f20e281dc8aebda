package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.pod.PodMoveBudget;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Widens the server's incoming-move sanity budget while the player is in a space pod.
 *
 * <p>{@link ServerGamePacketListenerImpl#handleMoveVehicle} caps pushed vehicle moves with the
 * squared-distance constant {@code 100.0}. While the sender's vehicle is a {@link SpacePodEntity}
 * and the space config is loaded, every such constant is replaced with the budget
 * {@link PodMoveBudget} derives from the configured pod speeds.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class SpacePodMoveBudgetMixin {

    /** The connection's player — the sender of the vehicle-move packet. */
    @Shadow
    public ServerPlayer f_9743_;

    /**
     * Every 100.0 literal in handleMoveVehicle goes through here, so each check that uses it gets
     * the same budget. The value returned is compared as a squared distance, like the literal it
     * replaces.
     */
    @ModifyConstant(
            method = "handleMoveVehicle",
            constant = @Constant(doubleValue = 100.0))
    private double dmzplus$widenBudgetForSpacePod(double vanillaBudget) {
        // Any vehicle other than a space pod, or no vehicle, keeps vanilla's budget.
        if (!(f_9743_.m_20201_() instanceof SpacePodEntity)) {
            return vanillaBudget;
        }
        // Until the config is loaded its values cannot be read, so vanilla's budget stands.
        if (!SpaceConfig.SPEC.isLoaded()) {
            return vanillaBudget;
        }
        // The config is read on every packet, so the budget always follows the current pod speed
        // settings.
        return PodMoveBudget.squaredFor(
                SpaceConfig.autopilotCruiseSpeed(),
                SpaceConfig.descentSpeed(),
                SpaceConfig.launchClimbSpeed(),
                SpaceConfig.windupPodMaxSpeed());
    }
}
