package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.events.FlySkillEvent;
import com.dragonminez.client.render.effects.AuraRenderer;
import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalFloatRef;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Draws a dedicated flight aura around players who are flying fast, when the flight aura is
 * enabled in the client config.
 *
 * <p>The aura is centred on the body, enlarged by {@link #FLIGHT_SCALE}, uses its own texture and
 * can optionally hide the lightning sparks.
 */
@Mixin(value = AuraRenderer.class, remap = false)
public class FlightAuraMixin {

    /** Texture used as the main aura texture during fast flight. */
    private static final ResourceLocation FLIGHT_AURA =
            ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/aura/dmzplus_flight_aura.png");

    /** Downward shift per unit of the aura's vertical scale. */
    private static final float DMZ_AURA_LIFT = 0.7f;

    /** Size factor applied to the flight aura on all three axes. */
    private static final float FLIGHT_SCALE = 1.4f;

    /** Transparent texture that replaces the sparking texture when lightning is hidden. */
    private static final ResourceLocation BLANK =
            ResourceLocation.fromNamespaceAndPath("dmzplus", "textures/blank.png");

    /**
     * Before the shader pass reads the camera rotation, lifts the pose from the player's feet to
     * the middle of the body.
     */
    @WrapOperation(
            method = "executeAuraShaderDraw",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/Camera;rotation()Lorg/joml/Quaternionf;",
                    remap = true))
    private static Quaternionf dmzplus$centreOnBody(
            Camera camera,
            Operation<Quaternionf> original,
            @Local(argsOnly = true) Player player,
            @Local(argsOnly = true) PoseStack poseStack) {
        // This runs when DM asks for the camera rotation, before the isRunning hook below. The
        // body-centre lift is therefore already on the pose when the downward shift is added.
        if (dmzplus$flightAura(player)) {
            // Raise the aura origin by half the player's height.
            poseStack.m_252880_(0f, player.m_20206_() / 2f, 0f);
        }
        // The rotation is always taken from the original call, so the camera is not altered.
        return original.call(camera);
    }

    /**
     * Swaps the main texture, optionally blanks the sparks, enlarges the aura and shifts it back
     * down in proportion to its vertical scale.
     */
    @WrapOperation(
            method = "executeAuraShaderDraw",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/dragonminez/client/render/camera/OverShoulderCamera;isRunning()Z"))
    private static boolean dmzplus$radialAuraInFlight(
            Operation<Boolean> original,
            @Local(argsOnly = true) Player player,
            @Local(argsOnly = true) PoseStack poseStack,
            @Local(name = "finalScaleX") LocalFloatRef finalScaleX,
            @Local(name = "finalScaleY") LocalFloatRef finalScaleY,
            @Local(name = "finalScaleZ") LocalFloatRef finalScaleZ,
            @Local(name = "pitchSquash") float pitchSquash,
            @Local(name = "mainTex") LocalRef<ResourceLocation> mainTex,
            @Local(name = "sparkingTex") LocalRef<ResourceLocation> sparkingTex) {
        if (dmzplus$flightAura(player)) {
            // These refs write back into executeAuraShaderDraw's locals, so the rest of the draw
            // uses the swapped textures and scales.
            mainTex.set(FLIGHT_AURA);
            if (DMZPlusClientConfig.hideFlightLightning()) {
                sparkingTex.set(BLANK);
            }
            // All three axes are scaled by the same factor, so the aura keeps DM's proportions.
            finalScaleX.set(finalScaleX.get() * FLIGHT_SCALE);
            finalScaleY.set(finalScaleY.get() * FLIGHT_SCALE);
            finalScaleZ.set(finalScaleZ.get() * FLIGHT_SCALE);
            // The shift uses the already enlarged finalScaleY. Example: height 1.8, finalScaleY
            // 1.0 scaled to 1.4, pitchSquash 1. The lift is +0.9 and the shift is -0.98, a net
            // drop of 0.08.
            poseStack.m_252880_(0f, -DMZ_AURA_LIFT * finalScaleY.get() * pitchSquash, 0f);
        }
        // DM's isRunning result is returned unchanged. This call only serves as the point where
        // the aura is adjusted.
        return original.call();
    }

    /** Whether the player is a client player flying fast with the flight aura enabled. */
    private static boolean dmzplus$flightAura(Player player) {
        // Players that are not AbstractClientPlayer never get the flight aura, because
        // isFlyingFast takes a client player.
        return player instanceof AbstractClientPlayer clientPlayer
                && FlySkillEvent.getInstance().isFlyingFast(clientPlayer)
                && DMZPlusClientConfig.flightAura();
    }
}
