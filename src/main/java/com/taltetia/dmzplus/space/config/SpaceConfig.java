/*
 * Defines the space module's Forge settings and the static methods that read them. A static
 * initialiser runs once when the class loads. It walks one ForgeConfigSpec.Builder through nested
 * sections and assigns every public final value handle in turn, builds SPEC, and then wraps the
 * dimension blacklist in a CachedDimensionSet. Most accessors at the bottom return get() on one
 * handle unchanged; a few reshape the value by upper-casing names, ordering paired bounds or
 * narrowing to float. Each defineInRange checks only its own key, so relations between keys
 * described in the key text are not checked in this class.
 */
package com.taltetia.dmzplus.space.config;

import com.taltetia.dmzplus.core.CachedDimensionSet;
import com.taltetia.dmzplus.space.planet.SystemPlacement;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Forge configuration for the space module.
 *
 * <p>Each key is a {@code public static final} {@code ForgeConfigSpec} value, read through
 * the static accessor of the same name, e.g. {@code SpaceConfig.ascendY()}.
 */
public final class SpaceConfig {

    /**
     * Built once, as the last spec step of the static block, from every key defined on the builder
     * before it. Only keys defined before build() belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    // Module
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    /**
     * Stored as ascension.enabled. The section path keeps it apart from the top-level enabled key
     * and from every other section's enabled key.
     */
    public static final ForgeConfigSpec.BooleanValue ASCENSION_ENABLED;

    // Vertical thresholds
    public static final ForgeConfigSpec.IntValue ASCEND_Y;
    /**
     * Defined inside the ascension section next to groundFadeStart, although that field is
     * declared with the geography fields further down. Range 0.0 to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue BLEND_START_FRACTION;
    /**
     * Default 0 sits below the default arrivalY of 800, which sits below the default ascendY of
     * 1000, so the defaults satisfy descendY < arrivalY < ascendY.
     */
    public static final ForgeConfigSpec.IntValue DESCEND_Y;
    public static final ForgeConfigSpec.IntValue ARRIVAL_Y;
    /**
     * Default 384 lies inside the default wrap band of -32 to 1968, which gives the required
     * wrapBottomY < deepSpaceArrivalY < wrapTopY.
     */
    public static final ForgeConfigSpec.IntValue DEEP_SPACE_ARRIVAL_Y;

    // Horizontal
    public static final ForgeConfigSpec.IntValue ORBIT_BOUNDARY_XZ;
    /**
     * The lower bound of 1 enforces the above-zero half of its rule. Staying below orbitBoundaryXZ
     * is a relation between two keys, which no single range here can check.
     */
    public static final ForgeConfigSpec.IntValue ORBIT_ARRIVAL_MARGIN;
    public static final ForgeConfigSpec.IntValue SURFACE_ESCAPE_MARGIN;
    /**
     * Lower bound 8, and the value is used as is; geography.distanceScale is not applied to it
     * anywhere in this class.
     */
    public static final ForgeConfigSpec.IntValue ORBIT_CAPTURE_RADIUS;
    /**
     * May be 0, in which case a departing player arrives exactly at the capture radius. With the
     * defaults that radius is 256 + 64 = 320 blocks from a planet.
     */
    public static final ForgeConfigSpec.IntValue DEEP_SPACE_EXIT_MARGIN;

    // Deep space wrap
    public static final ForgeConfigSpec.BooleanValue WRAP_ENABLED;
    /**
     * Together with WRAP_BOTTOM_Y, the defaults give a band 1968 - (-32) = 2000 blocks tall.
     */
    public static final ForgeConfigSpec.IntValue WRAP_TOP_Y;
    public static final ForgeConfigSpec.IntValue WRAP_BOTTOM_Y;

    // Dimensions
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_BLACKLIST;
    /**
     * A plain string with no range or format validation. It is read back unchanged by
     * deepSpaceDimension().
     */
    public static final ForgeConfigSpec.ConfigValue<String> DEEP_SPACE_DIMENSION;

    /**
     * The gravity section's own switch, separate from the module's top-level enabled key.
     */
    public static final ForgeConfigSpec.BooleanValue SPACE_GRAVITY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_DEEP_SPACE;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_ORBIT;
    public static final ForgeConfigSpec.BooleanValue PLANET_GRAVITY;
    /**
     * Range 0.0 to 1000.0 with default 20.0. The key text states it caps the planet's gravity
     * multiplier for training only.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_PLANET_GRAVITY_FACTOR;
    public static final ForgeConfigSpec.BooleanValue FACE_GRAVITY_ENABLED;
    /**
     * Works together with FACE_GRAVITY_BAND. With defaults 8 and 192, a face must lead by 8 blocks
     * within a 192-block recompute band.
     */
    public static final ForgeConfigSpec.IntValue FACE_GRAVITY_HYSTERESIS;
    public static final ForgeConfigSpec.IntValue FACE_GRAVITY_BAND;

    public static final ForgeConfigSpec.BooleanValue DESTRUCTION_ENABLED;
    /**
     * A fallback value whose key text says some planets declare their own. Range 1.0 to 1.0e12, so
     * a planet always has positive health.
     */
    public static final ForgeConfigSpec.DoubleValue PLANET_HEALTH;
    public static final ForgeConfigSpec.DoubleValue MIN_BLAST_POWER;
    public static final ForgeConfigSpec.DoubleValue MIN_AIM_PITCH;
    /**
     * Lower bound 1, so the countdown always lasts at least one second; default 60.
     */
    public static final ForgeConfigSpec.IntValue EVACUATION_SECONDS;
    public static final ForgeConfigSpec.IntValue DOOM_WARNING_RADIUS;
    /**
     * Exposed upper-cased through qualifyingKiTypes() rather than as the raw list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> QUALIFYING_KI_TYPES;

    // Debris left where a planet was killed.
    public static final ForgeConfigSpec.BooleanValue WRECK_ENABLED;
    public static final ForgeConfigSpec.IntValue WRECK_FIELD_RADIUS;
    public static final ForgeConfigSpec.IntValue WRECK_FRAGMENT_COUNT;
    public static final ForgeConfigSpec.IntValue WRECK_FRAGMENT_SIZE_MIN;
    /**
     * Has no range link to WRECK_FRAGMENT_SIZE_MIN; wreckFragmentSizeMax() raises it to the
     * minimum when it is smaller.
     */
    public static final ForgeConfigSpec.IntValue WRECK_FRAGMENT_SIZE_MAX;
    public static final ForgeConfigSpec.DoubleValue WRECK_GRAVITY;
    public static final ForgeConfigSpec.IntValue WRECK_WRITE_BUDGET;
    /**
     * Exposed through restoreWishDragons(), which copies the entries into a List<String>.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RESTORE_WISH_DRAGONS;
    public static final ForgeConfigSpec.IntValue ANIMATION_FRAMES;

    // The death sequence: shake, impact frame, flash and explosion.
    public static final ForgeConfigSpec.BooleanValue IMPACT_ENABLED;
    public static final ForgeConfigSpec.IntValue SHAKE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SHAKE_INTENSITY;
    public static final ForgeConfigSpec.DoubleValue FLASH_INTENSITY;
    /**
     * Percent of full health per second. At the defaults of 1.0 and planetHealth 100000, that is
     * 1000 health recovered each second.
     */
    public static final ForgeConfigSpec.DoubleValue REGEN_PERCENT_PER_SECOND;

    public static final ForgeConfigSpec.BooleanValue DESCENT_ENABLED;
    public static final ForgeConfigSpec.DoubleValue AUTOPILOT_CRUISE_SPEED;
    public static final ForgeConfigSpec.DoubleValue DESCENT_SPEED;
    public static final ForgeConfigSpec.DoubleValue DESCENT_BRAKE_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue DESCENT_HOVER_HEIGHT;

    public static final ForgeConfigSpec.BooleanValue LAUNCH_ENABLED;
    /**
     * Used only while a launch runs. Range 0.0 to 10000.0 blocks per second, default 40.
     */
    public static final ForgeConfigSpec.DoubleValue LAUNCH_CLIMB_SPEED;

    public static final ForgeConfigSpec.BooleanValue POD_AIR_PLACEMENT;
    /**
     * Stored under the top-level pod section, which is a different path from windup.pod.
     */
    public static final ForgeConfigSpec.BooleanValue POD_UNRIDDEN_HOVER;

    public static final ForgeConfigSpec.BooleanValue WINDUP_ENABLED;
    /**
     * Its upper bound of 200 matches the cap on autopilot cruiseSpeed, whereas the pod speeds
     * below may reach 10000.
     */
    public static final ForgeConfigSpec.DoubleValue WINDUP_FLIGHT_MAX_SPEED;
    public static final ForgeConfigSpec.IntValue WINDUP_FLIGHT_SECONDS_TO_MAX;
    public static final ForgeConfigSpec.DoubleValue WINDUP_POD_BASE_SPEED;
    public static final ForgeConfigSpec.DoubleValue WINDUP_POD_MAX_SPEED;
    /**
     * 0 is allowed and, per the key text, means the windup completes instantly.
     */
    public static final ForgeConfigSpec.IntValue WINDUP_POD_SECONDS_TO_MAX;

