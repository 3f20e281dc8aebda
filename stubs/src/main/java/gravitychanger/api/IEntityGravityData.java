// Stand-in for Gravity Changer API gravitychanger.api.IEntityGravityData.
package gravitychanger.api;

import net.minecraft.core.Direction;

public interface IEntityGravityData {
    Direction getBaseGravityDirection();

    void setBaseGravityDirection(Direction direction);
}
