/*
 * Declares one Forge common config spec covering every module (HBTC, Instant Transmission, space
 * pod, worldgen, dragon balls, hell, gravity strain, gravity mastery, gravity device and rage) and
 * exposes the values through static accessors. The static block defines every value on a single
 * builder inside nested push/pop sections, then builds SPEC, so each public handle is final and
 * assigned before any accessor can run. Most accessors read the live value on each call, and
 * seconds become ticks at 20 per second where rage tuning is assembled. The three dimension lists
 * go through CachedDimensionSet caches that onConfigChanged invalidates. The per-set cooldown
 * override list is reparsed only when its list instance changes. A reload of this spec also
 * rechecks the rage settings and, when a server is running, pushes dragon ball and gravity mastery
 * state out again.
 */
package com.taltetia.dmzplus.config;

import com.taltetia.dmzplus.DMZPlus;
import com.taltetia.dmzplus.core.CachedDimensionSet;
import com.taltetia.dmzplus.feature.dballs.DballSync;
import com.taltetia.dmzplus.feature.gravity.GravityMasterySync;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Common config for every DMZ Plus module, built as a single spec.
 */
public final class DMZPlusConfig {

    /**
     * Built last, from the same builder as every value below. onConfigChanged compares an event's
     * spec against this exact instance by reference to decide whether the reload is ours.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue HBTC_ENABLED;
    /**
     * Read through hbtcRequireKey. It combines with HBTC_CONSUME_KEY: with requireKey false, the
     * consume setting is documented as ignored.
     */
    public static final ForgeConfigSpec.BooleanValue HBTC_REQUIRE_KEY;
    public static final ForgeConfigSpec.BooleanValue HBTC_CONSUME_KEY;
    public static final ForgeConfigSpec.BooleanValue HBTC_ADD_KEY_WISH;
    public static final ForgeConfigSpec.IntValue HBTC_MAX_KEY_WISHES;
    /**
     * Stored in minutes but handed out in milliseconds by maxBudgetMs, so callers never see the
     * minute value.
     */
    public static final ForgeConfigSpec.IntValue HBTC_MAX_BUDGET_MINUTES;
    public static final ForgeConfigSpec.IntValue HBTC_KEY_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue HBTC_ALLOW_SPACE_POD;
    public static final ForgeConfigSpec.IntValue HBTC_PARTY_RADIUS;

    /**
     * This block and the next three hold the raw Instant Transmission settings. The restricted
     * list is read through a parsed, cached set rather than directly.
     */
    public static final ForgeConfigSpec.IntValue IT_CROSS_DIMENSION_KI_COST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IT_RESTRICTED_DIMENSIONS;
    public static final ForgeConfigSpec.BooleanValue IT_COST_OVERRIDE_ENABLED;
    public static final ForgeConfigSpec.IntValue IT_COST_FLAT_BASE;
    public static final ForgeConfigSpec.DoubleValue IT_COST_KI_PER_BLOCK;
    public static final ForgeConfigSpec.IntValue IT_PARTY_RADIUS;
    public static final ForgeConfigSpec.IntValue IT_PARTY_COST_PERCENT;

    /** Destinations the space pod cannot fly to or from. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPACEPOD_RESTRICTED_DIMENSIONS;

    /** How the space pod reaches a surface destination. Read at call time, so a change applies without a restart. */
    public static final ForgeConfigSpec.EnumValue<com.taltetia.dmzplus.feature.spacepod.PodTravelMode> SPACEPOD_TRAVEL_MODE;

    /** Destinations the pod always teleports to, exempt from {@link #SPACEPOD_TRAVEL_MODE} -- places with no position in space to fly to. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPACEPOD_ALWAYS_INSTANT_DIMENSIONS;

    /**
     * Read through structureTailFromMin; per its own description, only structures planned after a
     * change see the new value.
     */
    public static final ForgeConfigSpec.BooleanValue WORLDGEN_TAIL_FROM_MIN;

    /**
     * Gates the whole dragon ball cooldown module. dballsEnabled exposes it, and the per-set
     * lookup below does not consult it, so callers check both.
     */
    public static final ForgeConfigSpec.BooleanValue DBALLS_ENABLED;
    /**
     * Ticks a dragon ball set stays dormant after a wish. Ticks advance only while the server runs, so
     * this is uptime rather than wall-clock time: a month offline is not a month on the meter.
     */
    public static final ForgeConfigSpec.IntValue DBALLS_COOLDOWN_TICKS;
    /**
     * Per-set overrides as {@code setId=ticks} entries ({@code ["earth=168000", "namek=72000"]}). An
     * unset set uses {@link #DBALLS_COOLDOWN_TICKS}. Bad entries are logged and ignored.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DBALLS_COOLDOWN_TICKS_BY_SET;
    public static final ForgeConfigSpec.BooleanValue DBALLS_ANNOUNCE_ON_WAKE;
    /**
     * Free text with no validation beyond being a String; '%s' and '&' are interpreted by whatever
     * formats the broadcast, not here.
     */
    public static final ForgeConfigSpec.ConfigValue<String> DBALLS_WAKE_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue DBALLS_BLOCK_CONTAINER_STORAGE;
    public static final ForgeConfigSpec.BooleanValue DBALLS_SWEEP_STORED;
    public static final ForgeConfigSpec.IntValue DBALLS_SWEEP_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.IntValue DBALLS_SWEEP_RADIUS_CHUNKS;

    /**
     * These five toggles are plain booleans read live through their matching accessors further
     * down, so a reload takes effect on the next read.
     */
    public static final ForgeConfigSpec.BooleanValue DBALLS_DROP_ON_DEATH;
    public static final ForgeConfigSpec.BooleanValue DBALLS_DROP_ON_LOGOUT;
    public static final ForgeConfigSpec.BooleanValue DBALLS_INDESTRUCTIBLE;
    public static final ForgeConfigSpec.BooleanValue DBALLS_CONFINE_TO_HOME_DIMENSION;
    public static final ForgeConfigSpec.BooleanValue DBALLS_RADAR_TRACKS_LOOSE_BALLS;

    /**
     * The hell settings are read through hellEnabled, hellFallY and hellScatterRadius with no
     * caching.
     */
    public static final ForgeConfigSpec.BooleanValue HELL_ENABLED;
    public static final ForgeConfigSpec.IntValue HELL_FALL_Y;
    public static final ForgeConfigSpec.IntValue HELL_SCATTER_RADIUS;

    /**
     * gravityStrainTuning bundles seven of these strain values into one record. The knockdown
     * fraction, load toggle, lethal toggle and Senzu toggle have no accessor method in this class,
     * so any reader uses the public fields.
     */
    public static final ForgeConfigSpec.BooleanValue GRAVITY_STRAIN_ENABLED;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_SUSTAINABLE_FRACTION;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_ENDURANCE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_CURVE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_REST_DRAIN_FACTOR;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_HEALTH_ENDURANCE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_KNOCKDOWN_HEALTH_PERCENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_DOWNED_HEALTH_DRAIN_FACTOR;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_STRAIN_REGEN_SUPPRESSION_DANGER;
    public static final ForgeConfigSpec.BooleanValue GRAVITY_STRAIN_APPLY_LOAD;
    public static final ForgeConfigSpec.BooleanValue GRAVITY_STRAIN_LETHAL;
    public static final ForgeConfigSpec.BooleanValue GRAVITY_STRAIN_SENZU_BYPASS;