    public static final ForgeConfigSpec.BooleanValue SURVIVAL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue VACUUM_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue COLD_DAMAGE;
    // Per-race tables as "race=value". A race missing from a table is treated as human.
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RACE_VACUUM_SECONDS;
    /**
     * Raw "race=celsius" strings. No parsing or numeric check happens in this class; the list
     * validator admits any string.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RACE_COLD_FLOOR;
    public static final ForgeConfigSpec.BooleanValue POSITIONAL_TEMPERATURE;
    public static final ForgeConfigSpec.DoubleValue HEAT_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RACE_HEAT_CEILING;
    public static final ForgeConfigSpec.BooleanValue SUPPRESS_VOID_DAMAGE;
    // Riding a pod shifts the race's cold floor and heat ceiling.
    public static final ForgeConfigSpec.IntValue POD_COLD_PROTECTION;
    public static final ForgeConfigSpec.IntValue POD_HEAT_PROTECTION;
    // Each worn space suit piece adds to the race's air allowance and cold protection.
    public static final ForgeConfigSpec.IntValue SUIT_BREATH_SECONDS_PER_PIECE;
    /**
     * Read by suitColdProtectionPerPiece(); multiplied by however many pieces are worn, per the
     * key text.
     */
    public static final ForgeConfigSpec.IntValue SUIT_COLD_PROTECTION_PER_PIECE;
    public static final ForgeConfigSpec.BooleanValue HAZARD_VISUALS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue FROST_OVERLAY_STEADY;
    /**
     * Read by breathBarEnabled(), whose name differs from this field's.
     */
    public static final ForgeConfigSpec.BooleanValue BREATH_BAR;

    public static final ForgeConfigSpec.BooleanValue LIFE_SUPPORT_ENABLED;
    /**
     * The upper bound of 32767 is Short.MAX_VALUE, the limit the key text gives for syncing
     * through a container screen.
     */
    public static final ForgeConfigSpec.IntValue LIFE_SUPPORT_ENERGY_CAPACITY;
    public static final ForgeConfigSpec.IntValue LIFE_SUPPORT_ENERGY_TRANSFER_RATE;
    public static final ForgeConfigSpec.DoubleValue LIFE_SUPPORT_AIR_ENERGY_PER_SECOND;
    public static final ForgeConfigSpec.IntValue LIFE_SUPPORT_MAX_ROOM_SIZE;
    /**
     * Lower bound 1, so the "at least 1" rule in the key text is already enforced by the range.
     */
    public static final ForgeConfigSpec.IntValue LIFE_SUPPORT_ROOM_RECOMPUTE_TICKS;
    public static final ForgeConfigSpec.DoubleValue THERMAL_ENERGY_PER_DEGREE_PER_SECOND;
    /**
     * May be set above THERMAL_MAX_TARGET; thermalMinTarget() and thermalMaxTarget() put the pair
     * back in order.
     */
    public static final ForgeConfigSpec.IntValue THERMAL_MIN_TARGET;
    public static final ForgeConfigSpec.IntValue THERMAL_MAX_TARGET;

    public static final ForgeConfigSpec.BooleanValue BOUNDED_PLANETS;
    /**
     * An enum key defaulting to RANDOM. Forge rejects a name that is not a SystemPlacement.Mode
     * constant.
     */
    public static final ForgeConfigSpec.EnumValue<SystemPlacement.Mode> PLACEMENT;
    /**
     * Default 8.0. Multiplied by the default scatterRadius of 6000, this gives 48000, the same as
     * the default frontierDistance.
     */
    public static final ForgeConfigSpec.DoubleValue DISTANCE_SCALE;
    public static final ForgeConfigSpec.DoubleValue VERTICAL_SCALE;
    /**
     * Defined in the ascension section of the file, not geography, despite where it is declared
     * here. Range 0.0 to 0.99.
     */
    public static final ForgeConfigSpec.DoubleValue GROUND_FADE_START;
    /**
     * Defined in the destruction section. The lower bound of 16 blocks keeps a shot's reach from
     * being zero.
     */
    public static final ForgeConfigSpec.DoubleValue BLAST_RANGE;

    public static final ForgeConfigSpec.IntValue SCATTER_RADIUS;
    /**
     * Range 0 to Double.MAX_VALUE. 0 accepts any Battle Power, while the default of one million
     * refuses weaker grabs.
     */
    public static final ForgeConfigSpec.DoubleValue SUPER_DBALL_MIN_BP;
    /**
     * The lower bound of 1.0 rather than 0 keeps this reference from ever being zero.
     */
    public static final ForgeConfigSpec.DoubleValue SUPER_DBALL_REFERENCE_BP;
    public static final ForgeConfigSpec.DoubleValue SUPER_DBALL_REFERENCE_SPEED;
    public static final ForgeConfigSpec.IntValue SUPER_DBALL_GRAB_RANGE;
    public static final ForgeConfigSpec.IntValue SUPER_DBALL_AIM_RADIUS;
    public static final ForgeConfigSpec.IntValue SUPER_DBALL_PLANET_CLEARANCE;
    /**
     * Bounded below by SUPER_DBALL_VISIBLE_RANGE_MIN, which is also visible as a compile-time
     * constant to code that needs the floor.
     */
    public static final ForgeConfigSpec.IntValue SUPER_DBALL_VISIBLE_RANGE;
    // Lower bound of visibleRange.
    public static final int SUPER_DBALL_VISIBLE_RANGE_MIN = 300;
    public static final ForgeConfigSpec.IntValue SUPER_DBALL_GATHER_RADIUS;
    /**
     * A raw list of sentences returned unchanged by superDballPhrases(); an empty list passes the
     * validator.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPER_DBALL_PHRASES;
    public static final ForgeConfigSpec.ConfigValue<String> ZUNO_DIMENSION;
    public static final ForgeConfigSpec.IntValue ZUNO_X;
    public static final ForgeConfigSpec.IntValue ZUNO_Y;
    /**
     * Unlike ZUNO_X and ZUNO_Y, which share the wide coordinate range with this one, the y key is
     * confined to -64 to 319.
     */
    public static final ForgeConfigSpec.IntValue ZUNO_Z;
    public static final ForgeConfigSpec.BooleanValue ZUNO_AUTO_PLACE;
    public static final ForgeConfigSpec.BooleanValue ZUNO_ALLOW_KI_SIGNATURE;
    /**
     * Measured before distanceScale. At the default scale of 8, the 2500 default stands for 20000
     * blocks on the map.
     */
    public static final ForgeConfigSpec.IntValue MIN_SYSTEM_GAP;
    public static final ForgeConfigSpec.IntValue VOID_TEMPERATURE;
    public static final ForgeConfigSpec.BooleanValue LOCATE_COMMAND;

    /**
     * Read as a float through geteAsteroidChance(). Range 0.0 to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue GETE_ASTEROID_CHANCE;
    // Absolute distance from origin; does not follow distanceScale.
    public static final ForgeConfigSpec.IntValue FRONTIER_DISTANCE;
    /**
     * Raw "body=near,far" strings, returned without parsing by asteroidBodyWeights().
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ASTEROID_BODY_WEIGHTS;

    /** Cached view of {@link #DIMENSION_BLACKLIST}; see {@link CachedDimensionSet}. */
    private static final CachedDimensionSet BLACKLIST_CACHE;

    /**
     * Private and empty: every member is static, so there is nothing to instantiate.
     */
    private SpaceConfig() {
    }

