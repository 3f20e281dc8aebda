package com.taltetia.dmzplus.space.client.sky;

import com.taltetia.dmzplus.space.client.dimension.SkyAnchor;

import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Pure maths for placing a body in the sky dome and orienting its mesh.
 */
public final class SkyMath {
	/**
	 * Up to this distance the direction to the body is not something to
	 * trust: its bearing can swing through 180 degrees on a movement of a few
	 * blocks.
	 */
	public static final double DEGENERATE_BEARING_DISTANCE = 16.0;

	/**
	 * The radius of the shared sky dome every body is placed on.
	 */
	public static final float SKY_RADIUS = 100.0F;

	private SkyMath() {
	}

	/**
	 * Bearing toward a horizontal offset, in degrees from +Z toward +X.
	 * Returns a value in {@code [0, 360)}; a zero offset gives {@code 0}.
	 */
	public static double bearingTo(double dx, double dz) {
		if (dx == 0.0 && dz == 0.0) {
			return 0.0;
		}
		double degrees = Math.toDegrees(Math.atan2(dx, dz));
		// atan2 gives (-180, 180]. Adding 360 before the modulo maps dx = -1, dz = 0 from -90 to
		// 270.
		return (degrees + 360.0) % 360.0;
	}

	/**
	 * Whether the distance is outside the degenerate-bearing guard.
	 *
	 * @param distance distance from the player to the locator
	 * @return whether the bearing is reliable enough to aim a body.
	 */
	public static boolean bearingIsStable(double distance) {
		// Strict, so a distance of exactly 16 still counts as unstable.
		return distance > DEGENERATE_BEARING_DISTANCE;
	}

	/**
	 * Minecraft yaw, in degrees, toward a horizontal offset. Yaw zero faces
	 * +Z and yaw 90 faces -X. A zero offset gives {@code 0}.
	 */
	public static double minecraftYawTo(double dx, double dz) {
		if (dx == 0.0 && dz == 0.0) {
			return 0.0;
		}
		// Unlike bearingTo, this is not wrapped into [0, 360). dx = 1, dz = 0 gives -90.
		return Math.toDegrees(Math.atan2(-dx, dz));
	}

	/**
	 * Whether a distance is within a render range. Inclusive, so a body
	 * exactly at the limit still shows.
	 */
	public static boolean visible(double distance, double maxRange) {
		return distance <= maxRange;
	}

	/**
	 * Rotation for a body on the horizon at the given bearing.
	 */
	public static Rotation horizonRotation(double bearing) {
		return skyRotation(bearing, 0.0);
	}

	/**
	 * Rotation that points the body along a sky direction:
	 * {@code (0, 90 + bearing, 90 - elevation)}.
	 */
	public static Rotation skyRotation(double bearing, double elevation) {
		// Example: bearing 0 at elevation 0 gives (0, 90, 90). Straight up (elevation 90) gives a
		// z of 0.
		return new Rotation(0.0, 90.0 + bearing, 90.0 - elevation);
	}

	/**
	 * Elevation of a direction above the horizon, in degrees. Straight up is
	 * +90, on the horizon 0, straight down -90.
	 */
	public static double elevationTo(double dy, double horizontalDistance) {
		return Math.toDegrees(Math.atan2(dy, horizontalDistance));
	}

	/**
	 * {@link #elevationTo} that holds still under the same guard as the bearing:
	 * inside the guard it returns level (0) rather than an unstable pitch.
	 */
	public static double stableElevation(double dy, double horizontalDistance) {
		// The guard uses the full 3D distance. A body far above but close horizontally still gets
		// its real elevation.
		double distance = Math.sqrt(dy * dy + horizontalDistance * horizontalDistance);
		if (!bearingIsStable(distance)) {
			return 0.0;
		}
		return elevationTo(dy, horizontalDistance);
	}

	/**
	 * The roll that lays a body at its elevation; this is the elevation itself.
	 *
	 * @param elevation elevation of the body above the horizon, in degrees.
	 * @return the roll in degrees that lays the body at that elevation.
	 */
	public static double elevationCorrectedRoll(double elevation) {
		return elevation;
	}

	/**
	 * Three rotation angles in degrees, about x, y and z.
	 */
	public record Rotation(double x, double y, double z) {
	}

