/*
 * Carries five mastery values from server to client: GravityMasterySync builds it, encode writes
 * it, the buffer constructor reads it back, and handle stores it in ClientGravityMasteryState.
 */
package com.taltetia.dmzplus.feature.gravity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: the player's gravity mastery, for the statistics screen and the TP display. */
public class GravityMasterySyncS2C {

    private final boolean masteryEnabled;
    /**
     * GravityMasterySync fills this with whether the TP reward is in effect, meaning mastery and
     * the reward are both on.
     */
    private final boolean tpSuppressed;
    private final double banked;
    private final double maxMastery;
    private final double tpMultiplier;

    public GravityMasterySyncS2C(boolean masteryEnabled, boolean tpSuppressed, double banked, double maxMastery,
                                 double tpMultiplier) {
        this.masteryEnabled = masteryEnabled;
        this.tpSuppressed = tpSuppressed;
        this.banked = banked;
        this.maxMastery = maxMastery;
        this.tpMultiplier = tpMultiplier;
    }

    public GravityMasterySyncS2C(FriendlyByteBuf buf) {
        // Reads in the exact order encode writes, two booleans and then three doubles; reordering
        // either side shifts every later value.
        this(buf.readBoolean(), buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(masteryEnabled);
        buf.writeBoolean(tpSuppressed);
        buf.writeDouble(banked);
        buf.writeDouble(maxMastery);
        buf.writeDouble(tpMultiplier);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The state is set on the client's main thread rather than on the network thread.
        ctx.get().enqueueWork(() ->
                ClientGravityMasteryState.set(masteryEnabled, tpSuppressed, banked, maxMastery, tpMultiplier));
        ctx.get().setPacketHandled(true);
    }
}
