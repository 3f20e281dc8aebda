/*
 * Checks the client PlanetRendererRegistry on a client Host. After the startup resource reload,
 * deep-space and both orbit levels take SpaceDimensionEffects from it, while the overworld keeps
 * vanilla effects. The sky objects are anchored to bodies that ClientSpaceMap can place. The
 * second test feeds hand-built renderer JSON straight to the registry's apply step while capturing
 * stderr. It then checks that a bad sky object is dropped, a file with a malformed field is
 * skipped, and a valid optional field is read. get and has read shared registry contents, and any
 * new instance's reload replaces them.
 */
package com.taltetia.dmzplus.space.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.taltetia.dmzplus.space.client.dimension.PlanetRenderer;
import com.taltetia.dmzplus.space.client.dimension.SkyAnchor;
import com.taltetia.dmzplus.space.client.dimension.SkyRenderable;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The client registry of planet renderers, joined to a client level by the client mixin ClientLevelEffectsMixin. */
@Tag("client")
class PlanetRendererRegistryTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(true, dir, System.out).start();
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    @Test
    void clientLevelsDrawTheSkyOfTheirRendererFile() {
        ResourceKey<Level> deepSpace = dimension("dmzplus:universe_7_deep_space");
        // A non-null result shows the shipped renderer JSON was loaded during the host's startup
        // reload.
        SpaceDimensionEffects effects = PlanetRendererRegistry.get(deepSpace);
        assertNotNull(effects, "the shipped renderer JSON was loaded by the client reload");
        // assertSame shows the level holds the very effects object the registry returned, not an
        // equal copy.
        assertSame(effects, new ClientLevel(deepSpace).m_104583_(), "a deep-space level draws the registry's sky");
        assertFalse(new ClientLevel(dimension("minecraft:overworld")).m_104583_() instanceof SpaceDimensionEffects,
                "a dimension no file names keeps vanilla effects");

        // Earth, Namek and the Sol star, each standing where the space map the server sent places it
        List<SkyAnchor> anchors = effects.renderer().skyRenderables().stream().map(r -> r.anchor().orElseThrow()).toList();
        // List equality also fixes the order: Earth, then Namek, then Sol.
        assertEquals(List.of("minecraft:overworld", "dragonminez:namek", "dmzplus:sol"),
                anchors.stream().map(a -> a.target().orElseThrow().toString()).toList());
        assertTrue(anchors.stream().allMatch(a -> ClientSpaceMap.resolve(a) != null), "every sky object is placed by the map");

        // an orbit level draws its own sky, the planet below it
        for (String orbit : List.of("dmzplus:earth_orbit", "dmzplus:namek_orbit")) {
            // assertInstanceOf returns the value already cast, so its renderer can be read in the
            // same expression.
            PlanetRenderer own = assertInstanceOf(SpaceDimensionEffects.class, new ClientLevel(dimension(orbit)).m_104583_()).renderer();
            assertEquals(dimension(orbit), own.dimension());
            // In an orbit level the first sky object is anchored by ALTITUDE, the planet below.
            assertEquals(SkyAnchor.Type.ALTITUDE, own.skyRenderables().get(0).anchor().orElseThrow().type());
        }
    }

    @Test
    void reloadDropsWhatCannotBeDrawnWithItsReason() {
        String drawable = "{\"texture\": \"dmzplus:textures/good.png\", \"scale\": 1.0, \"solid\": {\"type\": \"sphere\"}}";
        // The second object's cube has ambient 2.0, outside the accepted range of 0 to 1.
        String badAmbient = "{\"texture\": \"dmzplus:textures/bad.png\", \"scale\": 1.0, \"solid\": {\"type\": \"cube\", \"ambient\": 2.0}}";
        // Three files: sky_a mixes a good and a bad object, sky_b has sky_color as a string, and
        // sky_c has it as the integer 255.
        var files = Map.of(
                new ResourceLocation("dmzplus:sky_a"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_a\", \"sky_renderables\": [" + drawable + ", " + badAmbient + "]}"),
                new ResourceLocation("dmzplus:sky_b"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_b\", \"sky_color\": \"red\"}"),
                new ResourceLocation("dmzplus:sky_c"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_c\", \"sky_color\": 255}"));

        // Calls the registry's apply step directly with these files only; stderr is captured
        // because the drop and skip reasons are logged there.
        String log = capturingErr(() -> new PlanetRendererRegistry().m_5787_(files, new ClasspathResourceManager(PackType.CLIENT_RESOURCES), null));
        try {
            // the undrawable sky object is dropped, its reason logged, the rest of the renderer kept
            PlanetRenderer a = PlanetRendererRegistry.get(dimension("dmzplus:sky_a")).renderer();
            assertEquals(List.of(new ResourceLocation("dmzplus:textures/good.png")),
                    a.skyRenderables().stream().map(SkyRenderable::texture).toList());
            assertTrue(log.contains("dropped sky object 'dmzplus:textures/bad.png': ambient must be between 0 and 1, was 2.0"), log);

            // strict optional field: absent reads empty, malformed fails the file (and says which field), valid is read
            assertEquals(Optional.empty(), a.skyColor());
            // A malformed sky_color drops the whole sky_b file rather than being read as an empty
            // field.
            assertFalse(PlanetRendererRegistry.has(dimension("dmzplus:sky_b")), "a malformed sky_color is not read as absent");
            assertTrue(log.contains("Skipping planet renderer 'dmzplus:sky_b'") && log.contains("'sky_color'"), log);
            assertEquals(Optional.of(255), PlanetRendererRegistry.get(dimension("dmzplus:sky_c")).renderer().skyColor());

            // the registry refills on every reload: what the previous resources named is gone
            assertFalse(PlanetRendererRegistry.has(dimension("dmzplus:universe_7_deep_space")));
        } finally {
            // Reloading the classpath resources in the finally block restores the shipped
            // renderers, so the other test still finds deep space even if this test fails midway.
            new PlanetRendererRegistry().reloadNow(new ClasspathResourceManager(PackType.CLIENT_RESOURCES));
        }
    }

    private static String capturingErr(Runnable action) {
        PrintStream old = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing UTF-8 buffer, so every logged line is in the
        // bytes before they are read.
        System.setErr(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so a throwing action still leaves the real stderr in place.
            System.setErr(old);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        // The captured text is echoed to the real stderr, so it still shows in the test output.
        old.print(text);
        return text;
    }
}
