/*
 * Defines a Shenron wish that grants one dmzplus:hbtc_key item and registers it through
 * WishRegistrar. The wish is offered only while HBTC and the key-wish option are both enabled, its
 * cap comes from hbtcMaxKeyWishes, and isKeyWish lets the registrar recognise existing wishes of
 * this kind.
 */
package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.common.wish.Wish;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.wish.CountedItemWish;
import com.taltetia.dmzplus.core.wish.WishRegistrar;
import com.taltetia.dmzplus.core.wish.WishSpec;

public final class HbtcWish {

    /**
     * The id is wrapped in JSON quotes so the substring test matches only the exact id. For
     * example, JSON holding "dmzplus:hbtc_key_x" does not contain the closing quote right after
     * hbtc_key, so it does not match.
     */
    private static final String KEY_ID_JSON = "\"dmzplus:hbtc_key\"";

    public static final String ID = "hbtc_key";

    public static final WishSpec SPEC = new WishSpec(
            ID,
            "shenron",
            () -> DMZPlusConfig.HBTC_ENABLED.get()
                    && DMZPlusConfig.hbtcAddKeyWish(),
            DMZPlusConfig::hbtcMaxKeyWishes,
            () -> new CountedItemWish(
                    ID, "HBTC Key",
                    "Wish Shenron for a key to the Hyperbolic Time Chamber.",
                    "dmzplus:hbtc_key", 1),
            HbtcWish::isKeyWish
    );

    private HbtcWish() {}

    public static void register() {
        WishRegistrar.register(SPEC);
    }

    /**
     * A wish counts as a key wish when its type is "item" and its serialized JSON contains the
     * quoted key id anywhere.
     */
    private static boolean isKeyWish(Wish wish) {
        return "item".equals(wish.getType())
                && wish.toJson().contains(KEY_ID_JSON);
    }
}
