// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexSorting: a named sort order (no sorting is done).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() {
        @Override public String toString() { return "DISTANCE_TO_ORIGIN"; }
    };
    VertexSorting f_276633_ = new VertexSorting() {
        @Override public String toString() { return "ORTHOGRAPHIC_Z"; }
    };
}