    static {
        // One builder collects every key. Each push opens a named section that the matching pop
        // closes, so windup.flight.maxSpeed and windup.pod.maxSpeed stay distinct although both
        // keys are named maxSpeed.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Defined before any push, so it lands at the top level of the file as plain enabled.
        ENABLED = b.comment("Master toggle for the whole space module: layer transitions, survival hazards,",
                        "system placement, planet destruction, the space sky and the pod's buttons.",
                        "It cannot unregister the dimensions themselves, only stop this module acting on them.")
                .define("enabled", true);

        // Opens the ascension section, which stays open through deepSpaceDimension and closes with
        // the pop after it.
        b.push("ascension");
        ASCENSION_ENABLED = b.comment("Master toggle for layer transitions only: flying up out of a world and back down.")
                .define("enabled", true);

        // The range starts at 0, so ascendY cannot be negative. descendY and arrivalY may go down
        // to -30000000.
        ASCEND_Y = b.comment("Flying at or above this Y moves you UP a layer.",
                        "Must stay above arrivalY.")
                .defineInRange("ascendY", 1000, 0, 30000000);

        BLEND_START_FRACTION = b.comment(
                        "How far up the climb a planet's sky starts turning into space, as a fraction of",
                        "that planet's own exit altitude. 0 blends the whole way from bedrock.")
                .defineInRange("blendStartFraction", 0.45, 0.0, 1.0);

        // Capped at 0.99 rather than 1.0, so the planet always starts appearing before the blend
        // is complete.
        GROUND_FADE_START = b.comment(
                        "How far into that blend the planet beneath you starts appearing.",
                        "This, not ascendY, is what controls how long you can see the planet on the way down.")
                .defineInRange("groundFadeStart", 0.10, 0.0, 0.99);

        // With the defaults, a player who arrives at Y 800 must drop 800 blocks to reach this
        // threshold of 0, or climb 200 to reach ascendY at 1000.
        DESCEND_Y = b.comment("Flying at or below this Y moves you DOWN a layer.",
                        "Deep space has no vertical exit: you leave it by flying to a planet.")
                .defineInRange("descendY", 0, -30000000, 30000000);

        // The range check covers this key alone. The three-way order with descendY and ascendY
        // involves other keys and is not checked here.
        ARRIVAL_Y = b.comment("Y at which you materialise after a transition.",
                        "Must satisfy descendY < arrivalY < ascendY. Breaking it DISABLES layer",
                        "transitions and logs an error, rather than looping you between them.")
                .defineInRange("arrivalY", 800, -30000000, 30000000);

        // Must lie inside the wrap band, which is another cross-key rule the range cannot see.
        DEEP_SPACE_ARRIVAL_Y = b.comment(
                        "Y at which you materialise in deep space, which has a wrap band instead of thresholds.",
                        "Must sit between wrapBottomY and wrapTopY.")
                .defineInRange("deepSpaceArrivalY", 384, -30000000, 30000000);

        // The lower bound of 16 keeps the box non-trivial. With the default 1200 and
        // orbitArrivalMargin 100, arrivals are clamped to 1100 from origin.
        ORBIT_BOUNDARY_XZ = b.comment("How far an orbit extends from origin on X and Z. Leaving the box puts you in deep space.")
                .defineInRange("orbitBoundaryXZ", 1200, 16, 30000000);

        // The range forces a value of at least 1. Whether it is below orbitBoundaryXZ depends on
        // two keys and is left unchecked here.
        ORBIT_ARRIVAL_MARGIN = b.comment(
                        "Arrival in an orbit is clamped this far inside the boundary, so you cannot",
                        "materialise outside it and be ejected at once.",
                        "Must be above 0 and below orbitBoundaryXZ. Breaking it disables layer",
                        "transitions entirely, with only a line in the log to say so.")
                .defineInRange("orbitArrivalMargin", 100, 1, 30000000);

        // A single value applied to all six faces of the terrain box; it has no per-axis variant.
        SURFACE_ESCAPE_MARGIN = b.comment(
                        "How far outside a bounded planet's terrain box you must go before you are lifted off it.",
                        "Applies to all six faces. Must exceed how far terrain noise moves the edge, or you can",
                        "be lifted while standing on solid ground.")
                .defineInRange("surfaceEscapeMargin", 256, 1, 30000000);

        // Lower bound 8. Because it does not scale, lowering distanceScale from 8 to 1 shrinks
        // gaps eightfold while this radius stays 256.
        ORBIT_CAPTURE_RADIUS = b.comment(
                        "In deep space, flying this close to a planet captures you into it.",
                        "Does NOT scale with geography.distanceScale. Too small and a fast pod flies straight",
                        "through between samples; too large and two planets overlap. Lower it if you lower the scale.")
                .defineInRange("orbitCaptureRadius", 256, 8, 30000000);

        // Lower bound 0 is allowed, which makes the arrival distance equal the capture radius
        // itself.
        DEEP_SPACE_EXIT_MARGIN = b.comment(
                        "How far beyond orbitCaptureRadius you arrive when leaving a planet, so turning",
                        "around does not immediately recapture you.")
                .defineInRange("deepSpaceExitMargin", 64, 0, 30000000);

        // Only a switch; the band itself comes from wrapTopY and wrapBottomY.
        WRAP_ENABLED = b.comment("Loop deep space vertically: fly past the top and you come out at the bottom.")
                .define("wrapEnabled", true);

        // Default 1968. Compared with the at-or-above test here, the bottom key uses a strict
        // below.
        WRAP_TOP_Y = b.comment("Flying at or above this Y in deep space puts you at wrapBottomY.",
                        "Does not have to fit inside the dimension's build height, and costs no chunk memory.")
                .defineInRange("wrapTopY", 1968, -30000000, 30000000);

        // Default -32 keeps 32 blocks of room above the -64 limit the key text warns about.
        WRAP_BOTTOM_Y = b.comment("Flying below this Y in deep space puts you at wrapTopY.",
                        "Must satisfy wrapBottomY < deepSpaceArrivalY < wrapTopY.",
                        "Do not drop this far below -64: vanilla deletes any entity below the dimension floor",
                        "minus 64, which silently destroys every ki attack fired down there.")
                .defineInRange("wrapBottomY", -32, -30000000, 30000000);

        // The default is an empty list, and the element validator admits only String entries.
        // Reads go through BLACKLIST_CACHE rather than this handle.
        DIMENSION_BLACKLIST = b.comment("Dimension ids where transitions never fire, even if registered as planets.",
                        "Dimensions that are not registered planets are already ignored.")
                .defineList("dimensionBlacklist", List.of(), o -> o instanceof String);

        // Defaults to a dimension id in this module's own namespace.
        DEEP_SPACE_DIMENSION = b.comment("The dimension that leaving a planet leads to.")
                .define("deepSpaceDimension", "dmzplus:universe_7_deep_space");
        // Closes ascension.
        b.pop();

        // Opens windup. It contains its own enabled key plus nested flight and pod sections, so it
        // needs two pops to close.
        b.push("windup");
        WINDUP_ENABLED = b.comment(
                        "Speed windup in deep space: hold forward and your ceiling climbs to a maximum,",
                        "resetting when you stop thrusting or take damage. Deep space only.")
                .define("enabled", true);

        // Nested under windup, so this section's keys read as windup.flight.*.
        b.push("flight");
        // Stated for sprint at full fly level. Per the key text, unsprinted flight settles at 100
        // / 1.75, roughly 57 blocks per second, at the default.
        WINDUP_FLIGHT_MAX_SPEED = b.comment(
                        "Blocks/second at full windup at sprint, for a player at max fly level.",
                        "Normal flight settles at this divided by DragonMineZ's 1.75x sprint ratio.",
                        "Lower fly levels get a proportional share, and the windup only ever adds.")
                .defineInRange("maxSpeed", 100.0, 0.0, 200.0);

        // The range is 0 to 3600 seconds, so the ramp lasts at most one hour.
        WINDUP_FLIGHT_SECONDS_TO_MAX = b.comment(
                        "Seconds of sustained forward flight to reach the maximum. 0 is instant.")
                .defineInRange("secondsToMax", 20, 0, 3600);
        // Closes windup.flight only; windup stays open for the pod section.
        b.pop();

        // Opens windup.pod, which is a separate path from the top-level pod section defined later.
        b.push("pod");
        // Default 21.6 blocks per second; at 20 ticks per second that is 1.08 blocks per tick.
        WINDUP_POD_BASE_SPEED = b.comment(
                        "Blocks/second with no windup. DragonMineZ's own pod speed is 21.6.")
                .defineInRange("baseSpeed", 21.6, 0.0, 10000.0);

        // Nothing forces this above baseSpeed; a value below 21.6 is accepted by its range alone.
        WINDUP_POD_MAX_SPEED = b.comment(
                        "Blocks/second at full windup. Flat: unlike flight it does not scale with fly level,",
                        "because top speed is a property of the pod rather than the pilot.")
                .defineInRange("maxSpeed", 200.0, 0.0, 10000.0);

        WINDUP_POD_SECONDS_TO_MAX = b.comment(
                        "Seconds of sustained forward thrust to reach the maximum. 0 is instant.")
                .defineInRange("secondsToMax", 20, 0, 3600);
        // Closes windup.pod.
        b.pop();
        // Closes windup itself. Without this second pop, the superDragonBalls keys would be nested
        // under windup.
        b.pop();

        // Opens superDragonBalls, which holds every SUPER_DBALL key.
        b.push("superDragonBalls");
        SUPER_DBALL_MIN_BP = b.comment(
                        "Battle Power needed to move a Super Dragon Ball at all. Below this a grab is refused.")
                .defineInRange("minBattlePower", 1.0e6, 0.0, Double.MAX_VALUE);

        // Default ten million against the one-million minimum, so a grab at the minimum is at one
        // tenth of the reference power.
        SUPER_DBALL_REFERENCE_BP = b.comment(
                        "The Battle Power at which a tower moves a ball at referenceSpeed.",
                        "Speed scales with the square root of the ratio, so far more power hauls only a little faster.")
                .defineInRange("referenceBattlePower", 1.0e7, 1.0, Double.MAX_VALUE);

        // Measured in blocks per tick. The default 2.5 is 50 blocks per second at 20 ticks per
        // second.
        SUPER_DBALL_REFERENCE_SPEED = b.comment(
                        "Blocks per tick a tower at referenceBattlePower drags a ball. 20 ticks per second.")
                .defineInRange("referenceSpeed", 2.5, 0.01, 100.0);

        // Range 1 to 100000 blocks; default 2000.
        SUPER_DBALL_GRAB_RANGE = b.comment(
                        "How close you must be to take hold of a ball, in blocks.",
                        "Generous, because a Super Dragon Ball is planet sized and has nothing solid to touch.")
                .defineInRange("grabRange", 2000, 1, 100000);

        // Measured before distanceScale, like visibleRange. At scale 8 the default 100 covers 800
        // blocks.
        SUPER_DBALL_AIM_RADIUS = b.comment(
                        "How big a target a Super Dragon Ball is to point at, in blocks before",
                        "distanceScale. Bigger is more forgiving, and does not change how one looks.")
                .defineInRange("aimRadius", 100, 1, 100000);

        // Lower bound 0 lets a ball approach a planet's centre without limit.
        SUPER_DBALL_PLANET_CLEARANCE = b.comment(
                        "How close a towed ball may come to a planet's centre. A step that would break this",
                        "is not taken, so a ball stalls against a planet rather than passing through.",
                        "Stars are deliberately not checked.")
                .defineInRange("planetClearance", 3000, 0, 100000);

        // The range floor is the shared constant SUPER_DBALL_VISIBLE_RANGE_MIN, 300, rather than a
        // literal repeated here.
        SUPER_DBALL_VISIBLE_RANGE = b.comment(
                        "How far a Super Dragon Ball can be seen, before distanceScale is applied.",
                        "Also sets how quickly it shrinks with distance.")
                .defineInRange("visibleRange", 625, SUPER_DBALL_VISIBLE_RANGE_MIN, 1000000);

        // Measured between the furthest pair of balls, so with the default all seven fit within
        // 1200 blocks of one another.
        SUPER_DBALL_GATHER_RADIUS = b.comment(
                        "How close all seven must be for a summon, measured between the furthest pair.",
                        "Should track how big the balls look: if you change their rendered scale, change this too.")
                .defineInRange("gatherRadius", 1200, 1, 1000000);

        // The validator admits any string, so an empty phrase or an empty list passes the check.
        SUPER_DBALL_PHRASES = b.comment(
                        "The pool the summoning phrase is drawn from, one sentence each.",
                        "You speak it back with every word's letters reversed, word order unchanged.",
                        "A new phrase is drawn on every summon. Avoid palindromes.")
                .defineList("phrases", List.of(
                        "the seven stars answer the call",
                        "rise and grant what is asked",
                        "the dragon of the gods awakens",
                        "speak now and be heard beyond the stars",
                        "let the wish be spoken"), o -> o instanceof String);
        // Closes superDragonBalls.
        b.pop();

        // Opens zuno, holding a dimension id and a block position within that dimension.
        b.push("zuno");
        ZUNO_DIMENSION = b.comment("The dimension King Zuno lives in.")
                .define("dimension", "dragonminez:otherworld");
        // The comment attached here documents x only; y and z are defined without comments.
        ZUNO_X = b.comment("Where he sits, in that dimension.")
                .defineInRange("x", -5, -30000000, 30000000);
        // Its range is narrower than the x and z ranges.
        ZUNO_Y = b.defineInRange("y", 41, -64, 319);
        ZUNO_Z = b.defineInRange("z", 53, -30000000, 30000000);
        // The key text says the other mod's gates still apply on top of this switch.
        ZUNO_ALLOW_KI_SIGNATURE = b.comment(
                        "Let a player memorise King Zuno's ki signature by right-clicking him while they know",
                        "Instant Transmission, adding him to their menu as a master.",
                        "DragonMineZ's own skill-level gates still apply on top.")
                .define("allowKiSignature", true);

        // When off, the key text leaves placement to a manual /summon.
        ZUNO_AUTO_PLACE = b.comment(
                        "Place him automatically the first time a world loads.",
                        "Off, position him by hand with /summon instead.")
                .define("autoPlace", true);
        // Closes zuno.
        b.pop();

        b.push("autopilot");
        // The upper bound of 200 equals the windup flight cap. The default also sits at that
        // bound.
        AUTOPILOT_CRUISE_SPEED = b.comment(
                        "Blocks/second the pod crosses deep space at under auto-pilot. Constant, no windup ramp.",
                        "Set at the piloted ceiling on purpose, so hand-flying stays worth doing.",
                        "spacepod.travelMode is the on/off switch for auto-pilot, not this.")
                .defineInRange("cruiseSpeed", 200.0, 0.0, 200.0);
        // Closes autopilot.
        b.pop();

        // Opens descent: a switch plus three numeric keys, all in blocks or blocks per second.
        b.push("descent");
        DESCENT_ENABLED = b.comment("The pod's descend button: a sustained drop to a hover above the planet.")
                .define("enabled", true);

        // Default 40 blocks per second, matching launch climbSpeed.
        DESCENT_SPEED = b.comment("Blocks/second while still high up, before braking begins.")
                .defineInRange("descentSpeed", 40.0, 0.0, 10000.0);

        // With the defaults, braking spans the 60 blocks above a hover point 4 blocks over
        // terrain, so it begins 64 blocks above the ground.
        DESCENT_BRAKE_DISTANCE = b.comment(
                        "Blocks above the hover point over which the descent slows to a stop.",
                        "Speed reaches zero before the ground, so fall damage is impossible by construction.")
                .defineInRange("brakeDistance", 60.0, 0.0, 1000.0);

        // Range 0.0 to 256.0; 0 stops the descent level with the terrain.
        DESCENT_HOVER_HEIGHT = b.comment("Blocks above the terrain where the descent stops and hands control back.")
                .defineInRange("hoverHeight", 4.0, 0.0, 256.0);
        // Closes descent.
        b.pop();

        // Opens destruction. It also holds the wreck, impact and regen keys and blastRange, all
        // under one section until the pop after flashIntensity.
        b.push("destruction");
        // Turning this off leaves already destroyed planets as they are; reverting them goes
        // through the restore command named in the key text.
        DESTRUCTION_ENABLED = b.comment(
                        "Whether a planet marked destructible in its datapack entry can be destroyed by ki fire.",
                        "Destroyed means disabled, never deleted. Turning this off does not undo a destruction:",
                        "use /dmzplus space restore for that.")
                .define("enabled", true);

        // At the default minBlastPower of 500, killing a planet takes at least 100000 / 500 = 200
        // hits at the floor, before any regen.
        PLANET_HEALTH = b.comment(
                        "Damage a planet absorbs before it dies. Banked progress does not decay.",
                        "A FALLBACK. Earth, Namek and Vegeta declare their own health and ignore this.",
                        "Every other destructible body declares none and does follow it.")
                .defineInRange("planetHealth", 100000.0, 1.0, 1.0e12);

        // Range 0 to 1.0e12. 0 lets every hit count, however weak.
        MIN_BLAST_POWER = b.comment(
                        "A hit weaker than this banks nothing at all. Power comes from the attack's multipliers,",
                        "its charge time and the player's ki power stat.",
                        "This is the anti-spam floor rather than a balance knob.")
                .defineInRange("minBlastPower", 500.0, 0.0, 1.0e12);

        MIN_AIM_PITCH = b.comment(
                        "How far down you must be aiming for a shot to count, in degrees below the",
                        "horizon. 90 is straight down, 0 is the horizon.",
                        "CURRENTLY HAS NO EFFECT. It gated shots when a planet was always the world",
                        "beneath you; now that planets are solid bodies you can be beside or above,",
                        "the aim test is a ray against the body and this value is not consulted.")
                .defineInRange("minAimPitch", 40.0, 0.0, 90.0);

        // Defined here in destruction although the field is declared with the geography fields.
        BLAST_RANGE = b.comment(
                        "How far a ki attack fired in deep space reaches a planet, in blocks from the shooter.",
                        "Without a bound the shot is an infinite ray and a planet could be killed from anywhere.")
                .defineInRange("blastRange", 2000.0, 16.0, 1.0e6);

        // The default of 60 seconds is five times the default shakeSeconds of 12.
        EVACUATION_SECONDS = b.comment(
                        "Seconds between the killing blow and the planet dying. Everyone on the surface is",
                        "warned and anyone still there at the end dies.",
                        "Must exceed a realistic climb out, or the warning is a death sentence.")
                .defineInRange("evacuationSeconds", 60, 1, 3600);

        // Range 0 to 1000000. 0 limits the countdown to the planet's own reach.
        DOOM_WARNING_RADIUS = b.comment(
                        "How far beyond a planet's own reach someone still gets the countdown rather than",
                        "only being told a ki signature vanished. Measured from the planet's widest point,",
                        "so one number means the same for a large body and a small one.")
                .defineInRange("doomWarningRadius", 512, 0, 1000000);

        // The default is empty, which means any type. Matching is made case-insensitive by
        // qualifyingKiTypes() upper-casing the names.
        QUALIFYING_KI_TYPES = b.comment(
                        "Ki attack types that can damage a planet. Empty means any type.",
                        "This is what stops ordinary combat chipping a world away.",
                        "Names are DragonMineZ KiAttackData.KiType values, case-insensitive. A name that",
                        "matches nothing is not reported: it simply never qualifies.")
                .defineList("qualifyingKiTypes", List.of(), o -> o instanceof String);

        // The key name wreckEnabled is flat inside destruction, not a nested section.
        WRECK_ENABLED = b.comment(
                        "Whether a destroyed planet leaves real block debris in deep space.",
                        "Off means a destroyed planet leaves nothing behind at all.")
                .define("wreckEnabled", true);

        // Range 16 to 2048; default 96 blocks from the centre.
        WRECK_FIELD_RADIUS = b.comment("How far the debris of a destroyed planet scatters from its centre, in blocks.")
                .defineInRange("wreckFieldRadius", 96, 16, 2048);

        // Range 1 to 512, so a destroyed planet always breaks into at least one lump.
        WRECK_FRAGMENT_COUNT = b.comment("How many separate lumps of rubble a destroyed planet breaks into.")
                .defineInRange("wreckFragmentCount", 24, 1, 512);

        // Default 6, which lies below the default maximum of 18.
        WRECK_FRAGMENT_SIZE_MIN = b.comment("Smallest debris lump, as a radius in blocks.")
                .defineInRange("wreckFragmentSizeMin", 6, 1, 256);

        // The range check alone would accept a maximum below the minimum; the accessor applies
        // Math.max to handle it.
        WRECK_FRAGMENT_SIZE_MAX = b.comment("Largest debris lump, as a radius in blocks. A value below the minimum is",
                        "raised to it.")
                .defineInRange("wreckFragmentSizeMax", 18, 1, 256);

        // Range 0.0 to 2.0, the same range as the deep-space and orbit gravity multipliers.
        WRECK_GRAVITY = b.comment(
                        "Gravity inside a debris field, where 1.0 is Earth-normal. Deep space itself",
                        "stays weightless, so this is what gives the rubble a top you can stand on.")
                .defineInRange("wreckGravity", 0.6, 0.0, 2.0);

        // At the default of 8 columns per tick, 160 chunk columns are written per second at 20
        // ticks per second.
        WRECK_WRITE_BUDGET = b.comment(
                        "How many chunk columns of debris are written per server tick.",
                        "Lower it if a planet dying causes a lag spike.")
                .defineInRange("wreckWriteBudget", 8, 1, 256);

        // Uses the fully qualified java.util.List.of, which is the same List as the imported one.
        RESTORE_WISH_DRAGONS = b.comment(
                        "Which dragons offer the restore wish once a planet is destroyed, by DragonMineZ dragon id.",
                        "A destroyed planet's own dragon would be unreachable, so listing a second one is the",
                        "insurance against that.")
                .defineList("restoreWishDragons", java.util.List.of("shenron"), o -> o instanceof String);

        // A fallback, like planetHealth. At 1% on the default health, a stream of hits must
        // outpace 1000 health per second of recovery.
        REGEN_PERCENT_PER_SECOND = b.comment(
                        "Percent of a planet's full health it recovers each second, healing banked damage.",
                        "Only intact planets heal, and this sets a floor on how hard you must hit to progress.",
                        "A FALLBACK. A planet declaring its own regen_percent_per_second ignores this, so 0",
                        "here does NOT stop Earth, Namek or Vegeta healing. Every other destructible",
                        "body declares none and does follow it.")
                .defineInRange("regenPercentPerSecond", 1.0, 0.0, 100.0);

        // Range 1 to 256. Frame width is the strip width divided by this count, so a strip 24
        // frames wide read with 8 gives frames three real frames wide.
        ANIMATION_FRAMES = b.comment(
                        "How many equal-width frames the destruction animation strip is divided into.",
                        "Must match the shipped strip, which has 24. A world made before 1.1.6 keeps the 8 it",
                        "was written with and needs setting by hand.")
                .defineInRange("animationFrames", 24, 1, 256);

        // Stored under the key impactSequenceEnabled, which differs from the field name.
        IMPACT_ENABLED = b.comment(
                        "Master switch for the death sequence: camera shake, impact frame, flash and explosion.",
                        "Purely cosmetic and client side.")
                .define("impactSequenceEnabled", true);

        // 0 turns shaking off, as does a shakeIntensity of 0.
        SHAKE_SECONDS = b.comment(
                        "How many seconds before a planet dies the camera starts shaking. 0 disables shaking.")
                .defineInRange("shakeSeconds", 12, 0, 600);

        // Allowed up to 3.0, while flashIntensity stops at 1.0.
        SHAKE_INTENSITY = b.comment(
                        "Multiplier on camera shake, applied on top of Minecraft's own Damage Tilt slider.",
                        "0 disables shaking without disabling the rest of the sequence.")
                .defineInRange("shakeIntensity", 1.0, 0.0, 3.0);

        FLASH_INTENSITY = b.comment(
                        "Multiplier on the detonation flash, applied on top of Minecraft's Distortion Effects",
                        "slider. 0 removes the flash and leaves the rest of the sequence.")
                .defineInRange("flashIntensity", 1.0, 0.0, 1.0);
        // Closes destruction.
        b.pop();

        // Physics gravity, not DragonMineZ's gravity training.
        b.push("gravity");
        // The gravity section's own switch, separate from the top-level module switch.
        SPACE_GRAVITY_ENABLED = b.comment("Physics gravity in space. This is fall acceleration, and has nothing to do with",
                        "DragonMineZ's gravity training.")
                .define("enabled", true);

        // Default 0.0, whereas debris fields default to wreckGravity 0.6.
        GRAVITY_DEEP_SPACE = b.comment("Gravity multiplier in deep space. 0 is weightless; air drag still slows you to a halt.")
                .defineInRange("deepSpace", 0.0, 0.0, 2.0);

        // Default 0.5, halfway between weightless deep space at 0.0 and the 1.0 that other keys
        // here call Earth-normal.
        GRAVITY_ORBIT = b.comment("Gravity multiplier in orbit. 0.5 is distinctly lighter than a planet without floating.")
                .defineInRange("orbit", 0.5, 0.0, 2.0);

        // Per the key text, turning this off makes every surface Earth-normal rather than using
        // each planet's declared value.
        PLANET_GRAVITY = b.comment("Give each planet the gravity its datapack entry declares, in m/s2 with Earth at 9.807.",
                        "Off, every surface is Earth-normal.")
                .define("planetGravity", true);

        // Range 0.0 to 1000.0; 0 is accepted by the range.
        MAX_PLANET_GRAVITY_FACTOR = b.comment(
                        "Hard ceiling on a planet's gravity multiplier, whatever it declares.",
                        "Bounds the DragonMineZ training multiplier only, never physical gravity, so a heavy",
                        "planet can never stop you jumping.")
                .defineInRange("maxPlanetGravityFactor", 20.0, 0.0, 1000.0);

        // Defaults to false, unlike most switches here, and depends on another mod being present.
        FACE_GRAVITY_ENABLED = b.comment(
                        "Rotate gravity to whichever face of a bounded planet you are on, so you can walk over",
                        "the edge and keep going down the side.",
                        "Requires the Gravity Control mod; without it this does nothing.")
                .define("faceGravity", false);

        // Lower bound 1, so a new face always has to lead by at least one block.
        FACE_GRAVITY_HYSTERESIS = b.comment(
                        "Blocks a new face must beat the current one by before gravity rotates.",
                        "Without a margin gravity flips every tick on an edge and looks broken.")
                .defineInRange("faceGravityHysteresis", 8, 1, 1024);

        // Range 1 to 4096 blocks, default 192.
        FACE_GRAVITY_BAND = b.comment(
                        "How near a face an airborne entity must be for its gravity direction to be recomputed.",
                        "Anyone standing on terrain is handled regardless, so too low costs orientation in the",
                        "air rather than on foot.")
                .defineInRange("faceGravityBand", 192, 1, 4096);
        // Closes gravity.
        b.pop();

        // Opens launch: a switch plus climbSpeed.
        b.push("launch");
        LAUNCH_ENABLED = b.comment(
                        "The pod's launch button: a sustained climb to the next layer up.",
                        "The climb ends on arrival, on damage, or on leaving the pod.")
                .define("enabled", true);

        // Default 40 blocks per second, the same as descent's descentSpeed.
        LAUNCH_CLIMB_SPEED = b.comment("Blocks/second of upward motion while a launch is running.")
                .defineInRange("climbSpeed", 40.0, 0.0, 10000.0);
        // Closes launch.
        b.pop();

        // Opens the top-level pod section. Its path is distinct from windup.pod, which was already
        // closed.
        b.push("pod");
        // The key text says it is not gated by the top-level enabled key, so reading it does not
        // depend on that switch.
        POD_AIR_PLACEMENT = b.comment(
                        "Allow placing a space pod with nothing underneath it. Refused, without consuming the",
                        "item, if the pod would not fit. Not gated on the module master.")
                .define("allowAirPlacement", true);

        // Stored as unriddenPodsHover; its accessor is named unriddenPodsHover() as well.
        POD_UNRIDDEN_HOVER = b.comment(
                        "An unridden pod holds position instead of drifting downward.",
                        "Off restores DragonMineZ's slow sink exactly. Not gated on the module master.")
                .define("unriddenPodsHover", true);
        // Closes pod.
        b.pop();

        // Opens survival: damage rates, the three race tables and the pod and suit protections.
        b.push("survival");
        SURVIVAL_ENABLED = b.comment("Master toggle for the vacuum, cold and heat hazards.")
                .define("enabled", true);

        // Damage per second, range 0.0 to 1000.0. 0 lets breath run out without harm.
        VACUUM_DAMAGE = b.comment("Damage per second once your breath runs out.")
                .defineInRange("vacuumDamage", 2.0, 0.0, 1000.0);

        // Paired with raceColdFloor; damage applies only below a race's floor.
        COLD_DAMAGE = b.comment("Damage per second while below your race's cold floor.")
                .defineInRange("coldDamage", 2.0, 0.0, 1000.0);

        // The value -1 has a special meaning in the key text. The list itself is only
        // type-checked, so a malformed entry passes this validator.
        RACE_VACUUM_SECONDS = b.comment(
                        "How long each race can go without air, as \"race=seconds\".",
                        "-1 breathes vacuum indefinitely, 0 suffocates at once. An unlisted race is treated as human.")
                .defineList("raceVacuumSeconds", List.of(
                        "majin=-1", "bioandroid=-1", "frostdemon=-1", "saiyan=180", "namekian=150",
                        "human=120"), o -> o instanceof String);

        // With the key text's rule, a human at -110 riding a pod (200) with four suit pieces (4 ×
        // 45 = 180) endures -110 - 200 - 180 = -490.
        RACE_COLD_FLOOR = b.comment(
                        "The coldest temperature each race endures, as \"race=celsius\".",
                        "This table is what decides who may go where. An unlisted race is treated as human.")
                .defineList("raceColdFloor", List.of(
                        "majin=-330", "bioandroid=-320", "frostdemon=-290", "saiyan=-130", "namekian=-120",
                        "human=-110"), o -> o instanceof String);

        // Defaults to true. When off, temperature comes from the flat per-dimension constant
        // described in the key text.
        POSITIONAL_TEMPERATURE = b.comment(
                        "Make deep-space temperature depend on distance from the nearest star instead of a",
                        "flat per-dimension constant.")
                .define("positionalTemperature", true);

        // Paired with raceHeatCeiling, mirroring coldDamage and raceColdFloor.
        HEAT_DAMAGE = b.comment("Damage per second while above your race's heat ceiling.")
                .defineInRange("heatDamage", 2.0, 0.0, 1000.0);

        // The highest default ceiling is 1200. Even adding the pod's 150 gives 1350, which is
        // under the 3800 named in podHeatProtection's text.
        RACE_HEAT_CEILING = b.comment(
                        "The hottest temperature each race endures, as \"race=celsius\".",
                        "Every value sits well below a star's core, so no race may fly into a sun.")
                .defineList("raceHeatCeiling", List.of(
                        "majin=1200", "bioandroid=1000", "frostdemon=800", "saiyan=400", "namekian=300",
                        "human=200"), o -> o instanceof String);

        // Per the key text, it affects only space and bounded planets.
        SUPPRESS_VOID_DAMAGE = b.comment(
                        "Cancel vanilla's fell-out-of-world damage in space, and on a bounded planet where the",
                        "underside is a face you are meant to leave through.",
                        "An ordinary planet is unaffected.")
                .define("suppressVoidDamage", true);

        // Per the key text, it shifts the race table rather than switching cold off: a human floor
        // of -110 becomes -310 at the default 200.
        POD_COLD_PROTECTION = b.comment(
                        "Degrees C of cold protection riding a space pod grants.",
                        "Subtracted from your race's cold floor, so the pod shifts the race table rather than",
                        "switching cold off.")
                .defineInRange("podColdProtection", 200, 0, 10000);

        // Added to the ceiling: the default 150 raises a human's 200 to 350.
        POD_HEAT_PROTECTION = b.comment(
                        "Degrees C of heat protection riding a space pod grants.",
                        "Added to your race's heat ceiling. No value short of 3800 lets any race enter a star.")
                .defineInRange("podHeatProtection", 150, 0, 10000);

        // Per piece, added to the race's own allowance. A human's 120 with four pieces at 120 each
        // gives 600 seconds.
        SUIT_BREATH_SECONDS_PER_PIECE = b.comment(
                        "Extra seconds of air each worn space suit piece grants, added to your race's own",
                        "allowance. No combination lets a race breathe vacuum indefinitely.")
                .defineInRange("suitBreathSecondsPerPiece", 120, 0, 3600);

        // At 45 per piece, a full set of four adds 180 degrees on top of any pod protection.
        SUIT_COLD_PROTECTION_PER_PIECE = b.comment(
                        "Degrees C of cold protection each worn space suit piece grants, stacking with a pod's.",
                        "Tuned so only a full set clears regular deep space, which is what makes the fourth",
                        "piece worth crafting.")
                .defineInRange("suitColdProtectionPerPiece", 45, 0, 10000);

        // Cosmetic switch read by hazardVisualsEnabled().
        HAZARD_VISUALS_ENABLED = b.comment(
                        "Show cold and heat damage as vanilla's frost overlay and burning effect.",
                        "Purely cosmetic: damage and death messages are unchanged.")
                .define("hazardVisuals", true);

        // Defaults to false and, per the key text, matters only while hazardVisuals is on.
        FROST_OVERLAY_STEADY = b.comment(
                        "Keep the frost overlay at full strength instead of letting it pulse between checks.",
                        "No effect unless hazardVisuals is on.")
                .define("frostOverlaySteady", false);

        BREATH_BAR = b.comment(
                        "Show the breath clock on vanilla's air bubble bar while in vacuum.",
                        "Purely cosmetic. The bar hides itself whenever you have a full breath.")
                .define("breathBar", true);
        // Closes survival.
        b.pop();

        // Opens lifeSupport: energy buffering, room size and thermal costs.
        b.push("lifeSupport");
        LIFE_SUPPORT_ENABLED = b.comment(
                        "Whether the Oxygen Supply Unit and Thermal Regulator work at all.",
                        "Off, both stay placeable but never register a room.")
                .define("enabled", true);

        // 32767 is Short.MAX_VALUE. The range stops a value above it from being accepted at all.
        LIFE_SUPPORT_ENERGY_CAPACITY = b.comment(
                        "How much energy a life support block buffers internally.",
                        "Capped at 32767: a container screen syncs this as a short, so a larger capacity shows",
                        "a wrapping, negative-looking bar on the client with nothing in the log.")
                .defineInRange("energyCapacity", 20000, 1, 32767);

        // Shares the same 32767 ceiling as the capacity, so one tick's transfer can fill a full
        // buffer.
        LIFE_SUPPORT_ENERGY_TRANSFER_RATE = b.comment(
                        "Maximum energy accepted per tick from a cable or adjacent generator.")
                .defineInRange("energyTransferRate", 256, 1, 32767);

        // Default 2.0 per second. A full default buffer of 20000 therefore runs the air for 10000
        // seconds without any input.
        LIFE_SUPPORT_AIR_ENERGY_PER_SECOND = b.comment(
                        "Energy a running Oxygen Supply Unit spends per second.",
                        "Flat, because a sealed room needs the same air wherever it is.")
                .defineInRange("airEnergyPerSecond", 2.0, 0.0, 10000.0);

        // Range 1 to 64. The key text says search cost grows with the cube of the size: 25 covers
        // 15625 block positions, while 64 covers 262144.
        LIFE_SUPPORT_MAX_ROOM_SIZE = b.comment(
                        "Largest sealed room, in blocks, on every axis. Also bounds the search for one,",
                        "so raising it makes rejecting an unsealed room more expensive, cubically.",
                        "There is deliberately no minimum.")
                .defineInRange("maxRoomSize", 25, 1, 64);

        // Default 100 ticks, which is five seconds at 20 ticks per second.
        LIFE_SUPPORT_ROOM_RECOMPUTE_TICKS = b.comment(
                        "How often a running block re-checks that its room is still sealed, in ticks.",
                        "Also the grace period after a wall is breached. Must be at least 1.")
                .defineInRange("roomRecomputeTicks", 100, 1, 1200);

        // Cost is this rate times the gap. At the default 0.03, a 20 C target against -270 C
        // outside costs 0.03 × 290 = 8.7 energy per second.
        THERMAL_ENERGY_PER_DEGREE_PER_SECOND = b.comment(
                        "Energy a Thermal Regulator spends per second, per degree C of difference between its",
                        "target and the temperature outside the room.",
                        "Because the cost follows the gap, a deep-space base costs about twice an orbital one.")
                .defineInRange("thermalEnergyPerDegreePerSecond", 0.03, 0.0, 10000.0);

        // May exceed the maximum target; the accessors order the pair before use.
        THERMAL_MIN_TARGET = b.comment("Coldest temperature a Thermal Regulator can be dialled to, in C.")
                .defineInRange("minTargetTemperature", -273, -1000, 1000);

        // If min and max are entered swapped, for example 100 and -273, thermalMinTarget() still
        // returns -273 and thermalMaxTarget() returns 100.
        THERMAL_MAX_TARGET = b.comment(
                        "Hottest temperature a Thermal Regulator can be dialled to, in C.",
                        "A room can be dialled somewhere lethal: the race table still applies inside it.")
                .defineInRange("maxTargetTemperature", 100, -1000, 1000);
        // Closes lifeSupport.
        b.pop();

        // Opens geography, which holds map layout and asteroid generation keys.
        b.push("geography");
        // Per the key text, it affects only chunks generated after a change.
        BOUNDED_PLANETS = b.comment(
                        "Whether planets generate as finite block-boxes with void on every side, or as ordinary",
                        "infinite worlds.",
                        "Affects only chunks generated after the change, so flipping it on an explored world",
                        "leaves a visible seam. Set it before anyone visits a planet.")
                .define("boundedPlanets", true);

        // A Forge enum key. Placement is derived from the seed rather than stored, so changing
        // this reshapes the map for an existing seed.
        PLACEMENT = b.comment(
                        "RANDOM scatters solar systems per world seed, honouring any system flagged pinned.",
                        "FIXED puts every system at its declared centre. Placement is derived from the seed",
                        "and never saved, so the same seed always rebuilds the same map.")
                .defineEnum("placement", SystemPlacement.Mode.RANDOM);

        // Range 0.01 to 100.0, so the scale is never zero or negative.
        DISTANCE_SCALE = b.comment(
                        "How spread out the map is: a uniform multiply of every server-side distance, so the",
                        "map zooms rather than deforming. Temperatures are not scaled.",
                        "Four keys do NOT follow it and must be retuned by hand alongside it:",
                        "orbitCaptureRadius, deepSpaceExitMargin, geography.frontierDistance, and a planet's",
                        "authored visible range. minSystemGap and scatterRadius are measured before scaling.")
                .defineInRange("distanceScale", 8.0, 0.01, 100.0);

        // Lower bound 0.0 is allowed here, unlike distanceScale, and flattens every planet's
        // vertical offset to zero.
        VERTICAL_SCALE = b.comment(
                        "Multiplies every planet's vertical offset, so the map's vertical spread can be retuned",
                        "without re-authoring the datapack files.",
                        "Separate from distanceScale on purpose: Y is capped by the deep-space wrap band while",
                        "X and Z are unbounded, so the two axes cannot share a multiplier.")
                .defineInRange("verticalScale", 1.0, 0.0, 100.0);

        // Lower bound 1000. At the default distanceScale of 8, the default 6000 spans 48000
        // blocks.
        SCATTER_RADIUS = b.comment(
                        "RANDOM only: blocks from origin within which systems are placed, measured before",
                        "distanceScale is applied. The two multiply.")
                .defineInRange("scatterRadius", 6000, 1000, 30000000);

        // Measured before scaling, like scatterRadius. The key text says the two should be moved
        // together.
        MIN_SYSTEM_GAP = b.comment(
                        "RANDOM only: minimum clear space between two systems' edges, measured before",
                        "distanceScale is applied.",
                        "Move this with scatterRadius, never alone: shrinking one while leaving the other large",
                        "flings systems outward in a widening chain instead of compacting the map.")
                .defineInRange("minSystemGap", 2500, 0, 30000000);

        // Default -270 C, just above the -273 floor a Thermal Regulator target can reach.
        VOID_TEMPERATURE = b.comment("Temperature in C beyond every system's radius, out in true interstellar space.")
                .defineInRange("voidTemperature", -270, -1000, 1000);

        // A switch only; it holds no command settings.
        LOCATE_COMMAND = b.comment("Enables /dmzspace locate, the stand-in for a real star map.")
                .define("locateCommand", true);

        // Range 0.0 to 1.0, a probability that geteAsteroidChance() reads as a float.
        GETE_ASTEROID_CHANCE = b.comment(
                        "Chance a newly generated asteroid carries any gete ore at all.",
                        "Applies to chunks generated after the change.")
                .defineInRange("geteAsteroidChance", 0.05, 0.0, 1.0);

        // Absolute, so at distanceScale 8 the default 48000 matches the scaled scatter radius,
        // 6000 × 8. Halving the scale would place systems within 24000 but leave this at 48000.
        FRONTIER_DISTANCE = b.comment(
                        "Blocks from origin at which the frontier asteroid bodies reach their full share.",
                        "They cannot appear at all inside half this distance.",
                        "Absolute, and does NOT follow distanceScale: lower the scale without lowering this",
                        "and obsidian and amethyst become unobtainable, with nothing reporting it.")
                .defineInRange("frontierDistance", 48000, 1000, 30000000);

        // Both default columns sum to 94, so stone's share falls from 40/94, about 43%, at origin
        // to 22/94, about 23%, at the frontier. Obsidian and amethyst start at 0.
        ASTEROID_BODY_WEIGHTS = b.comment(
                        "How often each asteroid body generates, as \"body=near,far\": its share at the origin",
                        "and its share at frontierDistance. Shares are relative, so only the ratios matter.",
                        "Applies to chunks generated after the change.")
                .defineList("asteroidBodyWeights", List.of(
                        "stone=40,22", "deepslate=20,15", "basalt=14,10", "ice=14,12",
                        "metal=6,8", "obsidian=0,18", "amethyst=0,9"), o -> o instanceof String);
        // Closes geography. It is the last pop, so the builder is back at the top level before
        // build().
        b.pop();

        // Builds the spec only after every push has its pop and every handle has been assigned.
        SPEC = b.build();
        // Created after build() from the blacklist handle; blacklist() reads through it instead of
        // the list.
        BLACKLIST_CACHE = new CachedDimensionSet(DIMENSION_BLACKLIST);
    }

