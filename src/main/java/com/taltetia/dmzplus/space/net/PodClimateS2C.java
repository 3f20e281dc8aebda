/*
 * Serialises a player's climate state together with the temperature curves of the stars in their
 * dimension, and on the client passes both to ClientClimate in one call. The state goes first as
 * five ints and two booleans, then comes a counted list of star curves keyed by system id.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.client.ClientClimate;
import com.taltetia.dmzplus.space.survival.ClimateState;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The player's climate and the curves of the stars in their dimension, sent together so the
 * client always holds both.
 */
public record PodClimateS2C(ClimateState state, Map<ResourceLocation, StarCurve> curves) {

    /**
     * The seven state values are written in the order decode passes them to the ClimateState
     * constructor, so that order must match the constructor's parameters. Note that
     * roomTemperature comes after the two booleans.
     */
    public static void encode(PodClimateS2C packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.state().coldFloor());
        buffer.writeInt(packet.state().heatCeiling());
        buffer.writeInt(packet.state().declared());
        buffer.writeInt(packet.state().voidTemperature());
        buffer.writeBoolean(packet.state().positionalTemperature());
        buffer.writeBoolean(packet.state().sheltered());
        buffer.writeInt(packet.state().roomTemperature());
        // Each curve is the system id followed by seven ints in StarCurve component order. With
        // two stars the block is the count 2 and then two groups of an id and seven ints.
        buffer.m_130130_(packet.curves().size());
        packet.curves().forEach((id, curve) -> {
            buffer.m_130085_(id);
            buffer.writeInt(curve.centreX());
            buffer.writeInt(curve.centreZ());
            buffer.writeInt(curve.coreRadius());
            buffer.writeInt(curve.radius());
            buffer.writeInt(curve.coreTemperature());
            buffer.writeInt(curve.edgeTemperature());
            buffer.writeInt(curve.bodyRadius());
        });
    }

    public static PodClimateS2C decode(FriendlyByteBuf buffer) {
        // Constructor arguments are read left to right, so each value lands in the parameter at
        // the position encode wrote it.
        ClimateState state = new ClimateState(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readInt()
        );
        int count = buffer.m_130242_();
        Map<ResourceLocation, StarCurve> curves = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            curves.put(buffer.m_130281_(), new StarCurve(
                    buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(),
                    buffer.readInt(), buffer.readInt(), buffer.readInt()
            ));
        }
        return new PodClimateS2C(state, curves);
    }

    /**
     * ClientClimate.accept runs only on the client, inside the queued work. On any other side the
     * packet is only marked handled.
     */
    public static void handle(PodClimateS2C packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientClimate.accept(packet.state(), packet.curves())));
        context.get().setPacketHandled(true);
    }
}
