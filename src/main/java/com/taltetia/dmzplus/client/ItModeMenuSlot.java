/*
 * Adds a utility-menu slot that shows and toggles the player's It mode between party and single.
 * Both render and handle first check ItModeStore.canUseItMenu against the player's stats. render
 * labels the button from the client-side mode. handle flips that mode locally, then sends the new
 * value to the server in a SetItModeC2S packet.
 */
package com.taltetia.dmzplus.client;

import com.dragonminez.client.gui.utilitymenu.ButtonInfo;
import com.dragonminez.client.gui.utilitymenu.IUtilityMenuSlot;
import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.feature.it.ItModeClientState;
import com.taltetia.dmzplus.feature.it.ItModeStore;
import com.taltetia.dmzplus.feature.it.SetItModeC2S;

import net.minecraft.network.chat.Component;

public class ItModeMenuSlot implements IUtilityMenuSlot {

    @Override
    public ButtonInfo render(StatsData data) {
        if (!ItModeStore.canUseItMenu(data)) return new ButtonInfo();
        boolean party = ItModeClientState.isParty();
        return new ButtonInfo(
                Component.m_237115_(party ? "gui.dmzplus.it_mode.party" : "gui.dmzplus.it_mode.single"),
                Component.m_237119_(),
                party
        );
    }

    @Override
    public void handle(StatsData data, boolean rightClick) {
        if (!ItModeStore.canUseItMenu(data)) return;
        boolean next = !ItModeClientState.isParty();
        ItModeClientState.set(next); // optimistic local update before the server is told
        DMZPlusNetwork.CHANNEL.sendToServer(new SetItModeC2S(next));
    }
}
