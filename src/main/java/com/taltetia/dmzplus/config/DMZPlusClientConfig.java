/*
 * Declares every client-side visual setting for aura and space effects on one Forge config
 * builder, closes the builder into SPEC, and exposes each value through a static getter that reads
 * the live value on every call. Two list settings, the aura speeds and the spark-hiding types, are
 * turned into a lookup map and set the first time they are asked for. They are rebuilt only when
 * the config returns a different list object. Each cache is a volatile pair: the list it was built
 * from and the parsed result. Both lookups treat a null or empty type as "kakarot" and match type
 * names without regard to case.
 */
package com.taltetia.dmzplus.config;

import com.taltetia.dmzplus.space.client.bubble.CaptureBubbleParticle;
import com.taltetia.dmzplus.space.client.hud.HudCorner;
import com.taltetia.dmzplus.space.client.sky.BodyShapeSetting;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-side settings for the aura and space visuals.
 */
public final class DMZPlusClientConfig
{
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue HIDE_FLIGHT_LIGHTNING;

    public static final ForgeConfigSpec.BooleanValue FLIGHT_AURA;

    /**
     * Loading only checks that each entry has an '=' after at least one character, so "god=fast"
     * passes here; auraSpeed has to cope with rates that are not numbers or not finite.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> AURA_SPEEDS;

    /**
     * Entries are bare type names, and a blank entry fails the list validator; hideAuraSparks
     * compares them after trimming and lowercasing.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HIDE_AURA_SPARKS;

    /**
     * Rate that auraSpeed returns for any type the list does not name; it is not clamped to the
     * MIN and MAX bounds below.
     */
    public static final float DMZ_AURA_SPEED = 0.5F;

    public static final ForgeConfigSpec.BooleanValue HUD_ENABLED;

    public static final ForgeConfigSpec.EnumValue<HudCorner> HUD_CORNER;

    public static final ForgeConfigSpec.BooleanValue HYPERDRIVE_ENABLED;

    public static final ForgeConfigSpec.DoubleValue HYPERDRIVE_STRENGTH;

    public static final ForgeConfigSpec.BooleanValue CAPTURE_BUBBLE_ENABLED;

    public static final ForgeConfigSpec.DoubleValue CAPTURE_BUBBLE_DENSITY;

    public static final ForgeConfigSpec.IntValue CAPTURE_BUBBLE_RANGE;

    public static final ForgeConfigSpec.EnumValue<CaptureBubbleParticle> CAPTURE_BUBBLE_PARTICLE;

    public static final ForgeConfigSpec.DoubleValue HYPERDRIVE_FULL_SPEED;

    public static final ForgeConfigSpec.DoubleValue HYPERDRIVE_CURVE;

    public static final ForgeConfigSpec.BooleanValue PAINTED_SKY;

    public static final ForgeConfigSpec.DoubleValue PAINTED_SKY_BRIGHTNESS;

    public static final ForgeConfigSpec.DoubleValue STAR_DENSITY;

    public static final ForgeConfigSpec.EnumValue<BodyShapeSetting> BODY_SHAPE;

    public static final ForgeConfigSpec.DoubleValue CORONA_INTENSITY;

    /**
     * Both colour settings allow only 0 to 0xFFFFFF, so a value always fits in 24 bits of packed
     * RGB with no alpha byte.
     */
    public static final ForgeConfigSpec.IntValue STAR_INTERIOR_BOUNDARY_COLOUR;

    public static final ForgeConfigSpec.IntValue STAR_INTERIOR_CORE_COLOUR;

    public static final ForgeConfigSpec.DoubleValue STAR_INTERIOR_VIEW_DISTANCE;

    public static final ForgeConfigSpec.DoubleValue SUN_OPACITY;

    public static final ForgeConfigSpec.DoubleValue STAR_GLARE;

    public static final ForgeConfigSpec.DoubleValue BODY_SPIN;

    public static final ForgeConfigSpec.IntValue HYPERDRIVE_STREAKS;

    public static final ForgeConfigSpec.DoubleValue HYPERDRIVE_SKY_FADE;

    public static final ForgeConfigSpec.DoubleValue HYPERDRIVE_MARKER_GLOW;

    public static final ForgeConfigSpec.BooleanValue SEAMLESS_TRANSITION;

    /**
     * The list instance sparkTypes was last built from; it starts null, so the first
     * hideAuraSparks call always parses.
     */
    private static volatile List<? extends String> sparkTypesSource;
    /**
     * Lowercased, trimmed type names from HIDE_AURA_SPARKS; replaced whole on each re-parse, never
     * changed in place.
     */
    private static volatile Set<String> sparkTypes;

