// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ProjectileUtil: only the members DMZ Plus calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() { }

    /** The nearest entity (within the search box, accepted by the filter) whose box the segment from..to crosses. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB search,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        Level level = shooter.level();
        Entity best = null;
        Vec3 bestHit = null;
        double bestDist = maxDistanceSqr;
        for (Entity candidate : level.m_6249_(shooter, search, filter)) {
            AABB box = candidate.getBoundingBox().m_82400_(candidate.getPickRadius());
            Optional<Vec3> clip = box.m_82371_(from, to);
            if (box.m_82390_(from)) {
                if (bestDist >= 0.0) {
                    best = candidate;
                    bestHit = clip.orElse(from);
                    bestDist = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                // Unlike vanilla, nothing here treats a candidate that shares the shooter's root
                // vehicle specially.
                if (d < bestDist || bestDist == 0.0 && best == null) {
                    best = candidate;
                    bestHit = clip.get();
                    bestDist = d;
                }
            }
        }
        return best == null ? null : new EntityHitResult(best, bestHit);
    }
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB search,
                                           Predicate<Entity> filter, double maxDistanceSqr) {
        return getEntityHitResult(shooter, from, to, search, filter, maxDistanceSqr);
    }

    /** Like the other overload, but boxes are inflated by {@code inflate} and the closest along the segment wins. */
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB search,
                                                     Predicate<Entity> filter, float inflate) {
        double bestDist = Double.MAX_VALUE;
        Entity best = null;
        Vec3 bestHit = null;
        for (Entity candidate : level.m_6249_(shooter, search, filter)) {
            AABB box = candidate.getBoundingBox().m_82400_(inflate);
            Optional<Vec3> clip = box.m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < bestDist) {
                    best = candidate;
                    bestHit = clip.get();
                    bestDist = d;
                }
            }
        }
        // The hit location here is the clip point, whereas vanilla builds this overload's result
        // from the entity alone, so its location is the entity's position.
        return best == null ? null : new EntityHitResult(best, bestHit);
    }
    public static EntityHitResult m_150175_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB search,
                                            Predicate<Entity> filter, float inflate) {
        return getEntityHitResult(level, shooter, from, to, search, filter, inflate);
    }

    /** Vanilla's projectile overload: boxes inflated by 0.3. */
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB search,
                                                     Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, search, filter, 0.3F);
    }
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB search,
                                           Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, search, filter);
    }
}
