// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.border.WorldBorder: centre and size.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    /**
     * Unlike Minecraft, neither setter here notifies any border listeners.
     */
    public void m_61917_(double size) {
        this.size = size;
    }

    public double m_61959_() {
        return size;
    }

    public void m_61949_(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }
}
