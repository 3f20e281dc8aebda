package com.taltetia.dmzplus.space.client.sky;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A UV sphere mesh, oriented so its {@code +Y} pole points along a given axis
 * and rolled about that axis.
 */
public final class SphereMesh {
	/** Default segment and ring counts. */
	public static final int SEGMENTS = 128;
	public static final int RINGS = 64;

	private SphereMesh() {
	}

	/** Receives one finished vertex: position and UV. */
	@FunctionalInterface
	public interface Sink {
		void accept(float x, float y, float z, float u, float v);
	}

	/**
	 * Emit a UV sphere as quads of four vertices each, with U along longitude
	 * and V along latitude.
	 *
	 * @param radius in sky units.
	 * @param pole   the axis the sphere's {@code +Y} pole is turned onto.
	 * @param spin   degrees about that axis.
	 */
	public static void generate(float radius, Vec3 pole, double spin, Sink out) {
		generate(SEGMENTS, RINGS, radius, pole, spin, out);
	}

	/**
	 * The rings touching each pole produce quads with two coincident vertices, because sin(lat) is
	 * 0 there.
	 */
	public static void generate(int segments, int rings, float radius, Vec3 pole, double spin, Sink out) {
		Quaternionf rotation = orientation(pole, spin);
		for (int ring = 0; ring < rings; ring++) {
			// Latitude runs from 0 at the +Y pole to pi at -Y.
			double lat0 = Math.PI * ring / rings;
			double lat1 = Math.PI * (ring + 1) / rings;
			for (int seg = 0; seg < segments; seg++) {
				// The last segment ends at 2*pi, the same place as 0 but with U = 1. The seam's
				// texture then runs forward instead of wrapping back across the whole image.
				double lon0 = Math.PI * 2 * seg / segments;
				double lon1 = Math.PI * 2 * (seg + 1) / segments;
				emit(out, rotation, radius, lat0, lon0, segments, rings, ring, seg);
				emit(out, rotation, radius, lat1, lon0, segments, rings, ring + 1, seg);
				emit(out, rotation, radius, lat1, lon1, segments, rings, ring + 1, seg + 1);
				emit(out, rotation, radius, lat0, lon1, segments, rings, ring, seg + 1);
			}
		}
	}

	/**
	 * Rotation that turns {@code +Y} onto the given axis, then rolls by
	 * {@code spin} degrees about it. A zero-length or non-finite axis keeps
	 * {@code +Y}.
	 */
	public static Quaternionf orientation(Vec3 axis, double spin) {
		Vector3f target = new Vector3f((float) axis.f_82479_, (float) axis.f_82480_, (float) axis.f_82481_);
		// Checked before normalize so a zero or non-finite axis cannot yield NaN components.
		if (!Float.isFinite(target.lengthSquared()) || target.lengthSquared() < 1.0e-6f) {
			target.set(0, 1, 0);
		} else {
			target.normalize();
		}
		// rotateY multiplies on the right, so the roll acts about the sphere's own pole before it
		// is turned onto the target axis.
		return new Quaternionf()
				.rotationTo(new Vector3f(0.0f, 1.0f, 0.0f), target)
				.rotateY((float) Math.toRadians(spin));
	}

	/** Number of vertices {@link #generate} emits for the given counts. */
	public static int vertexCount(int segments, int rings) {
		// Four vertices per quad, none shared. The default 128 x 64 gives 32768.
		return segments * rings * 4;
	}

	private static void emit(Sink out, Quaternionf rotation, float radius,
							 double lat, double lon, int segments, int rings, int ring, int seg) {
		double sinLat = Math.sin(lat);
		// At lat 0 this is (0, 1, 0); at lon 0 the ring points toward +Z.
		Vector3f p = new Vector3f(
				(float) (sinLat * Math.sin(lon)),
				(float) Math.cos(lat),
				(float) (sinLat * Math.cos(lon)));
		rotation.transform(p);
		// Rotated as a unit vector first, then scaled, so the radius does not affect the rotation.
		p.mul(radius);
		// U follows the segment column, V the ring.
		out.accept(p.x, p.y, p.z, (float) seg / segments, (float) ring / rings);
	}
}
