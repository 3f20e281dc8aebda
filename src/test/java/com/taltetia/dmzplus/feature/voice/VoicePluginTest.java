/*
 * Checks that VoicePlugin lets a charge report through on a world whose voice config is enabled
 * and STRICT, and only once the player has sent a microphone packet. It also checks that the
 * loudness meter is registered as a client GUI overlay. The boot step writes the server config and
 * registers the voicechat mod before the Host starts. The first test then sends VoiceStateC2S
 * reports over DMZPlusNetwork.CHANNEL and reads the stored result back from ServerVoiceStates. It
 * does this once before and once after firing a microphone event through an EventDispatcher that
 * VoicePlugin has registered its listeners on.
 */
package com.taltetia.dmzplus.feature.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.feature.voice.client.hud.LoudnessMeterOverlay;
import com.taltetia.dmzplus.feature.voice.intent.TransformState;
import com.taltetia.dmzplus.feature.voice.network.VoiceStateC2S;
import com.taltetia.dmzplus.feature.voice.server.ServerVoiceStates;
import com.taltetia.dmzplus.feature.voice.svc.VoicePlugin;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.events.EventDispatcher;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

@Tag("client")
class VoicePluginTest {

    static Host host;

    /** A client with Simple Voice Chat installed, on a world whose voice config is enabled and STRICT. */
    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // Adding the "voicechat" id before start makes ModList report Simple Voice Chat as
        // installed when the Host boots.
        ModList.get().addMod("voicechat", Map.of());
        // The config is written under world/serverconfig inside the temp dir before start, so the
        // world reads enabled and STRICT at boot.
        Path config = dir.resolve("world/serverconfig/dmzplus-voice-server.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[voice]\nenabled = true\nenforcement = \"STRICT\"\n");
        host = new Host(true, dir, System.out).start();
    }

    /**
     * Builds a microphone event whose connection reports the given UUID, is always connected and
     * never disabled, and whose player object is the host's player; the event itself is a lambda,
     * so MicrophonePacketEvent has a single abstract method returning the connection.
     */
    private static MicrophonePacketEvent microphonePacketFrom(UUID sender) {
        ServerPlayer player = new ServerPlayer() {
            @Override public UUID getUuid() { return sender; }
            @Override public Object getPlayer() { return host.player; }
        };
        VoicechatConnection connection = new VoicechatConnection() {
            @Override public ServerPlayer getPlayer() { return player; }
            @Override public boolean isConnected() { return true; }
            @Override public boolean isDisabled() { return false; }
        };
        return () -> connection;
    }

    @Test
    void microphonePacketLetsAStrictVoiceReportThrough() {
        // This id is the key every ServerVoiceStates lookup in this test uses.
        UUID id = host.player.m_20148_();
        EventDispatcher voicechat = new EventDispatcher();
        new VoicePlugin().registerEvents(voicechat);
        // The channel's client player is set before any sendToServer, so each report below is
        // stored under host.player's id.
        SimpleChannel.setClientPlayer(host.player);
        // The time is read once and reused, so every lookup below is made at the same moment.
        long now = host.player.serverLevel().m_46467_();

        // not transmitting: a filling report is refused, and any other report is believed at zero intensity
        DMZPlusNetwork.CHANNEL.sendToServer(new VoiceStateC2S(0.9F, TransformState.FILLING, false));
        // With no microphone packet yet, a FILLING report at 0.9 leaves nothing stored, so get
        // returns null.
        assertNull(ServerVoiceStates.get(id, now), "STRICT refuses filling without a voice packet");
        DMZPlusNetwork.CHANNEL.sendToServer(new VoiceStateC2S(0.9F, TransformState.IDLE, false));
        assertEquals(0.0F, ServerVoiceStates.get(id, now).chargeIntensity());

        // fire returns 1 here, taken as the plugin's single microphone listener. After it, the
        // same FILLING report at 0.9 is kept with both transform and intensity unchanged.
        assertEquals(1, voicechat.fire(microphonePacketFrom(id)), "the plugin listens to microphone packets");
        DMZPlusNetwork.CHANNEL.sendToServer(new VoiceStateC2S(0.9F, TransformState.FILLING, false));
        ServerVoiceStates.State state = ServerVoiceStates.get(id, now);
        assertEquals(TransformState.FILLING, state.transform());
        assertEquals(0.9F, state.chargeIntensity());
    }

    @Test
    void loudnessMeterIsAmongTheClientOverlays() {
        // The overlay event is posted on the host's mod bus. Registrations are then searched for
        // the LoudnessMeterOverlay singleton by identity, and the failure message lists every
        // registered overlay id.
        RegisterGuiOverlaysEvent event = new RegisterGuiOverlaysEvent("dmzplus");
        host.loader.modBus().post(event);
        assertTrue(event.getRegistrations().stream().anyMatch(r -> r.overlay() == LoudnessMeterOverlay.INSTANCE),
                String.valueOf(event.getOverlayIds()));
    }
}
