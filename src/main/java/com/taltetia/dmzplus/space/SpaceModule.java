/*
 * Wires the space module into the game. init registers one instance of each handler on the Forge
 * game bus, then adds lambda listeners for four jobs: registering commands, adding the planet and
 * solar-system datapack loaders, resolving and validating the space body table when the server
 * starts or datapacks sync, and clearing per-session state when the server stops. onConfigChanged
 * rebuilds much of the same cached state from a changed space config. Nearly every step is a
 * static call on another class, so the shared state lives in those classes, and the order of calls
 * here is the order in which that state is rebuilt.
 */
package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.core.CachedDimensionSet;
import com.taltetia.dmzplus.space.ascension.AscensionHandler;
import com.taltetia.dmzplus.space.ascension.CaptureArming;
import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.command.DestructionCommand;
import com.taltetia.dmzplus.space.command.LocateCommand;
import com.taltetia.dmzplus.space.command.SuperDballCommand;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.destruction.BlastFlight;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;
import com.taltetia.dmzplus.space.destruction.DoomCountdown;
import com.taltetia.dmzplus.space.destruction.PlanetBlastHandler;
import com.taltetia.dmzplus.space.destruction.PlanetIntegrityBar;
import com.taltetia.dmzplus.space.destruction.PlanetRegen;
import com.taltetia.dmzplus.space.destruction.RestorePlanetWish;
import com.taltetia.dmzplus.space.destruction.StrandedArrivalGuard;
import com.taltetia.dmzplus.space.destruction.WreckWriter;
import com.taltetia.dmzplus.space.gravity.FaceGravityHandler;
import com.taltetia.dmzplus.space.gravity.SpaceGravityHandler;
import com.taltetia.dmzplus.space.launch.LaunchHandler;
import com.taltetia.dmzplus.space.lifesupport.LifeSupportZones;
import com.taltetia.dmzplus.space.net.ClimateSync;
import com.taltetia.dmzplus.space.net.SpaceNetwork;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.SolarSystemRegistry;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SpaceResolver;
import com.taltetia.dmzplus.space.planet.SuperDballSummon;
import com.taltetia.dmzplus.space.planet.SuperDballTow;
import com.taltetia.dmzplus.space.pod.PodAirPlacement;
import com.taltetia.dmzplus.space.pod.PodRiderPin;
import com.taltetia.dmzplus.space.podmenu.PodDestinationBridge;
import com.taltetia.dmzplus.space.survival.BreathBarView;
import com.taltetia.dmzplus.space.survival.BreathTracker;
import com.taltetia.dmzplus.space.survival.HazardVisuals;
import com.taltetia.dmzplus.space.survival.RaceRules;
import com.taltetia.dmzplus.space.survival.SurvivalHandler;
import com.taltetia.dmzplus.space.windup.WindupHandler;
import com.taltetia.dmzplus.space.worldgen.BoundedPlanets;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DMZ+ Space module entry point: registers the module's game-bus handlers
 * and lifecycle listeners.
 */
public final class SpaceModule {

