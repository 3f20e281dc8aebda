// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.gui.character.CharacterStatsScreen: the gravity and TP
// multiplier rows (mixin targets renderGravityInfo with local valueComp and renderTpMultiplierInfo with local
// totalMultiplier, both calling TextUtil.renderAdvancedTooltip).
package com.dragonminez.client.gui.character;

import java.util.ArrayList;
import java.util.List;

import com.dragonminez.client.render.shader.ClientGravityState;
import com.dragonminez.client.util.TextUtil;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CharacterStatsScreen {
    private final StatsData data;
    /** The rows' values as last rendered. */
    public Component lastGravityValue;
    public double lastTotalMultiplier;

    public CharacterStatsScreen(StatsData data) {
        this.data = data;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        renderGravityInfo(graphics, mouseX, mouseY);
        renderTpMultiplierInfo(graphics, mouseX, mouseY);
    }

    private void renderGravityInfo(GuiGraphics graphics, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        float gravity = ClientGravityState.getEnvironmentalGravity();
        Component valueComp = Component.m_237113_(String.format("%.1fx", gravity)).m_130940_(ChatFormatting.WHITE);
        lastGravityValue = valueComp;
        List<Component> lines = new ArrayList<>();
        lines.add(valueComp);
        List<Component> extras = new ArrayList<>();
        extras.add(Component.m_237115_("gui.dragonminez.character_stats.gravity.info"));
        TextUtil.renderAdvancedTooltip(graphics, font, mouseX, mouseY, 10, 10,
                Component.m_237115_("gui.dragonminez.character_stats.gravity"), lines, extras, 160);
    }

    private void renderTpMultiplierInfo(GuiGraphics graphics, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        double totalMultiplier = data == null ? 1.0 : data.getTpGravityMultiplier();
        lastTotalMultiplier = totalMultiplier;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(String.format("x%.2f", totalMultiplier)));
        List<Component> extras = new ArrayList<>();
        extras.add(Component.m_237115_("gui.dragonminez.character_stats.tp_multiplier.info"));
        TextUtil.renderAdvancedTooltip(graphics, font, mouseX, mouseY, 10, 30,
                Component.m_237115_("gui.dragonminez.character_stats.tp_multiplier"), lines, extras, 160);
    }
}
