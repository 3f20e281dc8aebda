package com.taltetia.dmzplus.space.gravity;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.gravity.DeviceZoneIndex;
import com.taltetia.dmzplus.feature.gravity.GravityMasteryStore;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;
import com.taltetia.dmzplus.space.destruction.PlanetState;
import com.taltetia.dmzplus.space.destruction.WreckField;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.OptionalDouble;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drives space gravity: in orbit, in deep space and on planet surfaces.
 *
 * <p>Every player on the server is tracked. Each tick we resolve the gravity factor
 * (0 = floating, 1 = Earth, 5 = five times the pull) for wherever they stand, let their gravity
 * mastery relieve it where it is above one G, and apply it through a vanilla gravity-attribute
 * modifier. Entities other than players (dropped items, mobs) in a level whose factor is not
 * normal get the same modifier if they are living; anything else has vanilla gravity switched off
 * and gets a scaled downward nudge every tick, since the gravity attribute only exists on living
 * entities.
 *
 * <p>Places at one G get no suppression here at all, leaving vanilla gravity untouched, and any
 * modifier or no-gravity flag we applied earlier is taken back once an area stops needing it.
 *
 * <p>Unridden pods are lifted or sunk by the factor unless they are configured to hover.
 */
public final class SpaceGravityHandler {

    /** Our one modifier on the gravity attribute, so {@code removeModifier} only ever takes off ours. */
    private static final UUID GRAVITY_MODIFIER = UUID.fromString("7c2d9e14-3b5a-4d8f-9e61-0a4f7b2c8d53");

    private static final double NORMAL = 1.0;

    /**
     * Marks a no-gravity entity WE switched off, as opposed to one somebody else did.
     *
     * <p>Persistent data is saved with the entity, so the flag outlives a restart.
     */
    private static final String OWNED_TAG = "dmzplus:space_no_gravity";

    /**
     * Whether the next tick should hand back gravity we might still be holding. Set at startup so
     * leftovers from a previous run are released, and again by {@link #requestRestore}.
     */
    private static final AtomicBoolean restoreRequested = new AtomicBoolean(true);

    /** Asks for the gravity we might still be holding to be handed back, on the next tick. */
    public static void requestRestore() {
        restoreRequested.set(true);
    }

    @SubscribeEvent
    public void onServerTick(final TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // The restore runs before the enabled check, so switching space or space gravity off still
        // hands back what we hold. compareAndSet clears the request first, so a request made
        // during the restore waits for the next tick.
        if (restoreRequested.compareAndSet(true, false)) restore(server);
        if (!SpaceConfig.enabled() || !SpaceConfig.spaceGravityEnabled()) return;

        // Players first, each by their own factor.
        for (final ServerPlayer player : server.m_6846_().m_11314_()) {
            applyLiving(player, playerFactor(player));
        }

        // Then everything else, skipping levels whose gravity is normal.
        for (final ServerLevel level : server.m_129785_()) {
            final double factor = factorAt(level.m_46472_());
            // Exact comparison is enough here: surfaceFactor snaps values within one millionth of
            // one to exactly 1.0. Levels skipped here are left to restore and to the join handler.
            if (factor == NORMAL) continue;

            for (final Entity entity : level.m_8583_()) {
                // Players already settled above.
                if (entity instanceof ServerPlayer) continue;

                // A device overrules the planet, as everywhere else in the mod.
                final OptionalDouble room = deviceRoom(level.m_46472_(), entity);
                // The wreck field is only looked up when there is no device room, so a device
                // always wins.
                final OptionalDouble wreck = room.isPresent() ? OptionalDouble.empty() : wreckField(level.m_46472_(), entity);
                // A device value goes through deviceRoomFactor, so 0.3 stays 0.3 but 2.5 becomes
                // 1.0 and falls into the release branch below.
                final double entityFactor = room.isPresent() ? SpaceGravityMath.deviceRoomFactor(room.getAsDouble()) : wreck.orElse(factor);

                if (entityFactor == NORMAL) {
                    // Under normal gravity we switch nothing on, but anything we left changed has
                    // to be handed back.
                    releaseToNormal(entity);
                    continue;
                }

                // Pods are matched before the generic non-living branch, so they are moved by
                // applyPod and never get the no-gravity flag or our tag.
                if (entity instanceof SpacePodEntity pod) applyPod(pod, entityFactor);
                else if (entity instanceof LivingEntity living) applyLiving(living, entityFactor);
                else applyNonLiving(entity, entityFactor);
            }
        }
    }

