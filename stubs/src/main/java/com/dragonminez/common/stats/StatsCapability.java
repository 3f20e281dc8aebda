// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.StatsCapability: only the members DMZ Plus calls.
package com.dragonminez.common.stats;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class StatsCapability {
    public static final Capability<StatsData> INSTANCE = CapabilityManager.get(new CapabilityToken<StatsData>() {});

    private StatsCapability() {}
}
