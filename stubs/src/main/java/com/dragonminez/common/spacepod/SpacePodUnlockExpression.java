// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.spacepod.SpacePodUnlockExpression: a destination's unlock rule.
package com.dragonminez.common.spacepod;

import com.google.gson.JsonObject;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface SpacePodUnlockExpression {
    SpacePodUnlockExpression ALWAYS = player -> true;

    boolean test(Player player);

    /**
     * Reads {@code unlock_rules}. Supported: {@code visited_dimension} (the player is there now, or the player's
     * persistent tag {@code dragonminez_visited} marks it). Anything else unlocks.
     */
    static SpacePodUnlockExpression fromJson(JsonObject rules) {
        if (rules == null || !rules.has("visited_dimension")) return ALWAYS;
        String dimension = rules.get("visited_dimension").getAsString();
        return player -> player != null
                && (player.m_9236_().m_46472_().m_135782_().toString().equals(dimension)
                || player.getPersistentData().m_128469_("dragonminez_visited").m_128471_(dimension));
    }
}
