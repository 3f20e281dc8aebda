package com.taltetia.dmzplus.space.launch;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.SpacePodEntity;

import java.util.Collections;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Moves a player, and the space pod they ride, to another level. */
public final class PodTransfer {

    private PodTransfer() {}

    /**
     * Teleports the player to the given position in {@code level}. If the player was riding a
     * space pod, that pod is discarded and a fresh one is spawned at the destination with the
     * player seated in it.
     */
    public static void carry(ServerPlayer player, ServerLevel level, double x, double y, double z) {
        Entity rawRiding = player.m_20202_();
        SpacePodEntity pod = rawRiding instanceof SpacePodEntity ? (SpacePodEntity) rawRiding : null;
        // 1. Warp the player first, keeping their facing.
        player.m_264318_(level, x, y, z, java.util.Collections.emptySet(), player.m_146908_(),
                player.m_146909_());
        // 2. If a pod was carried, replace it with a new pod at the destination and re-seat the
        //    player into it.
        if (pod == null) {
            return;
        }
        // The old pod is removed even if adding the new one below fails; the player then arrives
        // at the destination without a pod.
        pod.m_146870_();   // remove the pod left behind in the source level
        SpacePodEntity spawned = new SpacePodEntity(MainEntities.SPACE_POD.get(), level);
        // Only the position is set here, so unlike rebuildAtY the new pod does not keep the old
        // pod's facing or motion.
        spawned.m_6034_(x, y, z);
        if (level.m_7967_(spawned)) {
            player.m_20329_(spawned);
        }
    }

    /**
     * Replaces the player's current space pod with a new one in {@code level} at the same X/Z,
     * placed at height {@code y}, keeping its rotation and motion. Returns the spawned pod, or
     * null if the player is not riding a pod or the new pod could not be added.
     */
    @Nullable
    public static SpacePodEntity rebuildAtY(ServerPlayer player, ServerLevel level, double y) {
        Entity rawRiding = player.m_20202_();
        if (!(rawRiding instanceof SpacePodEntity)) {
            return null;
        }
        SpacePodEntity old = (SpacePodEntity) rawRiding;
        // Motion is read before the old pod is removed so it can be applied to the new one.
        Vec3 motion = old.m_20184_();
        SpacePodEntity spawned = new SpacePodEntity(MainEntities.SPACE_POD.get(), level);
        // Position with yaw/pitch so the new pod keeps the old one's facing.
        spawned.m_7678_(old.m_20185_(), y, old.m_20189_(), old.m_146908_(), old.m_146909_());
        // On failure the old pod is left in place and the player stays seated in it.
        if (!level.m_7967_(spawned)) {
            return null;
        }
        old.m_146870_();      // remove the old pod only once the new one is in place
        spawned.m_20256_(motion);
        return spawned;
    }
}
