/*
 * Spawns a space pod in mid-air when a server player right-clicks with the pod item. The click
 * must pass these checks in order: player and level, held item, config, hand, and not aiming at an
 * entity. PodAirPlacementMath then picks a point SPAWN_DISTANCE along the look direction, and the
 * pod's box at that point is tested. If the level check on that box fails, the player gets the
 * no_room message; otherwise a SpacePodEntity is spawned there with the player's yaw, and one item
 * is taken unless player.m_7500_() is true. Both outcomes cancel the event, with FAIL or SUCCESS
 * as the result.
 */
package com.taltetia.dmzplus.space.pod;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.MainItems;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PodAirPlacement {

    @SubscribeEvent
    public void onRightClickAir(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        ItemStack held = event.getItemStack();
        if (!held.m_150930_(MainItems.NAVE_SAIYAN_ITEM.get())) return;

        // Config values are read only after the spec has loaded, so the feature stays off until
        // then.
        if (!SpaceConfig.SPEC.isLoaded() || !SpaceConfig.podAirPlacement()) return;

        // When both hands hold a pod, only the main hand places one.
        if (event.getHand() == InteractionHand.OFF_HAND
                && player.m_21205_().m_150930_(MainItems.NAVE_SAIYAN_ITEM.get())) return;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        EntityType<SpacePodEntity> type = MainEntities.SPACE_POD.get();

        // Returns without cancelling, so the click stays with the other handlers when an entity is
        // within reach.
        if (PodAirPlacementReach.lookingAtEntity(player)) return;

        // The pod height is passed in so the returned y sits half a pod below the aim point, which
        // centres the pod vertically on it.
        PodAirPlacementMath.Spot spot = PodAirPlacementMath.spawnSpot(
                eye.f_82479_, eye.f_82480_, eye.f_82481_,
                look.f_82479_, look.f_82480_, look.f_82481_,
                PodAirPlacementMath.SPAWN_DISTANCE,
                type.m_20679_());

        AABB cabin = type.m_20585_(spot.x(), spot.y(), spot.z());
        // The box tested is the pod type's box at the exact spawn point, so the check covers the
        // same space the pod will fill.
        if (!level.m_45772_(cabin)) {
            player.m_5661_(Component.m_237115_("message.dmzplus.spacepod.no_room"), true);
            // Cancelling with FAIL ends handling of this click even though no pod was spawned.
            consume(event, InteractionResult.FAIL);
            return;
        }

        SpacePodEntity pod = new SpacePodEntity(type, level);
        pod.m_6034_(spot.x(), spot.y(), spot.z());
        pod.m_146922_(player.m_146908_());
        level.m_7967_(pod);
        if (!player.m_7500_()) {
            // The held stack is the one the event reports, so the player's count drops by one.
            held.m_41774_(1);
        }
        consume(event, InteractionResult.SUCCESS);
    }

    /**
     * The result is set before cancelling, so the cancelled event reports the chosen FAIL or
     * SUCCESS.
     */
    private static void consume(PlayerInteractEvent.RightClickItem event, InteractionResult result) {
        event.setCancellationResult(result);
        event.setCanceled(true);
    }
}
