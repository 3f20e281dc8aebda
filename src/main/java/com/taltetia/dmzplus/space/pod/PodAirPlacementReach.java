/*
 * Reports whether the player's view ray hits a pickable entity within the player's ENTITY_REACH
 * attribute. It uses ProjectileUtil's entity ray test over a box swept along the view.
 */
package com.taltetia.dmzplus.space.pod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public final class PodAirPlacementReach {

    private PodAirPlacementReach() {}

    public static boolean lookingAtEntity(ServerPlayer player) {
        double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get());
        Vec3 eye = player.m_146892_();
        Vec3 view = player.m_20154_().m_82490_(reach);
        // The player's box is stretched along the whole view ray and grown by one block on every
        // side, so entities near the ray's end are included as candidates.
        AABB sweep = player.m_20191_().m_82369_(view).m_82400_(1.0D);

        EntityHitResult hit = ProjectileUtil.m_37287_(
                player, eye, eye.m_82549_(view), sweep, PodAirPlacementReach::pickable, reach * reach);
        return hit != null;
    }

    private static boolean pickable(Entity entity) {
        return !entity.m_5833_() && entity.m_6087_();
    }
}
