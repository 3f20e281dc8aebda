package com.taltetia.dmzplus.space.gravity;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/**
 * Turns an entity's gravity direction through an optional gravity-changing mod.
 */
public interface SpaceGravityOrientation {

    /**
     * Compared against the loaded mod list in resolve.
     */
    String MOD_ID = "gravitychanger";

    /** Whether this entity's gravity direction may be changed right now. */
    boolean canChange(final Entity entity);

    /**
     * The face the entity's gravity currently points at.
     */
    FaceGravityMath.Face current(final Entity entity);

    /** Turns the entity's gravity to point at {@code face}. */
    void apply(final Entity entity, final FaceGravityMath.Face face);

    /** Hands the entity back to normal, downward gravity. */
    void reset(final Entity entity);

    /** The Gravity Changer implementation, or {@code null} when that mod is not loaded. */
    @Nullable
    static SpaceGravityOrientation resolve() {
        // Callers must handle null; without that mod, gravity direction is never turned.
        if (!ModList.get().isLoaded(MOD_ID)) return null;
        return GravityChangerOrientation.INSTANCE;
    }

    /** A face as the direction its gravity points. */
    static Direction toDirection(final FaceGravityMath.Face face) {
        // The face's inward vector is used as the direction gravity points.
        return Direction.m_122372_(face.inwardX(), face.inwardY(), face.inwardZ());
    }

    /** The face whose gravity points along {@code gravity}, or the top face when none does. */
    static FaceGravityMath.Face fromDirection(final Direction gravity) {
        // Linear search over all faces; the first whose inward vector matches the direction wins.
        for (final FaceGravityMath.Face face : FaceGravityMath.Face.values()) {
            if (face.inwardX() == gravity.m_122429_() && face.inwardY() == gravity.m_122430_()
                    && face.inwardZ() == gravity.m_122431_()) return face;
        }
        // Directions with no matching face fall back to the top face.
        return FaceGravityMath.Face.TOP;
    }
}
