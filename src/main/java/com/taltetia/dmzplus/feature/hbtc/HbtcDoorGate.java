package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.common.init.MainBlocks;
import com.dragonminez.server.world.dimension.HTCDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.feature.party.Companions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Gates right-clicks on the Time Chamber Portal outside the HTC. Mounted players and failed
 * key checks (cooldown or missing key) are refused before the block's own handler runs. On a
 * successful key entry, nearby companions within {@link DMZPlusConfig#hbtcPartyRadius} who are
 * not on cooldown are attuned and follow through the portal without spending a key.
 */
public final class HbtcDoorGate {

    /**
     * Runs last, so a DENY set by any other handler is already visible below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRightClickPortal(PlayerInteractEvent.RightClickBlock event) {
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;
        // Only the main-hand event counts, so one click never runs the key check or key
        // consumption twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getLevel().m_8055_(event.getPos()).m_60713_(MainBlocks.TIME_CHAMBER_PORTAL.get())) return;

        // Already in HTC: defer to the block's own behaviour.
        if (HbtcDimension.isInHtc(player)) return;
        // Block use was already denied by another handler, so stay out of its way.
        if (event.getUseBlock() == Event.Result.DENY) return;
        // htc dimension isn't loaded, so the click falls through to the block to take care of it.
        if (player.f_8924_.m_129880_(HTCDimension.HTC_KEY) == null) {
            return;
        }

        // Players riding something are refused entry.
        if (player.m_20159_()) {
            event.setCanceled(true);
            player.m_213846_(DMZPlusChat.tagged("HBTC", Component.m_237115_("message.dmzplus.hbtc.no_riders")));
            return;
        }

        HbtcKeyGate.Result result = HbtcKeyGate.tryEnter(player);
        if (result == HbtcKeyGate.Result.ALLOWED) {
            // Companions are attuned only when a key is required; otherwise each can enter with
            // their own click.
            if (DMZPlusConfig.hbtcRequireKey()) attuneParty(player, event);
            return;
        }
        // Cancelling stops the portal block's own handler from teleporting the refused player.
        event.setCanceled(true);
        player.m_213846_(DMZPlusChat.tagged("HBTC", HbtcKeyGate.denialMessage(player, result)));
    }

    /**
     * On a successful key entry, attune companions within {@link DMZPlusConfig#hbtcPartyRadius} who
     * are not on cooldown (one key per passing, not per companion) and let them follow through the
     * portal via the same block interaction instead of teleporting them by hand. A denied companion
     * gets their own reason rather than being pulled in.
     */
    private static void attuneParty(ServerPlayer keyUser, PlayerInteractEvent.RightClickBlock event) {
        // Companions share the key user's single key. With no one in range, nothing more happens.
        List<ServerPlayer> companions = Companions.hbtcCompanions(keyUser, DMZPlusConfig.hbtcPartyRadius());
        if (companions.isEmpty()) return;

        // Replaying the same block click lets the portal block do the teleport for each companion.
        BlockState door = event.getLevel().m_8055_(event.getPos());
        // The event may carry no face, so NORTH stands in. The hit is placed at the block centre.
        Direction face = event.getFace() != null ? event.getFace() : Direction.NORTH;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(event.getPos()), face, event.getPos(), false);

        List<String> names = new ArrayList<>();
        for (ServerPlayer companion : companions) {
            HbtcKeyGate.Result result = HbtcKeyGate.tryEnterAttuned(companion);
            if (result != HbtcKeyGate.Result.ALLOWED) {
                companion.m_213846_(DMZPlusChat.tagged("HBTC", HbtcKeyGate.denialMessage(companion, result)));
                continue;
            }

            companion.m_213846_(DMZPlusChat.tagged("HBTC", Component.m_237110_(
                    "message.dmzplus.hbtc.party_attuned", keyUser.m_5446_())));
            // Reuses the state read before the loop. The portal block's own use handler moves each
            // companion.
            door.m_60664_(event.getLevel(), companion, InteractionHand.MAIN_HAND, hit);
            // Only companions who actually passed are listed back to the key user.
            names.add(companion.m_36316_().getName());
        }

        if (!names.isEmpty()) {
            keyUser.m_213846_(DMZPlusChat.tagged("HBTC", Component.m_237110_(
                    "message.dmzplus.hbtc.party_brought", String.join(", ", names))));
        }
    }
}
