package com.taltetia.dmzplus.space.client.destruction;

import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.StrikeMath;
import com.taltetia.dmzplus.space.destruction.ImpactMath;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The shake, the whiteout and the boom for the body whose clock is running
 * out over or under you.
 *
 * The strength of each effect comes from {@link ImpactMath}. Every handler
 * bails out when there is no level or player yet.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ImpactClient {

    private ImpactClient() {}

    /**
     * The body whose boom was played, and when it died, so one death booms
     * only once.
     */
    private static @Nullable ResourceLocation boomedBody = null;
    /**
     * Long.MIN_VALUE, with a null body, means nothing has boomed yet.
     */
    private static long boomedAt = Long.MIN_VALUE;

    /**
     * Forgets what was already played.
     */
    public static void forgetPlayedSounds() {
        boomedBody = null;
        boomedAt = Long.MIN_VALUE;
    }

    /** The body that is going / did go, from the body you are on or the column you are over. */
    private static ResourceLocation localBody(ClientLevel level) {
        ResourceLocation here = level.m_46472_().m_135782_();
        ResourceLocation below = ClientSpaceMap.planetBelow(here);
        // A planet below takes precedence. Otherwise the current dimension itself is treated as
        // the body.
        return below != null ? below : here;
    }

    private static @Nullable Long sinceDeath(ClientLevel level, ResourceLocation body) {
        long now = level.m_46467_();
        Long diedAt = ClientSpaceMap.deathTimeFor(body, now);
        // Ticks since death, or null while the body is still alive.
        return diedAt == null ? null : now - diedAt;
    }

    /**
     * The shake to apply right now, before any settings scale it: the impact
     * shake once the body has died, otherwise the countdown shake while it is
     * doomed, judged against how long the shake is configured to last.
     */
    private static float rawShake(ClientLevel level, ResourceLocation body) {
        Long since = sinceDeath(level, body);
        // Once the body has died, only the impact shake applies, and the countdown is no longer
        // consulted.
        if (since != null) return ImpactMath.impactShake(since);

        Long deadline = ClientSpaceMap.doomDeadline(body);
        if (deadline == null) return 0;
        long remaining = StrikeMath.ticksRemaining(deadline, level.m_46467_());
        // The setting is in seconds, converted to ticks at 20 per second, so 5 seconds gives 100.
        // The long literal keeps the multiply in long.
        return ImpactMath.countdownShake(remaining, SpaceConfig.shakeSeconds() * 20L);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (!SpaceConfig.impactSequenceEnabled()) return;

        ResourceLocation body = localBody(mc.f_91073_);
        float shake = rawShake(mc.f_91073_, body);
        if (shake <= 0) return;

        // Scaled by a game option and by the mod's own setting.
        shake *= mc.f_91066_.m_269326_().m_231551_().floatValue();
        shake *= (float) SpaceConfig.shakeIntensity();
        // Checked again because either setting can bring the shake down to zero.
        if (shake <= 0) return;

        long t = mc.f_91073_.m_46467_();
        // The partial tick keeps the shake smooth between game ticks.
        double animTick = t + event.getPartialTick();
        // At a shake of 1 the peaks are 3.2 degrees yaw, 1.92 pitch and 2.56 roll.
        float amp = shake * 3.2f;

        // Each axis has its own frequency and phase, so the three never move in lockstep.
        event.setYaw(event.getYaw() + amp * (float) Math.sin(animTick * 2.31));
        event.setPitch(event.getPitch() + amp * 0.6f * (float) Math.sin(animTick * 3.17 + 1.3));
        event.setRoll(event.getRoll() + amp * 0.8f * (float) Math.sin(animTick * 1.87 + 2.6));
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages, so drawing only at AFTER_LEVEL gives one overlay per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (!SpaceConfig.impactSequenceEnabled()) return;

        ResourceLocation body = localBody(mc.f_91073_);
        Long since = sinceDeath(mc.f_91073_, body);
        if (since == null) return; // nothing whites out until the body is gone
        float flash = ImpactMath.flash(since);
        if (flash <= 0) return;

        // Scaled by a game option and by the mod's own setting.
        flash *= mc.f_91066_.m_231924_().m_231551_().floatValue();
        flash *= (float) SpaceConfig.flashIntensity();
        if (flash <= 0) return;
        // Clamped to 1 first, so a flash boosted by the settings stays at alpha 255.
        int alpha = (int) (Math.min(1f, flash) * 255);

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // Identity matrix: the quad spans the whole screen in clip space.
        Matrix4f screen = new Matrix4f();
        // The projection and sorting are saved here and restored after the draw. If they were left
        // as the identity, later rendering this frame would be wrong.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        buf.m_252986_(screen, -1, -1, 0).m_6122_(255, 246, 228, alpha).m_5752_();
        buf.m_252986_(screen, 1, -1, 0).m_6122_(255, 246, 228, alpha).m_5752_();
        buf.m_252986_(screen, 1, 1, 0).m_6122_(255, 246, 228, alpha).m_5752_();
        buf.m_252986_(screen, -1, 1, 0).m_6122_(255, 246, 228, alpha).m_5752_();
        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.setProjectionMatrix(projection, sorting);

        // These calls undo the state changes made above, one for one.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void onSound(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the check runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (!SpaceConfig.impactSequenceEnabled()) return;

        ResourceLocation body = localBody(mc.f_91073_);
        long now = mc.f_91073_.m_46467_();
        Long diedAt = ClientSpaceMap.deathTimeFor(body, now);
        if (diedAt == null) return;
        long since = now - diedAt;
        // The boom only plays within the window ImpactMath allows after death.
        if (!ImpactMath.shouldPlayBoom(since)) return;
        // Identified by the body and its time of death together, so a later
        // death of the same body booms again.
        if (body.equals(boomedBody) && diedAt == boomedAt) return;
        // Recorded before playing, so later ticks inside the same window do not repeat the boom.
        boomedBody = body;
        boomedAt = diedAt;

        // Played at the player's own position, so it is heard wherever the body is.
        mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                SoundEvents.f_11913_, SoundSource.AMBIENT, 4f, 0.55f, false);
        DmzImpactFrames.play(3, true);
    }
}
