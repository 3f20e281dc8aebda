/*
 * Draws a fixed-size panel for an oxygen supply menu. The panel has a bevelled background, an
 * energy gauge, text lines for energy, room seal and status, and one toggle button. Every value
 * shown is read from the OxygenSupplyMenu on each frame, so the screen keeps no state of its own
 * beyond the toggle button. m_7856_ must run before m_88315_, because m_88315_ dereferences the
 * toggle field that m_7856_ creates.
 */
package com.taltetia.dmzplus.space.client.gui;

import com.taltetia.dmzplus.space.lifesupport.OxygenSupplyMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class OxygenSupplyScreen extends AbstractContainerScreen<OxygenSupplyMenu> {
    /**
     * Colours are ARGB with full alpha; the light and dark pair give the panel a one-pixel bevel.
     */
    private static final int PANEL_BG = 0xFFC6C5C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int GAUGE_BED = 0xFF8B8B8B;
    private static final int GAUGE_FILL = 0xFF3FD0E0;
    private static final int TEXT = 0xFF404040;
    /**
     * The gauge is 160 by 10 pixels, offset (8, 30) from the panel corner, leaving an 8-pixel
     * margin on each side of the 176-wide panel.
     */
    private static final int BAR_X = 8;
    private static final int BAR_Y = 30;
    private static final int BAR_W = 160;
    private static final int BAR_H = 10;

    /**
     * Held so m_88315_ can relabel it every frame; it is null until m_7856_ has run.
     */
    private Button toggle;

    public OxygenSupplyScreen(OxygenSupplyMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 by 96 is the area the background fills; the toggle button at y 66 with height 20
        // ends at 86, inside it.
        this.f_97726_ = 176;
        this.f_97727_ = 96;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        // Pushes the player inventory label below the panel so it is not drawn
        this.f_97731_ = this.f_97727_ + 100;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button starts with an empty message because m_88315_ sets its label each frame. A
        // press forwards BUTTON_TOGGLE with the menu's f_38840_ to f_91072_.m_105208_, and does
        // nothing when f_96541_ or its f_91072_ is null.
        this.toggle = this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, OxygenSupplyMenu.BUTTON_TOGGLE);
            }
        }).m_252987_(this.f_97735_ + 8, this.f_97736_ + 66, BAR_W, 20).m_253136_());
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        // The label is set before the super call draws the widgets, so its text always matches
        // isActive in the same frame.
        this.toggle.m_93666_(Component.m_237115_(this.f_97732_.isActive()
                ? "gui.dmzplus.oxygen_supply.turn_off"
                : "gui.dmzplus.oxygen_supply.turn_on"));
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        this.m_280072_(gfx, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // The base fill comes first, then light strips on the top and left edges and dark strips
        // on the right and bottom, each one pixel thick.
        gfx.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_BG);
        gfx.m_280509_(x, y, x + this.f_97726_ - 1, y + 1, PANEL_LIGHT);
        gfx.m_280509_(x, y, x + 1, y + this.f_97727_ - 1, PANEL_LIGHT);
        gfx.m_280509_(x + this.f_97726_ - 1, y + 1, x + this.f_97726_, y + this.f_97727_, PANEL_DARK);
        gfx.m_280509_(x + 1, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, PANEL_DARK);

        int barX = x + BAR_X;
        int barY = y + BAR_Y;
        gfx.m_280509_(barX, barY, barX + BAR_W, barY + BAR_H, GAUGE_BED);
        // Energy is widened to long before multiplying so large values cannot overflow int; for
        // example, 5000 of 20000 gives 5000*160/20000 = 40 pixels.
        int filled = (int) (this.f_97732_.energy() * (long) BAR_W / this.f_97732_.capacity());
        if (filled > 0) {
            // The fill is capped at BAR_W in case energy exceeds capacity, and it is skipped
            // entirely when it rounds down to zero.
            gfx.m_280509_(barX, barY, barX + Math.min(filled, BAR_W), barY + BAR_H, GAUGE_FILL);
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);
        // Unlike the background, these positions have no f_97735_/f_97736_ added. The energy text
        // sits at y 19, just above the gauge at 30-40, then room seal at 46 and status at 58.
        gfx.m_280614_(this.f_96547_,
                Component.m_237110_("gui.dmzplus.oxygen_supply.energy",
                        this.f_97732_.energy(), this.f_97732_.capacity()),
                8, 19, TEXT, false);
        gfx.m_280614_(this.f_96547_,
                Component.m_237115_(this.f_97732_.isRoomValid()
                        ? "gui.dmzplus.oxygen_supply.room_sealed"
                        : "gui.dmzplus.oxygen_supply.room_unsealed"),
                8, 46, TEXT, false);
        gfx.m_280614_(this.f_96547_, Component.m_237115_(this.statusKey()), 8, 58, TEXT, false);
    }

    /**
     * Checks run in priority order: an inactive machine reads off, and a running one reads running
     * whatever the room state. Next comes an unsealed room, and any other active but idle state is
     * reported as lacking power.
     */
    private String statusKey() {
        if (!this.f_97732_.isActive()) {
            return "gui.dmzplus.oxygen_supply.status_off";
        }
        if (this.f_97732_.isRunning()) {
            return "gui.dmzplus.oxygen_supply.status_running";
        }
        if (!this.f_97732_.isRoomValid()) {
            return "gui.dmzplus.oxygen_supply.status_unsealed";
        }
        return "gui.dmzplus.oxygen_supply.status_no_power";
    }
}
