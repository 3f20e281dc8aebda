package com.taltetia.dmzplus.mixin.client;

import com.taltetia.dmzplus.space.client.PlanetRendererRegistry;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A client level of a dimension the planet-renderer registry names draws that
 * sky. Looked up on each use, because the registry refills on every resource reload.
 */
@Mixin(ClientLevel.class)
public class ClientLevelEffectsMixin {

    @Inject(method = "effects", at = @At("HEAD"), cancellable = true)
    private void dmzplus$spaceEffects(CallbackInfoReturnable<DimensionSpecialEffects> cir) {
        SpaceDimensionEffects effects = PlanetRendererRegistry.get(((ClientLevel) (Object) this).m_46472_());
        if (effects != null) {
            cir.setReturnValue(effects);
        }
    }
}
