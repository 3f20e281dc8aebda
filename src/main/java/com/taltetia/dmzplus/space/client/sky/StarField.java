package com.taltetia.dmzplus.space.client.sky;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.phys.Vec3;

/**
 * Procedural star field parameters for a sky.
 *
 * @param seed random seed for star placement.
 * @param galacticPole axis of the galactic band.
 * @param starMinSize smallest star quad size.
 * @param starMaxSize largest star quad size.
 * @param bandStars points in the band.
 * @param bandWidth width of the band. The haze uses
 *                  {@value #HAZE_WIDTH_FACTOR} of it.
 * @param hazeStars number of points in the haze.
 * @param hazeSize size of haze points.
 * @param hazeAlpha alpha of the haze.
 * @param clusterCount number of clusters.
 * @param clusterStars points per cluster.
 * @param clusterRadius cluster size.
 */
public record StarField(long seed, Vec3 galacticPole, double starMinSize, double starMaxSize,
						int bandStars, double bandWidth, int hazeStars, double hazeSize, double hazeAlpha,
						int clusterCount, int clusterStars, double clusterRadius) {
	/** The seed every field without one renders with. */
	public static final long LEGACY_SEED = 10_842L;
	/** The default band pole: straight up. */
	public static final Vec3 DEFAULT_POLE = new Vec3(0.0, 1.0, 0.0);
	/** Fraction of the band width the haze spreads over. */
	public static final double HAZE_WIDTH_FACTOR = 0.6;
	public static final double CLUSTER_SIZE_FACTOR = 0.6;

	/** Band, haze and clusters off, at the legacy seed. What a body with no field gets. */
	public static final StarField DEFAULT = new StarField(
			LEGACY_SEED, DEFAULT_POLE, 0.15, 0.25, 0, 18, 0, 0.06, 0.25, 0, 400, 3.0);

	/**
	 * Every field is optional with a default, so an empty object decodes.
	 */
	public static final Codec<StarField> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.LONG.optionalFieldOf("seed", LEGACY_SEED).forGetter(StarField::seed),
			Vec3.f_231074_.optionalFieldOf("galactic_pole", DEFAULT_POLE).forGetter(StarField::galacticPole),
			Codec.DOUBLE.optionalFieldOf("star_min_size", 0.15).forGetter(StarField::starMinSize),
			Codec.DOUBLE.optionalFieldOf("star_max_size", 0.25).forGetter(StarField::starMaxSize),
			Codec.INT.optionalFieldOf("band_stars", 0).forGetter(StarField::bandStars),
			Codec.DOUBLE.optionalFieldOf("band_width", 18.0).forGetter(StarField::bandWidth),
			Codec.INT.optionalFieldOf("haze_stars", 0).forGetter(StarField::hazeStars),
			Codec.DOUBLE.optionalFieldOf("haze_size", 0.06).forGetter(StarField::hazeSize),
			Codec.DOUBLE.optionalFieldOf("haze_alpha", 0.25).forGetter(StarField::hazeAlpha),
			Codec.INT.optionalFieldOf("cluster_count", 0).forGetter(StarField::clusterCount),
			Codec.INT.optionalFieldOf("cluster_stars", 400).forGetter(StarField::clusterStars),
			Codec.DOUBLE.optionalFieldOf("cluster_radius", 3.0).forGetter(StarField::clusterRadius)
	).apply(instance, StarField::new));

	/** Width of the haze: {@value #HAZE_WIDTH_FACTOR} of the band's. */
	public double hazeWidth() {
		// Example: the default band width 18 gives a haze width of 10.8.
		return bandWidth * HAZE_WIDTH_FACTOR;
	}

	/** Whatever the JSON said, ordered small to large, negatives floored. */
	public double sizeLow() {
		// Example: star_min_size 0.4 and star_max_size 0.2 give low 0.2 and high 0.4. A negative
		// min of -0.1 gives low 0.
		return Math.max(0.0, Math.min(starMinSize, starMaxSize));
	}

	public double sizeHigh() {
		return Math.max(0.0, Math.max(starMinSize, starMaxSize));
	}
}