    /** Space module master toggle. */
    public static boolean enabled() { return ENABLED.get(); }

    /** Whether layer transitions fire at all. */
    public static boolean ascensionEnabled() { return ASCENSION_ENABLED.get(); }

    /**
     * Like most accessors here, it returns get() on its handle on every call, so it follows the
     * values currently loaded, within the key's range.
     */
    public static int ascendY() { return ASCEND_Y.get(); }
    public static double blendStartFraction() { return BLEND_START_FRACTION.get(); }
    public static int descendY() { return DESCEND_Y.get(); }
    public static int arrivalY() { return ARRIVAL_Y.get(); }
    public static int deepSpaceArrivalY() { return DEEP_SPACE_ARRIVAL_Y.get(); }
    /**
     * Returns the raw boundary; orbitArrivalMargin() is a separate read, and nothing here relates
     * the two.
     */
    public static int orbitBoundaryXZ() { return ORBIT_BOUNDARY_XZ.get(); }
    public static int orbitArrivalMargin() { return ORBIT_ARRIVAL_MARGIN.get(); }
    public static int surfaceEscapeMargin() { return SURFACE_ESCAPE_MARGIN.get(); }
    public static int orbitCaptureRadius() { return ORBIT_CAPTURE_RADIUS.get(); }
    public static int deepSpaceExitMargin() { return DEEP_SPACE_EXIT_MARGIN.get(); }
    public static boolean wrapEnabled() { return WRAP_ENABLED.get(); }
    public static int wrapTopY() { return WRAP_TOP_Y.get(); }
    public static int wrapBottomY() { return WRAP_BOTTOM_Y.get(); }

