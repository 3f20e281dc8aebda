package com.taltetia.dmzplus.space.client.sky;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.PlanetRendererRegistry;
import com.taltetia.dmzplus.space.client.dimension.PlanetRenderer;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads the vanilla camera height on the client and maps it to the ascension
 * blend factor, for the fog/view modifiers to fade with.
 *
 * <p>The factor only engages while the space config is loaded and enabled, the
 * level is a surface layer in the client's synced {@link ClientSpaceMap}, and it
 * has an exit altitude. The blend start comes from
 * {@link SpaceConfig#blendStartFraction()}.</p>
 */
public final class AscentSky {
    private AscentSky() {}

    /**
     * The blend factor for a given camera height. {@code level} is the level the
     * camera reads from; this blends only while it is a surface dimension with a
     * resolvable exit altitude.
     */
    public static float factor(ClientLevel level, double cameraY) {
        if (level == null) return 0.0F;
        // The loaded check comes first so no config value is read before the spec is available.
        if (!SpaceConfig.SPEC.isLoaded() || !SpaceConfig.enabled()) return 0.0F;
        // Only surface layers blend. Anything else, including no layer at all, gives 0.
        if (ClientSpaceMap.layerOf(level.m_46472_().m_135782_()) != Layer.SURFACE) return 0.0F;
        OptionalInt exit = ClientSpaceMap.exitAltitudeOf(level.m_46472_().m_135782_());
        if (exit.isEmpty()) return 0.0F;
        return AscentBlend.factor(cameraY, exit.getAsInt(), SpaceConfig.blendStartFraction());
    }

    /** The factor at the client camera's current height. */
    public static float factor(ClientLevel level) {
        Minecraft mc = Minecraft.m_91087_();
        // With no game renderer there is no camera to read, so nothing blends.
        if (mc.f_91063_ == null) return 0.0F;
        return factor(level, mc.f_91063_.m_109153_().m_90583_().f_82480_);
    }

    /** The destination planet's renderer, or null when there is none to blend toward. */
    private static PlanetRenderer destination(ClientLevel level) {
        if (level == null) return null;
        ResourceLocation to = ClientSpaceMap.ascentDestinationOf(level.m_46472_().m_135782_());
        if (to == null) return null;
        SpaceDimensionEffects effects = PlanetRendererRegistry.get(ResourceKey.m_135785_(Registries.f_256858_, to));
        return effects == null ? null : effects.renderer();
    }

    /**
     * How much of the origin's atmosphere should still be drawn this frame.
     *
     * <p>This is the other half of {@link #factor}: the factor drives how much
     * destination sky is blended in; this drives how much of the old one
     * remains.</p>
     *
     * <ul>
     *   <li>a destination without fog of its own fades the origin out as
     *       {@code 1 - factor};</li>
     *   <li>a destination with its own fog leaves the origin fully intact;</li>
     *   <li>no destination at all leaves everything untouched.</li>
     * </ul>
     */
    public static float remaining(ClientLevel level, double cameraY) {
        PlanetRenderer to = destination(level);
        if (to == null || to.hasFog()) return 1.0F;
        // Example: a factor of 0.25 leaves 0.75 of the origin's atmosphere.
        return 1.0F - factor(level, cameraY);
    }

    /** {@link #remaining} at the client camera's current height. */
    public static float remaining(ClientLevel level) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns 1, the "untouched" value here, where factor would return 0 for the same case.
        if (mc.f_91063_ == null) return 1.0F;
        return remaining(level, mc.f_91063_.m_109153_().m_90583_().f_82480_);
    }

    /**
     * How much of the origin's horizontal RANGE to carry into the sky. 1.0 unless
     * the level is a surface layer with an exit altitude; see
     * {@link AscentBlend#groundRangeStretch}.
     */
    public static double groundRangeStretch(ClientLevel level) {
        // The loaded check guards the config read at the end.
        if (level == null || !SpaceConfig.SPEC.isLoaded()) return 1.0;
        if (ClientSpaceMap.layerOf(level.m_46472_().m_135782_()) != Layer.SURFACE) return 1.0;
        OptionalInt exit = ClientSpaceMap.exitAltitudeOf(level.m_46472_().m_135782_());
        if (exit.isEmpty()) return 1.0;
        return AscentBlend.groundRangeStretch(exit.getAsInt(), SpaceConfig.arrivalY());
    }
}
