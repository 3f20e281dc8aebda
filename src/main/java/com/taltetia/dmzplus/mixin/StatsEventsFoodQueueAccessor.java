package com.taltetia.dmzplus.mixin;

import com.dragonminez.server.events.players.StatsEvents;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to the private {@code FOOD_REGEN_QUEUE} on {@link StatsEvents}, the pending
 * food-regeneration tasks per player.
 */
@Mixin(value = StatsEvents.class, remap = false)
public interface StatsEventsFoodQueueAccessor {

    /**
     * Mixin supplies the body as a read of the static field. The map returned is the same object
     * StatsEvents uses, so changes made through it reach StatsEvents.
     */
    @Accessor("FOOD_REGEN_QUEUE")
    static Map<UUID, List<StatsEvents.FoodRegenTask>> dmzplus$foodRegenQueue() {
        // This is reached only if the accessor was not applied.
        throw new AssertionError("StatsEventsFoodQueueAccessor was not applied");
    }
}
