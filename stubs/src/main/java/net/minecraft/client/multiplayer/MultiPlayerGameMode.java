// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.MultiPlayerGameMode: records container button clicks.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final List<int[]> buttonClicks = new ArrayList<>();

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_105208_(int containerId, int buttonId) {
        buttonClicks.add(new int[] {containerId, buttonId});
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        m_105208_(containerId, buttonId);
    }

    /** {containerId, buttonId} of every click sent so far (stand-in inspection helper). */
    public List<int[]> buttonClicks() {
        return buttonClicks;
    }
}
