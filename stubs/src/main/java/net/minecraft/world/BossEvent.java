// Stand-in for Minecraft 1.20.1 net.minecraft.world.BossEvent: only the members DMZ Plus calls.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }

    private final UUID id;
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;
    protected boolean playBossMusic;
    protected boolean createWorldFog;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public UUID getId() { return id; }
    public UUID m_18860_() { return getId(); }
    public Component getName() { return name; }
    public Component m_18861_() { return getName(); }
    public void setName(Component name) { this.name = name; }
    public void m_6456_(Component name) { setName(name); }
    public float getProgress() { return progress; }
    public float m_142717_() { return getProgress(); }
    public void setProgress(float progress) { this.progress = progress; }
    public void m_142711_(float progress) { setProgress(progress); }
    public BossBarColor getColor() { return color; }
    public BossBarColor m_18862_() { return getColor(); }
    public void setColor(BossBarColor color) { this.color = color; }
    public void m_6451_(BossBarColor color) { setColor(color); }
    public BossBarOverlay getOverlay() { return overlay; }
    public BossBarOverlay m_18863_() { return getOverlay(); }
    public void setOverlay(BossBarOverlay overlay) { this.overlay = overlay; }
    public void m_5648_(BossBarOverlay overlay) { setOverlay(overlay); }
    public boolean shouldDarkenScreen() { return darkenScreen; }
    public boolean m_18864_() { return shouldDarkenScreen(); }
    public BossEvent setDarkenScreen(boolean v) { darkenScreen = v; return this; }
    public BossEvent m_7003_(boolean v) { return setDarkenScreen(v); }
    public boolean shouldPlayBossMusic() { return playBossMusic; }
    public boolean m_18865_() { return shouldPlayBossMusic(); }
    public BossEvent setPlayBossMusic(boolean v) { playBossMusic = v; return this; }
    public BossEvent m_7005_(boolean v) { return setPlayBossMusic(v); }
    public boolean shouldCreateWorldFog() { return createWorldFog; }
    public boolean m_18866_() { return shouldCreateWorldFog(); }
    public BossEvent setCreateWorldFog(boolean v) { createWorldFog = v; return this; }
    public BossEvent m_7006_(boolean v) { return setCreateWorldFog(v); }
}
