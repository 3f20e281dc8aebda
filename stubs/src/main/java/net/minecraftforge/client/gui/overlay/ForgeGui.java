// Stand-in for Forge 47 net.minecraftforge.client.gui.overlay.ForgeGui: the HUD handed to overlays.
// (Forge's extends vanilla Gui; the mod only passes it along, so the stand-in stays standalone.)
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    private final Minecraft minecraft;
    public int leftHeight = 39;
    public int rightHeight = 39;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