    /**
     * Bounds every parsed aura rate is clamped into, so a listed rate can never be zero, negative
     * or above 4.
     */
    private static final float MIN_AURA_SPEED = 0.01F;
    private static final float MAX_AURA_SPEED = 4.0F;

    /**
     * The list instance auraSpeeds was last built from; null until the first auraSpeed call.
     */
    private static volatile List<? extends String> auraSpeedsSource;
    /**
     * Lowercased type name to clamped rate; replaced whole on re-parse, like sparkTypes.
     */
    private static volatile Map<String, Float> auraSpeeds;

    static
    {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Aura").push("aura");

        FLIGHT_AURA = b.comment(
                "Use the DMZ Plus radial aura during fast flight instead of DragonMineZ's standing flame,",
                "which is drawn to rise and reads oddly on a body pitched toward horizontal.",
                "Purely cosmetic, and only you see the difference.")
            .define("flightAura", true);

        HIDE_FLIGHT_LIGHTNING = b.comment(
                "Hide crackling effects while flying fast: the transformation lightning and the sparking",
                "overlay. Both return as soon as you slow down, and nothing about the form changes.")
            .define("hideFlightLightning", true);

        // Examples against the validator: "god=0.25" passes because '=' is at index 3; "=0.5"
        // fails because '=' is at index 0; "god" fails because indexOf returns -1.
        AURA_SPEEDS = b.comment(
                "Per-aura-type animation rate, as \"type=rate\" entries.",
                "An absolute rate, not a multiplier, and it steps a four-frame sheet.",
                "Any type not listed keeps DragonMineZ's own rate, so an empty list is stock behaviour.",
                "Type names are the same strings as auraType in DragonMineZ's race and form configs.")
            .defineList("auraSpeeds", List.of("dmzplus_surge=0.25", "god=0.25"),
                    o -> o instanceof String s && s.indexOf('=') > 0);

        HIDE_AURA_SPARKS = b.comment(
                "Aura types whose crackling sparks are hidden, as bare type names.",
                "The governing type is the one showing: the stack form's, else the active form's, else",
                "your race's. Independent of hideFlightLightning, which covers fast flight only.")
            .defineList("hideAuraSparks", List.of(), o -> o instanceof String s && !s.isBlank());

        b.pop();

        // Space holds five subsections (hud, hyperdrive, sky, captureBubble, transition), each
        // closed by its own pop; the second pop at the end closes space itself.
        b.comment("Space").push("space");

        b.push("hud");
        HUD_ENABLED = b.comment(
                "Show a speed readout while piloting a space pod.",
                "It hides while the scouter overlay is up and while F3 is open.")
            .define("enabled", true);
        HUD_CORNER = b.comment(
                "Which screen corner the readout sits in.",
                "BOTTOM_RIGHT by default, because DragonMineZ already uses the other three.")
            .defineEnum("corner", HudCorner.BOTTOM_RIGHT);
        b.pop();

        // Strength, full speed and curve together set how strong the effect is for a given speed;
        // the getters just return them, and the shaping happens in whoever reads them.
        b.push("hyperdrive");
        HYPERDRIVE_ENABLED = b.comment(
                "Visual speed effect in deep space: streaks rush past and the field of view widens,",
                "both scaling with how close you are to top speed. Purely cosmetic.",
                "Turn it off if moving field of view makes you motion sick.")
            .define("enabled", true);
        HYPERDRIVE_STRENGTH = b.comment(
                "Multiplier on the whole effect. 0 turns it off, 1 is the tuned default.",
                "It scales the streak length and the field-of-view swing together, so lower it",
                "for a calmer jump rather than to trade one against the other.")
            .defineInRange("strength", 1.0, 0.0, 5.0);
        HYPERDRIVE_FULL_SPEED = b.comment(
                "Blocks/second that counts as flat out, for everyone.",
                "Deliberately one absolute speed rather than each player's own top speed, so a slow",
                "flier does not saturate the effect instantly. Raise it when faster ships exist.")
            .defineInRange("fullEffectSpeed", 200.0, 1.0, 10000.0);
        HYPERDRIVE_CURVE = b.comment(
                "How late the effect builds. 1 is linear; higher keeps ordinary travel clean and makes",
                "only genuinely high speed dramatic.")
            .defineInRange("curve", 3.0, 1.0, 10.0);
        HYPERDRIVE_STREAKS = b.comment(
                "How many streaks the hyperspace jump draws. 0 leaves the jump with no streaks at all.")
            .defineInRange("streaks", 700, 0, 5000);
        HYPERDRIVE_SKY_FADE = b.comment(
                "How far the stars and painted sky fade out at full jump speed.",
                "1 hides them completely; 0 leaves them at full brightness throughout.")
            .defineInRange("skyFade", 0.9, 0.0, 1.0);
        HYPERDRIVE_MARKER_GLOW = b.comment(
                "How bright a distant-system galaxy marker stays at full jump speed, as a fraction of",
                "normal. Deliberately the exception to skyFade, so you keep a fixed point to steer by.")
            .defineInRange("markerGlow", 0.25, 0.0, 1.0);
        b.pop();

        // Sky settings are read through plain getters on each call, which is what lets changes
        // such as paintedSky apply without a reload.
        b.push("sky");
        PAINTED_SKY = b.comment(
                "Draw the painted Milky Way behind the stars in space dimensions.",
                "Takes effect immediately; no restart or resource reload needed.")
            .define("paintedSky", true);

        PAINTED_SKY_BRIGHTNESS = b.comment(
                "Multiplier on how bright the painted sky is. 0 hides it, 1 is what each dimension",
                "authored. Use this to balance it against the stars rather than editing star counts.")
            .defineInRange("paintedSkyBrightness", 1.0, 0.0, 3.0);

        STAR_DENSITY = b.comment(
                "Multiplier on how many stars every layer draws. 0 leaves only the painted sky.",
                "Applies to the scatter, the galactic band and the clusters together.")
            .defineInRange("starDensity", 1.0, 0.0, 3.0);

        STAR_GLARE = b.comment(
                "How strongly the view whites out near a star's core, where 0 disables it.",
                "Also scaled by Minecraft's own Distortion Effects accessibility slider.")
            .defineInRange("starGlare", 1.0, 0.0, 1.0);

        SUN_OPACITY = b.comment(
                "How solid a star looks, where 1.0 is opaque. Lower values let its glow and",
                "the stars behind it show through, so it reads as burning gas rather than a box.")
            .defineInRange("sunOpacity", 0.7, 0.05, 1.0);

        STAR_INTERIOR_BOUNDARY_COLOUR = b.comment(
                "Colour of the air just inside a star, as packed RGB. The default is a deep orange.")
            .defineInRange("starInteriorBoundaryColour", 0xD94005, 0, 0xFFFFFF);

        STAR_INTERIOR_CORE_COLOUR = b.comment(
                "Colour at a star's core, as packed RGB. The default is a near-white glare.")
            .defineInRange("starInteriorCoreColour", 0xFFF2BF, 0, 0xFFFFFF);

        // The lower bound of 1 rather than 0 is what enforces the warning in this setting's
        // comment.
        STAR_INTERIOR_VIEW_DISTANCE = b.comment(
                "How far you can see at a star's core, in blocks.",
                "Not 0: a zero view distance renders nothing at all, including your own hand.")
            .defineInRange("starInteriorViewDistance", 6.0, 1.0, 256.0);

        CORONA_INTENSITY = b.comment(
                "How brightly a star's glow burns, as a multiplier on what its sky file asks for.",
                "0 switches the glow off; above 1 blows the core out to white sooner.")
            .defineInRange("coronaIntensity", 1.0, 0.0, 4.0);

        BODY_SHAPE = b.comment(
                "How planets and suns in the sky are drawn.",
                "AUTHORED keeps what each dimension declares, FLAT draws everything as a cheap sprite,",
                "and CUBE or SPHERE override only bodies that declare no physical radius, which since suns",
                "gained one is the ground beneath you on a surface and nothing in deep space.",
                "A sprite that was never declared solid is never turned into one.")
            .defineEnum("bodyShape", BodyShapeSetting.CUBE);

        BODY_SPIN = b.comment(
                "Multiplier on how fast sky bodies rotate. 0 stops them dead.",
                "Rotation is what makes a low-resolution planet texture read convincingly.")
            .defineInRange("bodySpin", 1.0, 0.0, 4.0);
        b.pop();

        // Enabled, a density of 0 and a range of 0 are each described as turning the curtain off;
        // all three are exposed separately, so the drawing code has to check each one.
        b.push("captureBubble");
        CAPTURE_BUBBLE_ENABLED = b.comment(
                "Mark where a planet's capture boundary sits, as a shimmering curtain of light.",
                "Purely a visual: it changes nothing about where capture actually fires.")
            .define("enabled", true);
        CAPTURE_BUBBLE_DENSITY = b.comment(
                "Multiplier on how many particles the curtain uses. 0 turns it off.",
                "Lower this rather than disabling the curtain if it costs you frames.")
            .defineInRange("density", 1.0, 0.0, 5.0);
        CAPTURE_BUBBLE_PARTICLE = b.comment(
                "What the curtain is made of.",
                "White competes with the starfield, which draws thousands of mostly-white stars.",
                "Green and violet appear in no star colour at all, which is why they stand out.")
            .defineEnum("particle", CaptureBubbleParticle.GREEN);
        CAPTURE_BUBBLE_RANGE = b.comment(
                "How many blocks before the boundary the curtain appears, and over which it thickens.",
                "Larger gives more warning but makes the edge less precise to judge.",
                "0 disables the curtain, the same as turning enabled off.")
            .defineInRange("approachRange", 96, 0, 1024);
        b.pop();

        b.push("transition");
        SEAMLESS_TRANSITION = b.comment(
                "Hold the last frame of the dimension you are leaving instead of showing the black",
                "loading box, so a layer change reads as one continuous movement.",
                "It does not make the transition faster: only what you look at changes.",
                "Scoped to space on purpose, since an ordinary Nether trip would read as a hang.")
            .define("seamless", true);
        b.pop();
        b.pop();

        // The builder is finished only after every value is defined and every section popped; the
        // caches then start as empty immutable collections so they are never null.
        SPEC = b.build();
        sparkTypes = Set.of();
        auraSpeeds = Map.of();
    }

