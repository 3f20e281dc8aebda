package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Lets pods hold their position instead of sinking.
 *
 * <p>Replaces the constant sink in {@code SpacePodEntity.travel} with zero when
 * {@link SpaceConfig#unriddenPodsHover} is on; until the space config is loaded the original sink
 * stays.
 */
@Mixin(SpacePodEntity.class)
public abstract class SpacePodHoverMixin {

    /**
     * Every -0.07 double literal in travel is replaced. A new use of that literal in the method
     * would also be zeroed.
     */
    @ModifyConstant(method = "travel", constant = @Constant(doubleValue = -0.07))
    private double dmzplus$holdPosition(double sink) {
        // Keeps the original sink until the space config has loaded, so the setting is never read
        // early.
        if (!SpaceConfig.SPEC.isLoaded()) return sink;
        return SpaceConfig.unriddenPodsHover() ? 0.0 : sink;
    }
}