    /**
     * One shared logger for the whole module, public so other space classes can log under the same
     * name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("DMZ Plus Space");

    private SpaceModule() {}

    /**
     * Re-derives the cached space state when the space config changes; with
     * a running server the body table is also re-resolved and pushed to all
     * clients.
     */
    public static void onConfigChanged(ModConfigEvent event) {
        // The event fires for every config the mod owns, so the reference comparison with the
        // space spec drops the others before any cache is touched.
        if (event.getConfig().getSpec() == SpaceConfig.SPEC) {
            // Dimension caches are dropped first, so any of the checks and refreshes below that
            // read them see sets built from the new config.
            CachedDimensionSet.invalidateAll();
            AscensionHandler.validateGeometry();
            RaceRules.reload();
            BoundedPlanets.refresh();
            SpaceGravityHandler.requestRestore();
            FaceGravityHandler.requestRestore();
            WindupHandler.requestRestore();
            // No server is running when the config loads at startup or from the main menu. In that
            // case only the static state above is refreshed, and the table is resolved later by
            // the server-start listener.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null && server.m_129783_() != null) {
                // Resolve runs before sendToAll so clients receive the rebuilt table, not the
                // previous one.
                SpaceResolver.resolve(server);
                SpaceNetwork.sendToAll(server);
                ClimateSync.invalidateAll();
            }
        }
    }

    /**
     * Wire game-bus listeners for the Space module.
     */
    public static void init() {
        // Registering an instance subscribes its non-static SubscribeEvent methods, and each
        // handler gets the single instance created here.
        MinecraftForge.EVENT_BUS.register(new AscensionHandler());
        MinecraftForge.EVENT_BUS.register(new SurvivalHandler());
        MinecraftForge.EVENT_BUS.register(new WindupHandler());
        MinecraftForge.EVENT_BUS.register(new LaunchHandler());
        MinecraftForge.EVENT_BUS.register(new SpaceGravityHandler());
        MinecraftForge.EVENT_BUS.register(new FaceGravityHandler());
        MinecraftForge.EVENT_BUS.register(new DescentHandler());
        MinecraftForge.EVENT_BUS.register(new AutopilotHandler());
        MinecraftForge.EVENT_BUS.register(new StrandedArrivalGuard());
        MinecraftForge.EVENT_BUS.register(new PlanetBlastHandler());
        MinecraftForge.EVENT_BUS.register(new DoomCountdown());
        MinecraftForge.EVENT_BUS.register(new RestorePlanetWish());
        MinecraftForge.EVENT_BUS.register(new BlastFlight());
        MinecraftForge.EVENT_BUS.register(new PlanetRegen());
        MinecraftForge.EVENT_BUS.register(new PlanetIntegrityBar());
        // The wreck source set below is a method reference, so WreckWriter::planFor runs whenever
        // the ledger asks for a plan, not at this point.
        MinecraftForge.EVENT_BUS.register(new WreckWriter());
        // The destroyed-planet ledger takes its wreck plans from WreckWriter.
        DestroyedPlanetStore.wreckSource(WreckWriter::planFor);

        MinecraftForge.EVENT_BUS.register(new PodAirPlacement());

        MinecraftForge.EVENT_BUS.register(new PodRiderPin());

        MinecraftForge.EVENT_BUS.register(new SuperDballTow());

        MinecraftForge.EVENT_BUS.register(new SuperDballSummon());

        // Commands: locate, destruction and super dragon ball.
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            // addListener picks the event from the lambda's declared parameter type, which is why
            // each lambda here names its event class. All three commands share the one dispatcher.
            LocateCommand.register(event.getDispatcher());
            DestructionCommand.register(event.getDispatcher());
            SuperDballCommand.register(event.getDispatcher());
        });

        // Datapack reload listeners; planets are added before solar systems.
        MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> {
            // New loader instances are created each time the event fires, so every reload starts
            // with fresh listener objects.
            event.addListener(new PlanetRegistry());
            event.addListener(new SolarSystemRegistry());
        });

        // Once the server has started: reload the rules, resolve the body
        // table and validate the ascension targets against it.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent event) -> {
            RaceRules.reload();
            BoundedPlanets.refresh();
            // Rules and bounded planets are refreshed first, as in onConfigChanged. Resolution
            // then precedes the validations, which use the started server and the terrain boxes
            // from LayerIndex.
            SpaceResolver.resolve(event.getServer());
            AscensionHandler.validateDeepSpaceTarget();
            AscensionHandler.validateBoundedBodies(event.getServer(), LayerIndex.terrainBoxes());
            PodDestinationBridge.refresh();
            PlanetRegistry.logTrainingGravityLayering();
        });

        // Datapack sync: without a player it is a reload for everyone, so the
        // table is re-resolved and sent to all; otherwise only the joining
        // player receives it.
        MinecraftForge.EVENT_BUS.addListener((OnDatapackSyncEvent event) -> {
            if (event.getPlayer() == null) {
                // Same resolve-then-validate order as on server start, followed by pushing the
                // table to every player.
                SpaceResolver.resolve(event.getPlayerList().m_7873_());
                AscensionHandler.validateDeepSpaceTarget();
                AscensionHandler.validateBoundedBodies(event.getPlayerList().m_7873_(), LayerIndex.terrainBoxes());
                SpaceNetwork.sendToAll(event.getPlayerList().m_7873_());
                ClimateSync.invalidateAll();
            } else {
                SpaceNetwork.sendTo(event.getPlayer());
                // ClimateSync is invalidated in this branch too, so even one joining player clears
                // all of its cached entries.
                ClimateSync.invalidateAll();
            }
        });

        // Per-session state is dropped when the server stops.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> {
            // Each registry and tracker is emptied so a later server in the same process, such as
            // a new single-player world, does not inherit this session's entries.
            WreckWriter.clear();
            PlanetRegistry.clear();
            SolarSystemRegistry.clear();
            SpaceMap.clear();
            CaptureArming.clear();
            BreathTracker.clear();
            SuperDballTow.clear();
            HazardVisuals.clearAll();
            BreathBarView.clearAll();
            LifeSupportZones.clear();
            WindupHandler.clear();
            LaunchHandler.clear();
            DescentHandler.clear();
            AutopilotHandler.clear();
            BlastFlight.clear();
            PlanetIntegrityBar.clear();
            // Gravity is asked to restore rather than being cleared, the same request
            // onConfigChanged makes.
            SpaceGravityHandler.requestRestore();
        });
    }
}
