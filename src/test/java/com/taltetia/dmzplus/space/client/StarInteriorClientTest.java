/*
 * Checks that the fog colour follows the player's position inside a star. The server side goes
 * first: teleporting into deep space and ticking delivers Sol's curve to the client climate. The
 * test then builds a client level and player for the same dimension. It posts a fog colour event
 * whose incoming colour is 0.1, 0.2, 0.3 at two camera positions and compares the colour the
 * handlers leave on the event.
 */
package com.taltetia.dmzplus.space.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import com.taltetia.dmzplus.space.net.StarCurve;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

@Tag("client")
class StarInteriorClientTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(true, dir, System.out).start();
    }

    /**
     * Moves the camera to height 100 at the given x and z, posts the event and returns the red,
     * green and blue values after every handler has run. The 0.1, 0.2, 0.3 passed in serve as the
     * untouched colour that the second assertion expects back.
     */
    private static float[] fogAt(Camera camera, double x, double z) {
        camera.setPosition(new Vec3(x, 100, z));
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, 0.0F, 0.1F, 0.2F, 0.3F);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    @Test
    void fogInsideAStarTakesTheStarsColour() {
        // in deep space the server sends the player's climate with the curve of Sol
        host.teleport("dmzplus:universe_7_deep_space", 20000, 100, 20000);
        // Twenty server ticks give the climate packet time to reach the client before the curve is
        // looked up. If the packet never arrives, curveOf returns null and the next assertion
        // fails.
        host.tick(20);
        StarCurve sol = ClientClimate.curveOf(new ResourceLocation("dmzplus:sol"));
        assertNotNull(sol, "the climate packet carried the star's curve");

        // the client's view: a level of that dimension, its player, the camera
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("dmzplus:universe_7_deep_space")));
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, Host.PROFILE);
        // fogAt moves this camera, and the camera is shared by both checks, so each call sets the
        // full position again.
        Camera camera = mc.f_91063_.m_109153_();

        // at the core: the configured core colour (default 0xFFF2BF)
        assertArrayEquals(new float[] {0xFF / 255F, 0xF2 / 255F, 0xBF / 255F}, fogAt(camera, sol.centreX(), sol.centreZ()), 1e-6F);
        // past the star's body the vanilla colour is left alone
        assertArrayEquals(new float[] {0.1F, 0.2F, 0.3F},
                fogAt(camera, sol.centreX() + sol.bodyRadius() + 10, sol.centreZ()), 1e-6F);
    }
}
