package com.taltetia.dmzplus.feature.voice.client;

import com.dragonminez.client.util.KeyBinds;
import com.dragonminez.common.network.C2S.ExecuteActionC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.feature.voice.VoiceCompat;
import com.taltetia.dmzplus.feature.voice.config.Enforcement;
import com.taltetia.dmzplus.feature.voice.intent.IntentConfig;
import com.taltetia.dmzplus.feature.voice.intent.VoiceIntent;
import com.taltetia.dmzplus.feature.voice.network.VoiceStateC2S;
import com.taltetia.dmzplus.feature.voice.svc.LoudnessMeter;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side coordinator for the voice power-up feature. It owns the client's
 * live {@link VoiceIntent}, feeds it the mic loudness every tick, reports the
 * local voice state to the server, and in STRICT mode turns a double-tap of
 * the ki charge key into an instant release.
 *
 * Config is read defensively: defaults are used until the server config is
 * loaded and synced.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientVoiceState {

    private static final IntentConfig DEFAULTS = IntentConfig.DEFAULTS;
    private static final long DOUBLE_TAP_MILLIS = 500L;

    private static IntentConfig activeConfig = DEFAULTS;
    /**
     * syncConfig replaces this instance whenever the config changes, dropping its state, so
     * callers should fetch intent() afresh rather than keep it.
     */
    private static VoiceIntent intent = new VoiceIntent(DEFAULTS);

    /** Ticks counted for rate-limiting the state reports. */
    private static int tickCounter = 0;

    // Double-tap detection on the ki charge key: time of the last press and
    // whether the key was down last tick.
    private static long lastChargeTapMillis = 0L;
    private static boolean wasChargeKeyDown = false;

    /** When the local player's voice hold was last active (intent.holdActive()). */
    private static long lastVoiceHoldMillis = 0L;

    private ClientVoiceState() {}

    public static VoiceIntent intent() {
        return intent;
    }

    /**
     * True when SVC is installed and either the loudness meter is available or
     * the server enforces STRICT mode.
     */
    public static boolean voiceActive() {
        if (!VoiceCompat.installed()) return false;
        // Live mic is available → definitely on.
        if (com.taltetia.dmzplus.feature.voice.svc.LoudnessMeter.available()) return true;
        // No meter, but in STRICT mode voice stays the way in.
        return enforcement() == Enforcement.STRICT;
    }

    /**
     * True when the whole feature is enabled: SVC installed AND the server has
     * the voice feature enabled.
     */
    public static boolean featureOn() {
        return VoiceCompat.installed() && serverEnabled();
    }

    /** STRICT enforcement: voice is the only trigger. */
    public static boolean voiceOnly() {
        return featureOn() && enforcement() == Enforcement.STRICT;
    }

    /**
     * The charge key behaves as it always has when the feature is off. Once the
     * feature is on, voice joins in: additively (key || voice), or as the sole
     * input in STRICT, where not speaking means not charging.
     */
    public static boolean effectiveCharge(boolean keyCharging) {
        // featureOn is checked first, so with the feature off the voice intent never masks or adds
        // to the key.
        if (!featureOn()) return keyCharging;
        boolean voice = intent.chargeSignal();
        return voiceOnly() ? voice : (keyCharging || voice);
    }

    /**
     * Identical shape to {@link #effectiveCharge}, for holding: the voice hold
     * signal joins or replaces the key.
     */
    public static boolean effectiveHold(boolean keyHeld) {
        if (!featureOn()) return keyHeld;
        boolean voice = intent.holdActive();
        return voiceOnly() ? voice : (keyHeld || voice);
    }

    /** The action key itself, unmasked by voice. */
    public static boolean actionKeyHeld() {
        return KeyBinds.ACTION_KEY.m_90857_();
    }

    /** The physical ki charge key, unmasked by voice. */
    public static boolean kiChargeKeyHeld() {
        return KeyBinds.KI_CHARGE.m_90857_();
    }

    /** Whether the instant-transform chord is fully down. */
    public static boolean instantTransformKeyHeld() {
        return KeyBinds.isChordDown(KeyBinds.INSTANT_TRANSFORM);
    }

    /** True when the local player's voice hold was active within the last 500 ms. */
    public static boolean voiceHoldRecentlyHigh() {
        // After reset the stamp is 0, so this stays false until a hold is seen.
        return System.currentTimeMillis() - lastVoiceHoldMillis <= DOUBLE_TAP_MILLIS;
    }

    /** The server's voiceEnabled, or false ("disabled") if the config hasn't synced yet. */
    private static boolean serverEnabled() {
        // The unsynced defaults pair disabled with STRICT: featureOn stays false, so before sync
        // the STRICT default only affects voiceActive().
        if (!com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.SPEC.isLoaded()) return false;
        try {
            return com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.enabled();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The server's enforcement, or STRICT if the config hasn't synced yet. */
    private static Enforcement enforcement() {
        if (!com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.SPEC.isLoaded()) return Enforcement.STRICT;
        try {
            return com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.enforcement();
        } catch (IllegalStateException e) {
            return Enforcement.STRICT;
        }
    }

    // ── Tick: feed the intent with the mic RMS, and report to the server ──────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick event fires at START and END of each tick; handling one phase keeps
        // updates and tickCounter at one per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Outside a world the intent and timers are wiped, so a later join starts with no stale
        // hold or half-counted double tap.
        if (mc.f_91074_ == null || mc.f_91073_ == null) { reset(); return; }

        // Config is synced before update, so this tick's loudness goes to the intent built for the
        // current config.
        syncConfig();
        long now = System.currentTimeMillis();
        intent.update(LoudnessMeter.current(), now);

        // Remember when the voice hold was last active.
        if (intent.holdActive()) {
            lastVoiceHoldMillis = now;
        }

        pollInstantRelease();

        // Report the local voice state to the server. Rate-limited: full rate
        // while engaged, slow heartbeat otherwise. Skipped when the feature is off.
        tickCounter++;
        boolean engaged = intent.holdActive() || intent.chargeSignal() || actionKeyHeld();
        // At 20 ticks a second, engaged reports go out about 10 times a second and idle heartbeats
        // about twice a second.
        if (shouldReport(featureOn(), engaged, tickCounter)) {
            DMZPlusNetwork.CHANNEL.sendToServer(new VoiceStateC2S(
                    (float) intent.chargeIntensity(), intent.state(), actionKeyHeld()));
        }
    }

    /**
     * Whether to report local voice state to the server this tick. Never while
     * the feature is off. While on: every 2nd tick while engaged, every 10th
     * tick otherwise.
     */
    static boolean shouldReport(boolean featureOn, boolean engaged, int tickCounter) {
        if (!featureOn) return false;
        return engaged ? (tickCounter % 2 == 0) : (tickCounter % 10 == 0);
    }

    /** Wipe the intent + timers. */
    public static void reset() {
        intent.reset();
        tickCounter = 0;
        lastChargeTapMillis = 0L;
        wasChargeKeyDown = false;
        lastVoiceHoldMillis = 0L;
    }

    // ── Instant release poll ──────────────────────────────────────────────────

    /**
     * STRICT only: two presses of the ki charge key within 500 ms ask the
     * server for an instant release.
     */
    private static void pollInstantRelease() {
        if (!voiceOnly()) return;

        boolean down = kiChargeKeyHeld();
        long now = System.currentTimeMillis();
        // Only the press edge counts, so holding the key down is a single tap.
        if (down && !wasChargeKeyDown) {
            // The stamp starts at 0, so the first press after start or reset can never fire.
            if (now - lastChargeTapMillis <= DOUBLE_TAP_MILLIS) {
                NetworkHandler.sendToServer(new ExecuteActionC2S(ExecuteActionC2S.ActionType.INSTANT_RELEASE));
                // Zeroing the stamp after a fire makes a third quick press start a new pair
                // instead of firing again.
                lastChargeTapMillis = 0L;
            } else {
                lastChargeTapMillis = now;
            }
        }
        wasChargeKeyDown = down;
    }

    // ── Config bridge ─────────────────────────────────────────────────────────

    private static void syncConfig() {
        IntentConfig current = currentConfig();
        // The intent is rebuilt only when the config differs by equals; rebuilding discards its
        // live state.
        if (!current.equals(activeConfig)) {
            activeConfig = current;
            intent = new VoiceIntent(current);
        }
    }

    /** The live server config, or the defaults if the spec isn't loaded or synced yet. */
    private static IntentConfig currentConfig() {
        if (!com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.SPEC.isLoaded()) return DEFAULTS;
        try {
            return com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig.toIntentConfig();
        } catch (IllegalStateException e) {
            return DEFAULTS;
        }
    }
}
