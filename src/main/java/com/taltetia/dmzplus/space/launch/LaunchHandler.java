/*
 * Tracks space pod launches for each player and ends them when a rule breaks. requestLaunch checks
 * the config, the pod and that a layer lies above. It stores the dimension the launch began in and
 * sends the client a start state with a per-tick climb speed. At the end of each server tick,
 * every online player with an entry is checked with LaunchRule. Damage that onDamage records in
 * the shared LaunchDamageLog is consumed there. A launch that fails the check is dropped and the
 * client gets a stop state. All state is static, so every handler instance and the static methods
 * share it.
 */
package com.taltetia.dmzplus.space.launch;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.PodLaunchStateS2C;
import com.taltetia.dmzplus.space.planet.LayerIndex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class LaunchHandler {

    /**
     * Keyed by player UUID, valued by the launch's starting dimension; a player found in any other
     * dimension on a tick loses the launch.
     */
    private static final Map<UUID, ResourceKey<Level>> launching = new HashMap<>();

    private static final LaunchDamageLog hurt = new LaunchDamageLog();

    /**
     * Converts the configured climb speed to a per-tick value, e.g. a setting of 10 becomes 0.5
     * per tick.
     */
    private static final double TPS = 20.0D;

    public static void requestLaunch(ServerPlayer player) {
        if (!SpaceConfig.enabled() || !SpaceConfig.launchEnabled()) {
            return;
        }
        if (!(player.m_20202_() instanceof SpacePodEntity)) {
            return;
        }

        ResourceKey<Level> from = player.m_9236_().m_46472_();
        if (!hasLayerAbove(from)) {
            player.m_5661_(Component.m_237115_("message.dmzplus.spacepod.no_launch"), true);
            return;
        }

        // A repeated request overwrites the entry, so the latest origin dimension wins and the
        // start packet is sent again.
        launching.put(player.m_20148_(), from);
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PodLaunchStateS2C(true, SpaceConfig.launchClimbSpeed() / TPS));
    }

    public static boolean isLaunching(ServerPlayer player) {
        return launching.containsKey(player.m_20148_());
    }

    public static void cancel(ServerPlayer player) {
        // The stop packet goes out only if an entry existed, so cancelling a player who isn't
        // launching sends nothing.
        if (launching.remove(player.m_20148_()) != null) {
            revoke(player);
        }
    }

    private static void revoke(ServerPlayer player) {
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PodLaunchStateS2C(false, 0.0D));
    }

    private static boolean hasLayerAbove(ResourceKey<Level> from) {
        return LayerIndex.canLeaveUpward(from);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Both phases fire every tick; checking only END runs the checks once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (launching.isEmpty()) {
            return;
        }
        MinecraftServer server =
                ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // Iterates a snapshot, so changes to the player list during the loop can't disturb it;
        // players with no launch entry are skipped.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            UUID id = player.m_20148_();
            ResourceKey<Level> from = launching.get(id);
            if (from == null) {
                continue;
            }
            boolean riding = player.m_20202_() instanceof SpacePodEntity;
            boolean sameDimension = player.m_9236_().m_46472_().equals(from);
            // The damage flag is consumed for every launching player before the rule is applied,
            // so each hit ends at most one tick's check.
            boolean tookDamage = hurt.consume(id);

            // For example, riding, same dimension and no damage keeps the launch; a single
            // recorded hit ends it on this tick.
            if (!LaunchRule.shouldContinue(riding, sameDimension, tookDamage)) {
                launching.remove(id);
                revoke(player);
            }
        }
    }

    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        // Damage to a pod counts against whoever is driving it.
        UUID id = (Object) event.getEntity() instanceof SpacePodEntity pod && pod.m_6688_() != null
                ? pod.m_6688_().m_20148_()
                : event.getEntity().m_20148_();
        // A pod with no m_6688_ yields the pod's own UUID, which is never a launch key, so nothing
        // is recorded.
        hurt.record(id, launching.containsKey(id));
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        // No stop packet is sent here; the entry and any pending damage flag are simply dropped.
        launching.remove(id);
        hurt.forget(id);
    }

    public static void clear() {
        launching.clear();
        hurt.clear();
    }
}
