package com.taltetia.dmzplus.core.npc;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Registers the whole {@code /dmzplus npc} tree, one branch per registered
 * {@link NpcSpec}, on every {@link RegisterCommandsEvent}.
 */
public final class NpcCommand {

    private static final String TAG = "NPCs";

    /** The tree stays op-only. */
    public static final int OP_LEVEL = 2;

    /**
     * Checked per leaf, not on the npc literal, so every new leaf needs its own requires(OP).
     */
    public static final Predicate<CommandSourceStack> OP =
            src -> src.m_6761_(OP_LEVEL);

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // all() is a live view. It is read and iterated before anything else can register.
        Collection<NpcSpec> specs = NpcRegistry.all();
        // From here on, late registrations are warned about.
        NpcRegistry.markTreeBuilt();
        // No NPCs: no {@code /dmzplus npc} branch at all.
        if (specs.isEmpty()) {
            return;
        }
        // Brigadier merges literals with the same name, so other registrations under dmzplus keep
        // their branches.
        event.getDispatcher().register(
                Commands.m_82127_("dmzplus").then(tree(specs)));
    }

    /** The npc branch: one {@code <id>} subtree per spec, in registration order. */
    static LiteralArgumentBuilder<CommandSourceStack> tree(
            Collection<NpcSpec> specs) {
        LiteralArgumentBuilder<CommandSourceStack> npc = Commands.m_82127_("npc");
        // Ids are unique because NpcRegistry throws on a duplicate, so no two branches share a
        // literal.
        for (NpcSpec spec : specs) {
            npc.then(branch(spec));
        }
        return npc;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> branch(NpcSpec spec) {
        // The revive leaf exists only for specs that have a revive.
        LiteralArgumentBuilder<CommandSourceStack> who = Commands.m_82127_(spec.id())
                .then(Commands.m_82127_("status")
                        .requires(OP)
                        .executes(ctx -> status(ctx.getSource(), spec)))
                .then(Commands.m_82127_("place")
                        .requires(OP)
                        .executes(ctx -> place(ctx.getSource(), spec)));
        if (spec.revive() != null) {
            // word() takes one unquoted token, which covers player names. Without the argument the
            // revive gets a null target.
            who.then(Commands.m_82127_("revive")
                    .requires(OP)
                    .executes(ctx -> revive(ctx.getSource(), spec, null))
                    .then(Commands.m_82129_("player",
                            StringArgumentType.word())
                            .executes(ctx -> revive(ctx.getSource(), spec,
                                    StringArgumentType.getString(ctx, "player")))));
        }
        return who;
    }

    private static int status(CommandSourceStack src, NpcSpec spec) {
        Component state = spec.status().apply(src.m_81377_());
        // Status goes only to the source and is not broadcast, unlike place and revive successes.
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, state), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int place(CommandSourceStack src, NpcSpec spec) {
        Component refusal = spec.place().apply(src.m_81377_());
        // Per NpcSpec, a null result means the NPC was placed.
        if (refusal == null) {
            src.m_288197_(() -> DMZPlusChat.tagged(TAG,
                    Component.m_237113_(spec.displayName() + " placed.")), true);
            return Command.SINGLE_SUCCESS;
        }
        src.m_81352_(DMZPlusChat.tagged(TAG,
                refusal.m_6881_().m_130940_(ChatFormatting.RED)));
        // Returning 0 reports the command as failed to whatever ran it.
        return 0;
    }

    /**
     * A null {@code playerName}, or a name with no online player, passes a
     * null player to the spec's revive.
     */
    private static int revive(CommandSourceStack src, NpcSpec spec,
            @Nullable String playerName) {
        NpcSpec.Revive revive = spec.revive();
        if (revive == null) {
            return 0; // the revive leaf is only built when a revive exists
        }
        MinecraftServer server = src.m_81377_();
        // An offline or misspelled name yields the same null as omitting it. The revive cannot
        // tell these apart.
        ServerPlayer player = playerName == null
                ? null
                : server.m_6846_().m_11255_(playerName);
        Component refusal = revive.apply(server, player);
        if (refusal == null) {
            tell(src, player, Component.m_237113_(
                    spec.displayName() + " lives again."),
                    ChatFormatting.GOLD, true);
            return Command.SINGLE_SUCCESS;
        }
        tell(src, player, refusal, ChatFormatting.RED, false);
        return 0;
    }

    /**
     * Sends the message to the player, if any, and to the source. Successes
     * are broadcast to ops; refusals go to the source as an error.
     */
    private static void tell(CommandSourceStack src,
            @Nullable ServerPlayer player, Component message,
            ChatFormatting colour, boolean success) {
        Component styled = DMZPlusChat.tagged(TAG,
                message.m_6881_().m_130940_(colour));
        // The named player hears the outcome, success or refusal, besides the source.
        if (player != null) {
            player.m_213846_(styled);
        }
        if (success) {
            src.m_288197_(() -> styled, true);
        } else {
            src.m_81352_(styled);
        }
    }
}
