package com.taltetia.dmzplus.space.client.hud;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.AutopilotClient;
import com.taltetia.dmzplus.space.client.ClientClimate;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.ClientSpeedTracker;
import com.taltetia.dmzplus.space.survival.ClimateReadout;
import com.taltetia.dmzplus.space.survival.ClimateState;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The space pod HUD: the pod's speed, the autopilot destination and ETA while
 * cruising, and a heat/cold climate readout in orbit and deep space.
 *
 * <p>Its position follows {@link DMZPlusClientConfig#hudCorner()}. It is hidden
 * while a scouter is worn or the F3 debug screen is open.</p>
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PodSpeedHud {

    /**
     * The same margin applies on both axes, from the nearest horizontal and vertical edge.
     */
    private static final int MARGIN = 6;

    private PodSpeedHud() {}

    private static final int COLOUR = 0xFF55FFFF;

    /** Destination and ETA line. */
    private static final int AUTOPILOT_COLOUR = 0xFF55FF55;

    /** Heat readout in the HOT band. */
    private static final int HOT_COLOUR = 0xFFFFAA00;

    /** Heat readout in the HEAT (burning) band. */
    private static final int HEAT_COLOUR = 0xFFFF5555;

    /** Cold readout while freezing. */
    private static final int COLD_COLOUR = 0xFF55AAFF;

    private record Line(String text, int colour) {}

    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no local player there is nothing to pilot, so nothing is drawn.
        if (player == null) return;
        boolean piloting = player.m_20202_() instanceof SpacePodEntity;
        if (!PodHudMath.visible(DMZPlusClientConfig.hudEnabled(), piloting, scouterEquipped(player), mc.f_91066_.f_92063_)) return;

        List<Line> lines = new ArrayList<>();
        // The speed line is always first, so the block holds one to four lines.
        lines.add(new Line(PodHudMath.format(ClientSpeedTracker.blocksPerSecond()), COLOUR));
        appendAutopilot(lines);
        appendClimate(player, lines);

        HudCorner corner = DMZPlusClientConfig.hudCorner();
        int lineHeight = mc.f_91062_.f_92710_;
        // The block height grows with each autopilot or climate line, so a bottom-corner stack
        // grows upward and its last line stays above the margin: four 9-pixel lines are 36 pixels
        // tall.
        int y = PodHudMath.yTop(corner, height, lineHeight * lines.size(), MARGIN);
        // Lines stack top-down from the block's anchored top, each aligned to the corner by its own width.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            graphics.m_280056_(mc.f_91062_, line.text(), PodHudMath.x(corner, width, mc.f_91062_.m_92895_(line.text()), MARGIN), y + i * lineHeight, line.colour(), true);
        }
    };

    /** While cruising: the destination, with the ETA beside it when one is known. */
    private static void appendAutopilot(List<Line> lines) {
        if (!AutopilotClient.cruising()) return;
        String destination = AutopilotClient.destination().getString();
        OptionalInt eta = AutopilotClient.etaSeconds();
        // Two spaces separate the destination from its ETA; with no ETA known, only the
        // destination shows.
        lines.add(new Line(eta.isPresent() ? destination + "  " + PodHudMath.formatEta(eta.getAsInt()) : destination, AUTOPILOT_COLOUR));
    }

    /**
     * The climate readout in orbit and deep space: the ambient temperature against the heat ceiling, and the cold
     * operand against the cold floor, each flagged and coloured by the current climate status.
     */
    private static void appendClimate(LocalPlayer player, List<Line> lines) {
        ClimateState climate = ClientClimate.state();
        // A null climate state adds no climate lines.
        if (climate == null) return;
        ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
        Layer layer = ClientSpaceMap.layerOf(dimension);
        // Outside orbit and deep space the climate lines are left out, so there the HUD has at
        // most two lines.
        if (layer != Layer.ORBIT && layer != Layer.DEEP_SPACE) return;
        int ambient = ClientClimate.ambient(dimension, player.m_20185_(), player.m_20189_());
        ClimateReadout.Status status = ClimateReadout.status(ambient, climate.declared(), climate.sheltered(),
            climate.coldFloor(), climate.heatCeiling());
        // Status is a single value, so at most one of these flags holds and each line carries at
        // most one flag.
        boolean freezing = status == ClimateReadout.Status.COLD;
        boolean hot = status == ClimateReadout.Status.HOT;
        boolean burning = status == ClimateReadout.Status.HEAT;
        // Two lines: heat is measured against the ceiling, cold against the floor.
        lines.add(new Line("HEAT  " + ClimateReadout.against(ambient, climate.heatCeiling())
            + (burning ? "   BURNING" : hot ? "   HOT" : ""), burning ? HEAT_COLOUR : hot ? HOT_COLOUR : COLOUR));
        // The cold line measures the cold operand, which also takes the declared and sheltered
        // values, not the raw ambient used by the heat line.
        lines.add(new Line("COLD  " + ClimateReadout.against(ClimateReadout.coldOperand(ambient,
            climate.declared(), climate.sheltered()), climate.coldFloor())
            + (freezing ? "   FREEZING" : ""), freezing ? COLD_COLOUR : COLOUR));
    }

    /** True when any Curios slot holds an item whose description id contains {@code "scouter"}. */
    private static boolean scouterEquipped(LocalPlayer player) {
        // This is a substring match on the description id, and an absent Curios inventory reads as
        // no scouter.
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inv -> inv.findFirstCurio(stack -> stack.m_41778_().contains("scouter")))
                .isPresent();
    }

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        // RegisterGuiOverlaysEvent fires on the mod bus, which is why this class subscribes there;
        // the overlay draws above the vanilla health bar.
        event.registerAbove(VanillaGuiOverlay.PLAYER_HEALTH.id(), "dmzplus_pod_speed", OVERLAY);
    }
}