    /**
     * None of the mastery values has an accessor in this class. A reload of this spec resends
     * mastery state to each player the server returns in onConfigChanged, so clients can pick up
     * changed values.
     */
    public static final ForgeConfigSpec.BooleanValue GRAVITY_MASTERY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_DANGER_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_DANGER_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_CURVE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_STARTING;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_MAX;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_GAIN_RATE;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_GAIN_CURVE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_PENALTY_RESISTANCE_SCALE;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_STRENGTH_PER_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_TRANSFORMED_GAIN_FACTOR;
    /** Seconds of continuous endurance before pending gain banks; breaking the streak loses the pending amount. */
    public static final ForgeConfigSpec.IntValue GRAVITY_MASTERY_ENDURE_BANK_SECONDS;
    public static final ForgeConfigSpec.BooleanValue GRAVITY_MASTERY_TP_REWARD;
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_MAX_TP_MULTIPLIER;
    /** Mastery at which the TP reward reaches its cap. Deliberately below {@link #GRAVITY_MASTERY_MAX}. */
    public static final ForgeConfigSpec.DoubleValue GRAVITY_MASTERY_FOR_FULL_MULTIPLIER;
    /**
     * Whether the client replaces DMZ's Statistics Gravity row with the mastery readout, and folds the
     * mastery TP multiplier into the TP Multiplier row and its tooltip. DMZ blanks the Gravity row
     * whenever {@code gravity == 0}, which is exactly the state a full mastery produces once the
     * penalties vanish -- so without this the number you are earning simply stops being shown.
     */
    public static final ForgeConfigSpec.BooleanValue GRAVITY_MASTERY_STATS_ROW_READOUT;

    /**
     * A single boolean with no accessor method here; it sits in its own gravityDevice section of
     * the file.
     */
    public static final ForgeConfigSpec.BooleanValue GRAVITY_DEVICE_SOURCE_OF_TRUTH;

    /**
     * Rage values leave this class only through rageTuning, rageChargeTuning and rageUnlockTuning,
     * which convert seconds to ticks and apply the cooldown clamp and metric fallback.
     */
    public static final ForgeConfigSpec.BooleanValue RAGE_ENABLED;
    public static final ForgeConfigSpec.IntValue RAGE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue RAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue RAGE_HOLD_SECONDS;
    public static final ForgeConfigSpec.IntValue RAGE_DECAY_SECONDS;
    /** Per-player cooldown in SECONDS, measured from the moment rage starts. */
    public static final ForgeConfigSpec.IntValue RAGE_COOLDOWN_SECONDS;
    /**
     * Whether rage needs the victim to have died to <em>something</em>. Off, any party death is
     * rage-worthy, which means lava, the void, fall damage and {@code /kill} all grant it.
     * On, only a hostile killer counts.
     */
    public static final ForgeConfigSpec.BooleanValue RAGE_REQUIRE_HOSTILE_KILLER;

    /** Whether rage forces a charge when it begins. */
    public static final ForgeConfigSpec.BooleanValue RAGE_CHARGE_ENABLED;
    public static final ForgeConfigSpec.IntValue RAGE_CHARGE_SECONDS;
    public static final ForgeConfigSpec.BooleanValue RAGE_CHARGE_SHOW_AURA;
    public static final ForgeConfigSpec.BooleanValue RAGE_CHARGE_GAIN_KI;
    public static final ForgeConfigSpec.BooleanValue RAGE_CHARGE_LOCK_MOVEMENT;

    /** Whether a rage can unlock Super Saiyan outright for someone who has not got it yet. */
    public static final ForgeConfigSpec.BooleanValue RAGE_UNLOCK_ENABLED;
    /**
     * Kept as a plain String rather than an enum value, so any text loads without error; it is
     * parsed to RageUnlockMetric at read time, with BATTLE_POWER as the fallback.
     */
    public static final ForgeConfigSpec.ConfigValue<String> RAGE_UNLOCK_METRIC;
    public static final ForgeConfigSpec.DoubleValue RAGE_UNLOCK_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue RAGE_UNLOCK_RESTORE_KI;
    public static final ForgeConfigSpec.DoubleValue RAGE_UNLOCK_RESTORE_HEALTH;

