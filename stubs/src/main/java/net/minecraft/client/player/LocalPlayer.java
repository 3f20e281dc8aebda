// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer: the client's own player with its Input.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input();
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        this(Minecraft.m_91087_(), level, profile);
    }
}
