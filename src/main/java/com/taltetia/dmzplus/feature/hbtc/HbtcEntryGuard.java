package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.server.world.dimension.HTCDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.feature.spacepod.PodGate;
import com.taltetia.dmzplus.feature.spacepod.PodHooks;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Checks every arrival in the HTC. The check is queued for the next server task after the
 * dimension change so the player is fully present in htc when it runs.
 * <ul>
 *   <li>an arrival riding a {@link SpacePodEntity} without a pending approval is run through
 *       {@link PodGate} and, if refused, ejected together with the pod;</li>
 *   <li>an arrival with a depleted budget is ejected right away.</li>
 * </ul>
 */
public final class HbtcEntryGuard {

    @SubscribeEvent
    public void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getTo().equals(HTCDimension.HTC_KEY)) return;

        // Deferred so the check runs once the player is fully placed in the HTC.
        player.f_8924_.execute(() -> onArrived(player));
    }

    private static void onArrived(ServerPlayer player) {
        // Both checks repeat because config or the player's dimension can change before the task
        // runs.
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;
        if (!HbtcDimension.isInHtc(player)) return;

        // A pod arrival without a pending approval goes through the pod gate. The approval is
        // consumed on this check, so it never counts for more than one arrival.
        if (player.m_20202_() instanceof SpacePodEntity && !HbtcPodReturn.consumeApproval(player)) {
            // Reached only while riding a pod. An approved pod arrival skips the gate and goes on
            // to the budget check.
            gateUnapprovedPodArrival(player);
            return;
        }

        // Zero or a negative budget both count as depleted.
        if (HbtcBudgetStore.get(player, DMZPlusConfig.maxBudgetMs()) <= 0L) {
            // No budget left: send the player straight back out without stamping a session cooldown.
            if (player.m_20202_() instanceof SpacePodEntity) {
                // ejectPod does its own cooldown suppression and also removes the pod.
                ejectPod(player, Component.m_237115_("message.dmzplus.hbtc.no_budget"));
                return;
            }
            HbtcSessionCooldown.suppressNextStamp(player);
            // The finally block clears the suppression even when the eject throws, so a later exit
            // is stamped as usual.
            try {
                HbtcDimension.eject(player);
            } finally {
                HbtcSessionCooldown.clearSuppression(player);
            }
            player.m_213846_(DMZPlusChat.tagged("HBTC",
                Component.m_237115_("message.dmzplus.hbtc.no_budget")));
        }
    }

    /**
     * Decides an unapproved pod arrival from the dimension the pod was launched from. Refused
     * arrivals are ejected together with the pod.
     */
    private static void gateUnapprovedPodArrival(ServerPlayer player) {
        String htc = HTCDimension.HTC_KEY.m_135782_().toString();
        PodGate.Decision decision = PodGate.decide(HbtcPodReturn.launchDimension(player), htc,
            DMZPlusConfig.spacePodRestrictedDimensions(), htc, true,
            DMZPlusConfig.HBTC_ALLOW_SPACE_POD.get(), SpaceConfig.enabled(),
            DMZPlusConfig.spacePodTravelMode(), DMZPlusConfig.spacePodAlwaysInstantDimensions());
        // The HTC id goes in as two separate arguments. The flags passed are the HTC pod, space
        // and travel settings.
        switch (decision) {
            case BLOCKED_RESTRICTED, HTC_POD_ENTRY_DISABLED, BLOCKED_TRAVEL_DISABLED ->
                ejectPod(player, PodHooks.blockedMessage(decision));
            case HTC_ENTRY_GATE -> {
                // Pod entry is allowed; only the key and cooldown still need satisfying.
                HbtcKeyGate.Result result = HbtcKeyGate.tryEnter(player);
                if (result != HbtcKeyGate.Result.ALLOWED) {
                    ejectPod(player, HbtcKeyGate.denialMessage(player, result));
                }
            }
            // Any other decision lets the pod arrival stand.
            default -> { }
        }
    }

    /**
     * Removes a refused pod rider from the HTC without stamping a session cooldown, then tells
     * them why.
     */
    private static void ejectPod(ServerPlayer player, Component reason) {
        // Leaving this way must not stamp a session cooldown.
        HbtcSessionCooldown.suppressNextStamp(player);
        try {
            Entity vehicle = player.m_20202_();
            // Dismount, discard the pod, then return the player to the launch spot or the Lookout.
            player.m_8127_();
            if (vehicle instanceof SpacePodEntity pod) pod.m_146870_();
            if (!HbtcPodReturn.returnToLaunch(player)) HbtcDimension.eject(player);
        } finally {
            HbtcSessionCooldown.clearSuppression(player);
        }
        // The reason is sent after the teleport, so it arrives in the destination dimension.
        player.m_213846_(DMZPlusChat.tagged("HBTC", reason));
    }
}
