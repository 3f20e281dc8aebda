/*
 * Registers the /dmzplus hbtc command tree, which reports and adjusts players' HBTC time budget
 * and entry cooldown. Each branch ends in a handler that first calls disabled, returning 0 and
 * sending an error when the module is off and 1 otherwise. Reads and writes go through
 * HbtcBudgetStore and HbtcKeyGate, and every duration is printed by clock as minutes and seconds.
 */
package com.taltetia.dmzplus.feature.hbtc;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HbtcCommand {

    private static final String TAG = "HBTC";

    /**
     * Guards branches with m_6761_(2); used on every set and reset branch and on querying another
     * player.
     */
    private static final Predicate<CommandSourceStack> OP = src -> src.m_6761_(2);

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("dmzplus").then(tree()));
    }

    /**
     * Forms without a player argument act on the player running the command. Under query, only the
     * player argument carries OP. Under set and reset, OP sits on the literal, so it covers both
     * forms.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> tree() {
        return Commands.m_82127_("hbtc")

            .then(Commands.m_82127_("status")
                .executes(ctx -> statusSelf(ctx.getSource(), ctx.getSource().m_81375_())))

            .then(Commands.m_82127_("time")
                .then(Commands.m_82127_("query")
                    .executes(ctx -> timeQuery(ctx.getSource(), ctx.getSource().m_81375_()))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(OP)
                        .executes(ctx -> timeQuery(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("set").requires(OP)
                    .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0))
                        .executes(ctx -> timeSet(ctx.getSource(), ctx.getSource().m_81375_(),
                            IntegerArgumentType.getInteger(ctx, "minutes")))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .executes(ctx -> timeSet(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "minutes"))))))
                .then(Commands.m_82127_("reset").requires(OP)
                    .executes(ctx -> timeReset(ctx.getSource(), ctx.getSource().m_81375_()))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> timeReset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"))))))

            .then(Commands.m_82127_("cooldown")
                .then(Commands.m_82127_("query")
                    .executes(ctx -> cooldownQuery(ctx.getSource(), ctx.getSource().m_81375_()))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(OP)
                        .executes(ctx -> cooldownQuery(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("reset").requires(OP)
                    .executes(ctx -> cooldownReset(ctx.getSource(), ctx.getSource().m_81375_()))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> cooldownReset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"))))));
    }

    /**
     * Status has no player argument and no OP requirement, so it only ever reports on the caller.
     */
    private static int statusSelf(CommandSourceStack src, ServerPlayer target) {
        if (disabled(src)) return 0;
        long ms = HbtcBudgetStore.get(target, DMZPlusConfig.maxBudgetMs());
        long cooldownSecondsLeft = HbtcKeyGate.cooldownSecondsLeft(target);
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, statusMessage(ms, cooldownSecondsLeft)), false);
        return 1;
    }

    /**
     * Example: 90500 ms left and no cooldown gives "You have 1:31 of HBTC time left. You can enter
     * now."
     */
    static String statusMessage(long timeLeftMs, long cooldownSecondsLeft) {
        String time = "You have " + clock(timeLeftMs) + " of HBTC time left. ";
        if (cooldownSecondsLeft <= 0) return time + "You can enter now.";
        return time + "You can't enter for another "
            + clock(cooldownSecondsLeft * 1000L) + ".";
    }

    private static int timeQuery(CommandSourceStack src, ServerPlayer target) {
        if (disabled(src)) return 0;
        long ms = HbtcBudgetStore.get(target, DMZPlusConfig.maxBudgetMs());
        src.m_288197_(() -> DMZPlusChat.tagged(TAG,
            target.m_7755_().getString() + " has " + clock(ms) + " of HBTC time left."), false);
        return 1;
    }

    private static int timeSet(CommandSourceStack src, ServerPlayer target, int minutes) {
        if (disabled(src)) return 0;
        // The long literal makes the multiplication long, so large minute values do not overflow
        // int. The value is then clamped to the configured maximum.
        long stored = HbtcBudgetStore.set(target, minutes * 60_000L, DMZPlusConfig.maxBudgetMs());
        src.m_288197_(() -> DMZPlusChat.tagged(TAG,
            "Set " + target.m_7755_().getString() + "'s HBTC time to " + clock(stored) + "."), true);
        return 1;
    }

    private static int timeReset(CommandSourceStack src, ServerPlayer target) {
        if (disabled(src)) return 0;
        // The confirmation prints the configured maximum rather than reading back what was stored.
        HbtcKeyGate.resetBudgetToFull(target);
        src.m_288197_(() -> DMZPlusChat.tagged(TAG,
            "Reset " + target.m_7755_().getString() + "'s HBTC time to "
                + clock(DMZPlusConfig.maxBudgetMs()) + "."), true);
        return 1;
    }

    private static int cooldownQuery(CommandSourceStack src, ServerPlayer target) {
        if (disabled(src)) return 0;
        long secondsLeft = HbtcKeyGate.cooldownSecondsLeft(target);
        if (secondsLeft <= 0) {
            src.m_288197_(() -> DMZPlusChat.tagged(TAG,
                target.m_7755_().getString() + " can enter HBTC."), false);
        } else {
            src.m_288197_(() -> DMZPlusChat.tagged(TAG,
                target.m_7755_().getString() + " cannot enter HBTC for "
                    + clock(secondsLeft * 1000L) + "."), false);
        }
        return 1;
    }

    private static int cooldownReset(CommandSourceStack src, ServerPlayer target) {
        if (disabled(src)) return 0;
        // Writes 0 as the ready time; under HbtcBudget.onCooldown, no non-negative current time is
        // before 0.
        HbtcBudgetStore.setKeyReadyAt(target, 0L);
        src.m_288197_(() -> DMZPlusChat.tagged(TAG,
            "Cleared " + target.m_7755_().getString() + "'s HBTC entry cooldown."), true);
        return 1;
    }

    /**
     * Returns true after sending the error, so callers can stop before touching any stored data.
     */
    private static boolean disabled(CommandSourceStack src) {
        if (!DMZPlusConfig.HBTC_ENABLED.get()) {
            src.m_81352_(DMZPlusChat.tagged(TAG,
                "The HBTC module is disabled (hbtc.enabled = false)."));
            return true;
        }
        return false;
    }

    /**
     * Seconds are rounded up, and minutes are not wrapped into hours. Example: 125000 ms prints
     * "2:05" and 3600000 ms prints "60:00".
     */
    private static String clock(long ms) {
        long totalSeconds = HbtcBudget.ceilSeconds(ms);
        return String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

}