    /**
     * Returned exactly as configured; no id parsing happens here.
     */
    public static String deepSpaceDimension() { return DEEP_SPACE_DIMENSION.get(); }

    public static boolean spaceGravityEnabled() { return SPACE_GRAVITY_ENABLED.get(); }
    public static double gravityDeepSpace() { return GRAVITY_DEEP_SPACE.get(); }
    public static double gravityOrbit() { return GRAVITY_ORBIT.get(); }

    public static boolean planetGravity() { return PLANET_GRAVITY.get(); }
    /**
     * Returned as configured, so it can be 0.
     */
    public static double maxPlanetGravityFactor() { return MAX_PLANET_GRAVITY_FACTOR.get(); }
    public static boolean faceGravityEnabled() { return FACE_GRAVITY_ENABLED.get(); }
    public static int faceGravityHysteresis() { return FACE_GRAVITY_HYSTERESIS.get(); }
    public static int faceGravityBand() { return FACE_GRAVITY_BAND.get(); }

    public static boolean destructionEnabled() { return DESTRUCTION_ENABLED.get(); }
    public static double planetHealth() { return PLANET_HEALTH.get(); }
    public static double minBlastPower() { return MIN_BLAST_POWER.get(); }
    public static double minAimPitch() { return MIN_AIM_PITCH.get(); }
    /**
     * At least 1, because of the key's range.
     */
    public static int evacuationSeconds() { return EVACUATION_SECONDS.get(); }

