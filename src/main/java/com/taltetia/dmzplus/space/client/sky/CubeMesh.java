package com.taltetia.dmzplus.space.client.sky;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A cube mesh about the origin, turned and spun like {@link SphereMesh}, each
 * face a quad with an outward normal and the whole texture on it.
 */
public final class CubeMesh {

	/** Each face: its outward normal, then the two in-plane axes along U and V. */
	private static final float[][] FACES = {
			{1, 0, 0, 0, 0, -1, 0, -1, 0}, {-1, 0, 0, 0, 0, 1, 0, -1, 0},
			{0, 1, 0, 1, 0, 0, 0, 0, 1}, {0, -1, 0, 1, 0, 0, 0, 0, -1},
			{0, 0, 1, 1, 0, 0, 0, -1, 0}, {0, 0, -1, -1, 0, 0, 0, -1, 0}};

	/** The corners of a face in quad order, as (u, v) from 0 to 1. */
	private static final float[][] CORNERS = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

	private CubeMesh() {
	}

	/** Receives one finished vertex: position, UV and normal. */
	@FunctionalInterface
	public interface Sink {
		void accept(float x, float y, float z, float u, float v, float nx, float ny, float nz);
	}

	/**
	 * Emit the six faces as quads of four vertices each.
	 *
	 * @param halfExtent half the edge length, in sky units.
	 * @param axis       the axis the cube's {@code +Y} is turned onto.
	 * @param spin       degrees about that axis.
	 */
	public static void generate(float halfExtent, Vec3 axis, float spin, Sink out) {
		Quaternionf rotation = SphereMesh.orientation(axis, spin);
		for (float[] f : FACES) {
			Vector3f normal = rotation.transform(new Vector3f(f[0], f[1], f[2]));
			for (float[] c : CORNERS) {
				float su = c[0] * 2 - 1;
				float sv = c[1] * 2 - 1;
				Vector3f p = rotation.transform(new Vector3f(
						f[0] + su * f[3] + sv * f[6],
						f[1] + su * f[4] + sv * f[7],
						f[2] + su * f[5] + sv * f[8])).mul(halfExtent);
				out.accept(p.x, p.y, p.z, c[0], c[1], normal.x, normal.y, normal.z);
			}
		}
	}
}