    /**
     * The factor acting on a player right now.
     *
     * <p>A device room sets it, else a wreck field does. Otherwise it is the place's factor,
     * relieved by the player's banked gravity mastery when mastery is enabled; mastery never
     * brings it below one G.
     */
    private static double playerFactor(final ServerPlayer player) {
        final ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        final double raw = factorAt(dimension);
        // At a one-G place, device rooms and wreck fields are not consulted for players either.
        if (raw == NORMAL) return raw;
        final OptionalDouble room = deviceRoom(dimension, player);
        if (room.isPresent()) return SpaceGravityMath.deviceRoomFactor(room.getAsDouble());
        final OptionalDouble wreck = wreckField(dimension, player);
        if (wreck.isPresent()) return wreck.getAsDouble();
        if (!DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get()) return raw;
        // Example: raw 3.0, banked 1.5, scale 1.0 gives 1.5. Banked 5.0 would give 1.0, never
        // less.
        return SpaceGravityMath.masteryRelieved(raw, GravityMasteryStore.banked(player),
                DMZPlusConfig.GRAVITY_MASTERY_PENALTY_RESISTANCE_SCALE.get());
    }

    /**
     * The configured wreck gravity if the entity stands inside the wreck field of a destroyed
     * planet. Only deep space has wreck fields.
     */
    private static OptionalDouble wreckField(final ResourceKey<Level> dimension, final Entity entity) {
        // Every early empty result here means no wreck gravity, so the caller falls back to the
        // level factor.
        if (!SpaceConfig.wreckEnabled()) return OptionalDouble.empty();
        if (LayerIndex.layerOf(dimension) != Layer.DEEP_SPACE) return OptionalDouble.empty();
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return OptionalDouble.empty();
        final DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        for (final SpaceMap.SpaceTarget target : SpaceMap.targetsIn(dimension)) {
            if (store.stateOf(target.planet()) != PlanetState.DESTROYED) continue;
            // A destroyed planet without a wreck spec gets radius 0 and is skipped below.
            final double radius = store.wreckSpec(target.planet()).map(WreckField.Spec::fieldRadius).orElse(0).doubleValue();
            if (radius <= 0) continue;
            final double dx = entity.m_20185_() - target.x(), dy = entity.m_20186_() - target.y(), dz = entity.m_20189_() - target.z();
            // Squared distances avoid a square root, and a point exactly on the radius counts as
            // inside. The first destroyed planet in range decides.
            if (dx * dx + dy * dy + dz * dz <= radius * radius) return OptionalDouble.of(SpaceConfig.wreckGravity());
        }
        return OptionalDouble.empty();
    }

