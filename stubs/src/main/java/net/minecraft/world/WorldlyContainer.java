// Stand-in for Minecraft 1.20.1 net.minecraft.world.WorldlyContainer: only the members DMZ Plus calls.
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public interface WorldlyContainer extends Container {
    int[] m_7071_(Direction side);
    boolean m_7155_(int slot, ItemStack stack, Direction side);
    boolean m_7157_(int slot, ItemStack stack, Direction side);

    default int[] getSlotsForFace(Direction side) { return m_7071_(side); }
    default boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return m_7155_(slot, stack, side); }
    default boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return m_7157_(slot, stack, side); }
}
