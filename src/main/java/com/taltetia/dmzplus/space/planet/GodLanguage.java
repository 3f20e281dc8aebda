/*
 * Encodes a phrase by normalising it and reversing the letters of each word, and checks spoken
 * text against that encoding; "Hello, World!" becomes "olleh dlrow".
 */
package com.taltetia.dmzplus.space.planet;

import java.util.regex.Pattern;

public final class GodLanguage {
    private GodLanguage() {}

    /**
     * Keeps only letters, digits and plain spaces, so tabs and newlines are dropped rather than
     * turned into word separators.
     */
    private static final Pattern PUNCTUATION = Pattern.compile("[^\\p{L}\\p{N} ]+");
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    public static String encode(String plain) {
        String normalised = normalise(plain);
        if (normalised.isEmpty()) return "";

        StringBuilder out = new StringBuilder(normalised.length());
        for (String word : normalised.split(" ")) {
            out.append(new StringBuilder(word).reverse()).append(' ');
        }
        return out.toString().strip();
    }

    public static boolean matches(String plain, String spoken) {
        if (plain == null || spoken == null) return false;
        String expected = encode(plain);
        // A phrase that normalises to nothing never matches any text.
        if (expected.isEmpty()) return false;
        return expected.equals(normalise(spoken));
    }

    public static String normalise(String text) {
        if (text == null) return "";
        String stripped = PUNCTUATION.matcher(text).replaceAll("");
        return WHITESPACE.matcher(stripped).replaceAll(" ").strip().toLowerCase(java.util.Locale.ROOT);
    }
}
