// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft: a lazily created singleton holding the client state
// DMZ Plus reads (player/level stay null until a host sets them). Safe to load on a server: nothing touches a display.
// The resource manager defaults to the class path's assets/ (settable).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * One shared instance whose fields a host fills in; screen size, render target size and resources
 * are fixed or class-path based, not taken from a window and resource packs.
 */
public class Minecraft {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    public static final boolean ON_OSX = f_91002_;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final LevelRenderer f_91060_ = new LevelRenderer(this);
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public Screen f_91080_;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, f_91002_);
    private ResourceManager resourceManager;
    private boolean paused;

    protected Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public boolean m_91104_() {
        return paused;
    }

    public boolean isPaused() {
        return m_91104_();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public RenderTarget getMainRenderTarget() {
        return m_91385_();
    }

    public ResourceManager m_91098_() {
        if (resourceManager == null) resourceManager = new ClasspathResourceManager(PackType.CLIENT_RESOURCES);
        return resourceManager;
    }

    public ResourceManager getResourceManager() {
        return m_91098_();
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public EntityModelSet getEntityModels() {
        return m_167973_();
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // Initializes the new screen at a fixed 854x480, where the game passes the window's
        // GUI-scaled size.
        if (screen != null) screen.m_6575_(this, 854, 480);
    }

    public void setScreen(Screen screen) {
        m_91152_(screen);
    }

    public GameRenderer m_91289_() {
        return f_91063_;
    }

    public boolean m_91091_() {
        return true;
    }
}
