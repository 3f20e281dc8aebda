// Stand-in for Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider: suggestion helpers the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    /** getOnlinePlayerNames */
    Collection<String> m_5982_();

    /** hasPermission */
    boolean m_6761_(int level);

    /** matchesSubStr: the typed text matches the candidate at its start or after a separator. */
    static boolean m_82949_(String typed, String candidate) {
        int i = 0;
        while (!candidate.startsWith(typed, i)) {
            int next = nextSeparator(candidate, i);
            if (next < 0) {
                return false;
            }
            i = next + 1;
        }
        return true;
    }

    private static int nextSeparator(String candidate, int from) {
        for (int i = from; i < candidate.length(); i++) {
            char c = candidate.charAt(i);
            if (c == '_' || c == ':' || c == '/' || c == '.' || c == '-') {
                return i;
            }
        }
        return -1;
    }

    /** suggest(Iterable, builder) */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (m_82949_(typed, candidate.toLowerCase(Locale.ROOT))) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }

    /** suggest(Stream, builder) */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        return m_82970_(candidates.toList(), builder);
    }

    /** suggest(String[], builder) */
    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        return m_82970_(java.util.Arrays.asList(candidates), builder);
    }

    /** suggestResource(Iterable, builder) */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> candidates, SuggestionsBuilder builder) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Each id is matched only as its full text, so typed stone offers mymod:stone after the
        // colon; Minecraft, when the typed text has no colon, checks just the namespace, and the
        // path only for minecraft ids.
        candidates.forEach(id -> ids.add(id.toString()));
        return m_82970_(ids, builder);
    }

    /** suggestResource(Stream, builder) */
    static CompletableFuture<Suggestions> m_82957_(Stream<ResourceLocation> candidates, SuggestionsBuilder builder) {
        return m_82926_(candidates.toList(), builder);
    }

    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        return m_82970_(candidates, builder);
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) {
        return m_82981_(candidates, builder);
    }
}
