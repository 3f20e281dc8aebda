// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.world.structure.helper.DMZStructures: structure keys.
package com.dragonminez.server.world.structure.helper;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class DMZStructures {
    public static final ResourceKey<Structure> KAMILOOKOUT =
            ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("dragonminez", "kamilookout"));

    private DMZStructures() {}
}
