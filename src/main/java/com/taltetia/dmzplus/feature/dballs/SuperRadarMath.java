package com.taltetia.dmzplus.feature.dballs;

/**
 * The angle and distance math of the Super-Dball overlay, with no Minecraft
 * class in sight.
 *
 * <p>Only {@code x} and {@code z} are used; the height of a target is never
 * consulted.
 */
public final class SuperRadarMath {

	/** Where the rim of the disc sits, in pixels from its centre. */
	public static final double RIM_RADIUS = 50.0;

	private SuperRadarMath() {}

	/**
	 * The angle, in radians, at which a target is drawn relative to where the
	 * player is facing.
	 */
	public static double renderAngle(double dx, double dz, float playerYawDegrees) {
		// atan2 takes y first: z plays y here.
		double angleToTarget = Math.atan2(dz, dx);
		double playerYaw = Math.toRadians(playerYawDegrees) + Math.PI / 2;
		// The result is atan2(dz, dx) minus the yaw minus pi, and it is not wrapped. For example,
		// yaw 0 with dx 0 and dz 1 gives pi/2 - pi/2 - pi/2 = -pi/2.
		return angleToTarget - playerYaw - Math.PI / 2;
	}

	/**
	 * How far from the centre a target is drawn: the distance scaled so that
	 * the full range lands on the rim.
	 */
	public static double plotRadius(double distance, int range) {
		// For example, distance 25 at range 50 gives 25 pixels, halfway to the rim.
		return distance / range * RIM_RADIUS;
	}

	/** Whether a target is within range and drawn at all. */
	public static boolean inRange(double distance, int range) {
		// A target exactly at range counts as in range and is drawn on the rim.
		return distance <= range;
	}
}