    /**
     * Holder of static state only; it is never instantiated.
     */
    private DMZPlusClientConfig()
    {
    }

    public static boolean hideFlightLightning()
    {
        return HIDE_FLIGHT_LIGHTNING.get();
    }

    public static boolean flightAura()
    {
        return FLIGHT_AURA.get();
    }

    public static boolean hideAuraSparks(String type)
    {
        // Lowercasing with Locale.ROOT matches the lowercased entries, so "God" and "god" find the
        // same entry under any default locale.
        String key = type != null && !type.isEmpty() ? type.toLowerCase(Locale.ROOT) : "kakarot";

        // Re-parse only when the config hands back a different list instance.
        List<? extends String> raw = HIDE_AURA_SPARKS.get();
        // This compares references, not contents, so each call costs one pointer comparison. A
        // config reload that produces a new list triggers one re-parse, even if its contents are
        // equal.
        if (raw != sparkTypesSource)
        {
            Set<String> parsed = new HashSet<>();
            // Trimming and lowercasing make " God " and "god" the same key, and the set folds
            // duplicates into one.
            for (String entry : raw)
            {
                // The validator already rejects blank entries; this check also covers a null
                // element.
                if (entry != null && !entry.isBlank())
                {
                    parsed.add(entry.trim().toLowerCase(Locale.ROOT));
                }
            }
            // The set is published before its source list. A thread that sees the new
            // sparkTypesSource therefore also sees the set built from it. Two threads racing here
            // at worst both parse the same list.
            sparkTypes = parsed;
            sparkTypesSource = raw;
        }

        // With the default empty list this is false for every type, including the "kakarot"
        // fallback.
        return sparkTypes.contains(key);
    }

