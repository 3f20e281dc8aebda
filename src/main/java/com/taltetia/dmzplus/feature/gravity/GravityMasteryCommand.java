/*
 * Registers the gravity mastery command under the dmzplus root. Its query and reset branches read
 * or clear a player's banked mastery through GravityMasteryStore and report back in tagged chat.
 * Each branch runs bare on the caller's own player, or with a player argument that only sources
 * passing OP may use.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** {@code /dmzplus gravity mastery query|reset [player]}: your own freely, another player's as an operator. */
public final class GravityMasteryCommand {

    private static final String TAG = "Gravity";

    /**
     * Gates only the player argument of each branch, at permission level 2; the bare forms need no
     * permission.
     */
    static final Predicate<CommandSourceStack> OP = src -> src.m_6761_(2);

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("dmzplus").then(tree()));
    }

    static LiteralArgumentBuilder<CommandSourceStack> tree() {
        return Commands.m_82127_("gravity")
                .then(Commands.m_82127_("mastery")
                        .then(Commands.m_82127_("query")
                                .executes(ctx -> query(ctx.getSource(), ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(OP)
                                        .executes(ctx -> query(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> reset(ctx.getSource(), ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(OP)
                                        .executes(ctx -> reset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"))))));
    }

    private static int query(CommandSourceStack src, ServerPlayer target) {
        double banked = GravityMasteryStore.banked(target);
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, Component.m_237110_("message.dmzplus.gravity.mastery.query",
                target.m_7755_(), String.format(Locale.ROOT, "%.2f", banked))), false);
        // The command result is the banked mastery truncated, so 3.76 returns 3 while the message
        // shows "3.76".
        return (int) banked;
    }

    private static int reset(CommandSourceStack src, ServerPlayer target) {
        GravityMasteryStore.reset(target);
        // The second argument is true here, unlike in query, so a reset is also reported to the
        // other operators.
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, Component.m_237110_("message.dmzplus.gravity.mastery.reset",
                target.m_7755_())), true);
        return 1;
    }
}
