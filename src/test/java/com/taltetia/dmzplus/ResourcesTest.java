/*
 * Checks the mod's resources against its code, after one shared Host start per test class. One
 * test collects every translation key that the code names or that the game builds from the mod's
 * registrations and data, and requires each of them in en_us.json. The other test requires the
 * mixin config to list exactly the top-level classes of the mixin folders. Both tests read classes
 * from the location that boot records.
 */
package com.taltetia.dmzplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;

import standin.Host;

class ResourcesTest {

    /** A key the code names: {@code <category>.dmzplus[.<name>...]} (DragonMineZ's own keys are not ours). */
    private static final Pattern CODE_KEY = Pattern.compile("[A-Za-z]+\\.dmzplus(\\.[a-z0-9_]+)*");

    static Host host;
    static Path classes;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        // The code source of DMZPlus must be a directory here, because later steps resolve paths
        // under it and walk them.
        classes = Path.of(DMZPlus.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    private static JsonObject json(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Every string constant of every mod class that has the shape of one of our translation keys. */
    private static Set<String> keysInTheCode() throws IOException {
        Set<String> keys = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/taltetia/dmzplus"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                // Sized to the longest string in the pool, so that readUTF8 always fits.
                char[] buffer = new char[reader.getMaxStringLength()];
                // Pool entries start at index 1. getItem gives the offset just past an entry's tag
                // byte, so the tag sits at offset - 1, and 8 marks a String constant. readUTF8
                // then follows that entry's index to its text.
                for (int i = 1; i < reader.getItemCount(); i++) {
                    int offset = reader.getItem(i);
                    if (offset > 0 && reader.b[offset - 1] == 8) { // CONSTANT_String
                        String constant = reader.readUTF8(offset, buffer);
                        // The whole constant must match. "message.dmzplus.hbtc.key_required" is
                        // kept, while "dmzplus.x" has no category and is skipped.
                        if (CODE_KEY.matcher(constant).matches()) keys.add(constant);
                    }
                }
            }
        }
        return keys;
    }

    @Test
    void everyTranslationKeyIsInTheLanguageFile() throws IOException {
        Set<String> lang = json("assets/dmzplus/lang/en_us.json").keySet();
        Set<String> code = keysInTheCode();
        // Guards the scan itself: a scan that found nothing would leave only derived keys and
        // could pass unnoticed.
        assertTrue(code.size() > 100 && code.contains("message.dmzplus.hbtc.key_required") && code.contains("itemGroup.dmzplus"),
                "the class scan found the code's keys: " + code);

        Set<String> needed = new TreeSet<>(code);
        // keys the code builds: planet.<ns>.<path> (PlanetNames, PlanetDestinations) for each planet in the data
        PlanetRegistry.planets().keySet().forEach(k ->
                needed.add("planet." + k.m_135782_().m_135827_() + "." + k.m_135782_().m_135815_()));
        // and the game builds from our registrations and data: names, death messages
        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
            if (id.m_135827_().equals("dmzplus")) needed.add("block.dmzplus." + id.m_135815_());
        }
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            // Block items are skipped because their names come from the block's key, which is
            // added above.
            if (id.m_135827_().equals("dmzplus") && !(ForgeRegistries.ITEMS.getValue(id) instanceof BlockItem)) {
                needed.add("item.dmzplus." + id.m_135815_());
            }
        }
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (id.m_135827_().equals("dmzplus")) needed.add("entity.dmzplus." + id.m_135815_());
        }
        // Lists the mod's damage_type JSON files on the classpath.
        var damageTypes = new ClasspathResourceManager(PackType.SERVER_DATA)
                .m_214159_("damage_type", id -> id.m_135827_().equals("dmzplus"));
        assertTrue(damageTypes.size() >= 4, String.valueOf(damageTypes.keySet()));
        for (Resource resource : damageTypes.values()) {
            try (Reader reader = resource.m_215508_()) {
                // A message_id of "x" needs both "death.attack.x" and "death.attack.x.player".
                String message = JsonParser.parseReader(reader).getAsJsonObject().get("message_id").getAsString();
                needed.add("death.attack." + message);
                needed.add("death.attack." + message + ".player");
            }
        }

        // Keys that exist only in the language file are allowed; what remains here is exactly what
        // is missing, and the assertion prints it.
        needed.removeAll(lang);
        assertEquals(Set.of(), needed, "keys missing from en_us.json");
    }

    private static List<String> names(JsonObject config, String side) {
        List<String> out = new ArrayList<>();
        JsonElement list = config.get(side);
        // A side with no entry yields an empty list.
        if (list != null) for (JsonElement e : (JsonArray) list) out.add(e.getAsString());
        return out;
    }

    private static List<String> classesIn(String folder, String prefix) throws IOException {
        try (Stream<Path> files = Files.list(classes.resolve("com/taltetia/dmzplus/" + folder))) {
            // The listing covers only this folder, not its subfolders, so mixin/client classes
            // never count as common. Names containing "$" are nested classes, which are dropped.
            // The prefix makes client names read like "client.ClientLevelEffectsMixin", as the
            // config lists them.
            return files.map(f -> f.getFileName().toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> prefix + n.substring(0, n.length() - ".class".length()))
                    .sorted().toList();
        }
    }

    @Test
    void everyMixinIsListedOnceOnItsSide() throws IOException {
        JsonObject config = json("dmzplus.mixins.json");
        // The listed names are relative to this package, so it must match the folder scanned.
        assertEquals("com.taltetia.dmzplus.mixin", config.get("package").getAsString());
        List<String> common = names(config, "mixins");
        List<String> client = names(config, "client");
        List<String> server = names(config, "server");

        // each list holds exactly the classes of its folder, each once (a stale or repeated entry fails too)
        assertEquals(classesIn("mixin", ""), common.stream().sorted().toList());
        assertEquals(classesIn("mixin/client", "client."), client.stream().sorted().toList());
        // No server-only mixins are expected at all.
        assertEquals(List.of(), server);
    }
}
