/*
 * Declares the server-side voice settings as one Forge config spec under a "voice" section and
 * turns the live values into an immutable IntentConfig. Each tuning setting takes its default from
 * IntentConfig.DEFAULTS, so the spec and the logic layer start from the same numbers.
 * toIntentConfig reads every value afresh on each call; the loudness overlay only calls it once
 * SPEC reports itself loaded and falls back to DEFAULTS otherwise.
 */
package com.taltetia.dmzplus.feature.voice.config;

import com.taltetia.dmzplus.feature.voice.intent.IntentConfig;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server settings for the voice intents.
 */
public final class VoiceServerConfig {

    /**
     * Assigned last in the static block, after every value has been defined on the builder, so the
     * built spec covers all of them.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.EnumValue<Enforcement> ENFORCEMENT;

    public static final ForgeConfigSpec.DoubleValue CHARGE_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue TRANSFORM_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue TRANSFORM_HOLD_SECONDS;
    public static final ForgeConfigSpec.IntValue GRACE_MILLIS;
    public static final ForgeConfigSpec.DoubleValue DRAIN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CHARGE_RATE_AT_MAX;
    public static final ForgeConfigSpec.IntValue CHARGE_ATTACK_MILLIS;
    public static final ForgeConfigSpec.IntValue CHARGE_HOLD_MILLIS;

    static {
        // Every define between push and pop is filed under the "voice" path, so the first
        // setting's key is voice.enabled.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("voice");
        ENABLED = b.comment("Master switch for the scream-to-power-up feature on this world.",
                        "Off, the ki-charge key and the transformation hold behave exactly like stock DragonMineZ.",
                        "This has to live server side: a client-only switch would leave the server half waiting",
                        "for voice packets that stop arriving, pinning the transformation bar at zero.",
                        "Also needs Simple Voice Chat installed to do anything.")
                .define("enabled", false);

        // The stored value is the enum constant's name; EITHER is the default.
        ENFORCEMENT = b.comment("STRICT means voice is the only way to charge ki or transform, so a player with no",
                        "microphone can do neither.",
                        "EITHER means both inputs always work: hold the key or scream, whichever you prefer.")
                .defineEnum("enforcement", Enforcement.EITHER);

        // Both thresholds share the 0-100 range that the loudness meter fills against. Nothing
        // here enforces transformThreshold above chargeThreshold; the defaults of 60 and 75 happen
        // to keep that order.
        CHARGE_THRESHOLD = b.comment("Loudness (0-100) at or above which ki charges. This replaces holding the ki-charge key.")
                .defineInRange("chargeThreshold", IntentConfig.DEFAULTS.chargeThreshold(), 0.0, 100.0);
        TRANSFORM_THRESHOLD = b.comment("Loudness (0-100) at or above which the transformation bar fills.",
                        "Should be above chargeThreshold, or transforming is no harder than charging.")
                .defineInRange("transformThreshold", IntentConfig.DEFAULTS.transformThreshold(), 0.0, 100.0);
        // The 0.1 floor keeps this setting positive, so ChargeRates never sees a zero hold from
        // config. With the default of 5 seconds, incrementPerCall gives 100 / 5 = 20 per call, and
        // VoiceIntent fills 1/5000 of the bar per millisecond.
        TRANSFORM_HOLD_SECONDS = b.comment("Seconds of sustained screaming to fill the transformation bar.",
                        "The bar advances once per second, so this rounds to whole seconds in practice.")
                .defineInRange("transformHoldSeconds", IntentConfig.DEFAULTS.transformHoldSeconds(), 0.1, 60.0);
        // The cast is needed because IntentConfig stores this as a long while the spec defines an
        // int range; the default of 500 fits easily.
        GRACE_MILLIS = b.comment("How long the bar freezes after you drop below the threshold, before it starts falling.",
                        "This is the breath window: 0 makes a sustained scream impossible beyond one lungful.")
                .defineInRange("graceMillis", (int) IntentConfig.DEFAULTS.graceMillis(), 0, 10_000);
        DRAIN_MULTIPLIER = b.comment("How fast the bar falls once the grace window expires, as a fraction of the fill rate.")
                .defineInRange("drainMultiplier", IntentConfig.DEFAULTS.drainMultiplier(), 0.0, 10.0);
        // With a floor of 1.0, the charge rate at full loudness can never fall below the ordinary
        // rate.
        CHARGE_RATE_AT_MAX = b.comment("Ki charge rate multiplier at maximum loudness.",
                        "1.0 disables the dial and makes loudness a pure gate.")
                .defineInRange("chargeRateAtMax", IntentConfig.DEFAULTS.chargeRateAtMax(), 1.0, 10.0);

        // Hysteresis for the charge path. The on-delay is the only setting that adds lag, and the off-delay has a
        // floor above DragonMineZ's 500ms double-tap window.
        CHARGE_ATTACK_MILLIS = b.comment("How long your voice must stay above chargeThreshold before ki starts charging.",
                        "This is what stops a cough or a door slam charging you.",
                        "The only setting here that adds input lag, so raise it in small steps.")
                .defineInRange("chargeAttackMillis", (int) IntentConfig.DEFAULTS.chargeAttackMillis(), 0, 2_000);
        // The floor of 501 equals ChargeGate.MIN_RELEASE_HOLD_MILLIS. ChargeGate also clamps to
        // that value, so an IntentConfig built outside this spec with a lower hold still ends up
        // at 501.
        CHARGE_HOLD_MILLIS = b.comment("How long your voice must stay below chargeThreshold before ki stops charging.",
                        "The floor of 501 is not arbitrary: DragonMineZ reads two ki-charge signals within",
                        "500ms as the double-tap instant power release, so anything lower would let a",
                        "wobble in your voice dump your power release and the ki it costs.")
                .defineInRange("chargeHoldMillis", (int) IntentConfig.DEFAULTS.chargeHoldMillis(), 501, 5_000);
        b.pop();

        SPEC = b.build();
    }

    private VoiceServerConfig() {
    }

    public static boolean enabled() {
        return ENABLED.get();
    }

    public static Enforcement enforcement() {
        return ENFORCEMENT.get();
    }

    /**
     * Builds the logic-layer config from the current spec values.
     */
    public static IntentConfig toIntentConfig() {
        // The int-valued settings widen to the long parameters of build, and all eight are passed
        // in the record's component order.
        return build(CHARGE_THRESHOLD.get(), TRANSFORM_THRESHOLD.get(), TRANSFORM_HOLD_SECONDS.get(),
                GRACE_MILLIS.get(), DRAIN_MULTIPLIER.get(), CHARGE_RATE_AT_MAX.get(),
                CHARGE_ATTACK_MILLIS.get(), CHARGE_HOLD_MILLIS.get());
    }

    /**
     * Package-private so code in this package can build an IntentConfig from plain values without
     * a loaded spec; the argument order must match the IntentConfig constructor, because every
     * argument after the first three is either a double or a long and a swapped pair may still
     * compile.
     */
    static IntentConfig build(double chargeThreshold, double transformThreshold, double transformHoldSeconds,
                              long graceMillis, double drainMultiplier, double chargeRateAtMax,
                              long chargeAttackMillis, long chargeHoldMillis) {
        return new IntentConfig(chargeThreshold, transformThreshold, transformHoldSeconds,
                graceMillis, drainMultiplier, chargeRateAtMax, chargeAttackMillis, chargeHoldMillis);
    }
}
