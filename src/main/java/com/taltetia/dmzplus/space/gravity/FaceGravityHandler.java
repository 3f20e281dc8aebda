package com.taltetia.dmzplus.space.gravity;

import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.BoundedBody;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.mojang.logging.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Points gravity at the nearest face of a dimension's terrain box, on the server.
 *
 * <p>Gravity is rotated through {@link SpaceGravityOrientation}. Entities this system rotates away from
 * {@link FaceGravityMath.Face#TOP} are tagged, and only tagged entities are reset when they are in a
 * dimension where face gravity does not apply.
 */
public final class FaceGravityHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Persistent-data key marking an entity this system has rotated, so a reset never strips another mod's gravity. */
    private static final String OWNED_TAG = "dmzplus:face_gravity";

    /**
     * Requests a sweep that releases every loaded entity outside face-gravity territory. Starts set,
     * so the first tick runs one.
     */
    private static final AtomicBoolean restoreRequested = new AtomicBoolean(true);

    /** Warns about an unusable hysteresis once, rather than every tick. */
    private static final AtomicBoolean marginWarned = new AtomicBoolean();

    public static void requestRestore() {
        restoreRequested.set(true);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        SpaceGravityOrientation orientation = SpaceGravityOrientation.resolve();
        if (orientation == null) {
            // No gravity integration available; nothing to do.
            return;
        }

        // A requested restore runs before the enabled check, so switching the system off still
        // releases the entities it rotated.
        if (restoreRequested.compareAndSet(true, false)) {
            restore(server, orientation);
        }

        if (!SpaceConfig.enabled() || !SpaceConfig.faceGravityEnabled()) {
            return;
        }
        int band = SpaceConfig.faceGravityBand();
        int margin = usableMargin(band);

        // Players: released every tick while their dimension has no terrain box.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            BoundedBody body = LayerIndex.terrainBoxOf(player.m_9236_().m_46472_()).orElse(null);
            if (body == null) {
                release(player, orientation);
                continue;
            }
            applyTo(player, body, orientation, margin, band);
        }

        // Every other loaded entity in a dimension with a terrain box.
        for (ServerLevel level : server.m_129785_()) {
            BoundedBody body = LayerIndex.terrainBoxOf(level.m_46472_()).orElse(null);
            if (body == null) {
                continue;
            }
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ServerPlayer) {
                    // Players were already handled in the loop above. Skipping them here avoids a
                    // second evaluation in the same tick.
                    continue;
                }
                applyTo(entity, body, orientation, margin, band);
            }
        }
    }

    /**
     * The configured hysteresis when it is valid for the configured band, and otherwise
     * {@code band - 1} (at least 1), with a one-time warning.
     */
    private static int usableMargin(int band) {
        int configured = SpaceConfig.faceGravityHysteresis();
        if (FaceGravityMath.marginValid(configured, band)) {
            return configured;
        }
        // For example, band 192 with a configured hysteresis of 200 uses 191 instead.
        int clamped = Math.max(1, band - 1);
        if (marginWarned.compareAndSet(false, true)) {
            LOGGER.warn("faceGravityHysteresis={} is not below faceGravityBand={}, so gravity could "
                    + "never rotate. Using {} instead. Lower the hysteresis or raise the band.",
                    configured, band, clamped);
        }
        return clamped;
    }

    /** Rotates an entity to its stable nearest face when it is on the ground or within the band. */
    private static void applyTo(Entity entity, BoundedBody body, SpaceGravityOrientation orientation,
            int margin, int band) {
        // Entities that are removed, or whose gravity cannot be changed, are left as they are.
        if (entity.m_213877_() || !orientation.canChange(entity)) {
            return;
        }
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        double nearest = FaceGravityMath.nearestDistance(x, y, z, body.boundXZ(), body.minY(), body.maxY());
        // An airborne entity outside the band keeps its face, so distant entities cost only the
        // distance check.
        if (!FaceGravityMath.shouldReevaluate(entity.m_20096_(), nearest, band)) {
            return;
        }

        FaceGravityMath.Face current = orientation.current(entity);
        FaceGravityMath.Face next = FaceGravityMath.stable(current, x, y, z, body.boundXZ(),
                body.minY(), body.maxY(), margin);
        if (next == current) {
            return;
        }
        // The face is applied before the tag is updated. The tag only records whether the entity
        // now sits on a face other than TOP.
        orientation.apply(entity, next);
        // TOP is the default gravity and carries no tag; any other face is tagged as this system's.
        if (next == FaceGravityMath.Face.TOP) {
            disclaim(entity);
        } else {
            claim(entity);
        }
    }

    /** Releases every online player and loaded entity in a dimension where face gravity does not apply. */
    private static void restore(MinecraftServer server, SpaceGravityOrientation orientation) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!appliesAt(player.m_9236_().m_46472_())) {
                release(player, orientation);
            }
        }
        for (ServerLevel level : server.m_129785_()) {
            if (appliesAt(level.m_46472_())) {
                continue;
            }
            for (Entity entity : level.m_8583_()) {
                release(entity, orientation);
            }
        }
    }

    /** Releases an entity joining a server level where face gravity does not apply. */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) {
            return;
        }
        SpaceGravityOrientation orientation = SpaceGravityOrientation.resolve();
        if (orientation == null) {
            return;
        }
        // Entities joining inside face-gravity territory are left for the next tick to orient.
        if (appliesAt(event.getLevel().m_46472_())) {
            return;
        }
        release(event.getEntity(), orientation);
    }

    /** Whether face gravity is enabled and {@code dimension} has a terrain box. */
    private static boolean appliesAt(ResourceKey<Level> dimension) {
        return SpaceConfig.enabled()
                && SpaceConfig.faceGravityEnabled()
                && LayerIndex.terrainBoxOf(dimension).isPresent();
    }

    /**
     * Resets {@code entity}'s gravity, but only when this system tagged it, so other mods' gravity is
     * left untouched.
     */
    private static void release(Entity entity, SpaceGravityOrientation orientation) {
        // An entity already at TOP needs no reset, whether or not it is tagged.
        if (orientation.current(entity) == FaceGravityMath.Face.TOP) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128471_(OWNED_TAG)) {
            return;
        }
        data.m_128473_(OWNED_TAG);
        orientation.reset(entity);
    }

    private static void claim(Entity entity) {
        entity.getPersistentData().m_128379_(OWNED_TAG, true);
    }

    private static void disclaim(Entity entity) {
        entity.getPersistentData().m_128473_(OWNED_TAG);
    }
}
