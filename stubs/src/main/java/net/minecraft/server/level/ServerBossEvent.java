// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent: only the members DMZ Plus calls.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar with the set of players that see it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    /**
     * Only records the player; vanilla also sends a boss-bar add packet when visible, and its
     * removal and setVisible send packets too.
     */
    public void addPlayer(ServerPlayer player) { players.add(player); }
    public void m_6543_(ServerPlayer player) { addPlayer(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }
    public void m_6539_(ServerPlayer player) { removePlayer(player); }
    public void removeAllPlayers() { players.clear(); }
    public void m_7706_() { removeAllPlayers(); }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
    public Collection<ServerPlayer> m_8324_() { return getPlayers(); }
    public boolean isVisible() { return visible; }
    public boolean m_8323_() { return isVisible(); }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void m_8321_(boolean visible) { setVisible(visible); }
}
