// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.ki.AbstractKiProjectile: base of ki blasts.
// A blast flies straight along its motion each tick; it is gone once it hits a living entity or its life ends.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractKiProjectile extends Projectile {
    /** DragonMineZ's default life in ticks. */
    private static final int MAX_LIFE = 100;
    private float damage;

    protected AbstractKiProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public float getKiDamage() { return damage; }
    public void setKiDamage(float damage) { this.damage = damage; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount > MAX_LIFE) {
            discard();
            return;
        }
        Vec3 from = position();
        Vec3 to = from.m_82549_(getDeltaMovement());
        EntityHitResult hit = ProjectileUtil.m_37304_(level(), this, from, to,
                getBoundingBox().m_82369_(getDeltaMovement()).m_82400_(1.0),
                e -> e instanceof LivingEntity && e != getOwner());
        if (hit != null) {
            hit.m_82443_().hurt(new DamageSource(DamageSources.holder(DamageTypes.GENERIC), this, getOwner()), damage);
            discard();
            return;
        }
        setPos(to);
    }
}
