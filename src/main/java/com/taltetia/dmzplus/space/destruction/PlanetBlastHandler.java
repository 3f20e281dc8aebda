package com.taltetia.dmzplus.space.destruction;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.Planet;
import com.taltetia.dmzplus.space.planet.PlanetNames;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Turns a {@link DMZEvent.KiAttackFireEvent} into a planet strike attempt. The shot must be fired from deep space,
 * its ray must reach a destructible, still enterable planet, its ki type must be allowed by
 * {@link SpaceConfig#qualifyingKiTypes()}, and its power must reach {@link SpaceConfig#minBlastPower()}.
 *
 * What passes is handed to {@link BlastFlight}; nothing is damaged here.
 */
public final class PlanetBlastHandler {

    /** Reach of the entity check along the shooter's look ray. */
    private static final double TARGET_SEARCH_RANGE = 128.0;

    private static final int READOUT_INTERVAL_TICKS = 10;

    /** Checks a fired ki attack and, if it qualifies, registers it as a strike on the aimed planet. */
    @SubscribeEvent
    public void onKiAttackFire(DMZEvent.KiAttackFireEvent event) {
        // Either switch being off stops strikes entirely. The same pair of checks gates the
        // integrity bar and the regen tick.
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) return;
        // Only server-side players can register a strike; a shot fired by anything else is
        // ignored.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ResourceKey<Level> here = player.m_9236_().m_46472_();

        // Only shots fired from deep space can reach a planet.
        if (LayerIndex.layerOf(here) != Layer.DEEP_SPACE) return;

        // One ray along the look direction picks the planet; planets that cannot be entered are skipped.
        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        Vec3 look = player.m_20154_();
        // This call and its filter match PlanetIntegrityBar.aimedAt. Keep them identical so the
        // bar shows the planet a shot would strike.
        ResourceKey<Level> surface = SpaceMap.aimedTarget(
                here, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                look.f_82479_, look.f_82480_, look.f_82481_, SpaceConfig.blastRange(), player.m_9236_().m_46467_(),
                target -> store.enterable(target.planet()))
            .map(SpaceMap.SpaceTarget::planet)
            .orElse(null);
        if (surface == null) return;                          // aimed at open space: no attempt

        // A dimension missing from the registry is treated as not destructible.
        Planet planet = PlanetRegistry.planets().get(surface);
        if (planet == null || !planet.destructible()) return;

        DestroyedPlanetStore destruction = DestroyedPlanetStore.get(server);
        if (!destruction.enterable(surface)) return;

        KiAttackData attack = event.getKiAttack();

        if (!typeQualifies(attack)) return;                   // not an allowed type on this server

        // Power combines the attack's damage and output multipliers, the charge and the shooter's
        // ki power.
        double power = StrikeMath.strikePower(
            attack.getActualDamageMultiplier(),
            attack.getOutputMultiplier(),
            event.getChargeMultiplier(),
            event.getStatsData().getStats().getKiPower());

        // A shot under the configured minimum registers nothing at all.
        if (!StrikeMath.qualifies(power, SpaceConfig.minBlastPower())) return;

        // No damage is applied here; BlastFlight carries the strike from this point.
        BlastFlight.register(player, surface, power);
    }

    /** Shows the shooter the planet's remaining integrity above the hotbar rather than in chat. */
    static void showIntegrity(ServerPlayer player, ResourceKey<Level> surface, double banked, double health) {
        // Example: banked 250 of health 1000 shows 75. Once banked reaches health, Math.min caps
        // the ratio and the readout stays at 0.
        int percent = (int) Math.round(100 * (1.0 - Math.min(1.0, banked / health)));
        player.m_5661_(Component.m_237110_(
            "message.dmzplus.space.planet_integrity",
            PlanetNames.of(surface),
            percent), true);
    }

    /** An empty set allows any type; a non-empty one lists the ki types that may strike a planet. */
    private static boolean typeQualifies(KiAttackData attack) {
        Set<String> allowed = SpaceConfig.qualifyingKiTypes();
        if (allowed.isEmpty()) return true;

        KiAttackData.KiType type = attack.getKiType();
        // Names are upper-cased before lookup, so the configured set must hold upper-case names.
        // With a non-empty set, an attack without a ki type never qualifies.
        return type != null && allowed.contains(type.name().toUpperCase(Locale.ROOT));
    }

    /** No moons are modelled yet, so no aim is ever at a moon. */
    private static boolean aimedAtAMoon(ServerPlayer player) {
        return false;
    }

    /** Aimed downward far enough, with no entity and no moon in the way. */
    private static boolean aimedAtThePlanet(ServerPlayer player) {
        if (aimedAtAnEntity(player)) return false;
        if (aimedAtAMoon(player)) return false;
        return StrikeMath.aimedDownward(player.m_146909_(), SpaceConfig.minAimPitch());
    }

    private static boolean aimedAtAnEntity(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 reach = player.m_20154_().m_82490_(TARGET_SEARCH_RANGE);
        Vec3 end = eye.m_82549_(reach);
        // the box is grown to cover the whole ray, then ProjectileUtil narrows it to the actual segment. Only pickable, non-spectator entities count.
        AABB search = player.m_20191_().m_82369_(reach).m_82400_(1.0);
        return ProjectileUtil.m_37304_(player.m_9236_(), player, eye, end, search,
            entity -> !entity.m_5833_() && entity.m_6087_()) != null;
    }

    /**
     * Reads the config values at call time, so the log shows whatever is loaded then.
     */
    public static void announce() {
        SpaceModule.LOGGER.debug("Planet strike handler active (min power {}, min pitch {} deg).",
            SpaceConfig.minBlastPower(), SpaceConfig.minAimPitch());
    }

    /** Translation key describing the outcome of a destroy request. */
    public static String refusalKey(PlanetDestruction.Refusal refusal) {
        // This switch expression has no default, so a new Refusal constant will not compile until
        // it gets a key here.
        return switch (refusal) {
            case DISABLED -> "commands.dmzplus.destroy.disabled";
            case NOT_A_PLANET -> "commands.dmzplus.destroy.not_a_planet";
            case IS_SPACE -> "commands.dmzplus.destroy.is_space";
            case NOT_DESTRUCTIBLE -> "commands.dmzplus.destroy.not_destructible";
            case ALREADY_GONE -> "commands.dmzplus.destroy.already_gone";
            case NONE -> "commands.dmzplus.destroy.done";
        };
    }
}
