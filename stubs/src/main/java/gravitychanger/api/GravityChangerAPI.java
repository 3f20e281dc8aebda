// Stand-in for Gravity Changer API gravitychanger.api.GravityChangerAPI: per-entity base gravity direction.
package gravitychanger.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;

public class GravityChangerAPI {
    private static final Map<Entity, IEntityGravityData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private GravityChangerAPI() {}

    public static boolean canChangeGravity(Entity entity) {
        return entity != null;
    }

    /** The entity's gravity data, or null when its gravity was never changed. */
    public static IEntityGravityData getGravityData(Entity entity) {
        return entity == null ? null : DATA.get(entity);
    }

    public static void setBaseGravityDirection(Entity entity, Direction direction) {
        if (entity == null) return;
        DATA.computeIfAbsent(entity, e -> new IEntityGravityData() {
            private Direction base = Direction.DOWN;

            @Override
            public Direction getBaseGravityDirection() { return base; }

            @Override
            public void setBaseGravityDirection(Direction d) { base = d; }
        }).setBaseGravityDirection(direction);
    }

    public static void resetGravity(Entity entity) {
        if (entity != null) DATA.remove(entity);
    }
}
