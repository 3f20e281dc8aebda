/*
 * Moves a player and the whole stack they ride in to a spot in a ServerLevel. Each non-player
 * entity is rebuilt as a fresh copy, and every copy is spawned before anything else changes.
 * Players are teleported, the originals are removed, and the copies are reseated from pairs
 * recorded beforehand. If any copy fails, the copies already spawned are removed, the player gets
 * a message and the originals stay where they were. carry changes level and position, while
 * rebuildAtY rebuilds in place at a new height and keeps each entity's momentum.
 * WARNED_UNCARRIABLE limits log warnings to once per entity type.
 */
package com.taltetia.dmzplus.space.launch;

import com.taltetia.dmzplus.space.SpaceModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class VehicleTransfer {

    private VehicleTransfer() {
    }

    /**
     * Entity types already warned about; a type is cleared again when it moves in a successful
     * transfer, or when clearWarnings runs.
     */
    private static final Set<EntityType<?>> WARNED_UNCARRIABLE = ConcurrentHashMap.newKeySet();

    private static final String REFUSED_KEY = "message.dmzplus.space.ride_cannot_travel";

    public static void clearWarnings() {
        WARNED_UNCARRIABLE.clear();
    }

    /**
     * True with no vehicle; otherwise only the first Player in the vehicle's m_20197_ list
     * decides, so with two players aboard just the first listed triggers; with none listed it is
     * true.
     */
    public static boolean triggersTransition(ServerPlayer player) {
        Entity vehicle = player.m_20202_();
        if (vehicle == null) {
            return true;
        }
        for (Entity passenger : vehicle.m_20197_()) {
            if (passenger instanceof Player) {
                return passenger == player;
            }
        }
        return true;
    }

    public static boolean carry(ServerPlayer player, ServerLevel level,
                                 double x, double y, double z) {
        Entity root = player.m_20201_();

        // A player who is their own root and carries no one is teleported directly, with no copies
        // made.
        if (root == player && player.m_20197_().isEmpty()) {
            player.m_264318_(level, x, y, z,
                    Collections.emptySet(), player.m_146908_(), player.m_146909_());
            return true;
        }

        List<Entity> sources = RideStack.flatten(root, Entity::m_20197_);
        List<RideStack.Seat<Entity>> seats = RideStack.seating(root, Entity::m_20197_);
        Map<Entity, Entity> rebuilt = new IdentityHashMap<>();
        List<Entity> added = new ArrayList<>();

        // Every copy is spawned before any player or original moves, so a failure at, say, the
        // third entity removes the first two copies and leaves everything else untouched.
        for (Entity source : sources) {
            if (source instanceof Player) {
                continue;
            }
            Entity copy = rebuild(source, level, x, y, z);
            if (copy != null && level.m_7967_(copy)) {
                rebuilt.put(source, copy);
                added.add(copy);
            } else {
                rollBack(added);
                refuse(player, source);
                return false;
            }
        }
        player.m_264318_(level, x, y, z,
                Collections.emptySet(), player.m_146908_(), player.m_146909_());
        // If the triggering player did not end up in the target level, the copies are undone and
        // the originals are still in place.
        if (player.m_284548_() != level) {
            rollBack(added);
            refuse(player, root);
            return false;
        }

        // Originals are removed only after all copies exist and the triggering player has arrived.
        for (Entity source : sources) {
            if (!(source instanceof Player)) {
                source.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
            }
        }

        // Other players are moved last; one who fails to arrive is told and logged, but the
        // transfer still returns true.
        for (Entity source : sources) {
            if (source instanceof ServerPlayer other && other != player) {
                other.m_264318_(level, x, y, z,
                        Collections.emptySet(), other.m_146908_(), other.m_146909_());
                if (other.m_284548_() != level) {
                    other.m_5661_(Component.m_237115_(REFUSED_KEY), true);
                    SpaceModule.LOGGER.warn("{} could not follow their ride between layers; left behind.",
                            other.m_36316_().getName());
                }
            }
        }
        // A null defer restores every pair, the triggering player's seat included; players resolve
        // to themselves, entities to their copies.
        reseat(seats, rebuilt, null);

        // A success clears the warned mark for each type moved, so a later failure with that type
        // is logged again.
        sources.forEach(s -> WARNED_UNCARRIABLE.remove(s.m_6095_()));
        return true;
    }

    @Nullable
    public static Entity rebuildAtY(ServerPlayer player, ServerLevel level, double y) {
        Entity root = player.m_20201_();
        // Returns null unless the player is on something; then no copy is made.
        if (root == player) {
            return null;
        }
        Entity directVehicle = player.m_20202_();
        List<Entity> sources = RideStack.flatten(root, Entity::m_20197_);
        List<RideStack.Seat<Entity>> seats = RideStack.seating(root, Entity::m_20197_);

        // Note the momentum before anything is rebuilt: a freshly built
        // entity starts at rest.
        Map<Entity, Vec3> momentum = new IdentityHashMap<>();
        for (Entity source : sources) {
            momentum.put(source, source.m_20184_());
        }

        Map<Entity, Entity> rebuilt = new IdentityHashMap<>();
        List<Entity> added = new ArrayList<>();
        for (Entity source : sources) {
            if (source instanceof Player) {
                continue;
            }
            // Each entity keeps its own x and z; only y is replaced, so the stack's layout is
            // kept.
            Entity copy = rebuild(source, level, source.m_20185_(), y, source.m_20189_());
            if (copy != null && level.m_7967_(copy)) {
                rebuilt.put(source, copy);
                added.add(copy);
            } else {
                rollBack(added);
                refuse(player, source);
                return null;
            }
        }

        for (Entity source : sources) {
            if (!(source instanceof Player)) {
                source.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
            }
        }
        // Copies start at rest, so each one gets the velocity its source had before the rebuild.
        rebuilt.forEach((source, copy) -> copy.m_20256_(momentum.get(source)));
        // Pairs where this player is the passenger are skipped; the copy of their m_20202_ entity
        // is returned instead, null when that is a player, since players are never copied.
        reseat(seats, rebuilt, player);

        sources.forEach(s -> WARNED_UNCARRIABLE.remove(s.m_6095_()));
        return rebuilt.get(directVehicle);
    }

    @Nullable
    private static Entity rebuild(Entity source, ServerLevel level, double x, double y, double z) {
        try {
            Entity copy = source.m_6095_().m_20615_(level);
            if (copy == null) {
                warnOnce(source, "{} cannot be constructed for transfer");
                return null;
            }
            copy.m_20361_(source);
            // Within the same level the original still exists;
            // two entities can never share a UUID.
            if (source.m_9236_() == level) {
                copy.m_20084_(UUID.randomUUID());
            }
            copy.m_7678_(x, y, z, source.m_146908_(), source.m_146909_());
            return copy;
        } catch (Exception e) {
            if (WARNED_UNCARRIABLE.add(source.m_6095_())) {
                SpaceModule.LOGGER.warn("Could not rebuild {} for transfer", source.m_6095_().m_20675_(), e);
            }
            return null;
        }
    }
    private static void reseat(List<RideStack.Seat<Entity>> seats, Map<Entity, Entity> rebuilt,
                               @Nullable ServerPlayer defer) {
        // Pairs come root first, so each vehicle is already resolved before its riders are seated;
        // a pair with an unresolved side is skipped.
        for (RideStack.Seat<Entity> seat : seats) {
            if (seat.passenger() == defer) {
                continue;
            }
            Entity passenger = resolve(seat.passenger(), rebuilt);
            Entity vehicle = resolve(seat.vehicle(), rebuilt);
            if (passenger != null && vehicle != null) {
                passenger.m_7998_(vehicle, true);
            }
        }
    }

    @Nullable
    private static Entity resolve(Entity source, Map<Entity, Entity> rebuilt) {
        // Players are never copied, so they map to themselves; other entities map to their copy,
        // or to null if none was made.
        return source instanceof Player ? source : rebuilt.get(source);
    }

    /**
     * Removes only the copies spawned so far in this transfer; the originals are never touched
     * here.
     */
    private static void rollBack(List<Entity> added) {
        for (Entity copy : added) {
            copy.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
        }
    }

    // --- internals ----------------------------------------------------------

    private static void refuse(ServerPlayer player, Entity blocker) {
        // The blocker's type is logged only the first time, but the player is told on every
        // refusal.
        warnOnce(blocker, "{} cannot be carried between layers — transfer refused, nothing moved.");
        player.m_5661_(Component.m_237115_(REFUSED_KEY), true);
    }

    private static void warnOnce(Entity blocker, String message) {
        // The message's {} placeholder is filled with the type's m_20675_ value, and only on the
        // type's first warning.
        if (WARNED_UNCARRIABLE.add(blocker.m_6095_())) {
            SpaceModule.LOGGER.warn(message, blocker.m_6095_().m_20675_());
        }
    }
}
