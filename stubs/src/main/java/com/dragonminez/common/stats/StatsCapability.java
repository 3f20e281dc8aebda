// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.StatsCapability: only the members DMZ Plus calls.
package com.dragonminez.common.stats;

import net.minecraftforge.common.capabilities.Capability;

public class StatsCapability {
    public static final Capability<StatsData> INSTANCE = new Capability<>("com.dragonminez.common.stats.StatsData");

    private StatsCapability() {}
}
