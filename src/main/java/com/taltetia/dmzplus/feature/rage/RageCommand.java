package com.taltetia.dmzplus.feature.rage;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RageCommand {

    private static final String TAG = "RAGE";

    static final int OP_LEVEL = 2;

    
    /**
     * OP_LEVEL 2 is the gate used by both the other-player query and the whole reset arm.
     */
    static final Predicate<CommandSourceStack> OP = src -> src.m_6761_(OP_LEVEL);

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("dmzplus").then(tree()));
    }

    /**
     * The rage subtree node (NOT just its children): {@code /dmzplus rage cooldown [...]}.
     * Querying your own cooldown is open to everyone; querying another player and resetting are
     * OP-gated via {@link #OP}.
     */
    static LiteralArgumentBuilder<CommandSourceStack> tree() {
        return Commands.m_82127_("rage")
                // Literal `cooldown` node hosting both the query arm and the op-only `reset` arm.
                .then(Commands.m_82127_("cooldown")
                        // /dmzplus rage cooldown query [player]
                        .then(Commands.m_82127_("query")
                                .executes(ctx -> query(ctx.getSource(), ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(OP)
                                        .executes(ctx -> query(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        // /dmzplus rage cooldown reset [player]  — clears the tracked expiry (does not enable Rage)
                        .then(Commands.m_82127_("reset")
                                .requires(OP)
                                .executes(ctx -> reset(ctx.getSource(), ctx.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> reset(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                );
    }

    /**
     * True when Rage can't fire right now: the global enable switch is off or the trigger radius
     * is non-positive.
     */
    private static boolean rageInert() {
        // Inert state only adds a suffix to the query reply; the cooldown is still reported.
        return !DMZPlusConfig.RAGE_ENABLED.get() || DMZPlusConfig.RAGE_RADIUS.get() <= 0;
    }

    private static int query(CommandSourceStack src, ServerPlayer target) {
        // Game time is read from the target's own m_9236_(), because the stored expiry is an
        // absolute game time.
        long secondsLeft = RageCooldown.secondsLeft(target, target.m_9236_().m_46467_());
        boolean inert = rageInert();
        src.m_288197_(() -> {
            Component body = secondsLeft == 0L
                    ? Component.m_237110_("message.dmzplus.rage.cooldown.ready", target.m_7755_())
                    : Component.m_237110_("message.dmzplus.rage.cooldown.waiting", target.m_7755_(), secondsLeft);
            return DMZPlusChat.tagged(TAG, inert
                    ? body.m_6881_().m_7220_(Component.m_237115_("message.dmzplus.rage.disabled_suffix"))
                    : body);
        }, /* broadcast-to-ops */ false);
        // The command result is the seconds left, clamped because a long may exceed int range.
        return (int) Math.min(Integer.MAX_VALUE, secondsLeft);
    }

    private static int reset(CommandSourceStack src, ServerPlayer target) {
        boolean wasOnCooldown = RageCooldown.clear(target, target.m_9236_().m_46467_());
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, wasOnCooldown
                ? Component.m_237110_("message.dmzplus.rage.cooldown.cleared", target.m_7755_())
                : Component.m_237110_("message.dmzplus.rage.cooldown.was_clear", target.m_7755_())),
                /* broadcast-to-ops */ true);
        // The result is 1 only when a running cooldown was actually cleared.
        return wasOnCooldown ? 1 : 0;
    }
}
