// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.IBattlePower.
package com.dragonminez.common.init.entities;

public interface IBattlePower {
    int getBattlePower();

    void setBattlePower(int battlePower);
}
