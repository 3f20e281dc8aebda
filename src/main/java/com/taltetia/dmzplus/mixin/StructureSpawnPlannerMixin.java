package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.server.world.structure.placement.StructureSpawnPlanner;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.worldgen.StructureTailStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Lets the start of the structure tail ramp be moved relative to
 * {@code structureMinDistanceFromSpawn} (see {@link StructureTailStart}).
 */
@Mixin(value = StructureSpawnPlanner.class, remap = false)
public class StructureSpawnPlannerMixin {

    /**
     * Replaces the first value stored into {@code from} in the tail path with the ring
     * {@link StructureTailStart#startRing} chooses.
     */
    @ModifyVariable(method = "resolveTail", at = @At(value = "STORE", ordinal = 0), name = "from")
    private static int dmzplus$tailStartsAtMinRing(int from) {
        // Only the first value stored into from is replaced, and later assignments keep DM's
        // value. startRing receives DM's computed ring, the configured minimum spawn distance and
        // the tail-from-min setting.
        return StructureTailStart.startRing(
                from,
                ConfigManager.getServerConfig().getWorldGen().getStructureMinDistanceFromSpawn(),
                DMZPlusConfig.structureTailFromMin());
    }
}