    static {
        // One builder carries every section. Each push opens a named section and its matching pop
        // closes it, so keys become section.key paths. That is why hbtc.partyRadius and
        // it.partyRadius, or the several "enabled" keys, can share a key name without clashing.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each value is assigned exactly once in this block, which Java requires because every
        // handle is a static final field.
        b.push("hbtc");
        HBTC_ENABLED = b
                .comment("Master toggle for the HBTC time-limit module.")
                .define("enabled", true);
        HBTC_REQUIRE_KEY = b
                .comment("Require an HBTC Key to enter. Whether the key is then spent is a separate setting,",
                        "consumeKey. Off, the door itself acts as the key.")
                .define("requireKey", true);
        HBTC_CONSUME_KEY = b
                .comment("Whether entering consumes the HBTC Key. Off, the key is still required in hand but is",
                        "never spent, so it acts as a reusable pass. Ignored when requireKey is false.")
                .define("consumeKey", true);
        HBTC_ADD_KEY_WISH = b
                .comment("Whether DMZ Plus offers the HBTC Key on Shenron's wish list.",
                        "Takes effect on the next /reload or restart, not immediately.")
                .define("addKeyWish", true);
        // The range starts at 0 because 0 is the unlimited sentinel, so the smallest real cap is
        // one wish; the upper bound is 10,000.
        HBTC_MAX_KEY_WISHES = b
                .comment("How many HBTC Keys this world will ever grant by wish. 0 is unlimited.",
                        "Counted per world, not per player. See /dmzplus wishes for the current count.")
                .defineInRange("maxKeyWishes", 0, 0, 10000);
        // The range runs from 1 to 7*24*60 = 10,080 minutes, one week. maxBudgetMs turns the
        // default 20 into 1,200,000 ms.
        HBTC_MAX_BUDGET_MINUTES = b
                .comment("Per-player HBTC time budget cap, in minutes. Using a key resets the timer to this.")
                .defineInRange("maxBudgetMinutes", 20, 1, 7 * 24 * 60);
        // The range tops out at 24*60*60 = 86,400 seconds, one day. keyCooldownMs turns the
        // default 300 into 300,000 ms.
        HBTC_KEY_COOLDOWN_SECONDS = b
                .comment("Cooldown between HBTC sessions, in seconds. 0 is no cooldown.",
                        "Starts when a player leaves the chamber and blocks re-entry until it elapses.")
                .defineInRange("keyCooldownSeconds", 300, 0, 24 * 60 * 60);
        // Defaults to false, unlike the other HBTC toggles, so pod entry has to be switched on
        // explicitly.
        HBTC_ALLOW_SPACE_POD = b
                .comment("Allow entering the HBTC via the Bulma space pod. A key is still required.",
                        "Off, the portal door is the only way in.")
                .define("allowSpacePodEntry", false);
        // Range 0..64 blocks with default 8, where 0 is the documented off value rather than a
        // zero-size radius.
        HBTC_PARTY_RADIUS = b
                .comment("Radius in blocks around a key user within which online party members are attuned too",
                        "and pulled through the door alongside them. Sneaking members opt out. 0 turns it off.")
                .defineInRange("partyRadius", 8, 0, 64);
        // Closes hbtc before the it section opens, so the next partyRadius lands at
        // it.partyRadius.
        b.pop();

        b.push("it");
        // A flat amount in the range 0..1,000,000, read as an int through crossDimensionKiCost.
        IT_CROSS_DIMENSION_KI_COST = b
                .comment("Extra flat Ki charged when Instant Transmission crosses a dimension boundary.",
                        "The same-dimension tap teleport is never affected.")
                .defineInRange("crossDimensionKiCost", 500, 0, 1_000_000);
        // The default list holds the time chamber id. The element check accepts any String, so
        // entries are not checked for id format here; they are only collected into a set by the
        // cache.
        IT_RESTRICTED_DIMENSIONS = b
                .comment("Dimensions that Instant Transmission cannot cross into or out of, as full dimension ids.",
                        "Same-dimension travel is never affected.")
                .defineList("restrictedDimensions", List.of("dragonminez:time_chamber"), o -> o instanceof String);
        // Defaults to false, so costFlatBase and costKiPerBlock sit inert until this is turned on.
        IT_COST_OVERRIDE_ENABLED = b
                .comment("Replace DragonMineZ's Instant Transmission Ki cost with costFlatBase plus",
                        "costKiPerBlock times distance. Never applies to the crosshair tap.")
                .define("costOverrideEnabled", false);
        IT_COST_FLAT_BASE = b
                .comment("Flat Ki charged per Travel use when costOverrideEnabled is true.")
                .defineInRange("costFlatBase", 50, 0, 1_000_000);
        // The one double in this section, ranging from 0.0 to 1,000.0 Ki per block.
        IT_COST_KI_PER_BLOCK = b
                .comment("Ki per block of same-dimension distance when costOverrideEnabled is true.",
                        "Cross-dimension hops have no distance and pay the flat costs instead.")
                .defineInRange("costKiPerBlock", 1.0, 0.0, 1_000.0);
        IT_PARTY_RADIUS = b
                .comment("Radius in blocks around an Instant Transmission user within which other players are",
                        "teleported along. Party mode only; sneaking players opt out. 0 turns it off.")
                .defineInRange("partyRadius", 5, 0, 64);
        // A percentage in the range 0..10,000, so one passenger can add anywhere from nothing up
        // to a hundredfold of the initiator's cost.
        IT_PARTY_COST_PERCENT = b
                .comment("Ki surcharge per passenger on a party Travel, as a percentage of the initiator's own",
                        "final cost. 0 means passengers ride free.")
                .defineInRange("partyCostPerPassengerPercent", 50, 0, 10_000);
        b.pop();

        b.push("spacepod");
        // Defaults to an empty list, so out of the box no dimension is barred from the pod except
        // through the HBTC setting.
        SPACEPOD_RESTRICTED_DIMENSIONS = b
                .comment("Dimensions the space pod cannot travel into or out of, as full dimension ids.",
                        "The Hyperbolic Time Chamber is governed by hbtc.allowSpacePodEntry instead.")
                .defineList("restrictedDimensions", List.of(), o -> o instanceof String);
        // defineEnum only accepts names of PodTravelMode, with AUTOPILOT as the default, and
        // spacePodTravelMode reads it live on each call.
        SPACEPOD_TRAVEL_MODE = b
                .comment("What the space pod does when a player picks a planet.",
                        "AUTOPILOT flies there through real space, DISABLED refuses the trip, and INSTANT is",
                        "DragonMineZ's original straight-to-the-surface teleport.",
                        "Ignored entirely unless the space module is on, which is a separate per-world config.")
                .defineEnum("travelMode", com.taltetia.dmzplus.feature.spacepod.PodTravelMode.AUTOPILOT);
        // The default holds a single dimension id; like the other lists, entries only need to be
        // Strings.
        SPACEPOD_ALWAYS_INSTANT_DIMENSIONS = b
                .comment("Dimensions the pod always teleports to, exempt from travelMode, for places that are",
                        "nowhere in physical space and so have no route to fly.",
                        "The exemption applies to BOTH ends of the trip, so a listed dimension also becomes a",
                        "staging post someone can pod onward from. Keep the list short.")
                .defineList("alwaysInstantDimensions",
                        List.of("dragonminez:sacredkaiplanet"), o -> o instanceof String);
        b.pop();

        b.push("worldgen");
        // A single boolean in its own worldgen section, read through structureTailFromMin.
        WORLDGEN_TAIL_FROM_MIN = b
                .comment("Let DragonMineZ's structure fallback search start at the minimum distance from spawn",
                        "instead of just outside the maximum, so unique structures stop pinning to the outer edge.",
                        "Only affects structures planned after the change.")
                .define("structureTailFromMinDistance", true);
        b.pop();

        b.push("dballs");
        DBALLS_ENABLED = b
                .comment("Master toggle for the dragon ball wish cooldown module.",
                        "Off, balls are usable as soon as they scatter, as in stock DragonMineZ.",
                        "Also gates the Super Dragon Ball cooldown, so off means Super Shenron can",
                        "be summoned on every gather.")
                .define("enabled", true);
        // At 20 ticks per second, the default 168,000 ticks is 8,400 seconds, 140 minutes of
        // uptime. The maximum of 8,760,000 ticks is 438,000 seconds, about 121.7 hours.
        DBALLS_COOLDOWN_TICKS = b
                .comment("Ticks a dragon ball set stays dormant after a wish. Ticks only advance while the server",
                        "is running, so this is uptime rather than wall clock. 20 ticks is one second.",
                        "This is the default for every set; override individual sets with cooldownTicksBySet.")
                .defineInRange("cooldownTicks", 168_000, 0, 8_760_000);
        // Forge checks each element with DballCooldownOverrides.CONFIG_ELEMENT_VALIDATOR at load.
        // dballsCooldownTicksFor still parses the list and logs each rejected entry, so both paths
        // apply.
        DBALLS_COOLDOWN_TICKS_BY_SET = b
                .comment("Per-set overrides for cooldownTicks, as setId=ticks entries.",
                        "Example: [\"earth=168000\", \"namek=72000\", \"cereal=24000\"].",
                        "Set ids come from that set's definitions/ballset.json, lowercase, NOT the different id",
                        "in assets/ballset.json, which will silently match nothing.",
                        "An id naming no loaded set is warned about in the log.")
                .defineList("cooldownTicksBySet", List.of(),
                        com.taltetia.dmzplus.feature.dballs.DballCooldownOverrides.CONFIG_ELEMENT_VALIDATOR);
        DBALLS_ANNOUNCE_ON_WAKE = b
                .comment("Broadcast a server-wide message when a dragon ball set wakes and becomes findable again.")
                .define("announceOnWake", true);
        DBALLS_WAKE_MESSAGE = b
                .comment("The broadcast text. '%s' is replaced with the ball set name, and '&' starts a colour code.",
                        "Ignored when announceOnWake is false.")
                .define("wakeMessage", "&6The %s Dragon Balls have awakened somewhere in the world...");

        // This toggle and the sweep settings below work as a pair: blocking at insert time, with
        // the sweep as the periodic backstop.
        DBALLS_BLOCK_CONTAINER_STORAGE = b
                .comment("Stop dragon balls being stored in any container, including modded storage.",
                        "Balls already inside one are ejected onto the floor when it is opened.")
                .define("blockContainerStorage", true);
        DBALLS_SWEEP_STORED = b
                .comment("Backstop for blockContainerStorage: periodically sweep loaded storage near players and",
                        "eject any ball pushed in by automation. Network storage such as AE2 is not reached.")
                .define("sweepStoredBalls", true);
        // The floor of 5 seconds limits how often a sweep pass may start, and the ceiling is 3,600
        // seconds, one hour.
        DBALLS_SWEEP_INTERVAL_SECONDS = b
                .comment("How often a full sweep pass begins, in seconds. A pass runs at a fixed small number of",
                        "chunks per tick, so this changes how often that work runs, never how big a tick gets.",
                        "Ignored when sweepStoredBalls is false.")
                .defineInRange("sweepIntervalSeconds", 10, 5, 3600);
        // Range 1..32 chunks with default 4; only loaded chunks are swept, per the description.
        DBALLS_SWEEP_RADIUS_CHUNKS = b
                .comment("How far around each online player the sweep looks, in chunks, and only in chunks that",
                        "are already loaded. Reduce this first if you need to cut the load.")
                .defineInRange("sweepRadiusChunks", 4, 1, 32);

        // Each of these drop and persistence toggles defaults to true, so balls stay in
        // circulation unless a server opts out.
        DBALLS_DROP_ON_DEATH = b
                .comment("Drop dragon balls on player death even when the keepInventory gamerule is on, so balls",
                        "stay in circulation. Everything else the player carries is unaffected.")
                .define("dropOnDeath", true);
        DBALLS_DROP_ON_LOGOUT = b
                .comment("Drop carried dragon balls at the logout spot when a player disconnects, so logging off",
                        "is not a hiding place. Exempt during a server shutdown or restart.")
                .define("dropOnLogout", true);
        DBALLS_INDESTRUCTIBLE = b
                .comment("Stop dragon balls being destroyed once on the ground: they never despawn, and one that",
                        "falls out of the world returns to world spawn instead of being deleted.")
                .define("indestructible", true);

        DBALLS_CONFINE_TO_HOME_DIMENSION = b
                .comment("Stop dragon balls leaving the dimension their set belongs to. Carrying one out drops it",
                        "where you departed from; the travel itself is never blocked.")
                .define("confineToHomeDimension", true);

        DBALLS_RADAR_TRACKS_LOOSE_BALLS = b
                .comment("Show dragon balls that are not placed in the world on the Dragon Radar, including balls",
                        "carried by other players. Your own carried balls are never shown to you.")
                .define("radarTracksLooseBalls", true);
        b.pop();

        // Hell settings live in their own section, so hell.enabled does not collide with the other
        // enabled keys.
        b.push("hell");
        HELL_ENABLED = b
                .comment("Make the Nether a death dimension. Falling to the bottom of the Otherworld drops the",
                        "player into the Nether, and they stay there until they take a nether portal back.")
                .define("enabled", true);
        // The default of 3 is also the minimum, so this can only be raised, up to 40.
        HELL_FALL_Y = b
                .comment("Y below which a player in the Otherworld counts as having fallen off Snake Way.")
                .defineInRange("fallY", 3, 3, 40);
        // Range 64..100,000 blocks around the Nether origin, with default 2,000.
        HELL_SCATTER_RADIUS = b
                .comment("Fallers are scattered to a random point within this many blocks of the Nether origin,",
                        "so nobody can camp a known landing spot.")
                .defineInRange("scatterRadius", 2000, 64, 100_000);
        b.pop();

        b.push("gravityStrain");
        GRAVITY_STRAIN_ENABLED = b
                .comment("Master toggle for gravity strain. Training under gravity too high for your stats drains",
                        "stamina, then health, then knocks you down.")
                .define("enabled", true);
        // The default 0.0 means any danger above zero drains. Compare regenSuppressionDanger's
        // default of 0.3: danger between 0 and 0.3 drains stamina, yet healing still runs.
        GRAVITY_STRAIN_SUSTAINABLE_FRACTION = b
                .comment("Danger fraction at or below which nothing drains at all.",
                        "This is the dimension-habitability control; healing is gated separately by",
                        "regenSuppressionDanger. Raising it hands danger back.")
                .defineInRange("sustainableFraction", 0.0, 0.0, 1.0);
        // A time span in seconds, 1..600, default 6, describing a full-stamina-to-collapse run
        // with no weights.
        GRAVITY_STRAIN_ENDURANCE_SECONDS = b
                .comment("Seconds from full stamina to collapse at the hard stop, with no weights worn.",
                        "Player-independent by construction: stats buy a higher gravity, not more seconds.")
                .defineInRange("enduranceSeconds", 6.0, 1.0, 600.0);
        // Range 0.2..5.0. The default 0.5 is the concave shape described, where low danger already
        // drains noticeably.
        GRAVITY_STRAIN_CURVE_EXPONENT = b
                .comment("How sharply drain ramps above the sustainable line. Below 1.0 is concave, so low gravity",
                        "already bites hard; 1.0 is linear; above 1.0 makes low danger nearly free instead.")
                .defineInRange("curveExponent", 0.5, 0.2, 5.0);
        // Range 0.0..1.0, so sneaking can only reduce drain, never raise it. The default 0.25 is a
        // quarter of normal drain.
        GRAVITY_STRAIN_REST_DRAIN_FACTOR = b
                .comment("Drain multiplier while holding sneak. Deliberately not zero, because gravity boosts",
                        "every TP source and a free rest would let the multiplier be farmed at no cost.")
                .defineInRange("restDrainFactor", 0.25, 0.0, 1.0);
        // The health stage's counterpart to enduranceSeconds: 1..600 seconds, default 18, three
        // times the stamina default.
        GRAVITY_STRAIN_HEALTH_ENDURANCE_SECONDS = b
                .comment("Seconds from full health to zero at the hard stop, once stamina is exhausted.")
                .defineInRange("healthEnduranceSeconds", 18.0, 1.0, 600.0);
        // A fraction of max health from 0.0 to 1.0. The default 0.2 knocks down at one fifth of
        // health, and 0 removes the knockdown stage.
        GRAVITY_STRAIN_KNOCKDOWN_HEALTH_PERCENT = b
                .comment("Health fraction at which the player is knocked down.",
                        "0 disables knockdown entirely, draining straight to death with no rescue window.")
                .defineInRange("knockdownHealthPercent", 0.2, 0.0, 1.0);
        // Range 0.0..1.0. At the default 0.3, health drains at 30 percent of its normal rate while
        // the player is downed.
        GRAVITY_STRAIN_DOWNED_HEALTH_DRAIN_FACTOR = b
                .comment("Health drain multiplier while knocked down. Below 1.0 this buys time for someone to",
                        "carry the player out or cut the machine.")
                .defineInRange("downedHealthDrainFactor", 0.3, 0.0, 1.0);
        GRAVITY_STRAIN_REGEN_SUPPRESSION_DANGER = b
                .comment("Danger above which regeneration and all healing stop.",
                        "Separate from sustainableFraction on purpose: hostile dimensions should cost something",
                        "while still being survivable.")
                .defineInRange("regenSuppressionDanger", 0.3, 0.0, 1.0);
        // Each of these three booleans defaults to true: load scaling on, strain lethal, Senzu
        // exempt.
        GRAVITY_STRAIN_APPLY_LOAD = b
                .comment("Scale the drain by DragonMineZ's own weight-load table.")
                .define("applyLoadMultiplier", true);
        GRAVITY_STRAIN_LETHAL = b
                .comment("Off, gravity floors health at 1 HP instead of killing.")
                .define("lethal", true);
        GRAVITY_STRAIN_SENZU_BYPASS = b
                .comment("Whether a Senzu Bean still restores stamina while you are straining under gravity.",
                        "Everything else edible is suppressed either way, because ordinary food used to refill",
                        "faster than gravity could drain and the escalation never ran.")
                .define("senzuBypassesStrain", true);
        b.pop();

        // Mastery gets its own section so its exponents stay separate from gravityStrain's;
        // masteryCurveExponent and gravityStrain.curveExponent are distinct keys.
        b.push("gravityMastery");
        GRAVITY_MASTERY_ENABLED = b
                .comment("Master toggle for Gravity Mastery: danger is driven by your learned mastery as a flat",
                        "buffer instead of DragonMineZ's stat-derived resistance.",
                        "An install created before this default changed keeps its stored value, because Forge",
                        "adds missing keys but never rewrites one that already holds a value.")
                .define("enabled", true);
        // Range 0.0001..100. The lower bound stays above zero, so the coefficient can never switch
        // the danger curve off entirely.
        GRAVITY_MASTERY_DANGER_COEFFICIENT = b
                .comment("Harshness of the danger curve. Sets where the shift-survivable edge sits for a given",
                        "exponent; lower widens the survivable window.")
                .defineInRange("dangerCoefficient", 0.0057, 0.0001, 100.0);
        // Range 0.2..5.0, default 1.8.
        GRAVITY_MASTERY_DANGER_EXPONENT = b
                .comment("How sharply danger climbs as gravity rises above your mastery.",
                        "1.0 is linear; above 1.0 keeps the edge gentle while far-over turns lethal fast.")
                .defineInRange("dangerExponent", 1.8, 0.2, 5.0);
        GRAVITY_MASTERY_CURVE_EXPONENT = b
                .comment("Drain-ramp exponent for the mastery model, separate from gravityStrain.curveExponent.",
                        "1.0 is linear, which is already a genuine struggle because the buffer's range is large.")
                .defineInRange("masteryCurveExponent", 1.0, 0.2, 5.0);
        // The lower bound of 1.0 enforces the "at least 1" rule in the description itself, so a
        // config cannot set a starting mastery below the Overworld's gravity.
        GRAVITY_MASTERY_STARTING = b
                .comment("Mastery a new character begins at, and the floor it never drops below.",
                        "Must be at least 1 so the Overworld always sits at or below your mastery.")
                .defineInRange("startingMastery", 1.0, 1.0, 1_000_000.0);
        // Range 1.0..1,000,000.0 with default 1,000. Its default is twice
        // masteryForFullMultiplier's default of 500.
        GRAVITY_MASTERY_MAX = b
                .comment("Hard cap on mastery. Past this you cannot tolerate any more gravity.")
                .defineInRange("maxMastery", 1000.0, 1.0, 1_000_000.0);
        // A per-second rate from 0.0 to 100.0. At 0.0 nothing accrues, so mastery stays at
        // startingMastery.
        GRAVITY_MASTERY_GAIN_RATE = b
                .comment("Base pending-mastery accrual per second, scaled by how far over your mastery you are.",
                        "Pending banks only after enduring endureBankSeconds continuously, and is lost entirely",
                        "if you step to safety, log out, or die.")
                .defineInRange("gainRatePerSecond", 0.0005, 0.0, 100.0);
        // Range 0.2..5.0; the default 2.0 is above 1.0, the shape where wide gaps accrue fast and
        // the last of the gap is slow.
        GRAVITY_MASTERY_GAIN_CURVE_EXPONENT = b
                .comment("Shapes how accrual scales with how far over your mastery you are.",
                        "Above 1.0 makes wide gaps accrue fast and the last of the gap a grind.")
                .defineInRange("gainCurveExponent", 2.0, 0.2, 5.0);
        // An int from 1 to 3,600 seconds with default 90, so banking needs at least one full
        // second of continuous straining.
        GRAVITY_MASTERY_ENDURE_BANK_SECONDS = b
                .comment("Seconds of continuous straining before pending mastery banks, after which the timer",
                        "restarts. Brief in-and-out touches never reach it.")
                .defineInRange("endureBankSeconds", 90, 1, 3600);
        // Range 0.2..5.0. At 1.0 the penalties vanish exactly at mastery, per its description.
        GRAVITY_MASTERY_PENALTY_RESISTANCE_SCALE = b
                .comment("Scales how much of your gravity buffer counts against DragonMineZ's movement penalties.",
                        "At 1.0 the penalties vanish exactly when you have mastered the gravity.")
                .defineInRange("penaltyResistanceScale", 1.0, 0.2, 5.0);
        // Range 0.0..100,000 effective Strength per G, where 0 is the documented off value for the
        // Strength buffer.
        GRAVITY_MASTERY_STRENGTH_PER_RESISTANCE = b
                .comment("Effective Strength needed per 1 G you shrug off, on top of your banked mastery.",
                        "Only Strength counts, combined with your transformation multipliers, so which form you",
                        "pick matters. 0 disables the Strength buffer entirely.")
                .defineInRange("strengthPerResistance", 200.0, 0.0, 100_000.0);
        // Range 0.0..5.0. The default 0.5 halves accrual while transformed, and 0.0 stops
        // transformed accrual entirely.
        GRAVITY_MASTERY_TRANSFORMED_GAIN_FACTOR = b
                .comment("Multiplies mastery accrual while you are transformed and still straining.",
                        "A form that buffers you out of danger entirely earns nothing at all.")
                .defineInRange("transformedGainFactor", 0.5, 0.0, 5.0);
        GRAVITY_MASTERY_TP_REWARD = b
                .comment("Off keeps DragonMineZ's temporary stat-based gravity TP bonus.",
                        "On suppresses it and grants a permanent multiplier from your banked mastery instead,",
                        "applying to every TP source wherever you are.")
                .define("masteryTpReward", true);
        // The range already starts at 1.0, so a stored value below 1.0 cannot load; the "treated
        // as 1.0" rule is a second guard.
        GRAVITY_MASTERY_MAX_TP_MULTIPLIER = b
                .comment("The TP multiplier earned at full mastery, with masteryTpReward on.",
                        "Values below 1.0 are treated as 1.0: this reward can never reduce a TP grant.")
                .defineInRange("maxTpMultiplier", 2.0, 1.0, 10.0);
        // Range 1.0..100,000; the default 500 is half of maxMastery's default 1,000, leaving the
        // upper half for survivability only.
        GRAVITY_MASTERY_FOR_FULL_MULTIPLIER = b
                .comment("The banked mastery that earns the full maxTpMultiplier, ramping linearly up to it.",
                        "Deliberately lower than maxMastery: the band between them buys survivability only.")
                .defineInRange("masteryForFullMultiplier", 500.0, 1.0, 100_000.0);
        // Read client-side, so each player's own common config decides it, not the server's.
        GRAVITY_MASTERY_STATS_ROW_READOUT = b
                .comment("Replace DragonMineZ's Statistics Gravity row with the DMZ Plus readout, and fold the",
                        "mastery TP multiplier into the TP Multiplier row and its tooltip.",
                        "DMZ blanks the Gravity row whenever net gravity is zero, which is exactly when you have",
                        "adapted to a heavy room. Read client-side, so it is a per-player display preference.")
                .define("statsRowReadout", true);
        b.pop();

        b.push("gravityDevice");
        // The only value in the gravityDevice section.
        GRAVITY_DEVICE_SOURCE_OF_TRUTH = b
                .comment("A running gravity device is the source of truth for its sealed room: the room's gravity",
                        "IS the device's setting, replacing the world's rather than adding to it.",
                        "This cuts both ways, so a device set to 1 inside a heavy world becomes a shelter.",
                        "The lighter-than-Earth footing half also needs the space module's gravity section on.")
                .define("sourceOfTruth", true);
        b.pop();

        b.push("rage");
        // Rage holds the most settings and the only nested sections: rage itself, then rage.charge
        // and rage.unlock.
        RAGE_ENABLED = b
                .comment("Master toggle for Rage: a party member killed near you spikes your Power Release past",
                        "its normal ceiling, holds, then decays.")
                .define("enabled", true);
        // Range 0..256 blocks, where 0 is a second off switch alongside enabled.
        RAGE_RADIUS = b
                .comment("Radius in blocks around the fallen party member within which party members enrage.",
                        "Same dimension only. Sneaking members opt out. 0 turns rage off.")
                .defineInRange("radius", 32, 0, 256);
        // Range 1.0..3.0. validateRage warns above 2.3 but still accepts such a value.
        RAGE_MULTIPLIER = b
                .comment("How far past your own Power Release ceiling rage takes you, as a multiplier of that cap.",
                        "1.0 grants no release bonus but does NOT switch rage off: the charge and the Super",
                        "Saiyan unlock still run. Use enabled or radius for that.")
                .defineInRange("multiplier", 1.2, 1.0, 3.0);
        // Seconds here become ticks in rageTuning and validateRage: the default 15 is 300 ticks.
        RAGE_HOLD_SECONDS = b
                .comment("Seconds held at full rage before the decay starts.",
                        "With 0 the peak lasts a single tick and you never fight at the raised number.")
                .defineInRange("holdSeconds", 15, 0, 300);
        // The default 10 seconds is 200 ticks, so the default hold plus decay totals 500 ticks, 25
        // seconds.
        RAGE_DECAY_SECONDS = b
                .comment("Seconds spent falling linearly from full rage back to where you started.",
                        "0 snaps straight back when the hold ends.")
                .defineInRange("decaySeconds", 10, 0, 300);
        // The default 300 seconds is 6,000 ticks, well past the default 500-tick rage. The clamp
        // only applies when this is set near or below holdSeconds plus decaySeconds.
        RAGE_COOLDOWN_SECONDS = b
                .comment("Per-player cooldown between rages, in seconds, measured from the moment rage starts.",
                        "Force-raised at load if it would not outlast the hold plus the decay, since below that",
                        "a second death re-triggers mid-rage. A warning is logged when that clamp bites.")
                .defineInRange("cooldownSeconds", 300, 0, 3600);
        RAGE_REQUIRE_HOSTILE_KILLER = b
                .comment("Require that something actually killed the party member, so lava, the void, fall damage",
                        "and /kill grant nobody rage. Off re-opens that as a farm.",
                        "A killer inside the victim's own party never grants rage either way.")
                .define("requireHostileKiller", true);
        // Opens rage.charge nested inside rage; the pop after lockMovement closes only this inner
        // section, leaving rage open for unlock.
        b.push("charge");
        RAGE_CHARGE_ENABLED = b
                .comment("Force-charge the player when rage begins: aura, ki gain and a movement lock, each",
                        "switchable below. This is the wind-up the Super Saiyan unlock lands at the end of.")
                .define("enabled", true);
        // Range 0..60 seconds. validateRage warns when this, in ticks, exceeds hold plus decay,
        // for example 60 seconds (1,200 ticks) against the default 500.
        RAGE_CHARGE_SECONDS = b
                .comment("How long the forced charge lasts, in seconds.",
                        "The Super Saiyan unlock resolves when it finishes, so 0 makes that unlock instant.")
                .defineInRange("seconds", 3, 0, 60);
        RAGE_CHARGE_SHOW_AURA = b
                .comment("Light up the player's aura for the duration.",
                        "Not purely cosmetic: DragonMineZ grants a movement speed bonus while any aura is up.")
                .define("showAura", true);
        RAGE_CHARGE_GAIN_KI = b
                .comment("Actually gain ki during the charge, at DragonMineZ's own charging rate.")
                .define("gainKi", true);
        RAGE_CHARGE_LOCK_MOVEMENT = b
                .comment("Root the player in place for the duration, like a real power-up.",
                        "Note this takes control away involuntarily, in a fight, right after an ally died.")
                .define("lockMovement", true);
        // Closes rage.charge only; rage stays open so the next push nests unlock under it as
        // rage.unlock.
        b.pop();
        b.push("unlock");
        RAGE_UNLOCK_ENABLED = b
                .comment("Let a sufficiently powerful rage unlock Super Saiyan for a Saiyan who has not got it yet.")
                .define("enabled", true);
        // The default comes from the enum constant's name(), so the stored text matches what
        // RageUnlockMetric.parse is expected to accept.
        RAGE_UNLOCK_METRIC = b
                .comment("Which number the unlock threshold is compared against:",
                        "BATTLE_POWER, LEVEL or TOTAL_STATS.",
                        "An unrecognised value falls back to BATTLE_POWER with a warning.")
                .define("metric", com.taltetia.dmzplus.feature.rage.RageUnlockMetric.BATTLE_POWER.name());
        // Range 0.0..1,000,000,000 with default 650, compared against whichever metric is chosen.
        RAGE_UNLOCK_THRESHOLD = b
                .comment("The value of the chosen metric at or above which a rage unlocks Super Saiyan.")
                .defineInRange("threshold", 650.0, 0.0, 1_000_000_000.0);
        // Both restore fractions range 0.0..1.0 of the maximum. The 0.10 ki floor described is not
        // applied here.
        RAGE_UNLOCK_RESTORE_KI = b
                .comment("Fraction of max ki restored when the unlock fires, floored at 0.10 however low",
                        "you set it. A transformation needs ki to sustain, so an unlock at empty ki",
                        "would drop straight back out of the form.")
                .defineInRange("restoreKiFraction", 0.3, 0.0, 1.0);
        RAGE_UNLOCK_RESTORE_HEALTH = b
                .comment("Fraction of max health restored when the unlock fires.")
                .defineInRange("restoreHealthFraction", 0.3, 0.0, 1.0);
        // Closes rage.unlock.
        b.pop();

        // Closes rage itself. Every push above now has its matching pop, so the builder is back at
        // the root before build.
        b.pop();

        // Building last freezes the spec. Each handle assigned above is bound to this spec, which
        // is why SPEC is compared by identity on reload.
        SPEC = b.build();
    }

