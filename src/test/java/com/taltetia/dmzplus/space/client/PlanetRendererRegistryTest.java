package com.taltetia.dmzplus.space.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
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
import com.taltetia.dmzplus.space.client.dimension.SkyRenderable;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * The client registry of planet renderers. The join to a client level (ClientLevelEffectsMixin, a client mixin that
 * needs -Ddmzplus.side=CLIENT at JVM start) is followed through the code: it returns PlanetRendererRegistry.get.
 */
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
    void clientReloadGivesDeepSpaceItsSkyEffects() {
        ResourceKey<Level> deepSpace = dimension("dmzplus:universe_7_deep_space");
        SpaceDimensionEffects effects = PlanetRendererRegistry.get(deepSpace);
        assertNotNull(effects, "the shipped renderer JSON was loaded by the client reload");
        assertEquals(deepSpace, effects.renderer().dimension());
        assertEquals(1, effects.renderer().skyRenderables().size());
        assertEquals(new ResourceLocation("minecraft:overworld"),
                effects.renderer().skyRenderables().get(0).anchor().orElseThrow().target().orElseThrow());
        assertNull(PlanetRendererRegistry.get(dimension("minecraft:overworld")), "a dimension no file names keeps vanilla effects");
    }

    @Test
    void reloadDropsWhatCannotBeDrawnWithItsReason() {
        String drawable = "{\"texture\": \"dmzplus:textures/good.png\", \"scale\": 1.0, \"solid\": {\"type\": \"sphere\"}}";
        String badAmbient = "{\"texture\": \"dmzplus:textures/bad.png\", \"scale\": 1.0, \"solid\": {\"type\": \"cube\", \"ambient\": 2.0}}";
        var files = Map.of(
                new ResourceLocation("dmzplus:sky_a"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_a\", \"sky_renderables\": [" + drawable + ", " + badAmbient + "]}"),
                new ResourceLocation("dmzplus:sky_b"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_b\", \"sky_color\": \"red\"}"),
                new ResourceLocation("dmzplus:sky_c"), JsonParser.parseString(
                        "{\"dimension\": \"dmzplus:sky_c\", \"sky_color\": 255}"));

        String log = capturingErr(() -> new PlanetRendererRegistry().m_5787_(files, new ClasspathResourceManager(PackType.CLIENT_RESOURCES), null));
        try {
            // the undrawable sky object is dropped, its reason logged, the rest of the renderer kept
            PlanetRenderer a = PlanetRendererRegistry.get(dimension("dmzplus:sky_a")).renderer();
            assertEquals(List.of(new ResourceLocation("dmzplus:textures/good.png")),
                    a.skyRenderables().stream().map(SkyRenderable::texture).toList());
            assertTrue(log.contains("dropped sky object 'dmzplus:textures/bad.png': ambient must be between 0 and 1, was 2.0"), log);

            // strict optional field: absent reads empty, malformed fails the file (and says which field), valid is read
            assertEquals(Optional.empty(), a.skyColor());
            assertFalse(PlanetRendererRegistry.has(dimension("dmzplus:sky_b")), "a malformed sky_color is not read as absent");
            assertTrue(log.contains("Skipping planet renderer 'dmzplus:sky_b'") && log.contains("'sky_color'"), log);
            assertEquals(Optional.of(255), PlanetRendererRegistry.get(dimension("dmzplus:sky_c")).renderer().skyColor());

            // the registry refills on every reload: what the previous resources named is gone
            assertFalse(PlanetRendererRegistry.has(dimension("dmzplus:universe_7_deep_space")));
        } finally {
            new PlanetRendererRegistry().reloadNow(new ClasspathResourceManager(PackType.CLIENT_RESOURCES));
        }
    }

    private static String capturingErr(Runnable action) {
        PrintStream old = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(old);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        old.print(text);
        return text;
    }
}
