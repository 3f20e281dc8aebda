// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.events.players.StatsEvents: the queued food regeneration.
package com.dragonminez.server.events.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.dragonminez.common.stats.StatsData;

public class StatsEvents {
    private static final Map<UUID, List<FoodRegenTask>> FOOD_REGEN_QUEUE = new HashMap<>();

    /** Health, ki and stamina restored over {@code totalSeconds}. */
    public static class FoodRegenTask {
        public final int totalSeconds;
        public final float hpPerSecond;
        public final float kiPerSecond;
        public final float staminaPerSecond;
        public int ticksPassed;

        public FoodRegenTask(int totalSeconds, float totalHp, float totalKi, float totalStamina) {
            this.totalSeconds = totalSeconds;
            int seconds = Math.max(1, totalSeconds);
            this.hpPerSecond = totalHp / seconds;
            this.kiPerSecond = totalKi / seconds;
            this.staminaPerSecond = totalStamina / seconds;
        }
    }

    public static void queueFoodRegen(UUID playerId, FoodRegenTask task) {
        FOOD_REGEN_QUEUE.computeIfAbsent(playerId, id -> new ArrayList<>()).add(task);
    }

    /** One tick of queued food regeneration: each full second adds ki and stamina (health is not modelled). */
    public static void tickFoodRegen(UUID playerId, StatsData data) {
        List<FoodRegenTask> tasks = FOOD_REGEN_QUEUE.get(playerId);
        if (tasks == null) return;
        for (Iterator<FoodRegenTask> it = tasks.iterator(); it.hasNext(); ) {
            FoodRegenTask task = it.next();
            task.ticksPassed++;
            if (task.ticksPassed % 20 == 0) {
                data.getResources().addEnergy(task.kiPerSecond);
                data.getResources().addStamina(task.staminaPerSecond);
            }
            if (task.ticksPassed >= task.totalSeconds * 20) it.remove();
        }
        if (tasks.isEmpty()) FOOD_REGEN_QUEUE.remove(playerId);
    }
}
