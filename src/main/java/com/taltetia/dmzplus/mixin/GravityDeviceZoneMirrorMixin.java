package com.taltetia.dmzplus.mixin;

import com.dragonminez.server.util.GravityDeviceManager;
import com.taltetia.dmzplus.feature.gravity.DeviceZoneIndex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mirrors every {@code register}/{@code unregister} of DMZ's
 * {@link GravityDeviceManager} into our {@link DeviceZoneIndex}: on register
 * we copy the device's effect box and gravity for its dimension and position,
 * and on unregister we drop that zone again.
 */
@Mixin(value = GravityDeviceManager.class, remap = false)
public class GravityDeviceZoneMirrorMixin {

    /**
     * TAIL sits before the method's final return only, so a register that returns early is not
     * mirrored.
     */
    @Inject(method = "register", at = @At("TAIL"))
    private static void dmzplus$mirrorRegister(Level level, BlockPos pos, AABB effectBox,
                                               double gravity, CallbackInfo ci) {
        // Zones are keyed by dimension and block position, the same key unregister removes.
        DeviceZoneIndex.put(level.m_46472_(), pos, effectBox, gravity);
    }

    @Inject(method = "unregister", at = @At("TAIL"))
    private static void dmzplus$mirrorUnregister(Level level, BlockPos pos, CallbackInfo ci) {
        // This must build the key exactly as put does, or a stale zone stays in the index.
        DeviceZoneIndex.remove(level.m_46472_(), pos);
    }
}
