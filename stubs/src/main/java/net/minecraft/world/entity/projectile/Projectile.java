// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile: only the members DMZ Plus calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }
    public void m_5602_(Entity owner) { setOwner(owner); }
    public Entity getOwner() { return cachedOwner; }
    public Entity m_19749_() { return getOwner(); }
    public UUID ownerUUID() { return ownerUUID; }

    /**
     * Inaccuracy is ignored and no rotation is set here, whereas vanilla adds random spread scaled
     * by inaccuracy and turns the projectile to face its motion.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        setDeltaMovement(x / len * velocity, y / len * velocity, z / len * velocity);
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { shoot(x, y, z, velocity, inaccuracy); }
}
