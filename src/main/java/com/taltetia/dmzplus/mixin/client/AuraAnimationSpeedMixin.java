package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.render.effects.AuraRenderer;
import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.llamalad7.mixinextras.sugar.Local;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Scales the aura shader's animation speed by the configured per-type aura speed.
 *
 * <p>The first value stored into {@code animSpeed} in {@code executeAuraShaderDraw} and
 * {@code drawSinglePulseInstance} is multiplied by {@code want / 0.5}, where {@code want} is
 * {@link DMZPlusClientConfig#auraSpeed} for the layer's type. A configured speed of {@code 0.5}
 * leaves the animation unchanged.
 */
@Mixin(value = AuraRenderer.class, remap = false)
public class AuraAnimationSpeedMixin {

    @ModifyVariable(
            method = "executeAuraShaderDraw",
            at = @At(value = "STORE", ordinal = 0),
            name = "animSpeed")
    private static float dmzplus$scaleAuraSpeed(
            float animSpeed,
            @Local(argsOnly = true) AuraRenderer.AuraLayer layer) {
        return dmzplus$scale(animSpeed, layer);
    }

    @ModifyVariable(
            method = "drawSinglePulseInstance",
            at = @At(value = "STORE", ordinal = 0),
            name = "animSpeed")
    private static float dmzplus$scalePulseSpeed(
            float animSpeed,
            @Local(argsOnly = true) AuraRenderer.AuraLayer topLayer) {
        return dmzplus$scale(animSpeed, topLayer);
    }

    /**
     * Worked example, with DMZ_AURA_SPEED at 0.5: want 1.0 doubles animSpeed, 0.3 becoming 0.6.
     * Want 0.25 halves it, and want 0 stops the animation.
     */
    private static float dmzplus$scale(float animSpeed, AuraRenderer.AuraLayer layer) {
        // Without a layer, DM's speed is kept.
        if (layer == null) {
            return animSpeed;
        }
        float want = DMZPlusClientConfig.auraSpeed(layer.type);
        // An exact match returns DM's value without a multiply, so the default speed stays
        // bit-for-bit identical.
        if (want == DMZPlusClientConfig.DMZ_AURA_SPEED) {
            return animSpeed;
        }
        return animSpeed * (want / DMZPlusClientConfig.DMZ_AURA_SPEED);
    }
}
