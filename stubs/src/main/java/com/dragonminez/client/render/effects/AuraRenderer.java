// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.render.effects.AuraRenderer: computes an aura pass's speed,
// scale and textures and records the last pass (no GL; mixin targets executeAuraShaderDraw and
// drawSinglePulseInstance with locals animSpeed, finalScaleX/Y/Z, pitchSquash, mainTex, sparkingTex).
package com.dragonminez.client.render.effects;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

import com.dragonminez.client.render.camera.OverShoulderCamera;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AuraRenderer {
    /** One aura layer; {@code type} names the aura (e.g. "ki", "god"). */
    public static class AuraLayer {
        public String type;
        public float scale = 1.0f;

        public AuraLayer(String type) {
            this.type = type;
        }
    }

    /** The layers to draw for one player. */
    public static class CachedAuraData {
        public final List<AuraLayer> layers = new ArrayList<>();
    }

    /** What the last pass would have drawn. */
    public record DrawnPass(String type, float animSpeed, float scaleX, float scaleY, float scaleZ,
                            ResourceLocation mainTex, ResourceLocation sparkingTex) {}

    public static volatile DrawnPass lastPass;
    public static volatile float lastPulseSpeed;

    private AuraRenderer() {}

    public static void render(Player player, CachedAuraData data, PoseStack poseStack, float partialTick) {
        for (AuraLayer layer : data.layers) {
            executeAuraShaderDraw(player, data, layer, poseStack, partialTick);
        }
        if (!data.layers.isEmpty()) {
            drawSinglePulseInstance(player, data.layers.get(data.layers.size() - 1), poseStack, partialTick);
        }
    }

    private static void executeAuraShaderDraw(Player player, CachedAuraData data, AuraLayer layer,
                                              PoseStack poseStack, float partialTick) {
        float animSpeed = (player.m_9236_().m_46467_() + partialTick) * 0.5F;
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Quaternionf rotation = camera.rotation();
        float pitchSquash = 1.0F - Math.min(1.0F, Math.abs(player.m_146909_()) / 180.0F);
        float finalScaleX = layer.scale;
        float finalScaleY = layer.scale * pitchSquash;
        float finalScaleZ = layer.scale;
        ResourceLocation mainTex = new ResourceLocation("dragonminez",
                "textures/entity/races/aura/" + layer.type + "_aura.png");
        ResourceLocation sparkingTex = new ResourceLocation("dragonminez",
                "textures/entity/races/aura/" + layer.type + "_cross.png");
        if (OverShoulderCamera.isRunning()) {
            finalScaleX *= 0.9F;
            finalScaleZ *= 0.9F;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, rotation.w * 0.0F, 0.0F);
        lastPass = new DrawnPass(layer.type, animSpeed, finalScaleX, finalScaleY, finalScaleZ, mainTex, sparkingTex);
        poseStack.m_85849_();
    }

    private static void drawSinglePulseInstance(Player player, AuraLayer topLayer, PoseStack poseStack,
                                                float partialTick) {
        float animSpeed = (player.m_9236_().m_46467_() + partialTick) * 0.5F;
        lastPulseSpeed = animSpeed;
    }
}
