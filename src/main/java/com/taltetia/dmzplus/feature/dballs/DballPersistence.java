package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Marks dropped dragon balls as persistent when they enter a level, if
 * {@link DMZPlusConfig#dballsIndestructible()} is enabled.
 */
public final class DballPersistence {

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client-side levels are skipped; only the server marks the entity.
        if (event.getLevel().f_46443_) return;
        // Read per event so a config change applies without re-registering.
        if (!DMZPlusConfig.dballsIndestructible()) return;
        if (!(event.getEntity() instanceof ItemEntity item)) return;
        if (!DballItems.isDragonBall(item.m_32055_())) return;

        // Applied on every join, so a ball loaded back from disk is marked again.
        item.m_149678_();
    }
}