    /** Upper-cased so callers can compare with one equality rather than a case-insensitive scan. */
    public static Set<String> qualifyingKiTypes() {
        // Builds a new set on each call. Duplicates that differ only in case collapse into one, so
        // ["beam", "Beam"] yields {"BEAM"}. Locale.ROOT keeps the upper-casing independent of the
        // host locale.
        return QUALIFYING_KI_TYPES.get().stream()
                .map(type -> type.toUpperCase(Locale.ROOT))
                .collect(Collectors.toUnmodifiableSet());
    }

    public static boolean wreckEnabled() { return WRECK_ENABLED.get(); }
    public static int wreckFieldRadius() { return WRECK_FIELD_RADIUS.get(); }
    public static int wreckFragmentCount() { return WRECK_FRAGMENT_COUNT.get(); }
    public static int wreckFragmentSizeMin() { return WRECK_FRAGMENT_SIZE_MIN.get(); }
    /**
     * Never returns less than the minimum. With a minimum of 6 and a maximum set to 4, this
     * returns 6; with the default 18, it returns 18.
     */
    public static int wreckFragmentSizeMax() {
        return Math.max(WRECK_FRAGMENT_SIZE_MAX.get(), WRECK_FRAGMENT_SIZE_MIN.get());
    }
    public static double wreckGravity() { return WRECK_GRAVITY.get(); }
    public static int wreckWriteBudget() { return WRECK_WRITE_BUDGET.get(); }

