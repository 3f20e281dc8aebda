// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.util.KeyBinds: DMZ's key mappings.
package com.dragonminez.client.util;

import net.minecraft.client.KeyMapping;

public class KeyBinds {
    public static final String CATEGORY = "key.categories.dragonminez";
    public static final KeyMapping KI_CHARGE = new KeyMapping("key.dragonminez.ki_charge", 67, CATEGORY);
    public static final KeyMapping ACTION_KEY = new KeyMapping("key.dragonminez.action", 71, CATEGORY);
    public static final KeyMapping INSTANT_TRANSFORM = new KeyMapping("key.dragonminez.instant_transform", 84, CATEGORY);

    private KeyBinds() {}

    /** Whether the mapping (with its modifier chord, none here) is held. */
    public static boolean isChordDown(KeyMapping mapping) {
        return mapping != null && mapping.m_90857_();
    }
}