    /**
     * The private constructor stops instantiation; the class only holds static handles and
     * helpers.
     */
    private DMZPlusConfig() {}

    public static boolean hbtcRequireKey() { return HBTC_REQUIRE_KEY.get(); }
    public static boolean hbtcConsumeKey() { return HBTC_CONSUME_KEY.get(); }
    public static boolean hbtcAddKeyWish() { return HBTC_ADD_KEY_WISH.get(); }
    public static int hbtcMaxKeyWishes() { return HBTC_MAX_KEY_WISHES.get(); }
    /**
     * The long literal makes the multiplication long: the default 20 minutes gives 1,200,000 ms,
     * and the 10,080-minute maximum gives 604,800,000 ms.
     */
    public static long maxBudgetMs() { return HBTC_MAX_BUDGET_MINUTES.get() * 60_000L; }
    /**
     * The same long widening as maxBudgetMs: the default 300 seconds gives 300,000 ms, and 0 gives
     * 0 ms for no cooldown.
     */
    public static long keyCooldownMs() { return HBTC_KEY_COOLDOWN_SECONDS.get() * 1_000L; }

    public static int crossDimensionKiCost() { return IT_CROSS_DIMENSION_KI_COST.get(); }

    // Parsed dimension sets, cached so frequent callers do not reparse the config lists.
    private static final CachedDimensionSet IT_RESTRICTED_CACHE = new CachedDimensionSet(IT_RESTRICTED_DIMENSIONS);
    /**
     * Hands out the cached set rather than reparsing the list on each call. onConfigChanged
     * invalidates every CachedDimensionSet on reload.
     */
    public static Set<String> itRestrictedDimensions() { return IT_RESTRICTED_CACHE.get(); }

