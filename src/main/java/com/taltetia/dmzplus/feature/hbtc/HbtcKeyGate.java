package com.taltetia.dmzplus.feature.hbtc;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Decides entry into the HTC from the key cooldown and, when required, a key held in either
 * hand. A successful entry may consume the key and resets the player's time budget to full.
 */
public final class HbtcKeyGate {

    /** Why entry is allowed or refused. The refusal values map to a chat line via {@link #denialMessage}. */
    public enum Result {
        ALLOWED,
        /** No key in either hand while one is required. */
        NO_KEY,
        /** The player's key cooldown has not elapsed yet. */
        ON_COOLDOWN
    }

    private HbtcKeyGate() {}

    /**
     * Attempts entry, consuming a key when configured (never in creative). A
     * successful entry resets the time budget to full.
     */
    public static Result tryEnter(ServerPlayer player) {
        // Key presence is checked in either hand even when no key is required; decideEntry ignores
        // it then.
        Result decision = decideEntry(isOnCooldown(player), DMZPlusConfig.hbtcRequireKey(), hasKey(player));
        if (decision != Result.ALLOWED) return decision;

        // A key is only consumed when one is required and consumption is on; creative players keep theirs.
        if (shouldConsume(DMZPlusConfig.hbtcRequireKey(), DMZPlusConfig.hbtcConsumeKey(), player.m_150110_().f_35937_)) {
            consumeKey(player);
        }

        // Every successful entry refills the budget, so re-entering restores the full time.
        resetBudgetToFull(player);
        return Result.ALLOWED;
    }

    /**
     * Grants entry without a key, used for a companion brought through an already-open door.
     * Still cooldown-gated per companion, but consumes no key.
     */
    public static Result tryEnterAttuned(ServerPlayer player) {
        // No key is checked or consumed; only the companion's own cooldown applies.
        if (isOnCooldown(player)) return Result.ON_COOLDOWN;
        resetBudgetToFull(player);
        return Result.ALLOWED;
    }

    /** The decision with no world access. Cooldown outranks a missing key. */
    static Result decideEntry(boolean onCooldown, boolean requireKey, boolean hasKey) {
        // The order matters: a player on cooldown and without a key is told about the cooldown.
        if (onCooldown) return Result.ON_COOLDOWN;
        if (requireKey && !hasKey) return Result.NO_KEY;
        return Result.ALLOWED;
    }

    /** A key is consumed only when one is required and the setting is on, and never in creative. */
    static boolean shouldConsume(boolean requireKey, boolean consumeKey, boolean creative) {
        return requireKey && consumeKey && !creative;
    }

    /** Resets the time budget to the full cap. */
    public static void resetBudgetToFull(ServerPlayer player) {
        long max = DMZPlusConfig.maxBudgetMs();
        // Both values are set to the configured cap.
        HbtcBudgetStore.set(player, max, max);
    }

    public static boolean isOnCooldown(ServerPlayer player) {
        return HbtcBudget.onCooldown(System.currentTimeMillis(), HbtcBudgetStore.getKeyReadyAt(player));
    }

    /** Starts the key cooldown from now. */
    public static void startCooldown(ServerPlayer player) {
        HbtcBudgetStore.setKeyReadyAt(player,
            HbtcBudget.cooldownUntil(System.currentTimeMillis(), DMZPlusConfig.keyCooldownMs()));
    }

    public static Component denialMessage(ServerPlayer player, Result result) {
        return switch (result) {
            case NO_KEY -> Component.m_237115_("message.dmzplus.hbtc.key_required");
            case ON_COOLDOWN -> Component.m_237110_("message.dmzplus.hbtc.key_cooldown", cooldownSecondsLeft(player));
            // Callers pass only refusal results; ALLOWED has no chat line.
            case ALLOWED -> throw new IllegalArgumentException("ALLOWED is not a denial");
        };
    }

    public static long cooldownSecondsLeft(ServerPlayer player) {
        // Meaningful only while on cooldown. Once the ready time has passed, the difference is
        // zero or negative.
        return HbtcBudget.ceilSeconds(HbtcBudgetStore.getKeyReadyAt(player) - System.currentTimeMillis());
    }

    /** True when either hand carries the key. */
    public static boolean hasKey(ServerPlayer player) {
        return isKey(player.m_21205_()) || isKey(player.m_21206_());
    }

    private static boolean isKey(ItemStack stack) {
        return stack.m_150930_(HbtcRegistries.HBTC_KEY.get());
    }

    /**
     * Takes exactly one key, from the main hand first and the off hand only if the main hand has
     * none.
     */
    private static void consumeKey(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        if (isKey(main)) {
            main.m_41774_(1);
            return;
        }
        ItemStack off = player.m_21206_();
        if (isKey(off)) off.m_41774_(1);
    }
}
