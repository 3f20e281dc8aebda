// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Gui (the in-game HUD); base of Forge's ForgeGui.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft f_92986_;
    protected int f_92977_;
    protected int f_92978_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    public Font m_93082_() {
        return f_92986_.f_91062_;
    }

    public void m_280421_(GuiGraphics graphics, float partialTick) {
    }
}
