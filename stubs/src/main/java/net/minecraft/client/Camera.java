// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera: position, rotation, fluid and entity as plain state.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Plain state holder: getters return what the setters stored, and setPosition marks the camera
 * initialized, where the game sets that flag during its per-frame setup.
 */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private FogType fluid = FogType.NONE;
    private Entity entity;
    private boolean initialized;
    private boolean detached;

    public Vec3 m_90583_() {
        return position;
    }

    public Vec3 getPosition() {
        return m_90583_();
    }

    public BlockPos m_90588_() {
        return BlockPos.m_274446_(position);
    }

    public BlockPos getBlockPosition() {
        return m_90588_();
    }

    /**
     * The stored type, NONE until setFluid, where the game reads the fluid at the camera.
     */
    public FogType m_167685_() {
        return fluid;
    }

    public FogType getFluidInCamera() {
        return m_167685_();
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Quaternionf m_253121_() {
        return rotation();
    }

    public Vector3f m_253058_() {
        return new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation);
    }

    public Entity m_90592_() {
        return entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean m_90593_() {
        return initialized;
    }

    public boolean m_90594_() {
        return detached;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
        this.initialized = true;
    }

    public void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    public void setFluid(FogType fluid) {
        this.fluid = fluid;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }
}
