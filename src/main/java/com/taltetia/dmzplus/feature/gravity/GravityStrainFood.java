/*
 * Keeps food and instant-restore items from refilling stamina while a player is straining under
 * gravity. On each server player tick it reads DragonMineZ's queue of timed food regen tasks
 * through a mixin accessor and replaces any task that carries stamina with a copy that carries
 * none. For senzu bean and heart medicine, a highest-priority listener records stamina before the
 * item finishes and a lowest-priority listener writes it back afterwards, undoing any stamina
 * gained in between. The map shared by those two listeners is cleared on logout.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.events.players.StatsEvents;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.mixin.StatsEventsFoodQueueAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class GravityStrainFood {

    private static final String SENZU_ID = "dragonminez:senzu_bean";
    private static final String HEART_MEDICINE_ID = "dragonminez:heart_medicine";

    /**
     * Written by onItemUseFinishPre and removed by onItemUseFinishPost within the same Finish
     * event; an entry outlives that pair only until logout.
     */
    private final Map<UUID, Float> staminaBeforeInstantRestore = new HashMap<>();

    /**
     * True unless the senzu bypass is on and the item is the senzu bean; heart medicine is never
     * exempt.
     */
    static boolean suppressesStaminaFor(String itemId, boolean senzuBypasses) {
        return !senzuBypasses || !SENZU_ID.equals(itemId);
    }

    private static boolean isInstantRestore(String itemId) {
        return SENZU_ID.equals(itemId) || HEART_MEDICINE_ID.equals(itemId);
    }

    /**
     * Copies the task with stamina set to 0. Per-second hp and ki are multiplied by totalSeconds
     * before being passed in, e.g. 4 s at 5 hp/s passes 20. ticksPassed is carried over so
     * progress through the task is kept.
     */
    static StatsEvents.FoodRegenTask withoutStamina(StatsEvents.FoodRegenTask task) {
        StatsEvents.FoodRegenTask stripped = new StatsEvents.FoodRegenTask(
                task.totalSeconds,
                task.hpPerSecond * task.totalSeconds,
                task.kiPerSecond * task.totalSeconds,
                0.0f);
        stripped.ticksPassed = task.ticksPassed;
        return stripped;
    }

    /**
     * Replaces by index each task whose stamina rate is positive and reports whether any was
     * replaced. Because it uses set on the given list, the live DragonMineZ queue passed from
     * onPlayerTick is changed directly.
     */
    static boolean stripStamina(List<StatsEvents.FoodRegenTask> tasks) {
        boolean changed = false;
        for (int i = 0; i < tasks.size(); i++) {
            StatsEvents.FoodRegenTask task = tasks.get(i);
            if (task.staminaPerSecond <= 0.0f) {
                continue;
            }
            tasks.set(i, withoutStamina(task));
            changed = true;
        }
        return changed;
    }

    /**
     * The short-circuit leaves the list untouched unless the player is straining.
     */
    static boolean applyTo(List<StatsEvents.FoodRegenTask> tasks, boolean straining) {
        return straining && stripStamina(tasks);
    }

    /**
     * Lets onPlayerTick skip the config read and danger computation when no task would change.
     */
    private static boolean carriesStamina(List<StatsEvents.FoodRegenTask> tasks) {
        for (StatsEvents.FoodRegenTask task : tasks) {
            if (task.staminaPerSecond > 0.0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the END phase is handled. Cheap checks (queue present, non-empty, carrying stamina)
     * come before the config flag and the danger computation in isStraining.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        Map<UUID, List<StatsEvents.FoodRegenTask>> queue = StatsEventsFoodQueueAccessor.dmzplus$foodRegenQueue();
        List<StatsEvents.FoodRegenTask> tasks = queue.get(player.m_20148_());
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        if (!carriesStamina(tasks)) {
            return;
        }
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) {
            return;
        }
        applyTo(tasks, isStraining(player));
    }

    /**
     * Records current stamina only for the two instant-restore items, only when the senzu bypass
     * does not exempt the item, and only when the player is straining. Highest priority makes this
     * run before the other listeners on the same Finish event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemUseFinishPre(LivingEntityUseItemEvent.Finish event) {
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        String itemId = itemId(event.getItem());
        if (itemId == null || !isInstantRestore(itemId)) {
            return;
        }
        if (!suppressesStaminaFor(itemId, DMZPlusConfig.GRAVITY_STRAIN_SENZU_BYPASS.get())) {
            return;
        }

        if (!isStraining(player)) {
            return;
        }
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) {
            return;
        }
        staminaBeforeInstantRestore.put(player.m_20148_(), data.getResources().getCurrentStamina());
    }

    /**
     * Lowest priority makes this run after the other Finish listeners. A recorded value is removed
     * and restored, so stamina ends where it was before eating while other resources changed by
     * the item are left alone. It checks only the map, not the config flag.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onItemUseFinishPost(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Float before = staminaBeforeInstantRestore.remove(player.m_20148_());
        if (before == null) {
            return;
        }
        StatsProvider.get(StatsCapability.INSTANCE, player)
                .ifPresent(statsData -> statsData.getResources().setCurrentStamina(before));
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        staminaBeforeInstantRestore.remove(event.getEntity().m_20148_());
    }

    /**
     * Same gate as the GravityStrainEvents handlers; with resting false, straining means danger
     * above sustainableFraction.
     */
    private static boolean isStraining(ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_()) {
            return false;
        }
        if (!GravityStrain.isUnderGravity(player)) {
            return false;
        }
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) {
            return false;
        }
        if (!data.getStatus().isHasCreatedCharacter()) {
            return false;
        }
        double danger = GravityStrain.danger(player, data);
        return GravityStrainMath.suppressStaminaRegen(danger, false, GravityStrain.tuning());
    }

    /**
     * Registry name as a namespace:path string, or null when the item has no registry key.
     */
    private static String itemId(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key == null ? null : key.toString();
    }
}
