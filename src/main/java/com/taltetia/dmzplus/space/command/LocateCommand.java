package com.taltetia.dmzplus.space.command;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.sky.SkyMath;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * {@code /dmzplus space locate <planet>} &mdash; report where a destination lies: its coordinates, and for a
 * player also the distance and yaw bearing from their position.
 *
 * <p>A player who is <em>in</em> Deep Space is told about the specific planet they named &mdash; whether it
 * is reachable here, placed elsewhere, or unknown. A player who is <em>not</em> in Deep Space learns only
 * that they are not in Deep Space. The console or a command block is answered from all space targets.
 *
 * <p>Autocomplete follows the same source: a player is offered the targets of their current dimension, any
 * other source all space targets.
 *
 * <p>Gated behind {@link SpaceConfig#locateCommand()}; when off it answers with a single translatable
 * refusal instead of running.
 */
public final class LocateCommand {

    private LocateCommand() {}

    /** Ids of the targets reachable from wherever the (player) source stands. */
    private static final SuggestionProvider<CommandSourceStack> PLANETS =
            (context, builder) -> SharedSuggestionProvider.m_82970_(
                    reachableFrom(context.getSource()).stream()
                            .map(target -> target.planet().m_135782_().toString())
                            .toList(),
                    builder);

    private static List<SpaceMap.SpaceTarget> reachableFrom(CommandSourceStack source) {
        ServerPlayer player = source.m_230896_();
        // A null player means the console or a command block.
        return player == null ? SpaceMap.spaceTargets() : SpaceMap.targetsIn(player.m_9236_().m_46472_());
    }

    /** Chat tag for this command's feedback. */
    private static final String TAG = "SPACE";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dmzplus")
                .then(Commands.m_82127_("space")
                        .then(locateTree())));
    }

    /** The {@code locate} command tree. */
    private static LiteralArgumentBuilder<CommandSourceStack> locateTree() {
        return Commands.m_82127_("locate")
                .then(Commands.m_82129_("planet", ResourceLocationArgument.m_106984_())
                        .suggests(PLANETS)
                        .executes(LocateCommand::locate));
    }

    private static int locate(CommandContext<CommandSourceStack> context) {
        // Config toggle: when disabled, answer with one translatable refusal rather than running.
        if (!SpaceConfig.locateCommand()) {
            context.getSource().m_81352_(
                    DMZPlusChat.tagged(TAG, Component.m_237115_("commands.dmzplus.locate.disabled")));
            return 0;
        }

        ResourceLocation wantedId = ResourceLocationArgument.m_107011_(context, "planet");
        String wanted = wantedId.toString();

        ServerPlayer player = context.getSource().m_230896_();
        // This path skips the Deep Space gate and searches every placed target.
        if (player == null) {
            // Console or a command block has no position to measure from — surface the position alone.
            SpaceMap.SpaceTarget target = find(SpaceMap.spaceTargets(), wantedId);
            if (target == null) return unknown(context, wanted);
            context.getSource().m_288197_(
                    () -> DMZPlusChat.tagged(TAG,
                            Component.m_237110_("commands.dmzplus.locate.at", wanted, target.x(), target.z())),
                    false);
            return 1;
        }
        ResourceKey<Level> in = player.m_9236_().m_46472_();

        // Gate on the layer of the dimension the player currently stands in.
        var reachable = SpaceMap.targetsIn(in);
        // target may be null here. outcomeFor returns OK only when it is not, so the distance code
        // after the switch always has a target.
        SpaceMap.SpaceTarget target = find(reachable, wantedId);
        // The placedAnywhere search over all targets runs only when the player is in Deep Space
        // and the name is not reachable.
        switch (outcomeFor(
                LayerIndex.layerOf(in),
                target != null,
                () -> find(SpaceMap.spaceTargets(), wantedId) != null)) {
            case NOT_IN_DEEP_SPACE:
                return fail(context, "commands.dmzplus.locate.not_in_deep_space");
            case ELSEWHERE:
                return fail(context, "commands.dmzplus.locate.elsewhere", wanted);
            case UNKNOWN:
                return fail(context, "commands.dmzplus.locate.unknown", wanted);
            // Only OK reaches here and falls through to the result message.
            default:
        }

        double dx = target.x() - player.m_20185_();
        double dz = target.z() - player.m_20189_();
        // For example, dx 300 and dz -400 give a distance of 500.
        long distance = Math.round(Math.sqrt(dx * dx + dz * dz));
        long bearing = Math.round(SkyMath.minecraftYawTo(dx, dz));
        // Passing false keeps the result with the caller rather than relaying it to operators.
        context.getSource().m_288197_(
                () -> DMZPlusChat.tagged(TAG, Component.m_237110_(
                        "commands.dmzplus.locate.result", wanted, target.x(), target.z(), distance, bearing)),
                false);
        return 1;
    }

    /** How a {@code locate} request resolved, pure so the branching is testable without a server. */
    enum Outcome { OK, UNKNOWN, ELSEWHERE, NOT_IN_DEEP_SPACE }

    /**
     * The branching, with the one fact it needs from elsewhere (whether the name is placed anywhere at all)
     * passed lazily, so it is consulted only to tell an {@code elsewhere} miss from an {@code unknown} one.
     */
    static Outcome outcomeFor(Layer layer,
                              boolean reachable,
                              BooleanSupplier placedAnywhere) {
        // The layer is checked first, so outside Deep Space even an unknown name reports
        // not_in_deep_space.
        if (layer != Layer.DEEP_SPACE) return Outcome.NOT_IN_DEEP_SPACE;
        if (reachable) return Outcome.OK;
        return placedAnywhere.getAsBoolean() ? Outcome.ELSEWHERE : Outcome.UNKNOWN;
    }

    private static SpaceMap.SpaceTarget find(List<SpaceMap.SpaceTarget> targets, ResourceLocation wantedId) {
        // The first target with a matching id wins.
        return targets.stream().filter(candidate -> candidate.planet().m_135782_().equals(wantedId)).findFirst()
                .orElse(null);
    }

    private static int unknown(CommandContext<CommandSourceStack> context, String wanted) {
        return fail(context, "commands.dmzplus.locate.unknown", wanted);
    }

    private static int fail(CommandContext<CommandSourceStack> context, String key, Object... args) {
        context.getSource().m_81352_(DMZPlusChat.tagged(TAG, Component.m_237110_(key, args)));
        return 0;
    }
}
