package com.taltetia.dmzplus.core.wish;

import com.dragonminez.common.wish.wishes.ItemWish;

import net.minecraft.server.level.ServerPlayer;

/**
 * ItemWish variant that notifies {@link WishRegistrar} after a grant so the
 * per-wish grant count is incremented and a saturating wish can be withdrawn network-wide.
 */
public class CountedItemWish extends ItemWish {

    // Transient so it is left out of serialized wish data.
    private final transient String specId;

    public CountedItemWish(String specId, String name, String description, String itemId, int count) {
        super(name, description, itemId, count);
        this.specId = specId;
    }

    /** Identity of the {@link WishSpec} this grant came from, so reconciliation can match instances. */
    String specId() {
        return specId;
    }

    @Override
    public void grant(ServerPlayer player) {
        // Runs after super.grant, so a grant that throws is never counted. If this grant reaches
        // the limit, recordGrant withdraws the wish and resyncs every client.
        super.grant(player);
        WishRegistrar.recordGrant(player.f_8924_, specId);
    }
}
