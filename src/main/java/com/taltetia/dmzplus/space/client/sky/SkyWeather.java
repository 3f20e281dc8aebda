package com.taltetia.dmzplus.space.client.sky;

/**
 * Decides the rain level to expose for a sky dimension from three facts:
 * whether the dimension has custom weather, whether the chunk at the camera
 * has arrived, and whether the biome can have precipitation.
 */
public final class SkyWeather {
	private SkyWeather() {}

	/**
	 * Whether this dimension's weather is suppressed or rendered.
	 */
	public enum DimensionWeather {
		/** A dimension with custom weather; it stays dry. */
		SUPPRESSED,
		/** A dimension whose weather is rendered as usual. */
		RENDERED;

		/** {@link #SUPPRESSED} for a dimension with custom weather. */
		public static DimensionWeather of(boolean customWeather) {
			// Note the inversion: true (custom weather) means the weather is suppressed.
			return customWeather ? SUPPRESSED : RENDERED;
		}
	}

	/** Whether the chunk at the camera has arrived. */
	public enum ChunkState {
		ARRIVED,
		MISSING;

		public static ChunkState of(boolean hasArrived) {
			return hasArrived ? ARRIVED : MISSING;
		}
	}

	/** Whether the biome can have precipitation. */
	public enum BiomePrecipitation {
		POSSIBLE,
		IMPOSSIBLE;

		public static BiomePrecipitation of(boolean hasPrecipitation) {
			return hasPrecipitation ? POSSIBLE : IMPOSSIBLE;
		}
	}

	/**
	 * The rain level to expose: zero when the dimension's weather is
	 * suppressed, the chunk is missing or the biome has no precipitation,
	 * otherwise the global rain level.
	 *
	 * @param globalRainLevel the dimension's rain level.
	 */
	public static float rainLevel(DimensionWeather dimension, ChunkState chunk,
								  BiomePrecipitation biome, float globalRainLevel) {
		// Any one dry condition forces exactly 0. The order of the three checks never changes the
		// result.
		if (dimension == DimensionWeather.SUPPRESSED) return 0;
		if (chunk == ChunkState.MISSING) return 0;
		if (biome == BiomePrecipitation.IMPOSSIBLE) return 0;
		return globalRainLevel;
	}
}
