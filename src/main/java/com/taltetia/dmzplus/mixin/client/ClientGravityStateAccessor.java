package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.render.shader.ClientGravityState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to the private {@code machineGravity} field of {@code ClientGravityState}.
 */
@Mixin(value = ClientGravityState.class, remap = false)
public interface ClientGravityStateAccessor {

    /**
     * Reads the static machineGravity field. Mixin supplies the body, so the throw only happens if
     * the accessor was not applied.
     */
    @Accessor("machineGravity")
    static float dmzplus$machineGravity() {
        throw new AssertionError("mixin accessor not applied");
    }
}
