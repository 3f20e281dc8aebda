/*
 * Asks the server to set the sender's Party/Solo flag; encode and the buffer constructor write and
 * read one boolean. On the server thread, handle stores the flag only when the sender's Instant
 * Transmission skill reaches the menu level, then replies with an ItModeSyncS2C holding whatever
 * flag is now stored.
 */
package com.taltetia.dmzplus.feature.it;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.core.DMZPlusNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client → server: switch the IT mode to Party or Solo. Server verifies IT menu unlock. */
public class SetItModeC2S {

    private final boolean party;

    public SetItModeC2S(boolean party) {
        this.party = party;
    }

    public SetItModeC2S(FriendlyByteBuf buf) {
        this.party = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(party);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) {
                return;
            }
            // A player with no stats capability counts as not unlocked, so the request is ignored.
            boolean allowed = StatsProvider.get(StatsCapability.INSTANCE, sender)
                    .map(ItModeStore::canUseItMenu)
                    .orElse(false);
            if (allowed) {
                ItModeStore.setParty(sender, party);
            }
            // Sent even when the change was denied, so the client mirror ends up matching the
            // stored flag.
            DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new ItModeSyncS2C(ItModeStore.isParty(sender)));
        });
        ctx.get().setPacketHandled(true);
    }
}
