// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.VoxelShape: a shape as an optional box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean m_83281_() {
        return box == null;
    }

    public boolean isEmpty() {
        return m_83281_();
    }
}