	/**
	 * Screen size of a body whose drawn size depends only on distance. Between
	 * the two ranges it falls off with the log of the distance, going
	 * geometrically from {@code maxScale} to {@code minScale}.
	 *
	 * @param distance distance from the player to the body, in blocks.
	 * @param minRange distance at which it appears at its maximum size.
	 * @param maxRange distance at which it appears at its minimum size.
	 * @param maxScale quad size, in sky units.
	 * @param minScale size beyond the range.
	 * @return the quad scale.
	 */
	public static float apparentScale(double distance, double minRange, double maxRange,
									  float maxScale, float minScale) {
		// A non-positive minRange would make log(maxRange / minRange) and log(distance / minRange)
		// undefined, so 1 is used instead.
		if (minRange <= 0.0) {
			minRange = 1.0;
		}
		// Negative sizes become 0.001 so the minScale / maxScale ratio passed to Math.pow is never
		// negative.
		if (minScale < 0.0F) {
			minScale = 0.001F;
		}
		if (maxScale < 0.0F) {
			maxScale = 0.001F;
		}
		if (distance <= minRange) {
			return maxScale;
		}
		if (distance >= maxRange) {
			return minScale;
		}
		double span = Math.log(maxRange / minRange);
		if (span <= 0.0) {
			return maxScale;
		}
		double t = Math.log(distance / minRange) / span;
		// Example: minRange 10, maxRange 1000, maxScale 8, minScale 0.5 and distance 100 give t =
		// 0.5. The result is 8 * (1/16)^0.5 = 2, the geometric midpoint.
		return (float) (maxScale * Math.pow(minScale / maxScale, t));
	}

	/**
	 * Angular size of a solid body at {@code distance} blocks, in the same sky
	 * units as {@link #apparentScale}: {@code SKY_RADIUS * radius / distance},
	 * capped at {@code maxScale}. Twice as far away is half as big.
	 *
	 * @param radius   body radius in blocks, or {@code <= 0} for "unknown size".
	 * @param distance distance to the player in blocks, {@code <= 0} for "at us".
	 * @param maxScale the ceiling, also returned when the distance is not positive.
	 * @return the quad scale; {@code 0} means "skip the draw".
	 */
	public static float physicalScale(double radius, double distance, float maxScale) {
		// Written as !(x > 0) so NaN inputs also skip the draw.
		if (!(radius > 0.0) || !(maxScale > 0.0F)) {
			return 0.0F;
		}
		if (distance > 0.0) {
			// Example: radius 5 at 1000 blocks gives 0.5. At 10 blocks it gives 50, unless
			// maxScale is lower.
			return (float) Math.min(SKY_RADIUS * radius / distance, maxScale);
		}
		return maxScale;
	}

	/**
	 * The body scale: physical size when {@code bodyRadius} is positive,
	 * otherwise the tapered falloff between {@code authoredMaxDistance} and
	 * {@code range}.
	 */
	public static float anchoredScale(double bodyRadius, double distance, double authoredMaxDistance, double range,
									  float scale, float minScale) {
		if (!(bodyRadius > 0.0)) {
			return apparentScale(distance, authoredMaxDistance, range, scale, minScale);
		}
		// For a physical body the authored scale and minScale are ignored; the cap is the dome
		// radius itself.
		return physicalScale(bodyRadius, distance, SKY_RADIUS);
	}

	/**
	 * The spin angle of a body: its own period when it is a physical body,
	 * otherwise the authored period scaled by {@code spinMultiplier}.
	 */
	public static float bodySpinDegrees(long gameTime, float partialTick, double spinPeriod, double bodySpinPeriod,
										boolean radiusAuthored, double spinMultiplier) {
		if (radiusAuthored) {
			return spinDegrees(gameTime, partialTick, bodySpinPeriod);
		}
		return (float) (spinDegrees(gameTime, partialTick, spinPeriod) * spinMultiplier);
	}

	/**
	 * The radius of a solid sphere of apparent size {@code scale} on the sky
	 * dome: {@code R * s / sqrt(R^2 + s^2)}, kept strictly below
	 * {@link #SKY_RADIUS}.
	 * <p>
	 * Zero when the size is not positive.
	 * </p>
	 */
	public static float solidRadius(float scale) {
		if (!(scale > 0.0F)) {
			return 0.0F;
		}
		double s = scale;
		// Example: s = 100 gives 100 * 100 / sqrt(20000), about 70.7. Large s approaches R, and
		// float rounding could reach it, hence the nextDown cap.
		float exact = (float) (SKY_RADIUS * s / Math.sqrt(SKY_RADIUS * SKY_RADIUS + s * s));
		return Math.min(exact, Math.nextDown(SKY_RADIUS));
	}

	/**
	 * The half extent of a cube of apparent size {@code scale}:
	 * {@code R * s / (R + s)}, kept strictly below {@link #SKY_RADIUS}.
	 * Zero when the size is not positive.
	 */
	public static float cubeHalfExtent(float scale) {
		if (!(scale > 0.0F)) {
			return 0.0F;
		}
		double s = scale;
		// Example: s = 100 gives 100 * 100 / 200 = 50.
		float exact = (float) (SKY_RADIUS * s / (SKY_RADIUS + s));
		return Math.min(exact, Math.nextDown(SKY_RADIUS));
	}

