// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket: the client's
// reported vehicle position.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerboundMoveVehiclePacket implements Packet<ServerGamePacketListener> {
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;

    public ServerboundMoveVehiclePacket(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public ServerboundMoveVehiclePacket(Entity vehicle) {
        this(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_(), vehicle.m_146908_(), vehicle.m_146909_());
    }

    public ServerboundMoveVehiclePacket(FriendlyByteBuf buffer) {
        this(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readFloat(), buffer.readFloat());
    }

    @Override
    public void m_5779_(FriendlyByteBuf buffer) {
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
        buffer.writeFloat(yRot);
        buffer.writeFloat(xRot);
    }

    /**
     * The handler is empty here and the listener is never called, whereas Minecraft passes the
     * packet to the listener's vehicle-move handler.
     */
    @Override
    public void m_5797_(ServerGamePacketListener listener) {
    }

    /** getX */
    public double m_134200_() { return x; }

    /** getY */
    public double m_134201_() { return y; }

    /** getZ */
    public double m_134202_() { return z; }

    /** getYRot */
    public float m_134203_() { return yRot; }

    /** getXRot */
    public float m_134204_() { return xRot; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
