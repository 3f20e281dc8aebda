/*
 * A Mixin accessor interface that writes the registry's static serverDestinations field.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Sets the registry's server destination list. */
@Mixin(value = SpacePodDestinationRegistry.class, remap = false)
public interface SpacePodDestinationRegistryAccessor {

    /**
     * A static setter generated by Mixin; calling it replaces the field's list outright.
     */
    @Accessor("serverDestinations")
    static void dmzplus$setServerDestinations(List<SpacePodDestinationDefinition> destinations) {
        // This line is reached only if the accessor was never applied, failing loudly instead of
        // silently doing nothing.
        throw new AssertionError("Mixin accessor was not applied");
    }
}
