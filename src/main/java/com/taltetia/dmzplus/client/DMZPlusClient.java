package com.taltetia.dmzplus.client;

import com.dragonminez.client.gui.UtilityMenuScreen;
import com.dragonminez.client.render.shader.ClientGravityState;
import com.taltetia.dmzplus.feature.dballs.DballClientState;
import com.taltetia.dmzplus.feature.gravity.ClientGravityMasteryState;
import com.taltetia.dmzplus.feature.zuno.ZunoEntities;
import com.taltetia.dmzplus.feature.zuno.client.ZunoRenderer;
import com.taltetia.dmzplus.space.SpaceMenus;
import com.taltetia.dmzplus.space.client.ClientClimate;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.PlanetRendererRegistry;
import com.taltetia.dmzplus.space.client.StarInteriorClient;
import com.taltetia.dmzplus.space.client.SystemMarkerRegistry;
import com.taltetia.dmzplus.space.client.bubble.CaptureBubbleClient;
import com.taltetia.dmzplus.space.client.destruction.ImpactClient;
import com.taltetia.dmzplus.space.client.gui.OxygenSupplyScreen;
import com.taltetia.dmzplus.space.client.gui.ThermalRegulatorScreen;
import com.taltetia.dmzplus.space.lifesupport.OxygenSupplyMenu;
import com.taltetia.dmzplus.space.lifesupport.ThermalRegulatorMenu;
import com.taltetia.dmzplus.space.planet.PlanetGravities;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only registrations, kept apart from the mod class so a dedicated server
 * never loads the client-only classes they reference.
 */
public final class DMZPlusClient {

    private DMZPlusClient() {}

    /**
     * Client setup runs in parallel with other mods, so the menu and screen registrations go
     * through enqueueWork, which runs them on the main thread afterwards.
     */
    public static void onClientSetup(final FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            UtilityMenuScreen.addMenuSlot(new ItModeMenuSlot());
            // Oxygen Supply GUI: bind its menu type to its screen.
            MenuScreens.<OxygenSupplyMenu, OxygenSupplyScreen>m_96206_(
                    SpaceMenus.OXYGEN_SUPPLY.get(),
                    (menu, inventory, title) -> new OxygenSupplyScreen(menu, inventory, title));
            // Thermal Regulator GUI — same client-only registration pattern.
            MenuScreens.<ThermalRegulatorMenu, ThermalRegulatorScreen>m_96206_(
                    SpaceMenus.THERMAL_REGULATOR.get(),
                    (menu, inventory, title) -> new ThermalRegulatorScreen(menu, inventory, title));
        });

        // Forget all per-server client state on disconnect so none of it leaks into the next world.
        MinecraftForge.EVENT_BUS.addListener(
                (ClientPlayerNetworkEvent.LoggingOut e) -> {
                    // The lambda's declared parameter type subscribes it to LoggingOut only. It is
                    // added once per client setup, so it lasts the whole session and fires on
                    // every disconnect.
                    DballClientState.clear();
                    ClientSpaceMap.clear();
                    ImpactClient.forgetPlayedSounds();
                    ClientClimate.clear();
                    // Also drop the cached star state so the next world never inherits stale star FX.
                    StarInteriorClient.clear();
                    CaptureBubbleClient.clear();
                    PlanetGravities.clear();
                    // Forget the gravity mastery too, so a new server doesn't inherit the previous one's tiers.
                    ClientGravityMasteryState.clear();
                    // …and reset the gravity shader state to neutral.
                    ClientGravityState.update(
                            0f, 1f, 0f, 1f, 1f, 0, 0, 0, 0f, 1f, 0);
                });
    }

    /** Renderer registration — wired only on a client, since the renderer is client-only. */
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // ZUNO.get() resolves here because entity types are registered before this event fires.
        event.registerEntityRenderer(ZunoEntities.ZUNO.get(), ZunoRenderer::new);
    }

    /**
     * These listeners run on every resource reload, including the first load at startup. The cast
     * makes ResourceManagerReloadListener the lambda's target, so the lambda receives only the
     * resource manager.
     */
    public static void onRegisterReloadListeners(final RegisterClientReloadListenersEvent event) {
        // Resource reloads invalidate the cached dragon ball textures.
        event.registerReloadListener((ResourceManagerReloadListener)
                rm -> DballClientState.invalidateTextureCache());
        // Planet renderers and system markers reload with resources.
        event.registerReloadListener(new PlanetRendererRegistry());
        event.registerReloadListener(new SystemMarkerRegistry());
    }
}