    public static List<String> restoreWishDragons() {
        // Copies each entry into a fresh List<String> from the List<? extends String> handle,
        // using Stream.toList(), so the result cannot be modified.
        return RESTORE_WISH_DRAGONS.get().stream().map(String::valueOf).toList();
    }
    public static int animationFrames() { return ANIMATION_FRAMES.get(); }
    public static boolean lifeSupportEnabled() { return LIFE_SUPPORT_ENABLED.get(); }
    public static int lifeSupportEnergyCapacity() { return LIFE_SUPPORT_ENERGY_CAPACITY.get(); }
    public static int lifeSupportEnergyTransferRate() { return LIFE_SUPPORT_ENERGY_TRANSFER_RATE.get(); }
    public static double lifeSupportAirEnergyPerSecond() { return LIFE_SUPPORT_AIR_ENERGY_PER_SECOND.get(); }
    public static int lifeSupportMaxRoomSize() { return LIFE_SUPPORT_MAX_ROOM_SIZE.get(); }
    public static int lifeSupportRoomRecomputeTicks() { return LIFE_SUPPORT_ROOM_RECOMPUTE_TICKS.get(); }
    public static double thermalEnergyPerDegreePerSecond() { return THERMAL_ENERGY_PER_DEGREE_PER_SECOND.get(); }
    /**
     * Math.min and Math.max over the same two values guarantee thermalMinTarget() <=
     * thermalMaxTarget() whatever order the file holds.
     */
    public static int thermalMinTarget() { return Math.min(THERMAL_MIN_TARGET.get(), THERMAL_MAX_TARGET.get()); }
    public static int thermalMaxTarget() { return Math.max(THERMAL_MIN_TARGET.get(), THERMAL_MAX_TARGET.get()); }
    public static double regenPercentPerSecond() { return REGEN_PERCENT_PER_SECOND.get(); }
    public static boolean impactSequenceEnabled() { return IMPACT_ENABLED.get(); }
    public static int shakeSeconds() { return SHAKE_SECONDS.get(); }
    public static double shakeIntensity() { return SHAKE_INTENSITY.get(); }
    public static double flashIntensity() { return FLASH_INTENSITY.get(); }

