/*
 * Mod entry point that Forge constructs once at load. It hooks lifecycle and config listeners onto
 * the mod event bus, registers the config specs and runs two installers. It then hands the mod bus
 * to each content registrar and starts each feature module. Client-only listeners and client
 * configs are added only on a physical client. Network channel registration waits for common setup
 * and is queued onto the main thread.
 */
package com.taltetia.dmzplus;

import com.taltetia.dmzplus.client.DMZPlusClient;
import com.taltetia.dmzplus.config.ConfigResetWatch;
import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.core.npc.NpcCommand;
import com.taltetia.dmzplus.core.wish.WishCommand;
import com.taltetia.dmzplus.core.wish.WishRegistrar;
import com.taltetia.dmzplus.feature.battlepower.config.BattlePowerConfig;
import com.taltetia.dmzplus.feature.dballs.CerealBallSetInstaller;
import com.taltetia.dmzplus.feature.dballs.DballModule;
import com.taltetia.dmzplus.feature.gravity.GravityStrainModule;
import com.taltetia.dmzplus.feature.hbtc.HbtcModule;
import com.taltetia.dmzplus.feature.hbtc.HbtcRegistries;
import com.taltetia.dmzplus.feature.hell.HellModule;
import com.taltetia.dmzplus.feature.it.ItModule;
import com.taltetia.dmzplus.feature.rage.RageModule;
import com.taltetia.dmzplus.feature.voice.VoiceModule;
import com.taltetia.dmzplus.feature.voice.config.VoiceClientConfig;
import com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig;
import com.taltetia.dmzplus.feature.zuno.ZunoEntities;
import com.taltetia.dmzplus.feature.zuno.ZunoModule;
import com.taltetia.dmzplus.space.SpaceBlockEntities;
import com.taltetia.dmzplus.space.SpaceBlocks;
import com.taltetia.dmzplus.space.SpaceMenus;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.SpaceSuitItems;
import com.taltetia.dmzplus.space.client.SpaceSuitArmorModel;
import com.taltetia.dmzplus.space.client.sky.CoronaShader;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.SuperShenronInstaller;
import com.taltetia.dmzplus.space.worldgen.SpaceFeatures;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(DMZPlus.MOD_ID)
public class DMZPlus {
    public static final String MOD_ID = "dmzplus";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DMZPlus(FMLJavaModLoadingContext context) {
        // Listeners on the mod bus receive loading-phase events such as setup, registration and
        // config events; game events go to MinecraftForge.EVENT_BUS further down.
        IEventBus modBus = context.getModEventBus();

        // Config-reset detector. Registered first so it observes every config event.
        modBus.addListener(ConfigResetWatch::onConfigEvent);

        modBus.addListener(this::commonSetup);
        modBus.addListener(DMZPlusConfig::onConfigChanged);
        modBus.addListener(SpaceModule::onConfigChanged);

        // FMLEnvironment.dist is the physical side, so an integrated server inside a client still
        // takes this branch, while a dedicated server skips it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // These reference client-only classes, so they are registered only on a client.
            modBus.addListener(DMZPlusClient::onClientSetup);
            modBus.addListener(DMZPlusClient::onRegisterReloadListeners);
            modBus.addListener(SpaceSuitArmorModel::onRegisterLayers);
            modBus.addListener(CoronaShader::onRegisterShaders);
            modBus.addListener(DMZPlusClient::onRegisterRenderers);
            // Client-only configs.
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DMZPlusClientConfig.SPEC, "dmzplus-client.toml");
            // These client configs get explicit file names, while the common config below uses the
            // file name Forge derives from the mod id and config type.
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, VoiceClientConfig.SPEC, "dmzplus-voice-client.toml");
        }

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DMZPlusConfig.SPEC);
        // SERVER-type configs are loaded per world when a server starts, so their values are not
        // available during mod construction.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SpaceConfig.SPEC, "dmzplus-space-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, VoiceServerConfig.SPEC, "dmzplus-voice-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, BattlePowerConfig.SPEC, "dmzplus-bp-server.toml");

        // Both installers run during construction, before any registry or setup event fires.
        CerealBallSetInstaller.install();
        SuperShenronInstaller.install();

        // Each registrar gets the mod bus here because registry events fire only after mod
        // constructors have run, so handing it over later would miss them.
        HbtcRegistries.register(modBus);
        SpaceFeatures.register(modBus);
        SpaceBlocks.register(modBus);
        SpaceBlockEntities.register(modBus);
        SpaceMenus.register(modBus);
        SpaceSuitItems.register(modBus);
        ZunoEntities.register(modBus);

        // From here on, registrations target the Forge game bus, and WishRegistrar.init runs
        // before the wish command holder is registered.
        MinecraftForge.EVENT_BUS.register(this);
        WishRegistrar.init();
        MinecraftForge.EVENT_BUS.register(new WishCommand());
        MinecraftForge.EVENT_BUS.register(new NpcCommand());
        // Each feature module sets itself up through a static init, in the order listed.
        HbtcModule.init();
        ItModule.init();
        DballModule.init();
        HellModule.init();
        GravityStrainModule.init();
        SpaceModule.init();
        VoiceModule.init();
        RageModule.init();
        ZunoModule.init();
    }

    /**
     * Receives the common setup event; the queued network registration runs after this method
     * returns, not inline.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Network registration runs on the main thread after parallel setup.
        event.enqueueWork(DMZPlusNetwork::register);
        LOGGER.info("DMZ Plus loaded — extending DragonMineZ {}", "2.1.3");
    }
}
