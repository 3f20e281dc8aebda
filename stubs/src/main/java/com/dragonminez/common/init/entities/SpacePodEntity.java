// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.SpacePodEntity: the rideable space pod
// (mixin target travel = m_7023_ with the unridden sink constant -0.07).
package com.dragonminez.common.init.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SpacePodEntity extends Mob {
    public SpacePodEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** travel (m_7023_ delegates here): an unridden pod slows and sinks slowly; a ridden one moves as a mob does. */
    @Override
    public void travel(Vec3 travelVector) {
        LivingEntity rider = m_6688_();
        if (rider == null) {
            Vec3 motion = m_20184_();
            m_20334_(motion.f_82479_ * 0.9, -0.07, motion.f_82481_ * 0.9);
            m_6478_(MoverType.SELF, m_20184_());
            return;
        }
        super.travel(travelVector);
    }

    /** The pod is steered by its rider, as DragonMineZ's pod is: a riding player is the controlling passenger. */
    @Override
    public LivingEntity getControllingPassenger() {
        return m_146895_() instanceof net.minecraft.world.entity.player.Player player ? player : null;
    }

    @Override
    public double getPassengersRidingOffset() {
        return 0.4;
    }
}
