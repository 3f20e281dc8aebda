// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.dragon.DragonWishEntity: a summoned dragon.
package com.dragonminez.common.init.entities.dragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DragonWishEntity extends Mob {
    private String dragonDefinitionId = "shenron";
    private String ownerName = "";
    private long invokingTime;
    private boolean grantedWish;

    public DragonWishEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public String getDragonDefinitionId() { return dragonDefinitionId; }
    public void setDragonDefinitionId(String id) { dragonDefinitionId = id; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String name) { ownerName = name; }
    public long getInvokingTime() { return invokingTime; }
    public void setInvokingTime(long time) { invokingTime = time; }
    public boolean hasGrantedWish() { return grantedWish; }
    public void setGrantedWish(boolean granted) { grantedWish = granted; }
}
