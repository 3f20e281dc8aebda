// Stand-in for Minecraft 1.20.1 com.mojang.math.Axis: rotations about the unit axes (JOML quaternions).
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis f_252495_ = a -> new Quaternionf().rotationX(-a);
    Axis f_252529_ = a -> new Quaternionf().rotationX(a);
    Axis f_252392_ = a -> new Quaternionf().rotationY(-a);
    Axis f_252436_ = a -> new Quaternionf().rotationY(a);
    Axis f_252393_ = a -> new Quaternionf().rotationZ(-a);
    Axis f_252403_ = a -> new Quaternionf().rotationZ(a);
    Axis XN = f_252495_;
    Axis XP = f_252529_;
    Axis YN = f_252392_;
    Axis YP = f_252436_;
    Axis ZN = f_252393_;
    Axis ZP = f_252403_;

    static Axis m_253057_(Vector3f axis) {
        return a -> new Quaternionf().rotationAxis(a, axis);
    }

    Quaternionf m_252961_(float radians);

    default Quaternionf rotation(float radians) {
        return m_252961_(radians);
    }

    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }

    default Quaternionf rotationDegrees(float degrees) {
        return m_252977_(degrees);
    }
}
