package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.client.render.shader.ClientGravityState;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.gravity.ClientGravityMasteryState;
import com.taltetia.dmzplus.feature.gravity.GravityReadout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the value of the gravity row on the character stats screen with the readout built by
 * {@link GravityReadout#rowValue}, and adds the gravity-mastery line to the row's tooltip.
 *
 * <p>The value is built as a formatted string component that keeps the original style.
 */
@Mixin(value = CharacterStatsScreen.class, remap = false)
public class CharacterStatsScreenGravityRowMixin {

    /**
     * With no ordinal, every store into valueComp is replaced.
     */
    @ModifyVariable(
            method = "renderGravityInfo",
            at = @At("STORE"),
            name = "valueComp")
    private Component dmzplus$gravityRowValue(Component original) {
        // When the readout is off, DM's value is shown unchanged.
        if (!DMZPlusConfig.GRAVITY_MASTERY_STATS_ROW_READOUT.get()) {
            return original;
        }
        // Only the text changes. The original component's style is copied so the row keeps DM's
        // colour and formatting.
        return Component.m_237113_(GravityReadout.rowValue(
                        ClientGravityState.getEnvironmentalGravity(),
                        ClientGravityMasteryState.tpMultiplier()))
                .m_6270_(original.m_7383_());
    }

    /**
     * Index 8 is the second List parameter of renderAdvancedTooltip, which is the tooltip's extras
     * list.
     */
    @ModifyArg(
            method = "renderGravityInfo",
            at = @At(
                    value = "INVOKE",
                    target =
                            "Lcom/dragonminez/client/util/TextUtil;renderAdvancedTooltip(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILnet/minecraft/network/chat/Component;Ljava/util/List;Ljava/util/List;I)V"),
            index = 8)
    private List<Component> dmzplus$gravityTooltipExtras(List<Component> extras) {
        if (!DMZPlusConfig.GRAVITY_MASTERY_STATS_ROW_READOUT.get()) {
            return extras;
        }
        // Copying leaves DM's list untouched. The copy is returned even when no line is added.
        List<Component> out = new ArrayList<>(extras);
        // Reuse the font of DM's existing extras lines so the added line matches them.
        Style dmzFont = Style.f_131099_.m_131150_(
                extras.isEmpty() ? Style.f_131100_ : extras.get(0).m_7383_().m_131192_());
        // With mastery disabled, the tooltip holds only DM's lines.
        if (!ClientGravityMasteryState.masteryEnabled()) {
            return out;
        }
        // The mastery line goes last, in aqua, using DM's font.
        out.add(Component.m_237110_(
                "gui.dmzplus.gravity.mastery",
                new Object[] {
                    GravityReadout.masteryLine(
                            ClientGravityMasteryState.banked(),
                            ClientGravityMasteryState.maxMastery())
                })
                .m_6270_(dmzFont.m_131157_(ChatFormatting.AQUA)));
        return out;
    }
}
