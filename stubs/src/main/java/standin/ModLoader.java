// Stand-in for what FML does for DMZ Plus: mods.toml into the ModList, the @Mod class constructed with an
// FMLJavaModLoadingContext, deferred registers run, @Mod.EventBusSubscriber classes registered, configs loaded from
// the run folder, common setup (and with a client, the client mod events) posted.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;

public final class ModLoader {
    public static final String MOD_ID = "dmzplus";
    public static final String MOD_PACKAGE = "com.taltetia.dmzplus";

    public final boolean client;
    public final Path runDir;
    public final List<String> log = new ArrayList<>();
    public Object modInstance;
    private static boolean loaded;

    public ModLoader(boolean client, Path runDir) {
        this.client = client;
        this.runDir = runDir;
    }

    public IEventBus modBus() {
        return FMLJavaModLoadingContext.get().getModEventBus();
    }

    /** Boots the mod once per JVM (FML constructs a mod once; tests share the JVM). */
    public synchronized void load() throws Exception {
        // The flag is static, so a second loader in the same JVM, even with another side or run
        // folder, does nothing.
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.setGameDir(runDir.toAbsolutePath());
        readModsToml();
        ModScan scan = ModScan.scan(MOD_PACKAGE);
        ModScan.Found mod = scan.mods.stream().filter(m -> m.modId().equals(MOD_ID)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + MOD_ID + "\") class in " + MOD_PACKAGE));
        loadDragonMineZ();
        ModLoadingContext.get().setActiveNamespace(MOD_ID);
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
        // Only a public constructor taking an FMLJavaModLoadingContext is tried, where FML also
        // accepts one with no arguments.
        modInstance = Class.forName(mod.className()).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        note("constructed " + mod.className());
        DeferredRegister.registerAll();
        for (DeferredRegister<?> register : DeferredRegister.attached()) {
            note("registered " + register.getEntries().size() + " " + register.getRegistryName() + " entries of " + register.getModid());
        }
        String dist = client ? "CLIENT" : "DEDICATED_SERVER";
        for (ModScan.Found sub : scan.subscribers) {
            if (!(sub.modId().isEmpty() || sub.modId().equals(MOD_ID)) || !sub.dists().contains(dist)) continue;
            IEventBus bus = sub.bus().equals("MOD") ? modBus() : MinecraftForge.EVENT_BUS;
            bus.register(Class.forName(sub.className()));
            note("subscriber " + sub.className() + " on the " + sub.bus() + " bus");
        }
        Path configDir = FMLPaths.CONFIGDIR.get();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir);
        if (client) ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, configDir);
        for (ModConfig c : ConfigTracker.INSTANCE.configs()) note("config " + c.getType() + " " + c.getFileName());
        post(new FMLCommonSetupEvent());
        if (client) ClientEvents.postAll(this);
    }

    /** DragonMineZ (the required mod, constructed first): its registers, Forge-bus handlers and data reload listener. */
    private void loadDragonMineZ() {
        ModList.get().addMod("dragonminez", java.util.Map.of());
        IEventBus bus = modBus();
        com.dragonminez.common.init.MainBlocks.register(bus);
        com.dragonminez.common.init.MainItems.register(bus);
        com.dragonminez.common.init.MainEntities.register(bus);
        com.dragonminez.common.init.MainSounds.register(bus);
        com.dragonminez.common.init.EntityAttributes.register(bus);
        MinecraftForge.EVENT_BUS.register(new com.dragonminez.server.events.players.TickHandler());
        MinecraftForge.EVENT_BUS.register(com.dragonminez.common.stats.StatsProvider.class);
        MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false,
                net.minecraftforge.event.AddReloadListenerEvent.class,
                e -> e.addListener(new com.dragonminez.common.spacepod.SpacePodDestinationRegistry()));
        // DMZ's wish registry is a data reload listener; the world's wish config is merged once, at server start.
        MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false,
                net.minecraftforge.event.AddReloadListenerEvent.class,
                e -> e.addListener(new com.dragonminez.common.wish.DragonWishRegistry()));
        MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false,
                net.minecraftforge.event.server.ServerStartingEvent.class,
                e -> com.dragonminez.common.wish.WishManager.loadWishes(e.getServer()));
        note("constructed DragonMineZ stand-in (registers, TickHandler, StatsProvider, SpacePodDestinationRegistry, DragonWishRegistry, WishManager)");
    }

    void post(Event event) {
        modBus().post(event);
        note("posted " + event.getClass().getName().replace('$', '.'));
    }

    /** A listener's name for the log: its class, or "lambda in <class>" for a lambda. */
    static String name(Object listener) {
        String simple = listener.getClass().getSimpleName();
        int lambda = simple.indexOf("$$Lambda");
        return lambda < 0 ? simple : "lambda in " + simple.substring(0, lambda);
    }

    void note(String line) {
        log.add(line);
        System.out.println("[standin] " + line);
    }

    /** Every META-INF/mods.toml on the class path goes into the ModList (with its [modproperties.<id>]). */
    private void readModsToml() throws IOException {
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                ModList.get().addFromModsToml(reader).forEach(c -> note("mod " + c.getModId() + " " + c.getModInfo().getModProperties()));
            }
        }
        if (!ModList.get().isLoaded(MOD_ID)) throw new IllegalStateException("META-INF/mods.toml with modId " + MOD_ID + " not on the class path");
    }
}
