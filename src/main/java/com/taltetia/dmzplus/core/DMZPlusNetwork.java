/*
 * Creates one Forge SimpleChannel, versioned by the protocol string that NetworkProtocol reads
 * from mods.toml, and registers each client-to-server and server-to-client message on it with its
 * encoder, decoder, handler and fixed direction. register() hands out integer ids in call order,
 * so client and server must make the same calls in the same sequence for ids to match. The final
 * log line reports how many messages were registered.
 */
package com.taltetia.dmzplus.core;

import com.taltetia.dmzplus.DMZPlus;
import com.taltetia.dmzplus.feature.dballs.DballSyncS2C;
import com.taltetia.dmzplus.feature.gravity.GravityMasterySyncS2C;
import com.taltetia.dmzplus.feature.it.ItModeSyncS2C;
import com.taltetia.dmzplus.feature.it.SetItModeC2S;
import com.taltetia.dmzplus.feature.voice.network.VoiceStateC2S;
import com.taltetia.dmzplus.space.net.ClientboundSpaceMapPacket;
import com.taltetia.dmzplus.space.net.PodAutopilotCancelC2S;
import com.taltetia.dmzplus.space.net.PodClimateS2C;
import com.taltetia.dmzplus.space.net.PodCruiseStateS2C;
import com.taltetia.dmzplus.space.net.PodDescentC2S;
import com.taltetia.dmzplus.space.net.PodDescentStateS2C;
import com.taltetia.dmzplus.space.net.PodLaunchC2S;
import com.taltetia.dmzplus.space.net.PodLaunchStateS2C;
import com.taltetia.dmzplus.space.net.SuperDballGrabC2S;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's single network channel. Message ids follow registration order,
 * which must match on client and server, so new messages are appended at
 * the end.
 */
public final class DMZPlusNetwork {

    private DMZPlusNetwork() {}

    /**
     * Computed once, when the class loads. NetworkProtocol throws IllegalStateException if the
     * mods.toml value is missing or blank, so class initialisation fails before any channel
     * exists.
     */
    private static final String PROTOCOL = NetworkProtocol.fromModList();

    /**
     * The same string serves as this side's version and as the only version accepted from a client
     * or a server, so peers whose protocol_version values differ refuse each other.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("dmzplus", "main"),
                    () -> PROTOCOL,
                    PROTOCOL::equals,
                    PROTOCOL::equals
            );

    public static void register() {
        // The post-increment passes the current value and then advances it: the first message gets
        // id 0, the second id 1, and so on.
        int id = 0;

        // IT mode.
        CHANNEL.registerMessage(id++, SetItModeC2S.class,
                SetItModeC2S::encode, SetItModeC2S::new,
                SetItModeC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Id 1, the server-to-client half of the IT mode pair.
        CHANNEL.registerMessage(id++, ItModeSyncS2C.class,
                ItModeSyncS2C::encode, ItModeSyncS2C::new,
                ItModeSyncS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Id 2, sent only from server to client.
        CHANNEL.registerMessage(id++, DballSyncS2C.class,
                DballSyncS2C::encode, DballSyncS2C::new,
                DballSyncS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Space.
        CHANNEL.registerMessage(id++, ClientboundSpaceMapPacket.class,
                ClientboundSpaceMapPacket::encode, ClientboundSpaceMapPacket::decode,
                ClientboundSpaceMapPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Gravity.
        CHANNEL.registerMessage(id++, GravityMasterySyncS2C.class,
                GravityMasterySyncS2C::encode, GravityMasterySyncS2C::new,
                GravityMasterySyncS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Pod launch: the C2S request plus its S2C state.
        CHANNEL.registerMessage(id++, PodLaunchC2S.class,
                PodLaunchC2S::encode, PodLaunchC2S::new,
                PodLaunchC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Id 6, the state sent back to clients after the launch request, which has id 5.
        CHANNEL.registerMessage(id++, PodLaunchStateS2C.class,
                PodLaunchStateS2C::encode, PodLaunchStateS2C::new,
                PodLaunchStateS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Pod descent: the C2S request plus its S2C state.
        CHANNEL.registerMessage(id++, PodDescentC2S.class,
                PodDescentC2S::encode, PodDescentC2S::new,
                PodDescentC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Id 8, following the descent request at id 7.
        CHANNEL.registerMessage(id++, PodDescentStateS2C.class,
                PodDescentStateS2C::encode, PodDescentStateS2C::new,
                PodDescentStateS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Id 9. Like the space map packet, the decoder is a static decode method rather than a
        // constructor; registerMessage accepts either as the byte-buffer-to-message function.
        CHANNEL.registerMessage(id++, PodClimateS2C.class,
                PodClimateS2C::encode, PodClimateS2C::decode,
                PodClimateS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Voice.
        CHANNEL.registerMessage(id++, VoiceStateC2S.class,
                VoiceStateC2S::encode, VoiceStateC2S::decode,
                VoiceStateC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Cruise: the S2C state plus the autopilot cancel C2S.
        CHANNEL.registerMessage(id++, PodCruiseStateS2C.class,
                PodCruiseStateS2C::encode, PodCruiseStateS2C::new,
                PodCruiseStateS2C::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Id 12, the client-to-server partner of the cruise state at id 11.
        CHANNEL.registerMessage(id++, PodAutopilotCancelC2S.class,
                PodAutopilotCancelC2S::encode, PodAutopilotCancelC2S::new,
                PodAutopilotCancelC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Super dballs.
        CHANNEL.registerMessage(id++, SuperDballGrabC2S.class,
                SuperDballGrabC2S::encode, SuperDballGrabC2S::new,
                SuperDballGrabC2S::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // After fourteen registrations, id is 14, which equals the number of messages, because
        // each call incremented it exactly once.
        DMZPlus.LOGGER.info(
                "Network channel {}:main ready — {} packets, protocol {}",
                "dmzplus", id, PROTOCOL
        );
    }
}
