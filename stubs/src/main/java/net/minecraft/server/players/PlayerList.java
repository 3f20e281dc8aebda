// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in for placeNewPlayer: the player joins the list and its level. */
    public void placeNewPlayer(ServerPlayer player) {
        // Vanilla's placeNewPlayer also takes the connection, sends the login packets and
        // announces the join; this only adds the player once and puts it in its level.
        if (!players.contains(player)) {
            players.add(player);
            if (player.m_284548_() != null) {
                player.m_284548_().m_8834_(player);
            }
        }
    }

    /** remove: the player leaves the list and its level. */
    public void m_11286_(ServerPlayer player) {
        players.remove(player);
        if (player.m_284548_() != null) {
            player.m_284548_().removeEntity(player);
        }
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_36316_().getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public ServerPlayer getPlayer(UUID id) {
        return m_11259_(id);
    }

    public MinecraftServer m_7873_() {
        return server;
    }

    /** broadcastSystemMessage: every player receives the message. */
    public void m_240416_(Component message, boolean overlay) {
        // Vanilla also echoes the message to the server console; this only sends it to each
        // player.
        for (ServerPlayer p : players) {
            p.m_240418_(message, overlay);
        }
    }
}
