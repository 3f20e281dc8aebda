// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.gui.utilitymenu.ButtonInfo: a utility-menu button's label.
package com.dragonminez.client.gui.utilitymenu;

import net.minecraft.network.chat.Component;

public class ButtonInfo {
    private final Component title;
    private final Component subtitle;
    private final boolean selected;
    private final boolean visible;

    /** An empty (hidden) slot. */
    public ButtonInfo() {
        this.title = null;
        this.subtitle = null;
        this.selected = false;
        this.visible = false;
    }

    public ButtonInfo(Component title, Component subtitle, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.visible = true;
    }

    public Component getTitle() { return title; }
    public Component getSubtitle() { return subtitle; }
    public boolean isSelected() { return selected; }
    public boolean isVisible() { return visible; }
}
