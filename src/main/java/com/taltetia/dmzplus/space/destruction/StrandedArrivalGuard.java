/*
 * Passes each server-side player to PlanetDestruction.evictIfStranded at three arrival points:
 * login, respawn and dimension change.
 */
package com.taltetia.dmzplus.space.destruction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class StrandedArrivalGuard {

  @SubscribeEvent
  public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    // The pattern match skips any entity that is not a ServerPlayer, the type evictIfStranded
    // takes.
    if (event.getEntity() instanceof ServerPlayer player) {
      PlanetDestruction.evictIfStranded(player);
    }
  }

  @SubscribeEvent
  public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      PlanetDestruction.evictIfStranded(player);
    }
  }

  @SubscribeEvent
  public void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      PlanetDestruction.evictIfStranded(player);
    }
  }
}
