// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: a list
// of relative block placements (no rotation or mirroring is applied).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    /** Stand-in helper: adds a block at a position relative to the template's corner. */
    public void putBlock(BlockPos relative, BlockState state) {
        blocks.put(relative, state);
    }

    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            boolean ignored = false;
            for (StructureProcessor p : settings.m_74411_()) {
                if (p instanceof BlockIgnoreProcessor bip && bip.ignores(e.getValue().m_60734_())) {
                    ignored = true;
                }
            }
            if (!ignored) {
                level.m_7731_(pos.m_121955_(e.getKey()), e.getValue(), flags);
            }
        }
        return true;
    }
}
