package com.taltetia.dmzplus.feature.zuno.client;

import com.taltetia.dmzplus.feature.zuno.ZunoEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Resources for Zuno's body: geometry, skin and the animation file.
 */
public class ZunoModel extends GeoModel<ZunoEntity> {

    /**
     * These locations are constants shared by every Zuno, so each getter returns the same value
     * whatever entity is passed in.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("dmzplus", "geo/entity/zuno.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dmzplus", "textures/entity/zuno.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("dmzplus", "animations/entity/zuno.animation.json");

    @Override
    public ResourceLocation getModelResource(ZunoEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ZunoEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ZunoEntity animatable) {
        return ANIMATION;
    }

    /**
     * Sets the head bone's rotation each frame from the entity's head pitch and
     * yaw in {@code ENTITY_MODEL_DATA}, layering over any keyframes the file's
     * animations have set.
     */
    @Override
    public void setCustomAnimations(ZunoEntity animatable, long instanceId, AnimationState<ZunoEntity> animationState) {
        // Super runs first so the animation file's keyframes are applied, and the head values set
        // below then win for this frame.
        super.setCustomAnimations(animatable, instanceId, animationState);
        // With no state there is nothing to read the head angles from, so the keyframed pose
        // stands.
        if (animationState == null) return;

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

        // Without a bone named "head" in the geometry or without model data, the head keeps its
        // keyframed rotation.
        if (head != null && data != null) {
            /* degrees to radians */
            head.setRotX(data.headPitch() * 0.017453292F);
            // For example, a yaw of 90 degrees becomes about 1.5708 radians.
            head.setRotY(data.netHeadYaw() * 0.017453292F);
        }
    }
}
