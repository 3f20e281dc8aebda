// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.contents.TranslatableContents: a lang key with arguments.
// Renders through LANG (filled lazily from assets/<ns>/lang/en_us.json on the class path, or by a run), then the
// fallback, else as "key[arg, ...]".
package net.minecraft.network.chat.contents;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TranslatableContents implements ComponentContents {
    public static final Object[] f_237494_ = new Object[0];
    /** Lang key -> format; a run may add entries. */
    public static final Map<String, String> LANG = new ConcurrentHashMap<>();
    private static final String[] NAMESPACES = {"minecraft", "dragonminez", "dmzplus"};
    private static volatile boolean loaded;

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? f_237494_ : args;
    }

    /** getKey */
    public String m_237508_() { return key; }

    /** getFallback */
    public String m_264577_() { return fallback; }

    /** getArgs */
    public Object[] m_237523_() { return args; }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    private static void loadLang() {
        if (loaded) {
            return;
        }
        synchronized (TranslatableContents.class) {
            if (loaded) {
                return;
            }
            loaded = true;
            ClassLoader loader = TranslatableContents.class.getClassLoader();
            for (String namespace : NAMESPACES) {
                try {
                    Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (InputStream in = files.nextElement().openStream()) {
                            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                                if (entry.getValue().isJsonPrimitive()) {
                                    LANG.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // no lang file: keys render raw
                }
            }
        }
    }

    private static String argText(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public void render(StringBuilder out) {
        loadLang();
        String format = LANG.get(key);
        if (format == null) {
            format = fallback;
        }
        // With no lang entry and no fallback, Minecraft shows just the key; this stub also lists
        // the arguments, so key "a.b" with arguments 1 and 2 renders as "a.b[1, 2]".
        if (format == null) {
            out.append(key);
            if (args.length > 0) {
                out.append('[');
                for (int i = 0; i < args.length; i++) {
                    out.append(i == 0 ? "" : ", ").append(argText(args[i]));
                }
                out.append(']');
            }
            return;
        }
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            char d = format.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                // An argument index past the end renders as empty text here, while Minecraft
                // rejects the whole format and shows the format string without substitution.
                out.append(next < args.length ? argText(args[next]) : "");
                next++;
                i++;
            } else {
                int j = i + 1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) {
                    j++;
                }
                if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                    int index = Integer.parseInt(format.substring(i + 1, j)) - 1;
                    out.append(index >= 0 && index < args.length ? argText(args[index]) : "");
                    i = j + 1;
                } else {
                    out.append(c);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents other && key.equals(other.key)
                && java.util.Objects.equals(fallback, other.fallback) && Arrays.equals(args, other.args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