    public static boolean descentEnabled() { return DESCENT_ENABLED.get(); }
    public static double descentSpeed() { return DESCENT_SPEED.get(); }
    public static double descentBrakeDistance() { return DESCENT_BRAKE_DISTANCE.get(); }
    public static double descentHoverHeight() { return DESCENT_HOVER_HEIGHT.get(); }

    public static boolean launchEnabled() { return LAUNCH_ENABLED.get(); }
    public static double launchClimbSpeed() { return LAUNCH_CLIMB_SPEED.get(); }

    public static double autopilotCruiseSpeed() { return AUTOPILOT_CRUISE_SPEED.get(); }

    public static boolean podAirPlacement() { return POD_AIR_PLACEMENT.get(); }
    public static boolean unriddenPodsHover() { return POD_UNRIDDEN_HOVER.get(); }

    public static boolean windupEnabled() { return WINDUP_ENABLED.get(); }
    public static double windupFlightMaxSpeed() { return WINDUP_FLIGHT_MAX_SPEED.get(); }
    public static int windupFlightSecondsToMax() { return WINDUP_FLIGHT_SECONDS_TO_MAX.get(); }
    public static double windupPodBaseSpeed() { return WINDUP_POD_BASE_SPEED.get(); }
    public static double windupPodMaxSpeed() { return WINDUP_POD_MAX_SPEED.get(); }
    public static int windupPodSecondsToMax() { return WINDUP_POD_SECONDS_TO_MAX.get(); }

    public static boolean survivalEnabled() { return SURVIVAL_ENABLED.get(); }
    public static double vacuumDamage() { return VACUUM_DAMAGE.get(); }
    public static double coldDamage() { return COLD_DAMAGE.get(); }
    /**
     * The three race tables are returned as raw strings; no "race=value" parsing happens in this
     * class.
     */
    public static List<? extends String> raceVacuumSeconds() { return RACE_VACUUM_SECONDS.get(); }
    public static List<? extends String> raceColdFloor() { return RACE_COLD_FLOOR.get(); }
    public static boolean positionalTemperature() { return POSITIONAL_TEMPERATURE.get(); }
    public static double heatDamage() { return HEAT_DAMAGE.get(); }
    public static List<? extends String> raceHeatCeiling() { return RACE_HEAT_CEILING.get(); }
    public static boolean suppressVoidDamage() { return SUPPRESS_VOID_DAMAGE.get(); }
    public static int podColdProtection() { return POD_COLD_PROTECTION.get(); }
    public static int podHeatProtection() { return POD_HEAT_PROTECTION.get(); }
    public static int suitBreathSecondsPerPiece() { return SUIT_BREATH_SECONDS_PER_PIECE.get(); }
    public static int suitColdProtectionPerPiece() { return SUIT_COLD_PROTECTION_PER_PIECE.get(); }
    public static boolean hazardVisualsEnabled() { return HAZARD_VISUALS_ENABLED.get(); }
    public static boolean frostOverlaySteady() { return FROST_OVERLAY_STEADY.get(); }
    public static boolean breathBarEnabled() { return BREATH_BAR.get(); }

    public static boolean boundedPlanets() { return BOUNDED_PLANETS.get(); }
    /**
     * Returns the enum constant Forge has parsed, never a string.
     */
    public static SystemPlacement.Mode placement() {
        return PLACEMENT.get();
    }
    public static double distanceScale() { return DISTANCE_SCALE.get(); }
    public static double verticalScale() { return VERTICAL_SCALE.get(); }
    /**
     * Declared with geography but configured under ascension. Range 0.0 to 0.99.
     */
    public static double groundFadeStart() { return GROUND_FADE_START.get(); }
    public static int doomWarningRadius() { return DOOM_WARNING_RADIUS.get(); }
    public static double blastRange() { return BLAST_RANGE.get(); }

    public static double superDballMinBattlePower() { return SUPER_DBALL_MIN_BP.get(); }
    public static double superDballReferenceBattlePower() { return SUPER_DBALL_REFERENCE_BP.get(); }
    public static double superDballReferenceSpeed() { return SUPER_DBALL_REFERENCE_SPEED.get(); }
    public static int superDballGrabRange() { return SUPER_DBALL_GRAB_RANGE.get(); }
    public static int superDballAimRadius() { return SUPER_DBALL_AIM_RADIUS.get(); }
    public static int superDballPlanetClearance() { return SUPER_DBALL_PLANET_CLEARANCE.get(); }
    /**
     * Always at least SUPER_DBALL_VISIBLE_RANGE_MIN, because of the key's range.
     */
    public static int superDballVisibleRange() { return SUPER_DBALL_VISIBLE_RANGE.get(); }
    public static int superDballGatherRadius() { return SUPER_DBALL_GATHER_RADIUS.get(); }
    /**
     * The raw pool of phrases. It may be empty, since the validator does not require any entries.
     */
    public static List<? extends String> superDballPhrases() { return SUPER_DBALL_PHRASES.get(); }
    public static String zunoDimension() { return ZUNO_DIMENSION.get(); }
    public static int zunoX() { return ZUNO_X.get(); }
    public static int zunoY() { return ZUNO_Y.get(); }
    public static int zunoZ() { return ZUNO_Z.get(); }
    public static boolean zunoAutoPlace() { return ZUNO_AUTO_PLACE.get(); }
    public static boolean zunoAllowKiSignature() { return ZUNO_ALLOW_KI_SIGNATURE.get(); }
    public static int scatterRadius() { return SCATTER_RADIUS.get(); }
    public static int minSystemGap() { return MIN_SYSTEM_GAP.get(); }
    public static int voidTemperature() { return VOID_TEMPERATURE.get(); }
    public static boolean locateCommand() { return LOCATE_COMMAND.get(); }

    /**
     * Narrows the stored double to float. Within the 0.0 to 1.0 range this only drops precision.
     */
    public static float geteAsteroidChance() { return GETE_ASTEROID_CHANCE.get().floatValue(); }
    public static int frontierDistance() { return FRONTIER_DISTANCE.get(); }
    /**
     * Raw "body=near,far" strings, unparsed.
     */
    public static List<? extends String> asteroidBodyWeights() { return ASTEROID_BODY_WEIGHTS.get(); }

    /** Blacklisted dimension ids. */
    public static Set<String> blacklist() {
        // Reads the set through BLACKLIST_CACHE, built from DIMENSION_BLACKLIST in the static
        // block, rather than calling get() on the list directly.
        return BLACKLIST_CACHE.get();
    }
}
