// Stand-in for Minecraft 1.20.1 net.minecraft.world.MenuProvider: only the members DMZ Plus calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component m_5446_();

    default Component getDisplayName() { return m_5446_(); }
}