    public static float auraSpeed(String type)
    {
        // Same normalisation as hideAuraSparks, so both lookups agree on what a null or empty type
        // means.
        String key = type != null && !type.isEmpty() ? type.toLowerCase(Locale.ROOT) : "kakarot";

        // Re-parse only when the config hands back a different list instance.
        List<? extends String> raw = AURA_SPEEDS.get();
        if (raw != auraSpeedsSource)
        {
            Map<String, Float> parsed = new HashMap<>();
            for (String entry : raw)
            {
                int eq = entry.indexOf('=');
                // Entries with no '=' or nothing before it are skipped, which matches the
                // validator, so none are expected to reach here.
                if (eq <= 0)
                {
                    continue;
                }
                // Float.parseFloat accepts "NaN" and "Infinity" as text, which is how non-finite
                // values reach the isFinite check. It also accepts surrounding forms such as
                // "0.5f".
                try
                {
                    // Skip NaN and infinite rates, which clamping cannot make usable.
                    float v = Float.parseFloat(entry.substring(eq + 1).trim());
                    if (!Float.isFinite(v))
                    {
                        continue;
                    }
                    // Worked examples: " God = 0.3" stores "god" → 0.3. "god=10" clamps to 4.0.
                    // "god=0" and "god=-1" both clamp to 0.01. If a name appears twice, the later
                    // entry overwrites the earlier one.
                    parsed.put(entry.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                            Math.min(MAX_AURA_SPEED, Math.max(MIN_AURA_SPEED, v)));
                }
                catch (NumberFormatException ignored)
                {
                    // A typo in one entry must not cost you the rest of the section.
                }
            }
            // The map is published before its source list, in the same order and for the same
            // reason as in hideAuraSparks.
            auraSpeeds = parsed;
            auraSpeedsSource = raw;
        }

        // With the default list, "god" gives 0.25 and "dmzplus_surge" gives 0.25. A null type
        // looks up "kakarot", which is unlisted, so it gives 0.5.
        return auraSpeeds.getOrDefault(key, DMZ_AURA_SPEED);
    }

