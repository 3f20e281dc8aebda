package com.taltetia.dmzplus.space.command;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;
import com.taltetia.dmzplus.space.destruction.PlanetBlastHandler;
import com.taltetia.dmzplus.space.destruction.PlanetDestruction;
import com.taltetia.dmzplus.space.planet.Planet;
import com.taltetia.dmzplus.space.planet.PlanetNames;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * {@code /dmzplus space destroy|restore <planet>}
 *
 * <p>{@code destroy} shatters a planet ({@link PlanetDestruction#destroy}); {@code restore} reassembles it
 * ({@link PlanetDestruction#restore}). A refused or rejected attempt answers with a translatable error
 * naming the target.
 *
 * <p>Both subcommands require op level 2. The {@code planet} argument of {@code destroy} is suggested from
 * the destructible planets in the registry; that of {@code restore} from the planets currently not intact.
 */
public final class DestructionCommand {

    private static final String TAG = "SPACE";

    /** Vanilla's default operator level. */
    static final int OP_LEVEL = 2;

    private DestructionCommand() {}

    /** Server operators only; applied to the {@code destroy} and {@code restore} literals. */
    private static final Predicate<CommandSourceStack> OP = source -> source.m_6761_(OP_LEVEL);

    /** The destructible planets' dimension ids, suggested for the {@code planet} argument. */
    private static final SuggestionProvider<CommandSourceStack> DESTRUCTIBLE =
            (context, builder) -> SharedSuggestionProvider.m_82970_(destructibleIds(), builder);

    private static List<String> destructibleIds() {
        return PlanetRegistry.planets().values().stream()
                .filter(Planet::destructible)
                .map(planet -> planet.dimension().m_135782_().toString())
                .sorted(Comparator.naturalOrder())
                .toList();
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dmzplus")
                .then(Commands.m_82127_("space")
                        .then(destroyTree())
                        .then(restoreTree())));
    }

    /** The {@code destroy} tree alone. */
    public static LiteralArgumentBuilder<CommandSourceStack> destroyTree() {
        return Commands.m_82127_("destroy")
                .requires(OP)
                .then(Commands.m_82129_("planet", ResourceLocationArgument.m_106984_())
                        .suggests(DESTRUCTIBLE)
                        .executes(DestructionCommand::destroy));
    }

    /** The {@code restore} tree alone. */
    public static LiteralArgumentBuilder<CommandSourceStack> restoreTree() {
        return Commands.m_82127_("restore")
                .requires(OP)
                .then(Commands.m_82129_("planet", ResourceLocationArgument.m_106984_())
                        .suggests(DESTROYED)
                        .executes(DestructionCommand::restore));
    }

    /** The planets currently not intact. */
    private static final SuggestionProvider<CommandSourceStack> DESTROYED =
            (context, builder) -> {
                MinecraftServer server = context.getSource().m_81377_();
                return SharedSuggestionProvider.m_82970_(
                        DestroyedPlanetStore.get(server).nonIntact().stream()
                                .map(ResourceLocation::toString)
                                .sorted(Comparator.naturalOrder())
                                .toList(),
                        builder);
            };

    private static ResourceKey<Level> argument(CommandContext<CommandSourceStack> context) {
        // Any well-formed id is accepted. Suggestions do not restrict input, and whether the id
        // names a planet is left to PlanetDestruction.
        return ResourceKey.m_135785_(
                Registries.f_256858_, ResourceLocationArgument.m_107011_(context, "planet"));
    }

    private static int destroy(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().m_81377_();
        ResourceKey<Level> planet = argument(context);
        // Errors name the raw id, while success messages use PlanetNames.of.
        String name = planet.m_135782_().toString();

        // Only NONE lets the destruction count as done; any other value maps to its own
        // translation key.
        PlanetDestruction.Refusal refusal = PlanetDestruction.destroy(server, planet);
        if (refusal != PlanetDestruction.Refusal.NONE) {
            context.getSource().m_81352_(DMZPlusChat.tagged(TAG,
                    Component.m_237110_(PlanetBlastHandler.refusalKey(refusal), name)));
            // Brigadier treats 0 as a failed run and 1 as success.
            return 0;
        }
        // Passing true also relays the success to other operators.
        context.getSource().m_288197_(
                () -> DMZPlusChat.tagged(TAG,
                        Component.m_237110_(
                                "commands.dmzplus.destroy.done", PlanetNames.of(planet))),
                true /* broadcast to ops */);
        return 1;
    }

    private static int restore(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().m_81377_();
        ResourceKey<Level> planet = argument(context);
        String name = planet.m_135782_().toString();

        if (!PlanetDestruction.restore(server, planet)) {
            // Nothing was restored: report it as an error rather than success.
            context.getSource().m_81352_(DMZPlusChat.tagged(TAG,
                    Component.m_237110_("commands.dmzplus.restore.intact", name)));
            return 0;
        }
        context.getSource().m_288197_(
                () -> DMZPlusChat.tagged(TAG,
                        Component.m_237110_(
                                "commands.dmzplus.restore.done", PlanetNames.of(planet))),
                true /* broadcast to ops */);
        return 1;
    }
}