	/**
	 * The brightness of a point on a solid with normal {@code n}, lit along
	 * {@code l}: Lambert diffuse floored at {@code ambient} (clamped to 0..1),
	 * so the night side is a controlled glow rather than black. Both vectors
	 * are normalized here, not assumed.
	 * <p>
	 * A tiny length means a degenerate vector and the diffuse term is undefined,
	 * so it returns the ambient.
	 * </p>
	 */
	public static float lambert(float nx, float ny, float nz,
								float lx, float ly, float lz,
								float ambient) {
		float a = clamp01(ambient);
		double nLen = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
		double lLen = Math.sqrt((double) lx * lx + (double) ly * ly + (double) lz * lz);
		// A vector shorter than 1e-6 has no usable direction, so only the ambient term is
		// returned.
		if (!(nLen < 1e-6) && !(lLen < 1e-6)) {
			double cos = ((double) nx * lx + (double) ny * ly + (double) nz * lz) / (nLen * lLen);
			// Faces turned away from the light stay at the ambient level instead of going below
			// it.
			if (cos < 0.0) {
				cos = 0.0;
			}
			// Example: ambient 0.15 and cos 0.5 give 0.15 + 0.85 * 0.5 = 0.575.
			return (float) (a + (1.0 - a) * cos);
		}
		return a;
	}

	/**
	 * Self-rotation angle at the given game time, in degrees and normalized
	 * into {@code [0, 360)}. A period that is not positive is treated as
	 * "no spin" rather than a divide by zero.
	 */
	public static float spinDegrees(long gameTime, float partialTick, double spinPeriodSeconds) {
		if (!(spinPeriodSeconds > 0.0)) {
			return 0.0F;
		}
		// 20 ticks per second, with partialTick adding the fraction between ticks.
		double seconds = ((double) gameTime + partialTick) / 20.0;
		double turns = seconds / spinPeriodSeconds;
		// Only the fractional turn is kept, so a large gameTime does not grow the angle. Example:
		// period 60 s at tick 600 is half a turn, which is 180 degrees.
		float degrees = (float) ((turns - Math.floor(turns)) * 360.0);
		// Rounding to float can land exactly on 360.0f; keep the result inside [0, 360).
		return degrees >= 360.0F ? 0.0F : degrees;
	}

	/**
	 * Roll that takes the bearing back out of the spin: {@code spin - bearing}.
	 */
	public static double bearingCorrectedRoll(double spinDegrees, double bearingDegrees) {
		return spinDegrees - bearingDegrees;
	}

	private static float clamp01(float v) {
		// Written as !(v > 0) so NaN also maps to 0.
		if (!(v > 0.0F)) {
			return 0.0F;
		}
		return Math.min(v, 1.0F);
	}

	/**
	 * Rotates a horizontal world offset by the bearing into the mesh frame;
	 * the x component is always zero.
	 */
	public static Vector3f toMeshFrame(double worldX, double worldZ, double bearingDegrees) {
		double r = Math.toRadians(bearingDegrees);
		double sin = Math.sin(r);
		double cos = Math.cos(r);
		// Example: bearing 90 with worldX = 1 gives meshY 1 and meshZ of about 0.
		float meshY = (float) (worldX * sin + worldZ * cos);
		float meshZ = (float) (worldX * cos - worldZ * sin);
		return new Vector3f(0.0F, meshY, meshZ);
	}

	/** Converts a world light direction into the mesh frame by flipping Y and Z. */
	public static Vector3f groundLightToMeshFrame(float worldX, float worldY, float worldZ) {
		return new Vector3f(worldX, -worldY, -worldZ);
	}

	/**
	 * Paint-order key for a body: the altitude for an altitude anchor, the
	 * distance otherwise, and the farthest possible depth with no anchor.
	 */
	public static double drawDepth(@Nullable SkyAnchor.Type anchorType, double distance, double altitude) {
		if (anchorType == null) {
			// The maximum depth puts anchorless bodies first in back-to-front order, so they are
			// painted under everything else.
			return Double.MAX_VALUE;
		}
		return anchorType == SkyAnchor.Type.ALTITUDE ? altitude : distance;
	}

	/** Farthest-first sort; equal depths keep insertion order. */
	public static <T> void sortBackToFront(List<T> items, ToDoubleFunction<T> depth) {
		// List.sort is stable, so equal depths keep insertion order even under the reversed
		// comparator. The list must be mutable.
		items.sort(Comparator.comparingDouble(depth).reversed());
	}

	/**
	 * Hermite fade from {@code start} to {@code end}; an empty range is a step
	 * at {@code end}.
	 */
	public static float smoothstep(double start, double end, double x) {
		// A zero or inverted range becomes a hard switch at end, which also avoids dividing by
		// zero.
		if (end <= start) return x >= end ? 1.0f : 0.0f;
		double t = Math.min(1.0, Math.max(0.0, (x - start) / (end - start)));
		// Example: t = 0.25 gives 0.0625 * 2.5 = 0.15625. t = 0.5 gives 0.5.
		return (float) (t * t * (3.0 - 2.0 * t));
	}

	/** Authored range scaled by {@code distanceScale}, except for altitude anchors. */
	public static double effectiveRange(SkyAnchor.Type type, double authored, double distanceScale) {
		return type == SkyAnchor.Type.ALTITUDE ? authored : authored * distanceScale;
	}

	/** The declared range, or {@code superDballRange} for a super dball anchor. */
	public static double authoredCullRange(SkyAnchor.Type type, double declared, double superDballRange) {
		return type == SkyAnchor.Type.SUPER_DBALL ? superDballRange : declared;
	}
}
