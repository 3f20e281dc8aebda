// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LightTexture: packed-light helpers.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 15728880;
    public static final int FULL_BRIGHT = f_173040_;

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
