// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.events.FlySkillEvent: which players fly fast (client state).
package com.dragonminez.client.events;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public class FlySkillEvent {
    private static final FlySkillEvent INSTANCE = new FlySkillEvent();
    private final Set<UUID> flyingFast = ConcurrentHashMap.newKeySet();

    public static FlySkillEvent getInstance() { return INSTANCE; }

    public boolean isFlyingFast(AbstractClientPlayer player) {
        return player != null && flyingFast.contains(player.m_20148_());
    }

    public void setFlyingFast(UUID player, boolean fast) {
        if (fast) flyingFast.add(player); else flyingFast.remove(player);
    }
}
