/*
 * Gives the Hell feature a veto over DragonMinez's otherworld transfer by handing the HEAD
 * callback to HellHooks, which may cancel it.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.TickHandler;
import com.taltetia.dmzplus.feature.hell.HellHooks;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TickHandler.class, remap = false)
public class OtherworldTransferMixin {

    /**
     * Lets {@link HellHooks} cancel DragonMinez's otherworld transfer before it runs.
     */
    @Inject(method = "handleOtherworldTransfer", at = @At("HEAD"), cancellable = true)
    private static void dmzplus$stayInHell(ServerPlayer serverPlayer, StatsData data, UUID playerId, CallbackInfo ci) {
        // HellHooks receives the callback itself, so a cancel there skips the whole transfer. The
        // stats and player id arguments go unused.
        HellHooks.suppressOtherworldJail(serverPlayer, ci);
    }
}
