// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.PoseStack: a real stack of JOML pose/normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void translate(double x, double y, double z) {
        m_85837_(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose p = poses.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1.0F);
        } else {
            // The game also scales these by the inverse cube root of their product: scale(2, 1, 1)
            // gives a normal of about (0.63, 1.26, 1.26) there, (0.5, 1, 1) here.
            p.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public void scale(float x, float y, float z) {
        m_85841_(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        Pose p = poses.getLast();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    public void mulPose(Quaternionf rotation) {
        m_252781_(rotation);
    }

    public void m_85836_() {
        Pose p = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void pushPose() {
        m_85836_();
    }

    public void m_85849_() {
        // The game removes the last pose with no check, so popping the root pose there empties the
        // stack; here it throws instead.
        if (poses.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        poses.removeLast();
    }

    public void popPose() {
        m_85849_();
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    public Pose last() {
        return m_85850_();
    }

    public boolean m_85851_() {
        return poses.size() == 1;
    }

    public void m_166856_() {
        Pose p = poses.getLast();
        p.pose.identity();
        p.normal.identity();
    }

    public void m_252931_(Matrix4f matrix) {
        poses.getLast().pose.mul(matrix);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }

        public Matrix3f normal() {
            return normal;
        }
    }
}
