package com.taltetia.dmzplus.feature.spacepod;

import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.server.world.dimension.HTCDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.hbtc.HbtcKeyGate;
import com.taltetia.dmzplus.feature.hbtc.HbtcPodReturn;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.autopilot.CoursePlan;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.PlanetDestruction;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Space Pod travel hooks called from a mixin. */
public final class PodHooks {
    private PodHooks() {}

    /**
     * Gate hook run before the pod teleport; cancels it via {@code ci} when
     * travel is refused or taken over by the autopilot. Does nothing when the
     * destination's unlock rules fail, leaving that case to the pod itself.
     */
    public static void gatePodTravel(ServerPlayer player,
                                     SpacePodDestinationDefinition destination,
                                     CallbackInfo ci) {
        // Locked destinations return without cancelling or messaging, so the pod's own handling
        // applies unchanged.
        if (!destination.unlockRules().test(player)) return;
        // The source id in namespace:path form, the same form normalize gives the target, so the
        // equality and list checks in decide compare like with like.
        String source = player.m_9236_().m_46472_().m_135782_().toString();
        String target = normalize(destination.dimension());
        ResourceLocation targetId = ResourceLocation.m_135820_(target);
        // targetId is null when the id can't be parsed; the destruction check is then skipped and
        // the autopilot path reports no course. This check runs before PodGate, so a destroyed
        // destination is refused with its own message before the restriction or HTC gates run.
        if (targetId != null && !PlanetDestruction.enterable(
                player, ResourceKey.m_135785_(Registries.f_256858_, targetId))) {
            deny(player, Component.m_237115_("message.dmzplus.spacepod.destroyed"), ci);
            return;
        }
        PodGate.Decision decision = PodGate.decide(
                source, target,
                DMZPlusConfig.spacePodRestrictedDimensions(),
                HTCDimension.HTC_KEY.m_135782_().toString(),
                DMZPlusConfig.HBTC_ENABLED.get(),
                DMZPlusConfig.HBTC_ALLOW_SPACE_POD.get(),
                SpaceConfig.enabled(),
                DMZPlusConfig.spacePodTravelMode(),
                DMZPlusConfig.spacePodAlwaysInstantDimensions());
        // Only ALLOWED, and a successful HTC key gate, leave ci uncancelled and let the pod
        // teleport go ahead.
        switch (decision) {
            case BLOCKED_RESTRICTED, HTC_POD_ENTRY_DISABLED, BLOCKED_TRAVEL_DISABLED ->
                    deny(player, blockedMessage(decision), ci);
            case HTC_ENTRY_GATE -> {
                // Pod entry is on: run the normal key gate; on success record the
                // entry as a pod entry, otherwise refuse with the gate's reason.
                HbtcKeyGate.Result gate = HbtcKeyGate.tryEnter(player);
                if (gate == HbtcKeyGate.Result.ALLOWED) {
                    HbtcPodReturn.approveEntry(player);
                    // Returning without cancelling lets the pod carry the player into the HTC.
                    return;
                }
                deny(player, HbtcKeyGate.denialMessage(player, gate), ci);
            }
            // Set the autopilot flight, veto the instant teleport.
            case AUTOPILOT_COURSE -> engageAutopilot(player, destination, targetId, ci);
            case ALLOWED -> { }
        }
    }

    /**
     * Plots and engages the autopilot course, or explains why it can't fly —
     * either way the instant teleport is cancelled.
     */
    private static void engageAutopilot(ServerPlayer player, SpacePodDestinationDefinition destination,
                                        ResourceLocation targetId, CallbackInfo ci) {
        // Cancelled first so every exit below, refusals included, vetoes the instant teleport.
        ci.cancel();
        if (targetId == null) {
            player.m_5661_(Component.m_237115_("message.dmzplus.spacepod.autopilot_no_course"), true);
            return;
        }
        ResourceKey<Level> target = ResourceKey.m_135785_(Registries.f_256858_, targetId);
        CoursePlan.Result plot = AutopilotHandler.plot(player, target);
        if (!plot.allowed()) {
            player.m_5661_(courseRefusalMessage(plot.refusal()), true);
            return;
        }
        AutopilotHandler.begin(player, target, plot.target(), destinationName(destination));
    }

    /** The destination's name, as a translation key or literal text. */
    private static Component destinationName(SpacePodDestinationDefinition destination) {
        return destination.translate()
                ? Component.m_237115_(destination.name())
                : Component.m_237113_(destination.name());
    }

    /** Reason string for each CoursePlan refusal. */
    private static Component courseRefusalMessage(CoursePlan.Refusal refusal) {
        // A switch expression over the enum with no default must list every Refusal, so adding a
        // Refusal without a message key fails to compile.
        return Component.m_237115_(switch (refusal) {
            case LAUNCH_DISABLED -> "message.dmzplus.spacepod.autopilot_no_launch";
            case DESCENT_DISABLED -> "message.dmzplus.spacepod.autopilot_no_descent";
            case ASCENSION_DISABLED -> "message.dmzplus.spacepod.autopilot_lost";
            case DESTINATION_DESTROYED -> "message.dmzplus.spacepod.autopilot_destination_dead";
            case NO_SHARED_DEEP_SPACE, NO_POSITION, SAME_DIMENSION, NONE ->
                    "message.dmzplus.spacepod.autopilot_no_course";
        });
    }

    private static void deny(ServerPlayer player, Component reason, CallbackInfo ci) {
        // Action-bar notice, so the refusal is visible.
        player.m_5661_(reason, true);
        ci.cancel();
    }

    /** Message key for a denial Decision. */
    public static Component blockedMessage(PodGate.Decision decision) {
        return switch (decision) {
            case BLOCKED_RESTRICTED -> Component.m_237115_("message.dmzplus.spacepod.blocked");
            case HTC_POD_ENTRY_DISABLED -> Component.m_237115_("message.dmzplus.hbtc.no_pod");
            case BLOCKED_TRAVEL_DISABLED -> Component.m_237115_(
                    "message.dmzplus.spacepod.travel_disabled");
            // Only the three outright blocks have a message here; gatePodTravel passes only those
            // three, and any other Decision throws.
            default -> throw new IllegalArgumentException(decision + " is not an outright block");
        };
    }

    /** Canonicalises dimension ids (e.g. "overworld" to "minecraft:overworld") so config forms match. */
    private static String normalize(String dimensionId) {
        // An id that doesn't parse is kept as written, so it only matches list entries spelled
        // exactly the same.
        ResourceLocation parsed = ResourceLocation.m_135820_(dimensionId);
        return parsed != null ? parsed.toString() : dimensionId;
    }
}
