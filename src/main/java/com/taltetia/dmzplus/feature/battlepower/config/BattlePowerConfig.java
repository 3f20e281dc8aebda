/*
 * Builds a Forge config spec with one on/off switch and three sensitivity values, all under the
 * battlePower section. The static fields are filled once in the static initializer, in the same
 * pass that builds SPEC, so each value handle belongs to this spec and is read through it once the
 * spec is registered and loaded.
 */
package com.taltetia.dmzplus.feature.battlepower.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BattlePowerConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.DoubleValue HEALTH_SENSITIVITY;
    public static final ForgeConfigSpec.DoubleValue STAMINA_SENSITIVITY;
    public static final ForgeConfigSpec.DoubleValue KI_SENSITIVITY;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // The section opened here is closed by the pop below, before SPEC is built, so all four
        // keys sit under battlePower.
        b.push("battlePower");
        ENABLED = b.comment(
                        "Make Battle Power fall as health, ki and stamina drain, instead of reading purely from",
                        "assigned stats.",
                        "Off by default because it is not only a readout: Instant Transmission gating and ki",
                        "sense both compare Battle Power, so a wounded player is harder to sense and to reach.")
                .define("enabled", false);
        HEALTH_SENSITIVITY = b.comment(
                        "How much of the vitality contribution is lost at zero health, 0 to 1.",
                        "1.0 removes the whole vitality term at death's door; 0.0 ignores health entirely.")
                .defineInRange("healthSensitivity", 1.0, 0.0, 1.0);
        STAMINA_SENSITIVITY = b.comment(
                        "How much of the resistance contribution is lost at zero stamina, 0 to 1.",
                        "Deliberately lower than healthSensitivity, because resistance is a full-weight term in",
                        "DragonMineZ's Battle Power sum while vitality is half-weight.")
                .defineInRange("staminaSensitivity", 0.4, 0.0, 1.0);
        KI_SENSITIVITY = b.comment(
                        "How much of the energy contribution is lost at zero ki, 0 to 1.",
                        "Interacts with ki sense: a player with no ki is slightly harder to sense.")
                .defineInRange("kiSensitivity", 0.6, 0.0, 1.0);
        b.pop();

        SPEC = b.build();
    }

    private BattlePowerConfig() {}
}
