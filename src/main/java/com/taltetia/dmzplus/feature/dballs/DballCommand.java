/*
 * Registers the command dmzplus dballs wake, guarded by the OP predicate, with an optional set
 * argument. It ends the dormancy of one set or of all sets through DballWake.wakeAll. The handler
 * first checks the dballs module switch, then reports either how many sets woke or that nothing
 * was dormant. Set-name suggestions come from the loaded ball set definitions plus super.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DballCommand {

    private static final String TAG = "DBALLS";
    private static final Predicate<CommandSourceStack> OP = src -> src.m_6761_(2);

    /**
     * The lambda rebuilds the list from the loaded definitions on each request, so sets loaded
     * after registration still appear.
     */
    private static final SuggestionProvider<CommandSourceStack> SET_IDS = (ctx, builder) ->
            SharedSuggestionProvider.m_82970_(
                    suggestableSetIds(DragonBallDefinitions.getBallSets().stream().map(DragonBallSetDefinition::getId).toList()),
                    builder);

    /**
     * Adds super, drops duplicates and sorts, e.g. [namek, earth, super] becomes [earth, namek,
     * super].
     */
    static List<String> suggestableSetIds(List<String> loadedSetIds) {
        return Stream.concat(loadedSetIds.stream(), Stream.of("super"))
                .distinct()
                .sorted()
                .toList();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("dmzplus").then(tree()));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree() {
        return Commands.m_82127_("dballs")
                .requires(OP)
                .then(Commands.m_82127_("wake")
                        .executes(ctx -> wake(ctx.getSource(), null))
                        .then(Commands.m_82129_("set", StringArgumentType.string())
                                .suggests(SET_IDS)
                                .executes(ctx -> wake(ctx.getSource(), StringArgumentType.getString(ctx, "set")))));
    }

    private static int wake(CommandSourceStack src, String setId) {
        if (disabled(src)) return 0;
        int woken = DballWake.wakeAll(src.m_81377_(), setId);
        if (woken == 0) {
            src.m_81352_(DMZPlusChat.tagged(TAG, setId == null
                    ? "No dragon ball set is currently dormant."
                    : "Ball set '" + setId + "' is not currently dormant."));
            return 0;
        }
        // The count is the command's result, and the failure paths return 0; the reply pluralises,
        // so 1 gives "set" and 3 gives "sets".
        src.m_288197_(() -> DMZPlusChat.tagged(TAG, "Woke " + woken + " dragon ball set" + (woken == 1 ? "" : "s") + "."), true);
        return woken;
    }

    private static boolean disabled(CommandSourceStack src) {
        if (!DMZPlusConfig.dballsEnabled()) {
            src.m_81352_(DMZPlusChat.tagged(TAG, "The dragon ball cooldown module is disabled (dballs.enabled = false)."));
            return true;
        }
        return false;
    }
}
