/*
 * Cancels the supplied mixin callback in two cases: HellJailRule holds for a player flagged in
 * Hell who is in the Nether, or the player's current level is one AfterlifeSpace contains.
 * Otherwise the callback is left untouched. The early return means cancel is called at most once.
 */
package com.taltetia.dmzplus.feature.hell;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.space.planet.AfterlifeSpace;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class HellHooks {

    private HellHooks() {}

    public static void suppressOtherworldJail(ServerPlayer player, CallbackInfo ci) {
        boolean inNether = player.m_9236_().m_46472_().equals(Level.f_46429_);
        if (HellJailRule.suppressJail(DMZPlusConfig.hellEnabled(),
                HellState.isInHell(player), inNether)) {
            ci.cancel();
            return;
        }

        if (AfterlifeSpace.contains(player.m_9236_().m_46472_())) {
            ci.cancel();
        }
    }
}
