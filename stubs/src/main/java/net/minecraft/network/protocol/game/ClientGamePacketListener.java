// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientGamePacketListener: client side of play.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    /** handleTeleportEntity */
    default void m_142277_(ClientboundTeleportEntityPacket packet) {
    }
}
