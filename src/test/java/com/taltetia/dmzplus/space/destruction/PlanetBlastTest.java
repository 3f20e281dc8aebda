package com.taltetia.dmzplus.space.destruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.Host;

/** Issue 6: a ki blast from deep space banks damage on the planet it lands on; a killing blow dooms it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlanetBlastTest {

    static final ResourceKey<Level> NAMEK = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez:namek"));
    static Host host;
    static SpaceMap.Pos namek;

    /** A DragonMineZ ki blast, owned by its shooter. */
    static final class Blast extends AbstractKiProjectile {
        Blast(Level level) { super(null, level); }
    }

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        namek = SpaceMap.positionOf(NAMEK).orElseThrow();
        StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null).getStats().setKiPower(100);
    }

    /** Puts the player 700 blocks east of Namek in deep space, facing it (west). */
    static void faceNamek() {
        host.teleport("dmzplus:universe_7_deep_space", namek.x() + 700, namek.y(), namek.z());
        host.player.setYRot(90);
        host.player.setXRot(0);
    }

    /** DragonMineZ releases the blast, then posts the fire event; the blast then drops {@code drop} blocks. */
    static Blast fire(float damageMultiplier, double drop, boolean vanish) {
        ServerLevel level = host.player.serverLevel();
        Blast blast = new Blast(level);
        blast.setOwner(host.player);
        blast.setPos(host.player.getX(), host.player.getY() + 1, host.player.getZ());
        level.addFreshEntity(blast);
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        host.post(new DMZEvent.KiAttackFireEvent(host.player, stats,
                new KiAttackData("kamehameha", KiAttackData.KiType.WAVE, damageMultiplier, 1f), 1f));
        blast.setPos(blast.getX() - 100, blast.getY() - drop, blast.getZ());
        host.tick(1);
        if (vanish) {
            blast.discard();
            host.tick(1);
        }
        return blast;
    }

    static boolean told(String text) {
        return host.printed.stream().anyMatch(l -> l.contains(text));
    }

    static DestroyedPlanetStore.Entry namekEntry() {
        return DestroyedPlanetStore.get(host.server).entry(NAMEK);
    }

    @Test
    @Order(1)
    void aLandedBlastLowersIntegrityAndAKillingBlowStartsTheCountdown() {
        faceNamek();
        fire(500f, 60, true);                               // power 500 x 100 = 50 000 of 100 000
        assertEquals(50_000, namekEntry().banked(), 1_000);
        assertTrue(told("Namek integrity: 50%"), String.join("\n", host.printed));

        // The killing blow lands while the player stands on Namek.
        Blast last = fire(1000f, 60, false);
        host.teleport("dragonminez:namek", 0, 80, 0);
        last.discard();
        host.tick(1);
        assertEquals(PlanetState.DOOMED, namekEntry().state());
        assertTrue(namekEntry().doomDeadline() > host.server.overworld().m_46467_());
        assertTrue(told("is about to explode! Evacuate within 60 seconds!"), String.join("\n", host.printed));
    }

    @Test
    @Order(2)
    void theCountdownDetonatesAndKillsWhoeverIsStillOnTheSurface() {
        assertEquals(NAMEK, host.player.serverLevel().m_46472_());
        long left = namekEntry().doomDeadline() - host.server.overworld().m_46467_();
        host.tick((int) left + 40);
        LivingEntity player = host.player;
        assertFalse(player.isAlive());
        DamageSource killer = player.getLastDamageSource();
        assertTrue(killer.is(SpaceDamage.PLANET_DESTROYED));
        assertEquals("dmzplus.planet_destroyed", killer.getMsgId());   // the shipped damage_type JSON
        assertEquals(PlanetState.DESTROYED, namekEntry().state());
        assertTrue(told("Evacuate! 5 seconds left!"), String.join("\n", host.printed));
        assertTrue(told("A planet's ki signature has vanished from the universe."), String.join("\n", host.printed));
    }

    @Test
    @Order(3)
    void blastsThatDoNotCountBankNothing() {
        host.kill();
        host.command("/dmzplus space restore dragonminez:namek");
        faceNamek();
        fire(4f, 60, true);                                  // power 400 < minBlastPower 500
        fire(500f, 10, true);                                // fell 10 blocks: never reached the planet
        Blast intercepted = fire(500f, 60, false);           // hits someone on the way
        host.player.hurt(new DamageSource(host.player.serverLevel().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.GENERIC), intercepted, host.player), 1f);
        intercepted.discard();
        host.tick(1);
        host.player.setYRot(-90);                            // facing away: aimed at open space
        fire(500f, 60, true);
        assertEquals(0, namekEntry().banked(), String.valueOf(namekEntry()));
        assertEquals(PlanetState.INTACT, namekEntry().state());
    }
}
