package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.ExecuteActionC2S;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the action carried by DMZ's {@link ExecuteActionC2S} packet.
 */
@Mixin(value = ExecuteActionC2S.class, remap = false)
public interface ExecuteActionAccessor {

    /**
     * There is only a getter, so the packet's action can be read through this interface but not
     * changed.
     */
    @Accessor("action")
    ExecuteActionC2S.ActionType dmzplus$getAction();
}
