package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.config.GeneralServerConfig;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.gravity.SpaceGravityMath;
import com.taltetia.dmzplus.space.planet.PlanetGravities;

import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When space and planet gravity are enabled, {@code GravityConfig.getWorldGravity}
 * returns a training gravity derived from the planet's gravity, as computed by
 * {@link SpaceGravityMath#trainingGravityFor} with the configured maximum
 * planet gravity factor.
 *
 * <p>Whether the dimension has its own entry in {@code gravityPerWorld} is
 * passed along (see {@link SpaceGravityMath#dimensionHasConfiguredGravity});
 * when no override comes back, the original method decides.
 */
@Mixin(value = GeneralServerConfig.GravityConfig.class, remap = false)
public class GravityConfigWorldGravityMixin {

    /**
     * This acts only when both space and planet gravity are on. Otherwise DMZ's per-world value
     * stands.
     */
    @Inject(method = "getWorldGravity", at = @At("HEAD"), cancellable = true)
    private void dmzplus$planetGravityIsTrainingGravity(String dimensionId,
                                                        CallbackInfoReturnable<Double> cir) {
        if (!SpaceConfig.enabled() || !SpaceConfig.planetGravity()) return;

        /* If the id doesn't parse, we let the original code decide. */
        ResourceLocation parsed = ResourceLocation.m_135820_(dimensionId);
        if (parsed == null) return;

        // The raw dimensionId string, not the parsed location, is checked against the configured
        // map.
        Map<String, Double> configured =
                ((GeneralServerConfig.GravityConfig)(Object)this).getGravityPerWorld();

        // The argument order is: has its own config entry, planet gravity, then the maximum
        // factor.
        OptionalDouble override = SpaceGravityMath.trainingGravityFor(
                SpaceGravityMath.dimensionHasConfiguredGravity(configured, dimensionId),
                PlanetGravities.gravityOf(parsed),
                SpaceConfig.maxPlanetGravityFactor());

        // An empty result leaves cir untouched, so the original method runs.
        if (override.isPresent()) {
            cir.setReturnValue(override.getAsDouble());
        }
        /* else: the original method computes the value */
    }
}
