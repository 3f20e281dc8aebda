package com.taltetia.dmzplus.space.client.sky;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * An authored sky-formation colour gradient: a colour ramp over a normalized
 * {@code 0..1} position, with the stops kept sorted by position.
 * <p>
 * The position is derived from a ground distance and a height via
 * {@code position = 1 - atan2(height, groundRange) / (pi / 2)}, so straight
 * overhead is {@code 0} and the horizon is {@code 1}.
 * {@code night_floor} is the lowest brightness {@link #brightnessAt(float)}
 * returns, so the night side does not go fully black.
 */
public record SkyGradient(List<Stop> stops, float nightFloor) {
	/** Just-below-max position, as text. */
	public static final String MAX_POSITION_APPROX = "0.98";

	/** One authored stop. Colour is stored as packed RGB24 and edited as {@code #RRGGBB}. */
	public record Stop(float position, int color) {
		/**
		 * Reads the outer HEX_COLOR while it is built, so HEX_COLOR must stay declared above
		 * SkyGradient.CODEC and be set before this record's codec is first created.
		 */
		public static final Codec<Stop> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.FLOAT.fieldOf("position").forGetter(Stop::position),
				HEX_COLOR.fieldOf("color").forGetter(Stop::color)
		).apply(instance, Stop::new));
	}

	/** {@code #RRGGBB} text, packed as {@code 0x00RRGGBB}; any alpha digits are rejected, not ignored. */
	private static final Codec<Integer> HEX_COLOR = Codec.STRING.comapFlatMap(text -> {
		// The leading '#' is optional, so "FF8800" decodes the same as "#FF8800".
		String body = text.startsWith("#") ? text.substring(1) : text;
		// Exactly six digits: the three-digit shorthand and eight-digit forms with alpha are both
		// rejected here.
		if (body.length() != 6) {
			return DataResult.error(() -> "Expected #RRGGBB, got '" + text + "'");
		}
		try {
			// Six hex digits reach at most 0xFFFFFF, so the value always fits an int.
			return DataResult.success(Integer.parseInt(body, 16));
		} catch (NumberFormatException e) {
			return DataResult.error(() -> "Not a hex colour: '" + text + "'");
		}
	}, value -> String.format("#%06X", value & 0x00FF_FFFF));

	public static final Codec<SkyGradient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Stop.CODEC.listOf().fieldOf("stops").forGetter(SkyGradient::stops),
			Codec.FLOAT.optionalFieldOf("night_floor", 0.2f).forGetter(SkyGradient::nightFloor)
	).apply(instance, SkyGradient::new));

	/**
	 * The sort is stable, so stops sharing a position keep their authored order. That order
	 * decides which colour sits on each side of a hard edge.
	 */
	public SkyGradient {
		// Sorted defensively so colorAt() never has to care about authored order.
		stops = stops.stream().sorted(Comparator.comparingDouble(Stop::position)).toList();
	}

	/** At least two stops are needed before an interpolating gradient adds information. */
	public boolean usable() {
		return stops.size() >= 2;
	}

	/**
	 * Map a ground-plane offset and a vertical height to the gradient's 0..1
	 * position: {@code 0} straight overhead, {@code 1} on the horizon.
	 */
	public static float positionForRadius(float groundRange, float height) {
		float elevation = (float) Math.atan2(height, groundRange);
		// 1.5707964 is pi/2. Example: height equal to groundRange gives atan2 = pi/4, so the
		// position is 0.5. A negative height would give more than 1 and is clamped to 1.
		return Mth.m_14036_(1.0f - elevation / 1.5707964F, 0.0f, 1.0f);
	}

	/**
	 * The gradient colour at a normalized position, linearly interpolating
	 * between the bracketing stops. Positions outside the authored range pin to
	 * the nearest end stop. No stops gives {@code 0}.
	 */
	public int colorAt(float position) {
		if (stops.isEmpty()) {
			return 0;
		}
		if (stops.size() == 1) {
			return stops.get(0).color();
		}

		float p = Mth.m_14036_(position, 0.0f, 1.0f);
		Stop lower = stops.get(0);
		if (p <= lower.position()) {
			return lower.color();
		}

		for (int i = 1; i < stops.size(); i++) {
			Stop upper = stops.get(i);
			if (p <= upper.position()) {
				float span = upper.position() - lower.position();
				// Two stops at the same position give a zero span. t = 1 then snaps to the upper
				// colour, making a hard edge instead of dividing by zero.
				float t = span <= 0.0f ? 1.0f : (p - lower.position()) / span;
				return lerpColor(lower.color(), upper.color(), t);
			}
			lower = upper;
		}
		// Reached only when p lies past the last stop's position.
		return stops.get(stops.size() - 1).color();
	}

	/**
	 * Each 8-bit channel is blended on its own and repacked, so the result never carries alpha
	 * bits.
	 */
	private static int lerpColor(int from, int to, float t) {
		int r = Mth.m_269140_(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
		int g = Mth.m_269140_(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
		int b = Mth.m_269140_(t, from & 0xFF, to & 0xFF);
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * A daylight multiplier: bright at noon, {@link #nightFloor()} (clamped to
	 * 0..1) at midnight.
	 */
	public float brightnessAt(float timeOfDay) {
		// 6.2831855 is 2*pi, so timeOfDay is a fraction of one full cycle.
		float vanilla = Mth.m_14036_(Mth.m_14089_(timeOfDay * 6.2831855F) * 2.0f + 0.5f, 0.0f, 1.0f);
		float floor = Mth.m_14036_(nightFloor, 0.0f, 1.0f);
		// Example: floor 0.2 and vanilla 0.5 give 0.2 + 0.8 * 0.5 = 0.6. Vanilla 0 still leaves
		// the floor.
		return floor + (1.0f - floor) * vanilla;
	}
}
