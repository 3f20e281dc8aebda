// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.RelativeMovement: only the members DMZ Plus calls.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;

    public static final Set<RelativeMovement> ALL = Set.of(values());
    public static final Set<RelativeMovement> ROTATION = Set.of(X_ROT, Y_ROT);
    public static final Set<RelativeMovement> f_263663_ = ALL;
    public static final Set<RelativeMovement> f_263750_ = ROTATION;

    public static Set<RelativeMovement> unpack(int packed) {
        Set<RelativeMovement> set = EnumSet.noneOf(RelativeMovement.class);
        for (RelativeMovement m : values()) if ((packed & (1 << m.ordinal())) != 0) set.add(m);
        return set;
    }
}
