// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.gui.UtilityMenuScreen: the registered utility-menu slots.
package com.dragonminez.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dragonminez.client.gui.utilitymenu.IUtilityMenuSlot;

public class UtilityMenuScreen {
    private static final List<IUtilityMenuSlot> SLOTS = Collections.synchronizedList(new ArrayList<>());

    private UtilityMenuScreen() {}

    public static void addMenuSlot(IUtilityMenuSlot slot) {
        SLOTS.add(slot);
    }

    public static List<IUtilityMenuSlot> getMenuSlots() {
        synchronized (SLOTS) {
            return List.copyOf(SLOTS);
        }
    }
}
