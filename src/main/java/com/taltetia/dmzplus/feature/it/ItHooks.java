package com.taltetia.dmzplus.feature.it;

import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.util.ITTeleportHelper;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.party.Companions;
import com.taltetia.dmzplus.feature.zuno.ZunoStore;
import com.taltetia.dmzplus.space.destruction.PlanetDestruction;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Helpers called from injected code in DragonMineZ's Instant Transmission
 * handlers; these methods contain the actual logic.
 */
public final class ItHooks {
    private ItHooks() {}

    /**
     * Blocks a Ki Signature travel to Zuno once he has been placed but is no
     * longer alive. No-op for any other master.
     */
    public static void blockUntrackableZuno(ServerPlayer player, String masterId, CallbackInfo ci) {
        // Only the Zuno master id is guarded here; every other Ki Signature target passes through
        // untouched.
        if (!"dmzplus_zuno".equals(masterId)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        // Without a server there is no store to read, so the travel is left alone.
        if (server == null) {
            return;
        }
        ZunoStore store = ZunoStore.get(server);
        // A Zuno that was never placed is not blocked; only one that was placed and is now dead.
        if (store.placed() && !store.alive()) {
            player.m_5661_(Component.m_237115_("message.dmzplus.it.ki_signature_gone"), true);
            // Cancelling the callback stops the rest of the handler, so no travel starts and no Ki
            // is charged by it.
            ci.cancel();
        }
    }

    /**
     * Denies the IT travel before it opens when the target planet can't be
     * entered, or when the source or target dimension is listed in the config's
     * restricted dimensions.
     */
    public static void blockRestrictedDimension(ServerPlayer player, ResourceKey<Level> targetDim, CallbackInfo ci) {
        // Destroyed planets have no Ki Signature left to travel to.
        if (!PlanetDestruction.enterable(player, targetDim)) {
            player.m_5661_(Component.m_237115_("message.dmzplus.it.ki_signature_gone"), true);
            ci.cancel();
            // Return here so the player gets only the destroyed-planet message, not the
            // restriction one as well.
            return;
        }
        // Dimension ids are compared as full "namespace:path" strings, so config entries must use
        // that exact form.
        String source = player.m_9236_().m_46472_().m_135782_().toString();
        String target = targetDim.m_135782_().toString();
        if (ItRestriction.isBlocked(source, target, DMZPlusConfig.itRestrictedDimensions())) {
            player.m_5661_(Component.m_237115_("message.dmzplus.it.blocked"), true);
            ci.cancel();
        }
    }

    /**
     * Ki cost of one IT travel, using the config's cost override (flat base plus
     * per-block charge) when enabled, and adding {@code crossDimensionKiCost}
     * when the source and target dimensions differ.
     */
    public static int overrideKiCost(int kiCost, double distance, boolean sameDimension) {
        return ItKiCost.finalCost(kiCost, distance, sameDimension,
                DMZPlusConfig.itCostOverrideEnabled(),
                DMZPlusConfig.itCostFlatBase(),
                DMZPlusConfig.itCostKiPerBlock(),
                DMZPlusConfig.crossDimensionKiCost());
    }

    /**
     * Apply party mode to one travel attempt: store a fresh pending manifest (or
     * clear any stale one if Solo / no companions in range) and return the boosted
     * cost.
     */
    public static int applyPartyCost(ServerPlayer initiator, int soloFinalCost) {
        return applyPartyCost(initiator, soloFinalCost, null);
    }

    /**
     * Variant that excludes a specific UUID from the manifest.
     */
    public static int applyPartyCost(ServerPlayer initiator, int soloFinalCost, UUID excludedId) {
        // Clear first so a manifest left by an earlier attempt never carries over, even when this
        // call ends up charging the solo cost.
        ItPartyState.clear(initiator);
        if (!ItModeStore.isParty(initiator)) {
            return soloFinalCost;
        }
        List<ServerPlayer> passengers = Companions.itPassengers(initiator, DMZPlusConfig.itPartyRadius());
        if (excludedId != null) {
            // The excluded player is dropped before the count, so they neither ride along nor add
            // to the cost.
            passengers.removeIf(p -> p.m_20148_().equals(excludedId));
        }
        // Nothing is stored when nobody is left, so the arrival moves no one and the cost stays
        // solo.
        if (passengers.isEmpty()) {
            return soloFinalCost;
        }
        ItPartyState.setPending(initiator,
                passengers.stream().map(Entity::m_20148_).toList());
        // For example, a solo cost of 100 with 2 passengers at 25% adds 50, for a total of 150.
        return ItPartyCost.totalCost(soloFinalCost, passengers.size(),
                DMZPlusConfig.itPartyCostPercent());
    }

    /**
     * Bring the party along after the initiator's teleport: teleport each pending
     * UUID to a safe spot near the destination. No-op if nothing is pending (Solo
     * mode, or no in-range companions at the IT entry).
     */
    public static void teleportPassengers(ServerPlayer initiator) {
        // Consuming removes the entry, so a second arrival call for the same trip moves nobody.
        List<UUID> pending = ItPartyState.consume(initiator);
        if (pending.isEmpty()) {
            return;
        }
        // These are read after the initiator has moved, so they give the destination level and
        // position.
        ServerLevel destLevel = initiator.m_284548_();
        BlockPos center = initiator.m_20183_();
        // Safe spot found once, from the initiator's destination — passengers cluster
        // there rather than each doing their own scan.
        BlockPos safe = ITTeleportHelper.findSafeTeleportPos(destLevel, center);
        int count = 0;
        for (UUID id : pending) {
            // Passengers are looked up again at arrival; anyone who logged out since entry is
            // skipped.
            ServerPlayer passenger = initiator.f_8924_.m_6846_().m_11259_(id);
            if (passenger == null || passenger.m_5833_()) {
                continue; // offline or spectating — nothing to move
            }
            // Dismount before moving.
            if (passenger.m_20160_()) {
                passenger.m_8127_();
            }
            // The +0.5 offsets centre the passenger on the block; they keep their own facing.
            passenger.m_8999_(destLevel,
                    safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5,
                    passenger.m_146908_(), passenger.m_146909_());
            // Arrival sound for each passenger.
            passenger.m_6330_(MainSounds.TP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            passenger.m_5661_(Component.m_237110_(
                    "message.dmzplus.it.party_swept", initiator.m_5446_()), true);
            count++;
        }
        // Only players actually moved are counted; if everyone was skipped, the initiator gets no
        // message.
        if (count > 0) {
            initiator.m_5661_(Component.m_237110_("message.dmzplus.it.party_count", count), true);
        }
    }
}
