// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.StructureManager: the structure starts a level knows
// (none unless a host adds them).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Stand-in helper: registers a structure start. */
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.m_226861_() == structure && start.m_73601_().m_71051_(pos)) {
                return start;
            }
        }
        return StructureStart.f_73561_;
    }

    public List<StructureStart> m_220477_(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart start : starts) {
            if (filter.test(start.m_226861_()) && start.m_73601_().intersectsChunk(chunk)) {
                out.add(start);
            }
        }
        return out;
    }
}
