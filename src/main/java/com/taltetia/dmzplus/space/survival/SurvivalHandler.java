package com.taltetia.dmzplus.space.survival;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.space.SpaceSuitItems;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.lifesupport.LifeSupportZones;
import com.taltetia.dmzplus.space.net.ClimateSync;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The survival hazard: the finite breath bar and the temperature floor/ceiling envelope, plus the
 * hazard visuals those drive. One tick loop runs them together — per player, per second, environment
 * against body.
 *
 * <p>All of it is gated on {@code enabled} and {@code survivalEnabled}; with either off, the visuals
 * are cleared and nothing else runs. Players in creative or spectator take no harm.
 */
public final class SurvivalHandler {

    /** Environment is sampled once a second, not every tick. */
    private static final int TICK_INTERVAL = 20;

    /** The damage types dealt by vacuum, cold and heat, so each death says what killed. */
    public static final ResourceKey<DamageType> VACUUM =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("dmzplus", "vacuum"));
    public static final ResourceKey<DamageType> COLD =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("dmzplus", "cold"));
    public static final ResourceKey<DamageType> HEAT =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("dmzplus", "heat"));

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HazardVisuals.clearStranded(player);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The two forget calls below run for any logging-out entity; only the visual and bar
        // resets need a ServerPlayer.
        BreathTracker.forget(event.getEntity().m_20148_());
        ClimateSync.forget(event.getEntity().m_20148_());
        if (event.getEntity() instanceof ServerPlayer player) {
            HazardVisuals.apply(player, HazardVisualRule.Visual.NONE);
            BreathBarView.restore(player);
        }
        HazardVisuals.forget(event.getEntity().m_20148_());
        BreathBarView.forget(event.getEntity().m_20148_());
    }

    /**
     * Cancels {@code outOfWorld} damage in the space layers and on bounded bodies when configured, so
     * the player is not killed by the void there.
     */
    @SubscribeEvent
    public void onVoidDamageAttack(LivingAttackEvent event) {
        boolean isFellOutOfWorld = event.getSource().m_276093_(DamageTypes.f_268724_);
        if (!isFellOutOfWorld) {
            return;
        }
        ResourceKey<Level> dimension = event.getEntity().m_9236_().m_46472_();
        Layer layer = LayerIndex.layerOf(dimension);
        if (shouldSuppressVoidDamage(SpaceConfig.suppressVoidDamage(), isFellOutOfWorld,
                layer, LayerIndex.isBoundedBody(dimension))) {
            event.setCanceled(true);
        }
    }

    /**
     * The same test as the attack handler, at the hurt stage. Both go through
     * shouldSuppressVoidDamage, so the two stages cannot disagree.
     */
    @SubscribeEvent
    public void onVoidDamage(LivingHurtEvent event) {
        boolean isFellOutOfWorld = event.getSource().m_276093_(DamageTypes.f_268724_);
        if (!isFellOutOfWorld) {
            return;
        }
        ResourceKey<Level> dimension = event.getEntity().m_9236_().m_46472_();
        Layer layer = LayerIndex.layerOf(dimension);
        if (shouldSuppressVoidDamage(SpaceConfig.suppressVoidDamage(), isFellOutOfWorld,
                layer, LayerIndex.isBoundedBody(dimension))) {
            event.setCanceled(true);
        }
    }

    /** Pure predicate for suppressing outOfWorld damage: only when configured, only in orbit, deep space, or on a bounded surface. */
    static boolean shouldSuppressVoidDamage(boolean suppressEnabled, boolean isFellOutOfWorld,
                                            Layer layer, boolean bodyIsBounded) {
        // Callers already return early for other damage; repeating the check keeps the predicate
        // correct on its own. Any layer other than those below, including null, is never
        // suppressed.
        if (!suppressEnabled) {
            return false;
        }
        if (!isFellOutOfWorld) {
            return false;
        }
        if (layer == Layer.ORBIT || layer == Layer.DEEP_SPACE) {
            return true;
        }
        return layer == Layer.SURFACE && bodyIsBounded;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in two phases; acting only on END keeps the work to once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // With the module or survival off, clear whatever the hazard left on players and stop.
        if (!SpaceConfig.enabled() || !SpaceConfig.survivalEnabled()) {
            HazardVisuals.clearEveryone(server);
            BreathBarView.clearAll();
            return;
        }

        // The frost top-up and the bar tick run every tick, ahead of the once-a-second gate below.
        if (SpaceConfig.frostOverlaySteady()) {
            HazardVisuals.topUpFrost(server);
        }
        if (BreathBarView.enabled()) {
            BreathBarView.tick(server);
        }
        // Everything below this runs on one pass in TICK_INTERVAL (20).
        if (server.m_129921_() % TICK_INTERVAL != 0) {
            return;
        }
        // Iterates a copy, so changes to the player list during the pass cannot disturb the loop.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            String race = raceOf(player);
            boolean inPod = player.m_20202_() instanceof SpacePodEntity;
            int suitPieces = SpaceSuitItems.piecesWorn(player);
            ClimateState climate = climateState(player, player.m_9236_().m_46472_(), race, inPod, suitPieces);
            // Climate is sent before the exemption check, so exempt players' clients still receive
            // their envelope.
            ClimateSync.sendIfChanged(player, climate);
            // Exempt players get a full breath refill and have their visuals and bar released, so
            // nothing carries over when they become vulnerable again.
            if (player.m_7500_() || player.m_5833_()) {
                BreathTracker.refill(player.m_20148_());
                HazardVisuals.apply(player, HazardVisualRule.Visual.NONE);
                BreathBarView.release(player);
                continue;
            }
            tickPlayer(player, race, inPod, climate, suitPieces);
        }
    }

    private static void tickPlayer(ServerPlayer player, String race, boolean inPod,
                                   ClimateState climate, int suitPieces) {
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        tickBreath(player, dimension, race, inPod, suitPieces);
        tickTemperature(player, dimension, climate);
    }

    /**
     * The temperature envelope this second's verdict judges: the race's limits widened by pod and suit,
     * the layer temperature, the void temperature, whether the ambient is positional, and the room
     * reading if the player stands in one. It is also what gets sent to the client.
     */
    private static ClimateState climateState(ServerPlayer player, ResourceKey<Level> dimension,
                                             String race, boolean inPod, int suitPieces) {
        OptionalInt room = LifeSupportZones.roomTemperature(dimension,
                player.m_20185_(), player.m_20186_(), player.m_20189_());
        // The pod widens the race floor first, then the suit pulls it further. Floor -20, pod 30
        // and four pieces at 5 give -70. Only the pod touches the heat ceiling. The room value 0
        // is a filler that is read only when sheltered.
        return new ClimateState(
                SuitLifeSupport.coldFloor(PodLifeSupport.coldFloor(RaceRules.coldFloorFor(race), inPod,
                        SpaceConfig.podColdProtection()), suitPieces, SpaceConfig.suitColdProtectionPerPiece()),
                PodLifeSupport.heatCeiling(RaceRules.heatCeilingFor(race), inPod,
                        SpaceConfig.podHeatProtection()),
                LayerIndex.temperatureOf(dimension),
                SpaceConfig.voidTemperature(),
                // Positional only where the dimension's temperature is not flat, matching naturalAmbient.
                SpaceConfig.positionalTemperature() && !LayerIndex.flatTemperatureOf(dimension),
                room.isPresent(), room.orElse(0));
    }

    private static void tickBreath(ServerPlayer player, ResourceKey<Level> dimension,
                                   String race, boolean inPod, int suitPieces) {
        // Any one air source refills the bar completely; a pod counts as air.
        if (inPod || LayerIndex.hasOxygen(dimension) || LifeSupportZones.hasAir(dimension,
                player.m_20185_(), player.m_20186_(), player.m_20189_())) {
            BreathTracker.refill(player.m_20148_());
            BreathBarView.release(player);
            return;
        }
        // Must stay ahead of the sum below: INDEFINITE (-1) plus a suit bonus would read as a
        // short finite breath.
        if (RaceRules.breathesVacuum(race)) {
            BreathBarView.release(player);
            return;
        }
        int held = BreathTracker.hold(player.m_20148_());
        // The race's own breath first, the suit's bonus on top.
        int allowed = RaceRules.vacuumSecondsFor(race)
                + SuitLifeSupport.breathBonus(suitPieces, SpaceConfig.suitBreathSecondsPerPiece());
        BreathBarView.track(player, allowed);
        // Race 30 plus four pieces at 15 gives allowed 90, and damage lands each second held
        // exceeds it. A race with no breath and no suit has allowed 0.
        if (held > allowed) {
            hurt(player, VACUUM, SpaceConfig.vacuumDamage());
        }
    }

    private static void tickTemperature(ServerPlayer player, ResourceKey<Level> dimension,
                                        ClimateState climate) {
        // A room's temperature wins; outside one, the natural ambient at the player's position.
        int ambient = climate.sheltered()
                ? climate.roomTemperature()
                : naturalAmbient(dimension, player.m_20185_(), player.m_20189_());
        ClimateVerdict.Harm harm = ClimateVerdict.verdict(
                LayerIndex.layerOf(dimension), ambient,
                climate.declared(), climate.sheltered(),
                climate.coldFloor(), climate.heatCeiling());
        switch (harm) {
            case COLD -> hurt(player, COLD, SpaceConfig.coldDamage());
            case HEAT -> hurt(player, HEAT, SpaceConfig.heatDamage());
            default -> {
            }
        }
        // Always applied, so a NONE verdict clears visuals left from an earlier harm.
        HazardVisuals.apply(player, HazardVisualRule.visualFor(
                harm == ClimateVerdict.Harm.HEAT, harm == ClimateVerdict.Harm.COLD));
    }

    /**
     * What a player standing at {@code (x, z)} in {@code dimension} reads with nothing sheltering them.
     *
     * <p>Only {@code deep_space} with {@code positionalTemperature} on and a non-flat temperature is
     * positional: it asks {@link SpaceMap} for the nearest star and reads {@link TemperatureCurve} at
     * that distance. Every other case, and deep space with no star found, returns
     * {@link LayerIndex#temperatureOf}.
     */
    public static int naturalAmbient(ResourceKey<Level> dimension, double x, double z) {
        if (!SpaceConfig.positionalTemperature()) {
            return LayerIndex.temperatureOf(dimension);
        }
        if (LayerIndex.flatTemperatureOf(dimension)) {
            return LayerIndex.temperatureOf(dimension);
        }
        if (LayerIndex.layerOf(dimension) != Layer.DEEP_SPACE) {
            return LayerIndex.temperatureOf(dimension);
        }
        // Only deep space with a varying temperature reaches here. With no star found, it falls
        // back to the flat layer value.
        return SpaceMap.nearestStar(dimension, x, z)
                .map(s -> TemperatureCurve.at(s.distance(),
                        s.data().starCoreRadius(), s.data().radius(),
                        s.data().coreTemperature(), s.data().edgeTemperature(),
                        SpaceConfig.voidTemperature()))
                .orElseGet(() -> LayerIndex.temperatureOf(dimension));
    }

    /** The player's race name from their stats, or the default race when none is recorded. */
    private static String raceOf(ServerPlayer player) {
        // RaceRules trims and lower-cases on lookup, so the stats name need not match the config's
        // case.
        return StatsProvider.get(StatsCapability.INSTANCE, player)
                .map(s -> s.getCharacter().getRaceName())
                .orElse(RaceRules.DEFAULT_RACE);
    }

    private static void hurt(ServerPlayer player, ResourceKey<DamageType> type, double amount) {
        // An amount of zero or less deals nothing, so setting a damage config to 0 switches that
        // harm off.
        if (amount <= 0) {
            return;
        }
        Registry<DamageType> registry = player.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
        player.m_6469_(new DamageSource(registry.m_246971_(type)), (float) amount);
    }
}
