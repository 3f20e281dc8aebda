// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MenuConstructor: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);

    default AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return m_7208_(containerId, inventory, player);
    }
}
