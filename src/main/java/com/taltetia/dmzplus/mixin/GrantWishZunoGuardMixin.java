package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.GrantWishC2S;
import com.dragonminez.common.wish.Wish;
import com.taltetia.dmzplus.feature.zuno.ZunoPlacement;
import com.taltetia.dmzplus.feature.zuno.ZunoWish;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The Zuno wish can waste itself: revive him when he was never banished, or
 * summon him when he's already here. Before the wish is marked as granted,
 * we ask {@link ZunoWish#wastedRefusal} and, on a refusal, explain it to the
 * player and stop the grant.
 *
 * <p>The player and the wishes to grant are captured from the handler
 * lambda's locals with {@code @Local}.
 */
@Mixin(value = GrantWishC2S.class, remap = false)
public class GrantWishZunoGuardMixin {

    /**
     * The hook sits just before setGrantedWish, so cancelling here leaves the wish ungranted and
     * skips the rest of the handler.
     */
    @Inject(
            method = "lambda$handle$1",
            at = @At(value = "INVOKE",
                     target = "Lcom/dragonminez/common/init/entities/dragon/DragonWishEntity;setGrantedWish(Z)V"),
            cancellable = true
    )
    private void dmzplus$guardZunoRevive(Supplier<NetworkEvent.Context> contextSupplier, CallbackInfo ci,
                                         @Local ServerPlayer player,
                                         @Local(ordinal = 1) List<Wish> wishesToGrant) {
        // With no player or no wishes there is nothing to check, and the grant goes ahead.
        if (player == null || wishesToGrant == null || wishesToGrant.isEmpty()) return;

        ZunoPlacement.Refusal refusal = ZunoWish.wastedRefusal(player.f_8924_, wishesToGrant);
        // A null refusal means the wish is not wasted, and the grant goes ahead.
        if (refusal == null) return;

        ZunoWish.explainWasted(player, refusal);
        // The player is told why first, because the cancel makes the wish silently do nothing.
        ci.cancel();
    }
}
