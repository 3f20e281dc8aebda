package com.taltetia.dmzplus.feature.voice.network;

import com.taltetia.dmzplus.feature.voice.intent.TransformState;
import com.taltetia.dmzplus.feature.voice.server.ServerVoiceStates;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the sender's current voice-to-ki state — charge intensity, the transform state, and whether
 * the key is held.
 */
public record VoiceStateC2S(float chargeIntensity, TransformState transform, boolean keyHeld) {

    public static void encode(VoiceStateC2S msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.chargeIntensity());
        // Field order here (float, enum, boolean) must match decode exactly, or every later field
        // is misread.
        buf.m_130068_(msg.transform());
        buf.writeBoolean(msg.keyHeld());
    }

    public static VoiceStateC2S decode(FriendlyByteBuf buf) {
        return new VoiceStateC2S(buf.readFloat(), buf.m_130066_(TransformState.class), buf.readBoolean());
    }

    public static void handle(VoiceStateC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The queued work runs on the server thread, so the ServerVoiceStates write is ordered
        // with the player tick.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A packet with no sending player is dropped without recording anything.
            if (sender == null) {
                return;
            }
            float intensity = msg.chargeIntensity();
            // A malformed packet could carry NaN, which clamping would not remove; treat it as silence.
            if (Float.isNaN(intensity)) {
                intensity = 0.0F;
            }
            // Clamped to 0..1, e.g. 1.7 becomes 1.0 and -0.2 becomes 0.0.
            intensity = Math.max(0.0F, Math.min(1.0F, intensity));
            // Whose voice drives their ki at all — see VoiceGate for the off/default/strict rules.
            if (!VoiceGate.accepts(sender, msg.transform())) {
                return;
            }
            // Under strict, believe no intensity unless they're actually transmitting.
            intensity = VoiceGate.believedIntensity(sender, intensity);
            // The stored game time is what ServerVoiceStates.get measures staleness against.
            ServerVoiceStates.put(sender.m_20148_(), intensity, msg.transform(), msg.keyHeld(), sender.m_284548_().m_46467_());
        });
        // Marked handled even when the state is rejected, so a refused report is simply ignored.
        context.setPacketHandled(true);
    }
}
