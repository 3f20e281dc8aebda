// Stand-in for Minecraft 1.20.1 net.minecraft.server.network.ServerGamePacketListenerImpl: only the members DMZ Plus calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;

/** The server side of a player's connection: records the packets sent and performs teleports directly. */
public class ServerGamePacketListenerImpl {
    public final MinecraftServer server;
    public ServerPlayer player;
    public ServerPlayer f_9743_;
    /** Every packet sent to the client, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Object connection, ServerPlayer player) {
        this.server = server;
        this.player = player;
        this.f_9743_ = player;
    }

    public void send(Packet<?> packet) { sent.add(packet); }
    public void m_9829_(Packet<?> packet) { send(packet); }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        teleport(x, y, z, yRot, xRot, Set.of());
    }
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { teleport(x, y, z, yRot, xRot); }

    /** As vanilla: the server position is the absolute x/y/z; the relative flags only turn the client packet into deltas. */
    public void teleport(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        f_9743_.moveTo(x, y, z, yRot, xRot);
    }
    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        teleport(x, y, z, yRot, xRot, relative);
    }

    /**
     * A client-driven vehicle move (mixin target: SpacePodMoveBudgetMixin widens the 100.0 budget). Moves the
     * player's root vehicle unless the squared step exceeds the budget.
     */
    public void handleMoveVehicle(ServerboundMoveVehiclePacket packet) {
        Entity vehicle = f_9743_.getRootVehicle();
        if (vehicle == f_9743_ || vehicle.getControllingPassenger() != f_9743_) return;
        double dx = packet.m_134200_() - vehicle.getX();
        double dy = packet.m_134201_() - vehicle.getY();
        double dz = packet.m_134202_() - vehicle.getZ();
        double moved = dx * dx + dy * dy + dz * dz;
        double seen = vehicle.getDeltaMovement().m_82556_();
        if (moved - seen > 100.0) return;
        vehicle.moveTo(packet.m_134200_(), packet.m_134201_(), packet.m_134202_(), packet.m_134203_(), packet.m_134204_());
    }
    public void m_5659_(ServerboundMoveVehiclePacket packet) { handleMoveVehicle(packet); }
}
