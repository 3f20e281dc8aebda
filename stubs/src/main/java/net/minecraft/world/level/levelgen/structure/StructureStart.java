// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureStart: only the members DMZ
// Plus calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null, null);

    private final Structure structure;
    private final BoundingBox box;

    public StructureStart(Structure structure, BoundingBox box) {
        this.structure = structure;
        this.box = box;
    }

    public Structure m_226861_() {
        return structure;
    }

    public boolean m_73603_() {
        return structure != null && box != null;
    }

    public BoundingBox m_73601_() {
        // Minecraft throws where this gives an origin box.
        return box != null ? box : new BoundingBox(0, 0, 0, 0, 0, 0);
    }
}
