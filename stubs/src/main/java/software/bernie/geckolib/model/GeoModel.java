// Stand-in for GeckoLib 4 software.bernie.geckolib.model.GeoModel: resource getters and the custom-animation hook.
package software.bernie.geckolib.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /**
     * Only forwards to setCustomAnimations; GeckoLib's version first runs the animation processor
     * over the model's bones.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public boolean crashIfBoneMissing() {
        return false;
    }
}
