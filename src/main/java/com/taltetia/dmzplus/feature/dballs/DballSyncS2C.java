/*
 * Carries the dormant set ids to a client. encode writes them as a string collection, the buffer
 * constructor reads them back in the same order of calls, and handle passes them to the client
 * state on the main thread.
 */
package com.taltetia.dmzplus.feature.dballs;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class DballSyncS2C {

	private final Set<String> dormantSetIds;

	public DballSyncS2C(Set<String> dormantSetIds) {
		this.dormantSetIds = dormantSetIds;
	}

	public DballSyncS2C(FriendlyByteBuf buf) {
		this.dormantSetIds = new HashSet<>(buf.m_236845_(FriendlyByteBuf::m_130277_));
	}

	public void encode(FriendlyByteBuf buf) {
		buf.m_236828_(this.dormantSetIds, FriendlyByteBuf::m_130070_);
	}

	public void handle(Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DballClientState.set(this.dormantSetIds));
		ctx.get().setPacketHandled(true);
	}
}
