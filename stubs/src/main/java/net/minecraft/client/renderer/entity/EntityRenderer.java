// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer: shadow fields; render is a no-op.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;
    protected float f_114478_ = 1.0F;
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.m_174028_();
    }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Draws nothing here; Minecraft renders the name tag when the entity should show its name.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    public Font m_114481_() {
        return font;
    }

    public float shadowRadius() {
        return f_114477_;
    }
}
