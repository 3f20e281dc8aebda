// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.item.DragonRadarItem: a radar bound to a definition.
package com.dragonminez.common.init.item;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonRadarDefinition;

import net.minecraft.world.item.Item;

public class DragonRadarItem extends Item {
    private final String radarId;

    public DragonRadarItem(Item.Properties properties, String radarId) {
        super(properties);
        this.radarId = radarId;
    }

    public DragonRadarDefinition getDefinition() {
        return DragonBallDefinitions.getRadar(radarId);
    }
}
