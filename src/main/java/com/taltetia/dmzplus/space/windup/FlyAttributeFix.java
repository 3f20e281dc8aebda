package com.taltetia.dmzplus.space.windup;

import com.dragonminez.common.init.EntityAttributes;
import com.taltetia.dmzplus.DMZPlus;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds DragonMineZ's {@code fly_speed} attribute to players. Without it the deep-space windup's
 * flight path has nothing to modify and silently applies nothing.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", bus = Mod.EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT, Dist.DEDICATED_SERVER})
public final class FlyAttributeFix {

    private FlyAttributeFix() {
    }

    // Registered on the mod bus for both client and dedicated server, so both sides give players
    // the attribute and the windup modifier always has an instance to land on.
    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // Missing this makes the handler's attribute lookup return null, and flight windup is
        // skipped every tick.
        event.add(EntityType.f_20532_, EntityAttributes.FLY_SPEED.get());
        DMZPlus.LOGGER.info("Added DragonMineZ's fly_speed attribute to players: without it the deep-space flight windup has nothing to modify and silently does nothing.");
    }
}
