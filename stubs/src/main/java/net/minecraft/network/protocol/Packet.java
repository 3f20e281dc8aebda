// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.Packet: a vanilla packet.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /** write */
    void m_5779_(FriendlyByteBuf buffer);

    /** handle */
    void m_5797_(T listener);

    /** isSkippable */
    default boolean m_6588_() {
        return false;
    }
}