    /**
     * These cache fields are static initializers declared after the static block, and static
     * initializers run in textual order. The config handles they wrap are therefore already built
     * when each cache is constructed.
     */
    private static final CachedDimensionSet POD_RESTRICTED_CACHE = new CachedDimensionSet(SPACEPOD_RESTRICTED_DIMENSIONS);
    public static Set<String> spacePodRestrictedDimensions() { return POD_RESTRICTED_CACHE.get(); }

    /**
     * Read live with no cache, which is what lets a travel mode change apply without a restart.
     */
    public static com.taltetia.dmzplus.feature.spacepod.PodTravelMode spacePodTravelMode() { return SPACEPOD_TRAVEL_MODE.get(); }

    private static final CachedDimensionSet POD_ALWAYS_INSTANT_CACHE = new CachedDimensionSet(SPACEPOD_ALWAYS_INSTANT_DIMENSIONS);
    public static Set<String> spacePodAlwaysInstantDimensions() { return POD_ALWAYS_INSTANT_CACHE.get(); }

    /**
     * Handles Forge config load and reload events. It first filters to this spec, then drops the
     * dimension caches, rechecks the rage settings, and finally, when a server exists, pushes
     * dragon ball and gravity mastery state out. Any of those steps may read the new values.
     */
    public static void onConfigChanged(ModConfigEvent event) {
        // Ignore events for any spec that isn't ours.
        if (event.getConfig().getSpec() != SPEC) return;
        // Runs before validateRage and the sync calls, so whatever they trigger reads the
        // dimension sets against the reloaded lists.
        CachedDimensionSet.invalidateAll();
        // Runs whether or not a server exists, so a bad rage setting is logged even when the
        // config loads before any world does.
        validateRage();
        // Config events can fire while no server is running.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            // Pushes dragon ball state to clients with the server; it runs only when
            // getCurrentServer returned one.
            DballSync.broadcast(server);
            // Resend gravity mastery state to every online player.
            for (net.minecraft.server.level.ServerPlayer player : server.m_6846_().m_11314_()) {
                // Sends per player, so each online player is sent its own mastery state.
                GravityMasterySync.send(player);
            }
        }
    }

    /**
     * These three cost accessors read live with no caching, so a change takes effect on the next
     * Travel.
     */
    public static boolean itCostOverrideEnabled() { return IT_COST_OVERRIDE_ENABLED.get(); }
    public static int itCostFlatBase() { return IT_COST_FLAT_BASE.get(); }
    public static double itCostKiPerBlock() { return IT_COST_KI_PER_BLOCK.get(); }

    public static boolean structureTailFromMin() { return WORLDGEN_TAIL_FROM_MIN.get(); }

    /**
     * Each party radius accessor returns the raw block count, where 0 means the feature is off.
     */
    public static int hbtcPartyRadius() { return HBTC_PARTY_RADIUS.get(); }
    public static int itPartyRadius() { return IT_PARTY_RADIUS.get(); }
    public static int itPartyCostPercent() { return IT_PARTY_COST_PERCENT.get(); }

    public static boolean dballsEnabled() { return DBALLS_ENABLED.get(); }
    /**
     * This is the shared default; dballsCooldownTicksFor falls back to it for any set with no
     * valid override.
     */
    public static int dballsCooldownTicks() { return DBALLS_COOLDOWN_TICKS.get(); }

    /**
     * One set's cooldown. The override map is parsed from its config list only when that list
     * changes, so repeated lookups do not reparse the list.
     */
    public static int dballsCooldownTicksFor(String setId) {
        // The current list from Forge. Its identity, not its contents, decides whether the cached
        // parse is still good.
        List<? extends String> raw = DBALLS_COOLDOWN_TICKS_BY_SET.get();
        // Identity check: reparse only when the config list instance changes.
        if (raw != cooldownOverridesSource) {
            // Parsing splits the list into accepted setId-to-ticks entries and rejected raw
            // entries.
            com.taltetia.dmzplus.feature.dballs.DballCooldownOverrides.Parsed parsed =
                    com.taltetia.dmzplus.feature.dballs.DballCooldownOverrides.parse(raw);
            // Rejections are logged only when the list instance changes, not on every lookup,
            // because later calls with the same list skip this branch.
            for (String rejection : parsed.rejected()) {
                DMZPlus.LOGGER.warn("Ignoring dballs.cooldownTicksBySet entry {} -- that set will use cooldownTicks ({}) instead.",
                        rejection, dballsCooldownTicks());
            }
            // Checks only the accepted ids against the loaded ball sets; rejected entries were
            // already reported above.
            warnAboutUnknownSets(parsed.bySet().keySet());
            // The map is published before the source list. Both fields are volatile, so a thread
            // that sees the new source list also sees the map parsed from it.
            cooldownOverrides = parsed.bySet();
            // Recording the list last marks the parse as done. cooldownOverridesSource starts out
            // null, so the first lookup with any list parses.
            cooldownOverridesSource = raw;
        }
        // ticksFor takes the cached map, the set id and the global default, and falls back to the
        // default when the map has no entry for this set.
        return com.taltetia.dmzplus.feature.dballs.DballCooldownOverrides.ticksFor(
                cooldownOverrides, setId, dballsCooldownTicks());
    }

    /**
     * Warns about configured ids that name no loaded ball set. Skipped while the ball set
     * definitions are not loaded yet, since every id would look unknown then.
     */
    private static void warnAboutUnknownSets(java.util.Set<String> configured) {
        // No accepted overrides means nothing to check, so the lookup into the dragon ball
        // definitions is skipped.
        if (configured.isEmpty()) return;
        try {
            // Seeds "super" so the Super Dragon Ball set id never warns, even though it is added
            // by hand here rather than read from the definitions.
            java.util.Set<String> known = new java.util.HashSet<>(java.util.Set.of("super"));
            // Ids are lowercased with Locale.ROOT and null ids dropped, so a definition id of
            // "Earth" is known as "earth". Configured ids are compared as they were parsed,
            // without lowercasing here.
            known.addAll(com.dragonminez.common.dragonball.DragonBallDefinitions.getBallSets().stream()
                    .map(com.dragonminez.common.dragonball.DragonBallSetDefinition::getId)
                    .filter(java.util.Objects::nonNull)
                    .map(id -> id.toLowerCase(java.util.Locale.ROOT))
                    .collect(java.util.stream.Collectors.toSet()));
            // A set of size one holds only the seeded "super", which is read as definitions not
            // yet loaded, so no id is reported.
            if (known.size() <= 1) return; // only "super": definitions are not loaded yet, so unknown is unknowable
            // For example, with configured {earth, namk} and known {super, earth, namek}, only
            // namk is warned about, and the log lists the known set.
            for (String setId : configured) {
                if (!known.contains(setId)) {
                    DMZPlus.LOGGER.warn("dballs.cooldownTicksBySet names '{}', which is not a loaded ball set, so it will never apply. Loaded sets: {}. Use the id from definitions/ballset.json, not assets/ballset.json.",
                            setId, known);
                }
            }
        } catch (Throwable dragonMineZNotReady) {
            // Never let a failure to check break a reload that would otherwise have succeeded.
            DMZPlus.LOGGER.debug("Could not check dballs.cooldownTicksBySet ids against the loaded ball sets: {}",
                    dragonMineZNotReady.toString());
        }
    }
    /**
     * The identity key for the cached override parse, written after cooldownOverrides so the two
     * stay consistent across threads.
     */
    private static volatile List<? extends String> cooldownOverridesSource;
    /**
     * Starts as an empty immutable map. It is only ever replaced whole, never mutated, so readers
     * see either the old map or the new one.
     */
    private static volatile Map<String, Integer> cooldownOverrides = Map.of();
    /**
     * The wake announcement toggle and message are read live; dballsWakeMessage returns the raw
     * text with '%s' and '&' still in it.
     */
    public static boolean dballsAnnounceOnWake() { return DBALLS_ANNOUNCE_ON_WAKE.get(); }
    public static boolean dballsBlockContainerStorage() { return DBALLS_BLOCK_CONTAINER_STORAGE.get(); }
    /**
     * This pair drives the periodic sweep: the toggle, then the interval in seconds from 5 to
     * 3,600.
     */
    public static boolean dballsSweepStored() { return DBALLS_SWEEP_STORED.get(); }
    public static int dballsSweepIntervalSeconds() { return DBALLS_SWEEP_INTERVAL_SECONDS.get(); }

    /**
     * A chunk count from 1 to 32 around each online player.
     */
    public static int dballsSweepRadiusChunks() { return DBALLS_SWEEP_RADIUS_CHUNKS.get(); }
    /**
     * These five toggles read the live boolean each call with no caching, so a reload applies on
     * the next check.
     */
    public static boolean dballsDropOnDeath() { return DBALLS_DROP_ON_DEATH.get(); }
    public static boolean dballsDropOnLogout() { return DBALLS_DROP_ON_LOGOUT.get(); }
    public static boolean dballsIndestructible() { return DBALLS_INDESTRUCTIBLE.get(); }
    public static boolean dballsConfineToHomeDimension() { return DBALLS_CONFINE_TO_HOME_DIMENSION.get(); }
    public static boolean dballsRadarTracksLooseBalls() { return DBALLS_RADAR_TRACKS_LOOSE_BALLS.get(); }

    public static String dballsWakeMessage() { return DBALLS_WAKE_MESSAGE.get(); }

    /**
     * All three hell accessors return raw config values: fall Y between 3 and 40, scatter radius
     * between 64 and 100,000.
     */
    public static boolean hellEnabled() { return HELL_ENABLED.get(); }
    public static int hellFallY() { return HELL_FALL_Y.get(); }
    public static int hellScatterRadius() { return HELL_SCATTER_RADIUS.get(); }

    /** Rage timings in ticks, with the cooldown clamped to outlast the hold plus the decay. */
    public static com.taltetia.dmzplus.feature.rage.RageMath.Tuning rageTuning() {
        // Seconds to ticks at 20 per second: the default 15-second hold gives 300 ticks. With the
        // 300-second maximum the result is 6,000, far from int overflow.
        int hold = RAGE_HOLD_SECONDS.get() * 20;
        int decay = RAGE_DECAY_SECONDS.get() * 20;
        // The cooldown passes through clampCooldownTicks on every call, the same helper
        // validateRage uses. Callers therefore get the clamped value validateRage reports, not the
        // raw setting.
        return new com.taltetia.dmzplus.feature.rage.RageMath.Tuning(
                RAGE_MULTIPLIER.get(), hold, decay,
                com.taltetia.dmzplus.feature.rage.RageMath.clampCooldownTicks(RAGE_COOLDOWN_SECONDS.get() * 20, hold, decay));
    }

    /** Logs warnings for rage settings that clash with each other or are out of the usual range. */
    private static void validateRage() {
        // Repeats rageTuning's tick conversion so the clamp can be compared against the requested
        // value.
        int hold = RAGE_HOLD_SECONDS.get() * 20;
        int decay = RAGE_DECAY_SECONDS.get() * 20;
        // The 3,600-second maximum gives 72,000 ticks, again well within int range.
        int requested = RAGE_COOLDOWN_SECONDS.get() * 20;
        // Checked against the same helper rageTuning calls, so the warning describes exactly the
        // value that will be used.
        int clamped = com.taltetia.dmzplus.feature.rage.RageMath.clampCooldownTicks(requested, hold, decay);
        if (clamped != requested) {
            // The clamped ticks are rounded up to whole seconds by (clamped + 19) / 20: 501 ticks
            // reports 26 s rather than 25 s, while 500 ticks reports exactly 25 s.
            DMZPlus.LOGGER.warn("rage.cooldownSeconds ({}) does not outlast holdSeconds ({}) + decaySeconds ({}); using {}s instead, so a second party death cannot re-trigger mid-rage.",
                    RAGE_COOLDOWN_SECONDS.get(), RAGE_HOLD_SECONDS.get(), RAGE_DECAY_SECONDS.get(),
                    (clamped + 19) / 20);
        }
        // A charge longer than the whole rage gets cut short when the rage ends.
        int chargeTicks = rageChargeTuning().active() ? RAGE_CHARGE_SECONDS.get() * 20 : 0;
        // For example, charge.seconds 30 gives 600 ticks, which exceeds the default hold plus
        // decay of 300 + 200 = 500 ticks and triggers the warning. The default 3 seconds (60
        // ticks) does not.
        if (chargeTicks > hold + decay) {
            DMZPlus.LOGGER.warn("rage.charge.seconds ({}) outlasts holdSeconds ({}) + decaySeconds ({}), so the forced charge will be cut short when the rage ends.",
                    RAGE_CHARGE_SECONDS.get(), RAGE_HOLD_SECONDS.get(), RAGE_DECAY_SECONDS.get());
        }
        // The same parse rageUnlockTuning uses. A null result is what triggers both this warning
        // and that method's BATTLE_POWER fallback.
        if (com.taltetia.dmzplus.feature.rage.RageUnlockMetric.parse(RAGE_UNLOCK_METRIC.get()) == null) {
            DMZPlus.LOGGER.warn("rage.unlock.metric ('{}') is not one of BATTLE_POWER, LEVEL or TOTAL_STATS; falling back to BATTLE_POWER.",
                    RAGE_UNLOCK_METRIC.get());
        }
        // Allowed, but flagged.
        double multiplier = RAGE_MULTIPLIER.get();
        // The config range already caps the multiplier at 3.0, so only values in (2.3, 3.0] reach
        // this warning.
        if (multiplier > 2.3) {
            DMZPlus.LOGGER.warn("rage.multiplier ({}) is above 2.3, so an untrained player in rage now exceeds a fully trained player's normal Power Release ceiling. Intentional?",
                    multiplier);
        }
    }

    /** Forced-charge settings; everything off when the charge is disabled. */
    public static com.taltetia.dmzplus.feature.rage.RageChargeMath.Tuning rageChargeTuning() {
        // When the charge is disabled, the tuning is zeroed outright: 0 ticks and all three
        // effects false, whatever the individual switches say.
        if (!RAGE_CHARGE_ENABLED.get()) {
            return new com.taltetia.dmzplus.feature.rage.RageChargeMath.Tuning(0, false, false, false);
        }
        // The three booleans are passed positionally as aura, ki gain, then movement lock. The
        // compiler cannot catch a swap between same-typed arguments, so this order must match the
        // record's.
        return new com.taltetia.dmzplus.feature.rage.RageChargeMath.Tuning(
                RAGE_CHARGE_SECONDS.get() * 20,
                RAGE_CHARGE_SHOW_AURA.get(), RAGE_CHARGE_GAIN_KI.get(), RAGE_CHARGE_LOCK_MOVEMENT.get());
    }

    /**
     * Bundles the unlock settings, resolving the metric text to RageUnlockMetric and substituting
     * BATTLE_POWER when parsing returns null. The fallback happens silently on every call, while
     * the warning for it is logged only by validateRage on config load. The threshold and the two
     * restore fractions are passed through unchanged. The ki and health fractions are both doubles
     * passed positionally, so their order must match UnlockTuning's parameters.
     */
    public static com.taltetia.dmzplus.feature.rage.RageChargeMath.UnlockTuning rageUnlockTuning() {
        com.taltetia.dmzplus.feature.rage.RageUnlockMetric metric =
                com.taltetia.dmzplus.feature.rage.RageUnlockMetric.parse(RAGE_UNLOCK_METRIC.get());
        // An unrecognised metric falls back to BATTLE_POWER; validateRage() logs the warning.
        return new com.taltetia.dmzplus.feature.rage.RageChargeMath.UnlockTuning(
                RAGE_UNLOCK_ENABLED.get(),
                metric != null ? metric : com.taltetia.dmzplus.feature.rage.RageUnlockMetric.BATTLE_POWER,
                RAGE_UNLOCK_THRESHOLD.get(),
                RAGE_UNLOCK_RESTORE_KI.get(), RAGE_UNLOCK_RESTORE_HEALTH.get());
    }

    /**
     * Bundles seven strain values into one record, read fresh on each call so a reload applies on
     * the next call. Every argument is a double passed positionally: sustainable fraction,
     * endurance seconds, curve exponent, rest drain factor, health endurance seconds, downed drain
     * factor, then regen suppression danger. The compiler cannot catch a swap among them, so this
     * order must match GravityStrainMath.Tuning's constructor.
     */
    public static com.taltetia.dmzplus.feature.gravity.GravityStrainMath.Tuning gravityStrainTuning() {
        return new com.taltetia.dmzplus.feature.gravity.GravityStrainMath.Tuning(
                GRAVITY_STRAIN_SUSTAINABLE_FRACTION.get(), GRAVITY_STRAIN_ENDURANCE_SECONDS.get(),
                GRAVITY_STRAIN_CURVE_EXPONENT.get(), GRAVITY_STRAIN_REST_DRAIN_FACTOR.get(),
                GRAVITY_STRAIN_HEALTH_ENDURANCE_SECONDS.get(), GRAVITY_STRAIN_DOWNED_HEALTH_DRAIN_FACTOR.get(),
                GRAVITY_STRAIN_REGEN_SUPPRESSION_DANGER.get());
    }
}
