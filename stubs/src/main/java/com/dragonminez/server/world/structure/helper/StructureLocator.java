// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.world.structure.helper.StructureLocator: structure positions
// are recorded per level and key (no world generation here).
package com.dragonminez.server.world.structure.helper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureLocator {
    private static final Map<String, BlockPos> KNOWN = new HashMap<>();

    private StructureLocator() {}

    private static String key(ServerLevel level, ResourceKey<Structure> structure) {
        ResourceLocation dim = level.m_46472_().m_135782_();
        return dim + "|" + structure.m_135782_();
    }

    public static void recordStructure(ServerLevel level, ResourceKey<Structure> structure, BlockPos pos) {
        KNOWN.put(key(level, structure), pos);
    }

    /** The recorded position of the structure in this level, or null. */
    public static BlockPos locateStructure(ServerLevel level, ResourceKey<Structure> structure, BlockPos origin) {
        return KNOWN.get(key(level, structure));
    }
}
