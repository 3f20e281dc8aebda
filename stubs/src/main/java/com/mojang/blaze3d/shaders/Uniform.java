// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.shaders.Uniform: stores the last values set.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class Uniform {
    private final String name;
    private float[] values = new float[0];
    private Matrix4f matrix;

    public Uniform(String name) {
        this.name = name;
    }

    public String m_166761_() {
        return name;
    }

    public void m_5985_(float x) { values = new float[] {x}; }
    public void m_7971_(float x, float y) { values = new float[] {x, y}; }
    public void m_5889_(float x, float y, float z) { values = new float[] {x, y, z}; }
    public void m_5805_(float x, float y, float z, float w) { values = new float[] {x, y, z, w}; }
    public void m_142617_(int x) { values = new float[] {x}; }
    public void m_5679_(Matrix4f m) { matrix = new Matrix4f(m); }
    public void set(float x) { m_5985_(x); }
    public void set(float x, float y, float z) { m_5889_(x, y, z); }
    public void set(Matrix4f m) { m_5679_(m); }
    /**
     * Does nothing here, while Minecraft's upload sends the stored values to the shader program.
     */
    public void m_85633_() { }

    public float[] values() {
        return values.clone();
    }

    public Matrix4f matrix() {
        return matrix;
    }
}
