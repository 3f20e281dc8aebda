// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket: an entity's
// absolute position and rotation, captured when built.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final byte yRot;
    private final byte xRot;
    private final boolean onGround;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = (byte) (int) (entity.m_146908_() * 256.0F / 360.0F);
        this.xRot = (byte) (int) (entity.m_146909_() * 256.0F / 360.0F);
        this.onGround = entity.m_20096_();
    }

    public ClientboundTeleportEntityPacket(FriendlyByteBuf buffer) {
        this.id = buffer.m_130242_();
        this.x = buffer.readDouble();
        this.y = buffer.readDouble();
        this.z = buffer.readDouble();
        this.yRot = buffer.readByte();
        this.xRot = buffer.readByte();
        this.onGround = buffer.readBoolean();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buffer) {
        buffer.m_130130_(id);
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
        buffer.writeByte(yRot);
        buffer.writeByte(xRot);
        buffer.writeBoolean(onGround);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_142277_(this);
    }

    /** getId */
    public int m_133545_() { return id; }

    /** getX */
    public double m_133546_() { return x; }

    /** getY */
    public double m_133547_() { return y; }

    /** getZ */
    public double m_133548_() { return z; }

    /** getyRot */
    public byte m_133549_() { return yRot; }

    /** getxRot */
    public byte m_133550_() { return xRot; }

    /** isOnGround */
    public boolean m_133551_() { return onGround; }
}
