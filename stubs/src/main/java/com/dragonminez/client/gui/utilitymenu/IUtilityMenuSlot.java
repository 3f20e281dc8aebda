// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.gui.utilitymenu.IUtilityMenuSlot: a utility-menu entry.
package com.dragonminez.client.gui.utilitymenu;

import com.dragonminez.common.stats.StatsData;

public interface IUtilityMenuSlot {
    ButtonInfo render(StatsData data);

    void handle(StatsData data, boolean rightClick);
}
