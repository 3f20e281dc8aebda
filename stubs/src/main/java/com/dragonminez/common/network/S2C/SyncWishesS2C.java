// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.S2C.SyncWishesS2C: the server wishes for the client.
package com.dragonminez.common.network.S2C;

import java.util.List;
import java.util.Map;

import com.dragonminez.common.wish.Wish;

public class SyncWishesS2C {
    private final Map<String, List<Wish>> wishes;

    public SyncWishesS2C(Map<String, List<Wish>> wishes) {
        this.wishes = wishes;
    }

    public Map<String, List<Wish>> getWishes() { return wishes; }
}
