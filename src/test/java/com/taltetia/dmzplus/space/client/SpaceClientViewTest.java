/*
 * Checks two ways the client reacts to where the player is: extra sky drawing while climbing
 * toward the overworld's exit altitude, and a ring of particles on a planet's body when the player
 * stands just outside it in deep space. One host is booted for the class, and each test installs a
 * fresh client level and player through enter before acting, so the two tests share the single
 * client instance but not its level. The sky test counts buffer uploads caused by posting an
 * after-sky render stage event. The curtain test posts one end-of-tick client event and reads back
 * every particle the level recorded.
 */
package com.taltetia.dmzplus.space.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** What the client draws around a planet: the destination sky on the climb out, the capture curtain at its body. */
@Tag("client")
class SpaceClientViewTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // Started once for the whole class; both tests share this host and its temporary
        // directory.
        host = new Host(true, dir, System.out).start();
    }

    /** The client's level of that dimension and its player, as the game builds them. */
    private static ClientLevel enter(String dimension) {
        Minecraft mc = Minecraft.m_91087_();
        // Both the level and the player are replaced together, so handlers never see a player left
        // over from an earlier test standing in a different level.
        mc.f_91073_ = new ClientLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)));
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, Host.PROFILE);
        return mc.f_91073_;
    }

    /**
     * Counts only the draws made by handlers of this one after-sky event: the upload counter is
     * read just before and just after the post, so earlier frames don't count. At y 64 the result
     * must be 0, and at y 999 it must be above 0.
     */
    private static int drawsAfterTheSkyAt(Camera camera, double y) {
        camera.setPosition(new Vec3(0, y, 0));
        int before = BufferUploader.drawCount();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY,
                Minecraft.m_91087_().f_91060_, new PoseStack(), new Matrix4f(), 0, 0F, camera));
        return BufferUploader.drawCount() - before;
    }

    @Test
    void climbingOutOfTheOverworldBlendsInEarthOrbitsSky() {
        enter("minecraft:overworld");
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        assertEquals(0, drawsAfterTheSkyAt(camera, 64), "far below the exit altitude the overworld sky is left alone");
        assertTrue(drawsAfterTheSkyAt(camera, 999) > 0, "near the exit (1000) earth_orbit's sky is drawn and blended over the frame");
    }

    @Test
    void theCurtainStandsOnTheBodyOfThePlanetAhead() {
        ClientLevel level = enter("dmzplus:universe_7_deep_space");
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // 20 blocks outside Earth's body (a sphere of radius 300), eyes level with its centre
        SpaceMap.Pos earth = ClientSpaceMap.planets().get(new ResourceLocation("minecraft:overworld"));
        // The x offset of 320 is Earth's radius of 300 plus the 20-block gap. Subtracting the eye
        // height puts the eyes, not the feet, at earth.y().
        player.m_6034_(earth.x() + 320, earth.y() - player.getEyeHeight(), earth.z());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        List<String> particles = level.addedParticles();
        assertFalse(particles.isEmpty());
        for (String particle : particles) {
            // Each recorded particle string ends with its position as "x,y,z" after its last
            // space, so only that suffix is split and parsed.
            String[] at = particle.substring(particle.lastIndexOf(' ') + 1).split(",");
            double dx = Double.parseDouble(at[0]) - earth.x();
            double dy = Double.parseDouble(at[1]) - earth.y();
            double dz = Double.parseDouble(at[2]) - earth.z();
            // Every particle must lie on the 300-block sphere around Earth's centre, within half a
            // block.
            assertEquals(300, Math.sqrt(dx * dx + dy * dy + dz * dz), 0.5, particle);
        }
    }
}
