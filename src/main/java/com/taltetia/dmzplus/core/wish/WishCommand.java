package com.taltetia.dmzplus.core.wish;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Operator command tree:
 * <ul>
 *   <li>{@code /dmzplus wishes} — list every registered DMZ Plus wish with its grant count
 *       ({@code 45/50} or {@code unlimited}) and whether it has saturated,</li>
 *   <li>{@code /dmzplus wishes reset <id>} — clear a wish's grant count and re-offer it with
 *       fresh uses.</li>
 * </ul>
 */
public final class WishCommand {

    private static final String TAG = "Wishes";

    /** Operator-only (permission level 2). */
    private static final Predicate<CommandSourceStack> OP = src -> src.m_6761_(2);

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The wishes subtree hangs under the shared "dmzplus" literal, so other dmzplus
        // subcommands can be registered beside it.
        event.getDispatcher().register(Commands.m_82127_("dmzplus").then(tree()));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree() {
        // The permission check sits on the "wishes" node, so it also gates the reset child beneath
        // it.
        return Commands.m_82127_("wishes")
                .requires(OP)
                .executes(ctx -> list(ctx.getSource()))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82129_("id", StringArgumentType.word())
                                .executes(ctx -> reset(ctx.getSource(), StringArgumentType.getString(ctx, "id")))));
    }

    private static int list(CommandSourceStack src) {
        if (WishRegistrar.registered().isEmpty()) {
            src.m_288197_(() -> DMZPlusChat.tagged(TAG, "No DMZ Plus wishes are registered."), false);
            return 0;
        }
        // Counts are read once, and each line is built before the lambda so the message holds a
        // fixed string.
        WishGrantCounts counts = WishGrantCounts.get(src.m_81377_());
        for (WishSpec spec : WishRegistrar.registered()) {
            String line = line(spec.id(), counts.count(spec.id()), spec.limit().getAsInt());
            src.m_288197_(() -> DMZPlusChat.tagged(TAG, line), false);
        }
        // The result is the number of specs listed; it is 0 when none are registered.
        return WishRegistrar.registered().size();
    }

    private static int reset(CommandSourceStack src, String id) {
        MinecraftServer server = src.m_81377_();
        // The count must be cleared before reconcile, so isWanted sees zero grants and re-adds the
        // wish.
        boolean cleared = WishGrantCounts.get(server).reset(id);
        // Re-offer the wish and push the updated list to all clients.
        WishRegistrar.reconcile(server, true);
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, cleared
                ? "Reset the grant count for '" + id + "'."
                : "Nothing to reset for '" + id + "'; it has never been granted."), true);
        // Reconcile and resync run even when nothing was cleared; only the result distinguishes
        // the two cases.
        return cleared ? 1 : 0;
    }

    /** One listing line: the grant count, its limit, and whether the wish has saturated. */
    static String line(String id, int granted, int limit) {
        // Limit 0 or below means unlimited. For example, ("x", 45, 50) gives "x: 45/50 granted"
        // and ("x", 50, 50) gives the exhausted form.
        if (limit <= 0) {
            return id + ": " + granted + " granted (unlimited)";
        }
        if (WishGrantCounts.exhausted(granted, limit)) {
            return id + ": " + granted + "/" + limit + " granted (exhausted, no longer offered)";
        }
        return id + ": " + granted + "/" + limit + " granted";
    }
}
