package com.taltetia.dmzplus.feature.dballs;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public final class DballDestinations {

    private DballDestinations() {}

    /**
     * Subclasses of Inventory also count as the player's inventory.
     */
    public static DballStorageRules.Destination classify(Container container) {
        // A player's own inventory is told apart from every other container.
        return container instanceof Inventory ? DballStorageRules.Destination.PLAYER_INVENTORY
                : DballStorageRules.Destination.CONTAINER;
    }
}
