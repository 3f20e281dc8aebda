// Stand-in for Forge 47 net.minecraftforge.client.event.RegisterGuiOverlaysEvent: records overlays in order.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    /** One registration: where it goes ("above"/"below" + anchor, or "aboveAll"/"belowAll"), its id and overlay. */
    public record Registration(String placement, ResourceLocation anchor, ResourceLocation id, IGuiOverlay overlay) {
    }

    private final List<Registration> registrations = new ArrayList<>();
    private final String modId;

    public RegisterGuiOverlaysEvent() {
        // Ids always get the dmzplus namespace; Forge uses the namespace of the mod being loaded.
        this("dmzplus");
    }

    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    public void registerBelowAll(String id, IGuiOverlay overlay) {
        add("belowAll", null, id, overlay);
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        add("below", other, id, overlay);
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        add("above", other, id, overlay);
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        add("aboveAll", null, id, overlay);
    }

    private void add(String placement, ResourceLocation anchor, String id, IGuiOverlay overlay) {
        ResourceLocation full = new ResourceLocation(modId, id);
        for (Registration r : registrations) {
            if (r.id().equals(full)) throw new IllegalStateException("Overlay already registered: " + full);
        }
        // Appended in call order, anchor unchecked; Forge inserts next to the anchor and rejects
        // an unregistered one.
        registrations.add(new Registration(placement, anchor, full, overlay));
    }

    public List<Registration> getRegistrations() {
        return List.copyOf(registrations);
    }

    public List<ResourceLocation> getOverlayIds() {
        List<ResourceLocation> ids = new ArrayList<>();
        for (Registration r : registrations) ids.add(r.id());
        return ids;
    }
}
