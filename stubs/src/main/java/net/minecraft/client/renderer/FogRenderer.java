// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.FogRenderer: fog setup calls are no-ops.
package net.minecraft.client.renderer;

public class FogRenderer {
    public static void m_109017_() {
    }

    public static void setupNoFog() {
        m_109017_();
    }

    public static void m_109036_() {
    }

    public static void levelFogColor() {
        m_109036_();
    }

    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }
}
