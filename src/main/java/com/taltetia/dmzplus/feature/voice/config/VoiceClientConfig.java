package com.taltetia.dmzplus.feature.voice.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only settings.
 *
 * <p>{@code micGain} is here because it is a property of the player's microphone rather than of the server: the
 * server's thresholds are the same for everyone, so each player's gain has to be calibrated locally against their
 * own input.
 */
public final class VoiceClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue MIC_GAIN;
    public static final ForgeConfigSpec.BooleanValue SHOW_METER;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Groups both settings under a "microphone" section of the client file.
        b.push("microphone");
        MIC_GAIN = b.comment("Multiplier applied to your measured loudness before it is compared against the server's",
                        "thresholds. Tune it once against the live meter rather than guessing.")
                .defineInRange("micGain", 1.0, 0.1, 20.0);
        SHOW_METER = b.comment("Show the loudness meter and its threshold marks while transmitting.")
                .define("showMeter", true);
        b.pop();

        // Built only after every define, since only values defined before build belong to this
        // spec.
        SPEC = b.build();
    }

    private VoiceClientConfig() {
    }

    public static double micGain() {
        return MIC_GAIN.get();
    }

    public static boolean showMeter() {
        return SHOW_METER.get();
    }
}
