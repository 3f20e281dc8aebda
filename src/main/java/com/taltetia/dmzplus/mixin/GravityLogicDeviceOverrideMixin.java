package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.server.util.GravityLogic;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.gravity.DeviceZoneIndex;

import java.util.OptionalDouble;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the gravity device zones in {@link DeviceZoneIndex} the source of
 * truth for a player's gravity.
 *
 * <p>{@code computeGravity}: if the player stands in a device zone, that
 * zone's gravity (never below 0) is returned. If there is none, we do not
 * touch anything and DMZ computes it normally.
 *
 * <p>{@code getMachineGravity}: returns the zone gravity at the player's
 * position, or 0 when there is no zone.
 *
 * <p>Both only apply while {@link DMZPlusConfig#GRAVITY_DEVICE_SOURCE_OF_TRUTH}
 * is enabled and DMZ's machine gravity is enabled.
 */
@Mixin(value = GravityLogic.class, remap = false)
public class GravityLogicDeviceOverrideMixin {

    /**
     * includeDimension is never read here: inside a zone the zone's gravity is returned either
     * way.
     */
    @Inject(method = "computeGravity", at = @At("HEAD"), cancellable = true)
    private static void dmzplus$deviceIsSourceOfTruth(Player player, boolean includeDimension,
                                                      CallbackInfoReturnable<Double> cir) {
        // With our switch off, DMZ's gravity logic runs untouched.
        if (!DMZPlusConfig.GRAVITY_DEVICE_SOURCE_OF_TRUTH.get()) return;

        /* If gravity or machine gravity is disabled in DMZ's config, we do not
           touch anything. */
        GeneralServerConfig.GravityConfig config = ConfigManager.getServerConfig().getGravity();
        if (!config.isEnabled()) return;
        if (!config.getMachineGravityEnabled()) return;

        /* No device zone at the player's position → hands off. */
        OptionalDouble room = DeviceZoneIndex.gravityAt(
                player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_());
        // Outside every zone, DMZ computes gravity normally.
        if (room.isEmpty()) return;

        // The value is clamped at zero: a zone of -2.0 gives 0.0, and 3.5 stays 3.5.
        cir.setReturnValue(Math.max(0.0, room.getAsDouble()));
    }

    @Inject(method = "getMachineGravity", at = @At("HEAD"), cancellable = true)
    private static void dmzplus$machineGravityFromOurMirror(Player player,
                                                            CallbackInfoReturnable<Double> cir) {
        if (!DMZPlusConfig.GRAVITY_DEVICE_SOURCE_OF_TRUTH.get()) return;
        // Only the machine-gravity switch is checked here, not the general gravity switch that
        // computeGravity also checks.
        if (!ConfigManager.getServerConfig().getGravity().getMachineGravityEnabled()) return;

        // Once enabled this always answers. Outside every zone it returns 0.0 in place of DMZ's
        // value.
        cir.setReturnValue(Math.max(0.0, DeviceZoneIndex.gravityAt(
                player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_()).orElse(0.0)));
    }
}
