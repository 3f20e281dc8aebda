/*
 * Carries one Party/Solo flag to the client; encode and the buffer constructor write and read a
 * single boolean, and handle stores it in ItModeClientState.
 */
package com.taltetia.dmzplus.feature.it;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: "the player's party flag is now {@code party}". */
public class ItModeSyncS2C {

    private final boolean party;

    public ItModeSyncS2C(boolean party) {
        this.party = party;
    }

    public ItModeSyncS2C(FriendlyByteBuf buf) {
        this.party = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(party);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the store on the main thread rather than the network thread.
        ctx.get().enqueueWork(() -> ItModeClientState.set(party));
        ctx.get().setPacketHandled(true);
    }
}