    /**
     * The gravity device room's value if the entity stands in one, looked up in the device zone
     * index. Empty unless devices are the source of truth and machine gravity is enabled.
     */
    private static OptionalDouble deviceRoom(final ResourceKey<Level> dimension, final Entity entity) {
        // Both the mod switch and the general server gravity switches must be on before device
        // zones count.
        if (!DMZPlusConfig.GRAVITY_DEVICE_SOURCE_OF_TRUTH.get()) return OptionalDouble.empty();
        final GeneralServerConfig.GravityConfig gravity = ConfigManager.getServerConfig().getGravity();
        if (!gravity.isEnabled() || !gravity.getMachineGravityEnabled()) return OptionalDouble.empty();
        return DeviceZoneIndex.gravityAt(dimension, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /** Hands an entity back the gravity we took from it, whatever form it came in. */
    private static void releaseToNormal(final Entity entity) {
        // Living entities only ever carry our attribute modifier. Others only lose the no-gravity
        // flag if our tag is on them.
        if (entity instanceof LivingEntity living) removeModifier(living);
        else releaseNoGravity(entity);
    }

    /**
     * The gravity factor of a place, chosen by its {@link Layer} through
     * {@link SpaceGravityMath#factorFor}. The surface figure is the planet's gravity over Earth's,
     * capped at the configured maximum, or one when planet gravity is off.
     */
    private static double factorAt(final ResourceKey<Level> dimension) {
        final Layer layer = LayerIndex.layerOf(dimension);
        // With planet gravity off, every surface reads as one G.
        final double surface = SpaceConfig.planetGravity()
                ? SpaceGravityMath.surfaceFactor(LayerIndex.gravityOf(dimension), SpaceConfig.maxPlanetGravityFactor())
                : NORMAL;
        return SpaceGravityMath.factorFor(layer, deepSpaceFactorFor(dimension),
                SpaceConfig.gravityOrbit(), surface);
    }

    /**
     * The deep-space factor for {@code dimension}: a declared gravity compressed through
     * {@link SpaceGravityMath#surfaceFactor}, or {@link SpaceConfig#gravityDeepSpace} when none is
     * declared.
     */
    private static double deepSpaceFactorFor(final ResourceKey<Level> dimension) {
        // Example: a declared 4.9 gives about 0.5 (4.9 / 9.807), still limited by the configured
        // maximum.
        return LayerIndex.declaredGravityOf(dimension)
                .map(declared -> SpaceGravityMath.surfaceFactor(declared.floatValue(), SpaceConfig.maxPlanetGravityFactor()))
                .orElseGet(SpaceConfig::gravityDeepSpace);
    }

    /** Whether space gravity currently replaces vanilla gravity in {@code dimension}. */
    private static boolean overridesAt(final ResourceKey<Level> dimension) {
        // This looks only at the level's factor; device rooms and wreck fields do not count here.
        return SpaceGravityMath.overridesVanillaGravity(
                SpaceConfig.enabled(), SpaceConfig.spaceGravityEnabled(), factorAt(dimension));
    }

    /**
     * Lifts or sinks an unridden pod by the gravity factor.
     *
     * <p>Does not touch the gravity attribute: a pod is not a living entity, so it moves itself.
     */
    private static void applyPod(final SpacePodEntity pod, final double factor) {
        // Never fight the pilot. A piloted pod answers to its driver and its own engines.
        if (pod.m_6688_() != null) return;
        // Configured to hover, an unridden pod is left where it is.
        if (SpaceConfig.unriddenPodsHover()) return;
        // Factor 0 gives +0.07 (up), 2 gives -0.07 (down) and 1 gives 0.
        final double lift = SpaceGravityMath.podLiftPerTick(factor);
        if (lift == 0.0D) return;
        // This moves the pod through its own movement call rather than setting its position.
        pod.m_6478_(MoverType.SELF, new Vec3(0.0D, lift, 0.0D));
    }

    /**
     * Apply the factor as one multiplier on the entity's vanilla gravity attribute.
     *
     * <p>We remove the modifier rather than set it to zero when the factor returns to normal, so
     * the entity is left unmodified.
     */
    private static void applyLiving(final LivingEntity entity, final double factor) {
        // Entities without the gravity attribute get nothing; the pull is never applied by hand
        // for them.
        final AttributeInstance gravity = entity.m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        if (gravity == null) return;

        // Idempotent: clear ours first, then reapply, rather than detecting "is it the right value".
        gravity.m_22120_(GRAVITY_MODIFIER);
        // Earth gravity is the attribute's default; no modifier is needed for it.
        if (factor == NORMAL) return;

        // A MULTIPLY_TOTAL of (factor - 1) scales the pull to factor x its base: factor 0 cancels
        // gravity, 1 is Earth, 5 is five times it.
        gravity.m_22118_(new AttributeModifier(GRAVITY_MODIFIER, "dmzplus space gravity",
                SpaceGravityMath.attributeAmount(factor), AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Switches vanilla gravity off for a non-living entity and applies the scaled pull from
     * {@link SpaceGravityMath#nonLivingPerTick} by hand each tick.
     */
    private static void applyNonLiving(final Entity entity, final double factor) {
        // An entity already without gravity is left untagged, so a flag set by someone else is
        // never claimed as ours.
        if (!entity.m_20068_()) {
            entity.m_20242_(true);
            // Tagged, so release can tell our suppression from somebody else's deliberate one.
            entity.getPersistentData().m_128379_(OWNED_TAG, true);
        }
        // Factor 0 adds no pull, leaving the entity drifting; factor 2 adds 0.08 per tick.
        final double perTick = SpaceGravityMath.nonLivingPerTick(factor);
        if (perTick == 0.0D) {
            return;
        }
        final var v = entity.m_20184_();
        // Only the vertical velocity changes, and the pull adds on to what is already there each
        // tick.
        entity.m_20334_(v.f_82479_, v.f_82480_ - perTick, v.f_82481_);
    }

    /**
     * Take our changes back off everything in places where space gravity no longer overrides
     * vanilla gravity.
     */
    private static void restore(final MinecraftServer server) {
        for (final ServerPlayer player : server.m_6846_().m_11314_()) {
            // Players are judged by their level's factor only.
            if (!overridesAt(player.m_9236_().m_46472_())) {
                removeModifier(player);
            }
        }
        for (final ServerLevel level : server.m_129785_()) {
            // Levels that still override keep being managed by the tick loop.
            if (overridesAt(level.m_46472_())) {
                continue;
            }
            for (final Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living) {
                    removeModifier(living);
                } else {
                    // ONLY the ones WE turned off, never the ones somebody else did.
                    releaseNoGravity(entity);
                }
            }
        }
    }

    /**
     * Releases the no-gravity flag we left on a non-living entity that joins a level where space
     * gravity no longer overrides vanilla gravity.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(final EntityJoinLevelEvent event) {
        // Only the server side holds our tag and flag.
        if (event.getLevel().f_46443_) return;
        final Entity entity = event.getEntity();
        // Only non-living entities without gravity can carry our tag.
        if (!entity.m_20068_() || entity instanceof LivingEntity) return;
        if (overridesAt(event.getLevel().m_46472_())) return;
        releaseNoGravity(entity);
    }

    /** Remove our modifier by identity. */
    private static void removeModifier(final LivingEntity entity) {
        final AttributeInstance gravity = entity.m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        if (gravity != null) gravity.m_22120_(GRAVITY_MODIFIER);
    }

    /**
     * Switch gravity back on, but only when WE are the ones that switched it off, so a
     * {@code noGravity} set by something else is never undone.
     */
    private static void releaseNoGravity(final Entity entity) {
        if (!entity.m_20068_()) {
            return;
        }
        final CompoundTag data = entity.getPersistentData();
        if (!data.m_128471_(OWNED_TAG)) {
            return;
        }
        // The tag is cleared together with the flag, so a later applyNonLiving tags the entity
        // afresh.
        data.m_128473_(OWNED_TAG);
        entity.m_20242_(false);
    }
}
