// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState: empty or a named fluid.
package net.minecraft.world.level.material;

public final class FluidState {
    /** Stand-in constants for the three fluid states the stand-in blocks use. */
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String name;

    private FluidState(String name) {
        this.name = name;
    }

    public boolean m_76178_() {
        return this == EMPTY;
    }

    @Override
    public String toString() {
        return name;
    }
}