    public static boolean hudEnabled()
    {
        return HUD_ENABLED.get();
    }

    public static HudCorner hudCorner()
    {
        return HUD_CORNER.get();
    }

    public static boolean hyperdriveEnabled()
    {
        return HYPERDRIVE_ENABLED.get();
    }

    /**
     * Always within the 0 to 5 range the spec declares; 0 is described as switching the effect
     * off, separately from hyperdriveEnabled.
     */
    public static double hyperdriveStrength()
    {
        return HYPERDRIVE_STRENGTH.get();
    }

    public static boolean captureBubbleEnabled()
    {
        return CAPTURE_BUBBLE_ENABLED.get();
    }

    public static double captureBubbleDensity()
    {
        return CAPTURE_BUBBLE_DENSITY.get();
    }

    public static int captureBubbleRange()
    {
        // In blocks before the boundary, within 0 to 1024.
        return CAPTURE_BUBBLE_RANGE.get();
    }

    public static int hyperdriveStreaks()
    {
        // A count within 0 to 5000; 0 means no streaks.
        return HYPERDRIVE_STREAKS.get();
    }

    public static double hyperdriveSkyFade()
    {
        // A fraction from 0 to 1, where 1 hides the stars and painted sky completely at full jump
        // speed.
        return HYPERDRIVE_SKY_FADE.get();
    }

    public static double hyperdriveMarkerGlow()
    {
        // A fraction of normal marker brightness, from 0 to 1, that is not tied to
        // hyperdriveSkyFade.
        return HYPERDRIVE_MARKER_GLOW.get();
    }

    public static boolean paintedSky()
    {
        return PAINTED_SKY.get();
    }

    public static double paintedSkyBrightness()
    {
        // A multiplier from 0 to 3 on each dimension's own brightness.
        return PAINTED_SKY_BRIGHTNESS.get();
    }

    public static double starDensity()
    {
        // A multiplier from 0 to 3 covering the scatter, band and cluster layers together.
        return STAR_DENSITY.get();
    }

    public static BodyShapeSetting bodyShape()
    {
        return BODY_SHAPE.get();
    }

    public static double coronaIntensity()
    {
        return CORONA_INTENSITY.get();
    }

    public static int starInteriorBoundaryColour()
    {
        // Packed 0xRRGGBB; the default 0xD94005 splits into red 0xD9, green 0x40, blue 0x05.
        return STAR_INTERIOR_BOUNDARY_COLOUR.get();
    }

    public static int starInteriorCoreColour()
    {
        return STAR_INTERIOR_CORE_COLOUR.get();
    }

    public static double starInteriorViewDistance()
    {
        // Never below 1 block, because of the spec's lower bound.
        return STAR_INTERIOR_VIEW_DISTANCE.get();
    }

    public static double sunOpacity()
    {
        // Never below 0.05, so a star can never be made fully transparent.
        return SUN_OPACITY.get();
    }

    /**
     * From 0 to 1. By its config comment, it is further scaled by the game's distortion slider
     * wherever it is used.
     */
    public static double starGlare()
    {
        return STAR_GLARE.get();
    }

    public static double bodySpin()
    {
        return BODY_SPIN.get();
    }

    public static CaptureBubbleParticle captureBubbleParticle()
    {
        return CAPTURE_BUBBLE_PARTICLE.get();
    }

    public static double hyperdriveFullSpeed()
    {
        // Speed in blocks per second that counts as full effect, from 1 to 10000; the lower bound
        // keeps it from being zero.
        return HYPERDRIVE_FULL_SPEED.get();
    }

    public static double hyperdriveCurve()
    {
        // From 1 to 10; per its config comment, 1 means linear and higher values make the effect
        // build later.
        return HYPERDRIVE_CURVE.get();
    }

    public static boolean seamlessTransition()
    {
        // Read on each call like the other getters, so a change in the file applies on the next
        // transition.
        return SEAMLESS_TRANSITION.get();
    }
}
