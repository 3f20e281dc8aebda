package com.taltetia.dmzplus.feature.zuno.client;

import com.taltetia.dmzplus.feature.zuno.ZunoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders Zuno at 1.5x scale with our own {@link ZunoModel}, so the head bone
 * follows where Zuno looks.
 */
public class ZunoRenderer extends GeoEntityRenderer<ZunoEntity> {

    public ZunoRenderer(EntityRendererProvider.Context renderManager) {
        // ZunoModel keeps no per-entity fields, so one instance serves every Zuno this renderer
        // draws.
        super(renderManager, new ZunoModel());

        // The scale comes from ZunoEntity.RENDER_SCALE, so changing the size there also changes it
        // here.
        this.withScale(ZunoEntity.RENDER_SCALE);
        this.f_114477_ = 1.2f;
    }
}
