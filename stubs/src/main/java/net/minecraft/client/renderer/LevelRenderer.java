// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LevelRenderer: target of the mod's LevelRendererAccessor
// (private field "skyBuffer", private method "doesMobEffectBlockSky(Camera)"; SRG m_234310_ delegates to it).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexBuffer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class LevelRenderer {
    private final Minecraft minecraft;
    private VertexBuffer skyBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
    private VertexBuffer starBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
    private VertexBuffer darkBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private boolean doesMobEffectBlockSky(Camera camera) {
        return false;
    }

    private boolean m_234310_(Camera camera) {
        return doesMobEffectBlockSky(camera);
    }

    public void m_109782_() {
    }
}
