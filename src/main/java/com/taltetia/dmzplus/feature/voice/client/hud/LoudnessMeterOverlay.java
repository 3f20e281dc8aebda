package com.taltetia.dmzplus.feature.voice.client.hud;

import com.taltetia.dmzplus.feature.voice.client.ClientVoiceState;
import com.taltetia.dmzplus.feature.voice.config.VoiceClientConfig;
import com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig;
import com.taltetia.dmzplus.feature.voice.intent.IntentConfig;
import com.taltetia.dmzplus.feature.voice.intent.TransformState;
import com.taltetia.dmzplus.feature.voice.svc.LoudnessMeter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A small vertical loudness meter with the two thresholds marked on it, so the player
 * can see what their microphone is actually producing and tune {@code micGain} against it rather than against a
 * hidden number. The fill colour also shows the current state: blue while a charge signal is held, yellow while the
 * transformation bar fills, grey during grace and red while draining.
 *
 * <p>This draws nothing unless the feature is on, the loudness meter is available and
 * {@link VoiceClientConfig#showMeter()} allows it.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LoudnessMeterOverlay implements IGuiOverlay {

    /**
     * One shared instance; the registration below hands this same object to Forge.
     */
    public static final LoudnessMeterOverlay INSTANCE = new LoudnessMeterOverlay();

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        // registerAboveAll draws this overlay after the other registered overlays, so the meter is
        // not covered by them.
        event.registerAboveAll("dmzplus_loudness_meter", INSTANCE);
    }

    private static final int WIDTH = 6;
    private static final int HEIGHT = 80;
    private static final int MARGIN = 8;

    private static final int BACKDROP = 0x80000000;
    private static final int MARK = 0xFFFFFFFF;
    private static final int FILL_IDLE = 0xFF8899AA;
    private static final int FILL_CHARGING = 0xFF55CCFF;
    private static final int FILL_FILLING = 0xFFFFDD44;
    // GRACE is grey because the bar is frozen; DRAINING is red because the bar is falling.
    private static final int FILL_GRACE = 0xFF999999;
    private static final int FILL_DRAINING = 0xFFFF5555;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTicks, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        if (!VoiceClientConfig.showMeter() || !LoudnessMeter.available() || !ClientVoiceState.featureOn()) {
            return;
        }

        // Read every frame, so a config that loads after joining is picked up without
        // re-registering.
        IntentConfig config = config();
        double loudness = LoudnessMeter.current();

        int x = MARGIN;
        // Vertically centred: on a screen 240 high, y = 120 - 40 = 80.
        int y = screenHeight / 2 - HEIGHT / 2;

        // The backdrop bounds sit one pixel outside the meter on every side, framing it.
        graphics.m_280509_(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, BACKDROP);

        // Loudness is clamped to 0-100 first, so the fill never leaves the frame. For example,
        // 62.5 gives round(80 * 0.625) = 50 pixels, counted up from the bottom.
        int filled = (int) Math.round(HEIGHT * Math.max(0.0, Math.min(1.0, loudness / 100.0)));
        // A zero-height fill is skipped rather than drawn.
        if (filled > 0) {
            graphics.m_280509_(x, y + HEIGHT - filled, x + WIDTH, y + HEIGHT, fillColour());
        }

        drawMark(graphics, x, y, config.chargeThreshold());
        drawMark(graphics, x, y, config.transformThreshold());
    }

    private void drawMark(GuiGraphics graphics, int x, int y, double threshold) {
        // Same scaling as the fill but unclamped. The server config keeps thresholds within 0-100,
        // so the mark stays inside the meter. For example, threshold 60 gives 48 pixels above the
        // bottom.
        int offset = (int) Math.round(HEIGHT * threshold / 100.0);
        int markY = y + HEIGHT - offset;
        // The mark is one pixel tall and overhangs the meter by two pixels each side, so it stays
        // visible over the fill.
        graphics.m_280509_(x - 2, markY, x + WIDTH + 2, markY + 1, MARK);
    }

    private int fillColour() {
        TransformState state = ClientVoiceState.intent().state();
        // A switch expression must cover every TransformState, so adding a state fails to compile
        // until it gets a colour here.
        return switch (state) {
            case FILLING -> FILL_FILLING;
            case GRACE -> FILL_GRACE;
            case DRAINING -> FILL_DRAINING;
            // Only IDLE shows the charge signal; in the other states the transform colour wins
            // even while charging.
            case IDLE -> ClientVoiceState.intent().chargeSignal() ? FILL_CHARGING : FILL_IDLE;
        };
    }

    private static IntentConfig config() {
        // Falls back to DEFAULTS while the server config is not loaded or cannot be read.
        try {
            return VoiceServerConfig.SPEC.isLoaded()
                    ? VoiceServerConfig.toIntentConfig() : IntentConfig.DEFAULTS;
        } catch (IllegalStateException e) {
            return IntentConfig.DEFAULTS;
        }
    }
}
