// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument: player/entity arguments by name or
// simple selector, resolved through the server's PlayerList.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType f_91436_ =
            new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType f_91437_ =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType f_91439_ = EntitySelector.NO_PLAYERS;
    private static final SimpleCommandExceptionType BAD_SELECTOR =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type"));

    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** entity */
    public static EntityArgument m_91449_() { return new EntityArgument(true, false); }

    /** entities */
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }

    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(true, true); }

    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    public static EntityArgument player() { return m_91466_(); }
    public static EntityArgument players() { return m_91470_(); }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    /** getPlayers: at least one */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).m_121166_(context.getSource());
        if (players.isEmpty()) {
            throw EntitySelector.NO_PLAYERS.create();
        }
        return players;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return m_91474_(context, name);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return m_91477_(context, name);
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            int start = reader.getCursor();
            reader.skip();
            // Only a bare selector letter is read. Vanilla goes on to parse [..] filters after the
            // letter, but here a following '[' is left unread in the input.
            if (!reader.canRead() || "spare".indexOf(reader.peek()) < 0) {
                reader.setCursor(start);
                throw BAD_SELECTOR.createWithContext(reader);
            }
            char kind = reader.read();
            if (single && (kind == 'a' || kind == 'e')) {
                reader.setCursor(start);
                throw (playersOnly ? f_91437_ : f_91436_).createWithContext(reader);
            }
            return new EntitySelector(null, kind);
        }
        // A name must be 1 to 16 characters up to the next space. Vanilla also accepts an entity
        // UUID at this point, but here a UUID string is longer than 16 characters and is rejected.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID")).createWithContext(reader);
        }
        return new EntitySelector(name, 'a');
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Vanilla also suggests @e for arguments not restricted to players. This stub never offers
        // it.
        List<String> candidates = new ArrayList<>();
        if (context.getSource() instanceof SharedSuggestionProvider provider) {
            candidates.addAll(provider.m_5982_());
        }
        candidates.add("@s");
        candidates.add("@p");
        candidates.add("@r");
        if (!single) {
            candidates.add("@a");
        }
        return SharedSuggestionProvider.m_82970_(candidates, builder);
    }

    @Override
    public Collection<String> getExamples() {
        return List.of("Player", "@p", "@s");
    }
}
