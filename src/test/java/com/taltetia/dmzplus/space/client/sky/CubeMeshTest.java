/*
 * Checks the geometry CubeMesh.generate emits. The callback turns each emitted vertex into a
 * record, and the list is then read as six groups of four in emission order. Each group is checked
 * for a single unit normal, corners on the face's plane at cube-corner distance, the full 0 to 1
 * texture square, and a centre that lies outward along the normal. Across all groups the test
 * checks for six distinct normals, one of which points along the given axis.
 */
package com.taltetia.dmzplus.space.client.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CubeMeshTest {

    /**
     * One call of the vertex callback, which gives position, texture u and v, and normal.
     */
    private record Vertex(Vector3f pos, float u, float v, Vector3f normal) {}

    @Test
    void emitsSixQuadsOnTheFacesWithUnitOutwardNormals() {
        float half = 2.0f;
        Vec3 axis = new Vec3(1, 1, 0);
        List<Vertex> out = new ArrayList<>();
        CubeMesh.generate(half, axis, 30.0f, (x, y, z, u, v, nx, ny, nz) ->
                out.add(new Vertex(new Vector3f(x, y, z), u, v, new Vector3f(nx, ny, nz))));

        assertEquals(24, out.size(), "6 faces of 4 vertices");
        Set<String> normals = new HashSet<>();
        boolean faceAlongAxis = false;
        Vector3f turnedUp = new Vector3f(1, 1, 0).normalize();
        for (int face = 0; face < 6; face++) {
            Vector3f n = out.get(face * 4).normal();
            assertEquals(1.0f, n.length(), 1e-5f, "unit normal");
            Set<String> uvs = new HashSet<>();
            Vector3f centre = new Vector3f();
            for (int i = 0; i < 4; i++) {
                Vertex vertex = out.get(face * 4 + i);
                assertTrue(vertex.normal().equals(n, 1e-6f), "one normal per face");
                // every corner lies on the face's plane, half an edge out along the normal
                assertEquals(half, vertex.pos().dot(n), 1e-4f);
                // A cube corner is half·√3 from the centre: 2 × 1.732 ≈ 3.464.
                assertEquals(half * Math.sqrt(3), vertex.pos().length(), 1e-4f, "a cube corner");
                uvs.add(vertex.u() + "," + vertex.v());
                centre.add(vertex.pos());
            }
            assertEquals(Set.of("0.0,0.0", "0.0,1.0", "1.0,1.0", "1.0,0.0"), uvs, "the whole texture on each face");
            // outward: the face's centre sits along its normal
            assertTrue(centre.div(4).equals(new Vector3f(n).mul(half), 1e-4f), "outward normal on face " + face);
            // Rounding to thousandths makes a stable set key, so tiny float differences can't make
            // one normal look like two.
            normals.add(Math.round(n.x * 1000) + "," + Math.round(n.y * 1000) + "," + Math.round(n.z * 1000));
            // turnedUp is (1,1,0) normalised, about (0.707, 0.707, 0). Some face's normal must
            // match it.
            faceAlongAxis |= n.equals(turnedUp, 1e-5f);
        }
        assertEquals(6, normals.size(), "six distinct faces");
        assertTrue(faceAlongAxis, "the cube's +Y face is turned onto the axis");
    }
}
