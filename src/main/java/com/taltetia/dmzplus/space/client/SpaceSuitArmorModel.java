package com.taltetia.dmzplus.space.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * The space suit's per-slot armour models: a humanoid mesh that sits closer to
 * the body than vanilla armour, the leggings on the inner layer and the other
 * pieces on the outer one, as vanilla splits them.
 */
public final class SpaceSuitArmorModel {

    public static final ModelLayerLocation INNER =
            new ModelLayerLocation(new ResourceLocation("dmzplus", "space_suit"), "inner");
    public static final ModelLayerLocation OUTER =
            new ModelLayerLocation(new ResourceLocation("dmzplus", "space_suit"), "outer");

    private static HumanoidModel<?> inner;
    private static HumanoidModel<?> outer;

    private SpaceSuitArmorModel() {}

    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(INNER,
                () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.25F), 0.0F), 64, 32));
        event.registerLayerDefinition(OUTER,
                () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F), 64, 32));
    }

    /** The model for one armour slot, baked once the first time it is drawn. */
    public static HumanoidModel<?> forSlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.LEGS) {
            if (inner == null) {
                inner = new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(INNER));
            }
            return inner;
        }
        if (outer == null) {
            outer = new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(OUTER));
        }
        return outer;
    }
}
