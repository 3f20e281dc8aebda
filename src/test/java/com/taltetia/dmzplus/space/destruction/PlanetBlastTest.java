/*
 * Fires ki blasts at Namek from deep space and checks the damage banked on its store entry. fire
 * builds a projectile owned by the player, aims it along the player's look, adds it to the level
 * and posts DragonMineZ's fire event with a damage multiplier. The blast's power is that
 * multiplier × the player's ki power of 100. BeforeAll sets that ki power and switches vacuum
 * damage off. Before each test, Namek is restored with its damage cleared, and the player is
 * placed 600 blocks east of it facing west. The tests then tick long enough for the shots to land
 * and read the entry.
 */
package com.taltetia.dmzplus.space.destruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.Host;

/** A ki blast from deep space banks damage once it reaches the planet's body; a killing blow dooms it. */
class PlanetBlastTest {

    static final ResourceKey<Level> NAMEK = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez:namek"));
    static Host host;
    static SpaceMap.Pos namek;

    /** A DragonMineZ ki blast, owned by its shooter. */
    static final class Blast extends AbstractKiProjectile {
        /**
         * The owner is not known at construction; fire sets it with setOwner.
         */
        Blast(Level level) { super(null, level); }
    }

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        // Looked up once; boot fails here if Namek has no place on the map.
        namek = SpaceMap.positionOf(NAMEK).orElseThrow();
        // Ki power 100 is the factor in the power figures of the tests: a multiplier of 500 gives
        // 50 000.
        StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null).getStats().setKiPower(100);
        SpaceConfig.SURVIVAL_ENABLED.set(false);             // no vacuum damage while the blasts fly
    }

    /** Namek whole and undamaged; the player 600 blocks east of it in deep space, facing it (west). */
    @BeforeEach
    void faceAWholeNamek() {
        // Restore undoes a destruction left by an earlier test. clearDamage then resets any banked
        // damage, because restoring alone would leave it in place.
        host.command("/dmzplus space restore dragonminez:namek");
        DestroyedPlanetStore.get(host.server).clearDamage(NAMEK);
        host.teleport("dmzplus:universe_7_deep_space", namek.x() + 600, namek.y(), namek.z());
        // A yaw of 90 faces −X, which is west toward Namek's centre. A pitch of 0 keeps the shot
        // level.
        host.player.setYRot(90);
        host.player.setXRot(0);
    }

    /** DragonMineZ releases the blast along the look at {@code speed} blocks a tick, then posts the fire event. */
    static Blast fire(float damageMultiplier, float speed) {
        ServerLevel level = host.player.serverLevel();
        Blast blast = new Blast(level);
        blast.setOwner(host.player);
        // The blast starts at the eyes so it leaves along the same line the look angle describes.
        blast.setPos(host.player.getEyePosition());
        Vec3 look = host.player.getLookAngle();
        blast.shoot(look.x, look.y, look.z, speed, 0f);
        level.addFreshEntity(blast);
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        // Posted only after the blast has been added to the level, so it already exists when
        // handlers receive the event.
        host.post(new DMZEvent.KiAttackFireEvent(host.player, stats,
                new KiAttackData("kamehameha", KiAttackData.KiType.WAVE, damageMultiplier, 1f), 1f));
        return blast;
    }

    static boolean told(String text) {
        return host.printed.stream().anyMatch(l -> l.contains(text));
    }

    static DestroyedPlanetStore.Entry namekEntry() {
        return DestroyedPlanetStore.get(host.server).entry(NAMEK);
    }

    @Test
    void aLevelShotThatReachesTheBodyLowersItsIntegrity() {
        // At 5 blocks a tick the 300 blocks take 60 ticks, and 70 ticks leave a margin.
        fire(500f, 5f);                                      // power 500 x 100 = 50 000 of 100 000; 300 blocks to fly
        host.tick(70);
        assertEquals(50_000, namekEntry().banked(), 1_000);  // regen heals 1 000 a second
        assertTrue(told("Namek integrity: 50%"), String.join("\n", host.printed));
    }

    @Test
    void eachBlastOfAVolleyBanks() {
        // Each shot is 250 × 100 = 25 000, so both must bank for the total to reach 50 000.
        fire(250f, 5f);                                      // two shots of 25 000, fired the same tick
        fire(250f, 5f);
        host.tick(70);
        assertEquals(50_000, namekEntry().banked(), 1_000);
    }

    @Test
    void aKillingBlowStartsTheCountdownThatKillsWhoeverIsStillOnTheSurface() {
        // A second player on Namek's surface; the final countdown should kill this player.
        ServerPlayer namekian = new ServerPlayer(host.server, host.server.getLevel(NAMEK), new GameProfile(UUID.randomUUID(), "Nail"));
        namekian.setPos(0, 80, 0);
        host.server.getPlayerList().placeNewPlayer(namekian);
        // 1000 × 100 = 100 000, the full integrity, so this single shot is a killing blow.
        fire(1000f, 5f);
        host.tick(70);
        assertEquals(PlanetState.DOOMED, namekEntry().state());
        assertTrue(told("is about to explode! Evacuate within 60 seconds!"), String.join("\n", host.printed));

        // Ticks up to the entry's doom deadline, measured against the overworld's time, plus 40
        // more so the explosion has happened when the checks run.
        host.tick((int) (namekEntry().doomDeadline() - host.server.overworld().m_46467_()) + 40);
        host.server.getPlayerList().m_11286_(namekian);
        assertFalse(namekian.isAlive());
        DamageSource killer = namekian.getLastDamageSource();
        assertTrue(killer.is(SpaceDamage.PLANET_DESTROYED));
        assertEquals("dmzplus.planet_destroyed", killer.getMsgId());   // the shipped damage_type JSON
        assertEquals(PlanetState.DESTROYED, namekEntry().state());
        // The surface player was sent the last warning before the planet was destroyed.
        assertTrue(namekian.received.stream().anyMatch(m -> m.getString().equals("Evacuate! 5 seconds left!")));
        assertTrue(told("A planet's ki signature has vanished from the universe."), String.join("\n", host.printed));
    }

    @Test
    void blastsThatDoNotReachTheBodyBankNothing() {
        ShadowDummyEntity dummy = new ShadowDummyEntity(MainEntities.SHADOW_DUMMY.get(), host.player.serverLevel());
        // The dummy stands 20 blocks west, in the line of fire, so the first shot strikes it
        // instead of flying on.
        dummy.setPos(host.player.getX() - 20, host.player.getY(), host.player.getZ());
        host.player.serverLevel().addFreshEntity(dummy);
        fire(500f, 5f);                                      // hits the dummy on the way
        host.tick(10);
        // Removed after 10 ticks so the later shots have a clear path.
        dummy.discard();
        fire(500f, 2f);                                      // its life ends 100 blocks short of the body
        fire(4f, 5f);                                        // power 400 < minBlastPower 500
        // Turning 35° away from west puts the line of fire 600·sin 35° ≈ 344 blocks from Namek's
        // centre, outside the 300-block body.
        host.player.setYRot(125);                            // aimed past the body
        fire(500f, 5f);
        // 110 ticks cover the slowest shot. None of the four may bank anything or change Namek's
        // state.
        host.tick(110);
        assertEquals(0, namekEntry().banked(), String.valueOf(namekEntry()));
        assertEquals(PlanetState.INTACT, namekEntry().state());
    }
}
