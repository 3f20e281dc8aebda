/*
 * Decides whether a stack may be in a dimension by looking up the ball set for the block the item
 * places. Non-block items, blocks with no ball set, and sets whose dimension list is null or empty
 * are allowed everywhere; any other stack is allowed only if the list contains the dimension.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class DballDimensions {

    private DballDimensions() {}

    public static boolean isAllowedIn(ItemStack stack, ResourceLocation dimension) {
        Block block = stack.m_41720_() instanceof BlockItem blockItem ? blockItem.m_40614_() : null;
        if (block == null) return true;

        DragonBallSetDefinition definition = DragonBallDefinitions.getBallSetForBlock(block);
        if (definition == null) return true;

        Set<ResourceLocation> valid = definition.getValidDimensions();
        return valid == null || valid.isEmpty() || valid.contains(dimension);
    }
}
