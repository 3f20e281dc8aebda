package com.taltetia.dmzplus.space.client;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.net.StarCurve;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.survival.ClimateState;
import com.taltetia.dmzplus.space.survival.TemperatureCurve;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The held climate, as known on the client. {@code ambient()} evaluates the
 * shared {@link TemperatureCurve}.
 */
public final class ClientClimate {

    private ClientClimate() {
    }

    @Nullable
    private static ClimateState state = null;
    /**
     * Replaced whole by accept or clear and never changed in place. Map.of is empty, not null, so
     * lookups are safe before the first accept.
     */
    private static Map<ResourceLocation, StarCurve> curves = Map.of();

    public static void accept(ClimateState newState, Map<ResourceLocation, StarCurve> newCurves) {
        state = newState;
        // The copy keeps later changes to the caller's map out of here, and it rejects null keys
        // and values.
        curves = Map.copyOf(newCurves);
    }

    /** Drop what was held. */
    public static void clear() {
        state = null;
        curves = Map.of();
    }

    @Nullable
    public static ClimateState state() {
        return state;
    }

    @Nullable
    public static StarCurve curveOf(ResourceLocation system) {
        return curves.get(system);
    }

    /** The held curve of the star nearest this spot, or null when there is none. */
    @Nullable
    public static StarCurve curveNear(ResourceLocation dimension, double x, double z) {
        Optional<SpaceMap.Nearest> near = SpaceMap.nearestCentre(centres(), x, z);
        return near.map(n -> curves.get(n.id())).orElse(null);
    }

    /**
     * The temperature a body feels here, in °C, or {@code 0} while no climate
     * is held.
     */
    public static int ambient(ResourceLocation dimension, double x, double z) {
        // The field is read once, so an accept or clear landing mid-call cannot switch states
        // between the checks below.
        ClimateState held = state;
        if (held == null) return 0;
        // Shelter wins over everything, then a non-positional climate. Only after those does
        // position matter.
        if (held.sheltered()) return held.roomTemperature();
        if (!held.positionalTemperature()) return held.declared();
        // Star curves apply only in deep space.
        if (ClientSpaceMap.layerOf(dimension) != Layer.DEEP_SPACE) return held.declared();

        Optional<SpaceMap.Nearest> near = SpaceMap.nearestCentre(centres(), x, z);
        if (near.isEmpty()) return held.declared();

        // The centres come from the curves, so a hit normally has a curve. The check still falls
        // back to the declared value.
        StarCurve curve = curves.get(near.get().id());
        if (curve == null) return held.declared();

        return TemperatureCurve.at(near.get().distance(), curve.coreRadius(), curve.radius(),
                curve.coreTemperature(), curve.edgeTemperature(), held.voidTemperature());
    }

    /** Each held curve's centre, at y 0. */
    private static Map<ResourceLocation, SpaceMap.Pos> centres() {
        // Every centre sits at y 0, so the nearest star is chosen on one plane whatever the
        // height.
        Map<ResourceLocation, SpaceMap.Pos> centres = new HashMap<>(curves.size());
        curves.forEach((id, curve) ->
                centres.put(id, new SpaceMap.Pos(curve.centreX(), 0, curve.centreZ())));
        return centres;
    }
}
