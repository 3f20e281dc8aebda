package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonRadarDefinition;
import com.dragonminez.common.init.item.DragonRadarItem;
import com.dragonminez.server.world.dimension.NamekDimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Decides which dragon ball set a held Dragon Radar should report in a given
 * dimension.
 */
public final class DballRadarHud {

	private DballRadarHud() {}

	/**
	 * Whether DMZ already draws the radar in this dimension: the overworld and
	 * Namek.
	 */
	public static boolean dmzAlreadyHandles(ResourceKey<Level> dimension) {
		// A null dimension counts as not handled.
		return dimension != null && (dimension.equals(Level.f_46428_) || dimension.equals(NamekDimension.NAMEK_KEY));
	}

	/**
	 * The set a given radar should be reporting in a given dimension.
	 *
	 * <p>{@code null} means there is nothing to report: no radar, no dimension,
	 * or a radar that does not support this dimension.
	 */
	public static String targetSetFor(ItemStack stack, ResourceKey<Level> dimension) {
		// An empty stack or a null dimension gives null before the item is inspected.
		if (stack == null || stack.m_41619_() || dimension == null) return null;
		// Any item that is not a Dragon Radar reports nothing.
		if (!(stack.m_41720_() instanceof DragonRadarItem radar)) return null;
		return targetSetFor(radar.getDefinition(), dimension);
	}

	/** The same question with the radar definition already in hand. */
	static String targetSetFor(DragonRadarDefinition definition, ResourceKey<Level> dimension) {
		if (dimension == null) return null;
		// A radar without a definition or a ball set names nothing.
		if (definition == null || definition.getBallSetId() == null) return null;
		// This runs after the ball-set check, so a radar with no set returns null in every
		// dimension.
		if (!definition.supportsDimension(dimension)) return null;
		return definition.getBallSetId();
	}
}
