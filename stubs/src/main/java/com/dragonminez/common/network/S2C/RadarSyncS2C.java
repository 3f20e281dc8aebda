// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.S2C.RadarSyncS2C: radar positions for the client.
package com.dragonminez.common.network.S2C;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class RadarSyncS2C {
    private final List<BlockPos> earthPositions;
    private final List<BlockPos> namekPositions;
    private final Map<String, List<BlockPos>> positionsBySet;

    public RadarSyncS2C(List<BlockPos> earthPositions, List<BlockPos> namekPositions,
                        Map<String, List<BlockPos>> positionsBySet) {
        this.earthPositions = earthPositions;
        this.namekPositions = namekPositions;
        this.positionsBySet = positionsBySet;
    }

    public List<BlockPos> getEarthPositions() { return earthPositions; }
    public List<BlockPos> getNamekPositions() { return namekPositions; }
    public Map<String, List<BlockPos>> getPositionsBySet() { return positionsBySet; }
}
