// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.ki.AbstractKiProjectile: base of ki blasts.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AbstractKiProjectile extends Projectile {
    private float damage;

    protected AbstractKiProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public float getKiDamage() { return damage; }
    public void setKiDamage(float damage) { this.damage = damage; }
}
