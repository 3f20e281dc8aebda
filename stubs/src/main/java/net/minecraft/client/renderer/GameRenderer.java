// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer: the main camera and placeholder core
// shaders (objects only, nothing compiled).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    /**
     * These placeholders exist from class load and are never compiled, whereas Minecraft loads its
     * core shaders from resources on each reload.
     */
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");
    private static final ShaderInstance POSITION_COLOR_TEX = new ShaderInstance("position_color_tex");

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera m_109153_() {
        return mainCamera;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance m_172808_() { return POSITION; }
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
    public static ShaderInstance m_172814_() { return POSITION_COLOR_TEX; }
    public static ShaderInstance getPositionShader() { return POSITION; }
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }
    public static ShaderInstance getPositionTexColorShader() { return POSITION_TEX_COLOR; }
}
