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

import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Planet destruction: turns a charged Ki blast fired at a planet from orbit into a tracked strike.
 *
 * <h2>The flow</h2>
 * <ol>
 *   <li>{@link #onKiAttackFire} fires when a Ki attack is loosed. We gate it:
 *       the shooter must be in an <b>Orbit</b> dimension, looking down at its planet, with a
 *       qualifying Ki type, and the charged blast must be strong enough.</li>
 *   <li>The actual <b>downward displacement</b> of that blast is measured by
 *       {@link StrikeFlight}. Only a measured drop past the threshold counts as the strike
 *       having landed; a blast that falls short is never banked.</li>
 *   <li>Damage is banked in the {@link DestroyedPlanetStore}. While the banked total
 *       is below the planet's {@link PlanetVitals} health, the shooter is shown its
 *       <em>remaining integrity percentage</em>; once it crosses that health,
 *       {@link DoomCountdown} begins the final countdown.</li>
 * </ol>
 */
public final class PlanetStrikeHandler {

    /** How far a strike can reach when checking what the player is actually aiming at. */
    private static final double TARGET_SEARCH_RANGE = 128.0;

    private static final int READOUT_INTERVAL_TICKS = 10;

    @SubscribeEvent
    public void onKiAttackFire(DMZEvent.KiAttackFireEvent event) {
        // Both the module switch and the destruction switch must be on; with either off, every Ki
        // attack passes through untouched.
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) return;
        // Only server-side players are handled, so the client's copy of the event never starts a
        // strike.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // Must be in the orbit dimension of the targeted planet - a blast fired anywhere else
        // passes through untouched.
        ResourceKey<Level> here = player.m_9236_().m_46472_();
        if (LayerIndex.layerOf(here) != Layer.ORBIT) return;
        // An orbit dimension with no planet mapped to it ends here.
        ResourceKey<Level> surface = LayerIndex.planetOf(here).orElse(null);
        if (surface == null) return;

        Planet planet = PlanetRegistry.planets().get(surface);
        if (planet == null || !planet.destructible()) return;

        // A planet that is no longer enterable ignores further strikes.
        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        // This is checked before the type, aim and power gates, so a planet that is already gone
        // never costs a ray search.
        if (!store.enterable(surface)) return;

        // Shape gate - the Ki type must be one of the configured qualifying types.
        KiAttackData attack = event.getKiAttack();
        if (!typeQualifies(attack)) return;

        // Direction gate - downward from orbit onto the planet, with nothing else in the way.
        if (!aimedAtThePlanet(player)) return;

        // Power gate - the charged blast must be strong enough.
        double power = StrikeMath.strikePower(attack.getActualDamageMultiplier(),
                attack.getOutputMultiplier(), event.getChargeMultiplier(),
                event.getStatsData().getStats().getKiPower());
        // A power of 0, which strikePower returns for any non-positive factor, is rejected even
        // when the configured minimum is 0 or below.
        if (!StrikeMath.qualifies(power, SpaceConfig.minBlastPower())) return;

        // The shot is only potential damage: it is handed off to track its real flight, and
        // nothing is banked here.
        StrikeFlight.register(player, surface, power);
    }

    /**
     * Tell the shooter how much of the planet remains - as a percentage on the action bar,
     * never the raw numbers.
     */
    static void showIntegrity(ServerPlayer player, ResourceKey<Level> surface,
                              double banked, double health) {
        // Banked damage is capped at health, so the readout bottoms out at 0. For example, 250
        // banked of 1000 shows 75, and 1200 of 1000 shows 0.
        int remaining = (int) Math.round(100.0 * (1.0 - Math.min(1.0, banked / health)));
        // The true flag is what sends this to the action bar rather than to chat.
        player.m_5661_(Component.m_237110_("message.dmzplus.space.planet_integrity",
                PlanetNames.of(surface), remaining), true);
    }

    /**
     * Does this attack's Ki type qualify to damage planets? An empty configured list qualifies
     * <em>any</em> type.
     */
    private static boolean typeQualifies(KiAttackData attack) {
        Set<String> allowed = SpaceConfig.qualifyingKiTypes();
        if (allowed.isEmpty()) return true;
        KiAttackData.KiType type = attack.getKiType();
        // The enum name is upper-cased before the lookup. An attack with no Ki type never passes a
        // non-empty list.
        return type != null && allowed.contains(type.name().toUpperCase(Locale.ROOT));
    }

    /**
     * Is the player aiming at the planet? Not while an entity or a moon is in the line of sight,
     * and only when the pitch meets the configured minimum. Nothing is banked here.
     */
    private static boolean aimedAtThePlanet(ServerPlayer player) {
        // Any entity hit along the look ray blocks the strike, whatever the pitch.
        if (aimedAtAnEntity(player)) return false;
        if (aimedAtAMoon(player)) return false;
        return StrikeMath.aimedDownward(player.m_146909_(), SpaceConfig.minAimPitch());
    }

    private static boolean aimedAtAnEntity(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 reach = player.m_20154_().m_82490_(TARGET_SEARCH_RANGE);
        Vec3 end = eye.m_82549_(reach);
        // The search box is the player's own box swept along the 128-block look vector and grown
        // by one block, so entities just off the ray are still tested.
        AABB search = player.m_20191_().m_82369_(reach).m_82400_(1.0D);
        EntityHitResult hit = ProjectileUtil.m_37304_(player.m_9236_(), player, eye, end, search,
                candidate -> !candidate.m_5833_() && candidate.m_6087_());
        return hit != null;
    }

    /** Is the player looking at a <em>moon</em>? Moon targeting is not implemented, so never. */
    private static boolean aimedAtAMoon(ServerPlayer player) {
        return false;
    }

    /** Logs that the handler is active, with its thresholds. */
    public static void announce() {
        SpaceModule.LOGGER.debug(
                "Planet strike handler active (min power {}, min pitch {} deg).",
                SpaceConfig.minBlastPower(), SpaceConfig.minAimPitch());
    }

    /** The lang key describing a destruction refusal reason. */
    public static String refusalKey(PlanetDestruction.Refusal refusal) {
        // This switch has no default, so it must stay exhaustive: adding a Refusal constant will
        // not compile until it is mapped here. NONE maps to the success key.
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
