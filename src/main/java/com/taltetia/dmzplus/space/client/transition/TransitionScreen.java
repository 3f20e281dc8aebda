package com.taltetia.dmzplus.space.client.transition;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * A receiving-level screen that paints the {@linkplain TransitionFrame captured frame} full-screen while the
 * level loads, falling back to the vanilla screen when no frame has been captured.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT)
public class TransitionScreen extends ReceivingLevelScreen {

    /**
     * With the seamless option on, a change between space layers captures the last frame of the level being
     * left and shows it in place of the vanilla receiving-level screen.
     */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skipping TransitionScreen stops the replacement screen from being captured and swapped
        // again when it opens itself.
        if (!(event.getNewScreen() instanceof ReceivingLevelScreen) || event.getNewScreen() instanceof TransitionScreen
                || !DMZPlusClientConfig.seamlessTransition() || mc.f_91074_ == null || mc.f_91073_ == null) return;
        Layer from = ClientSpaceMap.layerOf(mc.f_91074_.m_9236_().m_46472_().m_135782_());
        Layer to = ClientSpaceMap.layerOf(mc.f_91073_.m_46472_().m_135782_());
        if (!TransitionMath.masks(from, to)) return;
        // The capture runs before the screen is swapped, while the main target still holds the
        // last frame of the level being left.
        TransitionFrame.capture();
        event.setNewScreen(new TransitionScreen());
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Without a snapshot, or before f_96541_ is set, the vanilla screen draws instead.
        if (!TransitionFrame.hasFrame() || f_96541_ == null) {
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            return;
        }
        // Paint the captured frame over everything, opaque. Depth off so it never interacts with GUI/world
        // depth, blending off so the frame replaces what is beneath; both are restored afterwards.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        // A white shader colour draws the texture untinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, TransitionFrame.textureId());

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // GL texture origin is bottom-left, so flip V to sample right-side up.
        buf.m_5483_(0, f_96544_, 0).m_7421_(0f, 0f).m_5752_();
        buf.m_5483_(f_96543_, f_96544_, 0).m_7421_(1f, 0f).m_5752_();
        buf.m_5483_(f_96543_, 0, 0).m_7421_(1f, 1f).m_5752_();
        buf.m_5483_(0, 0, 0).m_7421_(0f, 1f).m_5752_();
        tess.m_85914_();

        // Blend, depth writes and depth test are re-enabled unconditionally; their state before
        // the draw is not read.
        RenderSystem.enableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
}
