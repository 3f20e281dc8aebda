/*
 * Gives other code a getter and setter for Entity's hasVisualFire field, used by casting any
 * Entity to this interface.
 */
package com.taltetia.dmzplus.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and writes an entity's visual-fire flag.
 */
@Mixin(Entity.class)
public interface EntityVisualFireAccessor {

    @Accessor("hasVisualFire")
    boolean dmzplus$hasVisualFire();

    @Accessor("hasVisualFire")
    void dmzplus$setHasVisualFire(boolean value);
}
