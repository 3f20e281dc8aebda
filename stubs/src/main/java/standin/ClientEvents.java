// Stand-in for the client mod events FML posts during a client start (setup, GUI overlays, renderers, client
// reload listeners, shaders, layer definitions); prints what the mod registered with each.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

final class ClientEvents {
    private ClientEvents() { }

    static void postAll(ModLoader loader) {
        loader.post(new FMLClientSetupEvent());

        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent(ModLoader.MOD_ID);
        loader.post(overlays);
        overlays.getRegistrations().forEach(r -> loader.note("  overlay " + r.id() + " (" + r.placement()
                + (r.anchor() == null ? "" : " " + r.anchor()) + ")"));

        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        loader.post(renderers);
        renderers.getRenderers().keySet().forEach(t -> loader.note("  entity renderer " + ForgeRegistries.ENTITY_TYPES.getKey(t)));

        RegisterClientReloadListenersEvent reloads = new RegisterClientReloadListenersEvent();
        loader.post(reloads);
        ClasspathResourceManager assets = new ClasspathResourceManager(PackType.CLIENT_RESOURCES);
        List<String> names = new ArrayList<>();
        for (PreparableReloadListener listener : reloads.getListeners()) {
            // In the game these listeners run again on every client resource reload, over all
            // enabled resource packs; here each runs once, at start, on class-path assets only.
            listener.reloadNow(assets);
            names.add(ModLoader.name(listener));
        }
        names.forEach(n -> loader.note("  client reload listener " + n + " (reloaded from assets/)"));

        RegisterShadersEvent shaders = new RegisterShadersEvent(assets);
        loader.post(shaders);
        shaders.getShaders().forEach(s -> loader.note("  shader " + s.getName()));

        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        loader.post(layers);
        layers.getLayers().keySet().forEach(l -> loader.note("  layer definition " + l));
    }
}
