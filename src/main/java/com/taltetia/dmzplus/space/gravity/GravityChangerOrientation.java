package com.taltetia.dmzplus.space.gravity;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.api.IEntityGravityData;

import net.minecraft.world.entity.Entity;

/**
 * The Gravity Changer integration of {@link SpaceGravityOrientation}: faces are applied with
 * {@code GravityChangerAPI.setBaseGravityDirection} per entity and undone with {@code resetGravity}.
 *
 * <p>An entity without gravity data reads as {@link FaceGravityMath.Face#TOP}, the default gravity.
 */
final class GravityChangerOrientation implements SpaceGravityOrientation {

    /**
     * This is a stateless singleton, and every call goes straight to GravityChangerAPI.
     */
    static final GravityChangerOrientation INSTANCE = new GravityChangerOrientation();

    private GravityChangerOrientation() {
    }

    @Override
    public boolean canChange(Entity entity) {
        return GravityChangerAPI.canChangeGravity(entity);
    }

    @Override
    public FaceGravityMath.Face current(Entity entity) {
        IEntityGravityData data = GravityChangerAPI.getGravityData(entity);
        // An entity with no gravity data reads as TOP, so release() returns for it before checking
        // the tag.
        return data == null ? FaceGravityMath.Face.TOP : SpaceGravityOrientation.fromDirection(data.getBaseGravityDirection());
    }

    @Override
    public void apply(Entity entity, FaceGravityMath.Face face) {
        GravityChangerAPI.setBaseGravityDirection(entity, SpaceGravityOrientation.toDirection(face));
    }

    @Override
    public void reset(Entity entity) {
        // Reached from the handler only through release(), and only for entities it had tagged.
        GravityChangerAPI.resetGravity(entity);
    }
}
