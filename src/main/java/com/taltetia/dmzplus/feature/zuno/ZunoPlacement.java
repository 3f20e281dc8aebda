/*
 * Puts Zuno at the configured dimension and block position and records him in ZunoStore. On server
 * start he is placed automatically only when the config allows it and he has never been placed.
 * Revive checks the store and the dimension, then runs the same place. onDeath marks only the
 * tracked Zuno dead, which is what makes revive possible. Each path returns a Refusal or null for
 * success.
 */
package com.taltetia.dmzplus.feature.zuno;

import com.taltetia.dmzplus.DMZPlus;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Where King Zuno is placed, and the two ways he gets there: automatic placement on first load
 * and revival after death.
 */
public final class ZunoPlacement {

    /**
     * Also used by ZunoEntity as the interacted-master key for Instant Transmission.
     */
    public static final String MASTER_ID = "dmzplus_zuno";

    /** Why Zuno could not be brought back, in words the operator can act on. */
    public enum Refusal {
        ALIVE("King Zuno is not dead. Nothing to undo."),
        NEVER_PLACED("King Zuno has never been placed in this world, so there is nothing to bring back. An operator can use /dmzplus npc zuno place."),
        NO_DIMENSION("King Zuno's configured dimension does not exist on this server."),
        SPAWN_FAILED("King Zuno could not be placed. See the server log.");

        private final String message;

        Refusal(String message) { this.message = message; }

        public String message() { return message; }
    }

    /** Marks the tracked Zuno as dead so the revive wish becomes available. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDeath(LivingDeathEvent event) {
        // At LOWEST priority, only deaths that no earlier handler cancelled mark him dead.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof ZunoEntity zuno)) return;
        if (zuno.level().isClientSide) return;

        MinecraftServer server = zuno.level().getServer();
        if (server == null) return;

        ZunoStore store = ZunoStore.get(server);
        // Zuno entities other than the tracked UUID die without changing the store.
        if (!store.isTracked(zuno.getUUID())) return;

        store.markDead();
        DMZPlus.LOGGER.info("King Zuno has died; the revive wish is now available.");
    }

    /** Put him in if he is supposed to be there and has never been placed. */
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        if (!SpaceConfig.zunoAutoPlace()) return;
        // placed stays true after death, so a dead Zuno is never re-placed here and needs revive.
        if (ZunoStore.get(server).placed()) return;

        Refusal refusal = place(server);
        if (refusal != null) {
            DMZPlus.LOGGER.warn("Could not place King Zuno on first load ({}). Use /dmzplus npc zuno place once the problem is fixed.", refusal);
        }
    }

    /**
     * Places a fresh Zuno at the configured position and records the placement.
     */
    @Nullable
    public static Refusal place(MinecraftServer server) {
        ServerLevel level = resolveLevel(server);
        if (level == null) {
            DMZPlus.LOGGER.warn("King Zuno's dimension '{}' does not exist on this server.", SpaceConfig.zunoDimension());
            return Refusal.NO_DIMENSION;
        }

        ZunoEntity zuno = ZunoEntities.ZUNO.get().create(level);
        if (zuno == null) return Refusal.SPAWN_FAILED;

        // Adding 0.5 to X and Z centres him on the block; yaw and pitch start at 0.
        zuno.moveTo(SpaceConfig.zunoX() + 0.5, SpaceConfig.zunoY(), SpaceConfig.zunoZ() + 0.5, 0.0f, 0.0f);
        zuno.finalizeSpawn(level, level.getCurrentDifficultyAt(zuno.blockPosition()), MobSpawnType.COMMAND, null, null);
        // If the level rejects the entity, the store is left unchanged.
        if (!level.addFreshEntity(zuno)) return Refusal.SPAWN_FAILED;

        // Recorded only after a successful add, and it replaces the tracked UUID. place itself
        // does not check alive, so a direct place makes the new entity the tracked one.
        ZunoStore.get(server).markPlaced(zuno.getUUID());
        DMZPlus.LOGGER.info("King Zuno placed in {} at {} {} {}.",
                SpaceConfig.zunoDimension(), SpaceConfig.zunoX(), SpaceConfig.zunoY(), SpaceConfig.zunoZ());
        return null;
    }

    @Nullable
    public static Refusal revive(MinecraftServer server) {
        Refusal refusal = wouldRefuseRevive(server);
        // Revive places only when every precondition passes, for example placed and dead in an
        // existing dimension.
        return refusal != null ? refusal : place(server);
    }

    @Nullable
    public static Refusal wouldRefuseRevive(MinecraftServer server) {
        ZunoStore store = ZunoStore.get(server);
        if (!store.placed()) return Refusal.NEVER_PLACED;
        if (store.alive()) return Refusal.ALIVE;
        // Checked last, so an alive or never-placed Zuno reports that refusal even when the
        // dimension is also missing.
        if (resolveLevel(server) == null) return Refusal.NO_DIMENSION;
        return null;
    }

    @Nullable
    private static ServerLevel resolveLevel(MinecraftServer server) {
        // A malformed dimension id parses to null and becomes NO_DIMENSION.
        ResourceLocation id = ResourceLocation.tryParse(SpaceConfig.zunoDimension());
        if (id == null) return null;
        // Null when the server has no level with that key.
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
    }
}
