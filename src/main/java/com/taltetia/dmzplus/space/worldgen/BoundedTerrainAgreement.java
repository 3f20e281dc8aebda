package com.taltetia.dmzplus.space.worldgen;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.gravity.FaceGravityMath;
import com.taltetia.dmzplus.space.planet.BoundedBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/**
 * Keeps a planet's declared bound and its worldgen from quietly disagreeing.
 *
 * <p>Two independent files describe where a bounded planet ends: the planet entry
 * ({@code bound_xz}/{@code min_y}/{@code max_y}) and the noise settings
 * ({@code dmzplus:bounded_terrain} inside the final density). They must agree: if the generator
 * box is larger, players are lifted off solid terrain; if it is smaller, terrain stops while the
 * escape is still further out.
 *
 * <p>The terrain boundary is the zero crossing of:
 *
 * <pre>
 *        density(x,y,z) = min( boundXZ − |x|, boundXZ − |z|, maxY − y, y − minY ) / falloff
 * </pre>
 */
public final class BoundedTerrainAgreement {

    private BoundedTerrainAgreement() {}

    /**
     * The bounded-terrain function in a level's final density tree, if it has one.
     */
    public static Optional<BoundedTerrainDensityFunction> generatorBoxOf(final ServerLevel level) {
        return generatorBoxOf(level.m_7726_().m_8481_());
    }

    /**
     * As {@link #generatorBoxOf(ServerLevel)}, for callers that have a generator rather than a
     * level.
     *
     * <p>Walks the final density tree and returns the first bounded-terrain function found.
     * Empty when bounded planets are off or the generator is not noise-based.
     */
    public static Optional<BoundedTerrainDensityFunction> generatorBoxOf(final ChunkGenerator generator) {
        // When bounded planets are off there is no box at all, so warnAboutUndeclaredBoundedLevels
        // stays quiet and check treats the level as lacking the function.
        if (!BoundedPlanets.enabled()) return Optional.empty();

        if (!(generator instanceof NoiseBasedChunkGenerator noise)) return Optional.empty();

        // The visitor hands each function back as it came and only records bounded-terrain nodes.
        // If the tree holds several, the first one recorded is the one compared.
        final List<BoundedTerrainDensityFunction> found = new ArrayList<>(1);
        noise.m_224341_().m_203334_()
                .f_209353_()
                .f_209391_()
                .m_207456_(function -> {
                    if (function instanceof BoundedTerrainDensityFunction box) found.add(box);
                    return function;
                });
        return found.isEmpty() ? Optional.empty() : Optional.of(found.get(0));
    }

    /**
     * Validates one bounded level against its planet entry.
     *
     * @return {@code true} when the values agree and the planet is safe to treat as bounded
     */
    public static boolean check(final ServerLevel level, final ResourceKey<Level> dimension, final BoundedBody declared) {
        final Optional<BoundedTerrainDensityFunction> generator = generatorBoxOf(level);

        if (generator.isEmpty()) {
            SpaceModule.LOGGER.error(
                    "Planet '{}' declares a terrain_box, but its noise settings contain no dmzplus:bounded_terrain. "
                          + "Terrain will generate for ever while the escape fires at the declared "
                          + "bound, so players are lifted to orbit off solid ground. Add the "
                          + "density function or remove the terrain_box.",
                    dimension.m_135782_());
            return false;
        }

        final BoundedTerrainDensityFunction actual = generator.get();
        // Only bound_xz, min_y and max_y are compared with the planet entry. falloff is checked
        // only against faceGravityBand, further down.
        final List<String> problems = BoundedTerrainMath.disagreements(
                declared.boundXZ(), declared.minY(), declared.maxY(),
                actual.boundXZ(), actual.minY(), actual.maxY());

        if (problems.isEmpty()) {
            // The band check runs only after the bounds agree, so a disagreeing planet logs the
            // disagreement alone.
            warnIfFreezeBandIsTooNarrow(dimension, actual.falloff());
            return true;
        }

        SpaceModule.LOGGER.error(
                "Planet '{}' disagrees with its own worldgen about where it ends: {}. "
                        + "dmz_planets/{}.json drives the escape and worldgen/noise_settings "
                        + "drives the terrain, and nothing else checks they match. Leaving this "
                        + "body UNBOUNDED rather than lifting players off solid ground or "
                        + "stranding them on a shelf of void.",
                dimension.m_135782_(), String.join("; ", problems), dimension.m_135782_().m_135815_());
        // A mismatch in any single field returns false, and the body is then left unbounded.
        return false;
    }

    /**
     * Warns when {@code faceGravityBand} cannot cover what this planet's terrain can do to a face.
     *
     * <p>Terrain noise can move a face by up to {@code falloff} blocks, so a player on a hill can be
     * that far outside the flat plane, and outside a narrower band their gravity freezes.
     */
    private static void warnIfFreezeBandIsTooNarrow(final ResourceKey<Level> dimension, final int falloff) {
        // Without face gravity there is no band to be too narrow.
        if (!SpaceConfig.faceGravityEnabled()) return;

        // bandCoversFalloff decides whether the band is wide enough. The log message asks for a
        // band of at least the falloff.
        final int band = SpaceConfig.faceGravityBand();
        if (FaceGravityMath.bandCoversFalloff(band, falloff)) return;

        SpaceModule.LOGGER.warn(
                "Planet '{}' has a terrain falloff of {} but gravity.faceGravityBand is {}. "
                        + "Terrain noise moves a face by up to that falloff, so a player standing "
                        + "on a tall hill can be further outside the plane than the band allows "
                        + "and their gravity will freeze where they stand. Raise faceGravityBand "
                        + "to at least {}.",
                dimension.m_135782_(), falloff, band, falloff);
    }

    /**
     * Warns, but does not fail, about loaded levels that bound their terrain with no planet entry
     * to say so.
     *
     * <p>Nothing lifts the player and nothing suppresses void damage for such a level, so walking
     * off the edge kills them. Logged rather than thrown.
     */
    public static void warnAboutUndeclaredBoundedLevels(final MinecraftServer server, final Set<ResourceKey<Level>> declared) {
        for (final ServerLevel level : server.m_129785_()) {
            // Declared levels are skipped here because check already validates them against their
            // planet entry.
            if (declared.contains(level.m_46472_())) continue;

            generatorBoxOf(level).ifPresent(box -> SpaceModule.LOGGER.error(
                    "Dimension '{}' generates bounded terrain (bound_xz={}, y {}..{}) but its planet "
                            + "entry declares no terrain_box. Nothing will lift players off it "
                            + "and void-damage suppression is keyed to the planet entry, so walking "
                            + "off the edge KILLS them. Add a matching terrain_box.",
                    level.m_46472_().m_135782_(), box.boundXZ(), box.minY(), box.maxY()));
        }
    }
}
