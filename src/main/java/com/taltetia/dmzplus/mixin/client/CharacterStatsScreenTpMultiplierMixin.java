/*
 * Changes two steps of the stats screen's TP multiplier panel: the stored total and the tooltip
 * extras list. Both hooks read the client's synced mastery multiplier and bail out on the same two
 * checks, the stats-row readout flag and GravityReadout.showsMultiplier, so the folded total and
 * the tooltip line appear or vanish together.
 */
package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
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
 * Folds the gravity-mastery TP multiplier into the TP multiplier panel's total and names it in
 * the panel's tooltip.
 */
@Mixin(value = CharacterStatsScreen.class, remap = false)
public class CharacterStatsScreenTpMultiplierMixin {

    /**
     * With no ordinal given, this runs at every store to totalMultiplier in
     * renderTpMultiplierInfo.
     */
    @ModifyVariable(
            method = "renderTpMultiplierInfo",
            at = @At("STORE"),
            name = "totalMultiplier")
    private double dmzplus$foldMasteryIntoTotal(double original) {
        if (!DMZPlusConfig.GRAVITY_MASTERY_STATS_ROW_READOUT.get()) {
            return original;
        }
        double mastery = ClientGravityMasteryState.tpMultiplier();
        // A multiplier the readout would not show leaves the total as computed, keeping the number
        // and the tooltip in agreement.
        if (!GravityReadout.showsMultiplier(mastery)) {
            return original;
        }
        // For example, a panel total of 2.0 and a mastery multiplier of 1.5 give 3.0.
        return original * mastery;
    }

    /** Appends a line naming the mastery multiplier to the panel's tooltip extras. */
    @ModifyArg(
            method = "renderTpMultiplierInfo",
            at = @At(
                    value = "INVOKE",
                    target =
                            "Lcom/dragonminez/client/util/TextUtil;renderAdvancedTooltip(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILnet/minecraft/network/chat/Component;Ljava/util/List;Ljava/util/List;I)V"),
            index = 8)
    private List<Component> dmzplus$appendMasteryLine(List<Component> extras) {
        if (!DMZPlusConfig.GRAVITY_MASTERY_STATS_ROW_READOUT.get()) {
            return extras;
        }
        double mastery = ClientGravityMasteryState.tpMultiplier();
        if (!GravityReadout.showsMultiplier(mastery)) {
            return extras;
        }
        // Only the font of the first existing extras line is carried over, or the default font
        // when the list is empty, so the added line matches DM's lines.
        Style dmzFont = Style.f_131099_.m_131150_(
                extras.isEmpty() ? Style.f_131100_ : extras.get(0).m_7383_().m_131192_());
        // The incoming list is left untouched; the copy with the added line is what
        // renderAdvancedTooltip receives as its argument at index 8.
        List<Component> out = new ArrayList<>(extras);
        out.add(Component.m_237110_(
                        "gui.dmzplus.gravity.tp_mastery",
                        new Object[] {GravityReadout.formatMultiplier(mastery)})
                .m_6270_(dmzFont.m_131157_(ChatFormatting.GREEN)));
        return out;
    }
}
