// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MenuType: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    /**
     * Unlike Minecraft's constructor, this takes no feature-flag set.
     */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) { return constructor.m_39994_(containerId, inventory); }
    public T m_39985_(int containerId, Inventory inventory) { return create(containerId, inventory); }
}
