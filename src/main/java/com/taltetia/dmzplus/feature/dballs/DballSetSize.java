package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.block.custom.DragonBallType;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Checks whether a full dragon ball set has been placed around a position,
 * for sets of any size.
 */
public final class DballSetSize {

	public static final int VANILLA_SET_SIZE = 7;

	private DballSetSize() {}

	/**
	 * Whether every star of the set is placed as a block within the set's
	 * summon radius of {@code pos}. A set with no stars never counts as
	 * complete.
	 */
	public static boolean allStarsPresent(Level level, BlockPos pos, DragonBallSetDefinition setDefinition, String setId) {
		int required = setDefinition.getStars().size();
		// Without this guard, a set with no stars would count as complete as soon as any one of
		// its balls was in range.
		if (required <= 0) return false;
		int radius = setDefinition.getSummonRadius();
		Set<DragonBallType> found = new HashSet<>();
		// This is a cube with sides of 2 * radius + 1. For example, radius 2 gives 5 x 5 x 5 = 125
		// positions.
		for (BlockPos check : BlockPos.m_121940_(
				pos.m_7918_(-radius, -radius, -radius), pos.m_7918_(radius, radius, radius))) {
			Block block = level.m_8055_(check).m_60734_();
			if (block instanceof DragonBallBlock ball && setId.equals(ball.getBallSetId())) {
				// Distinct ball types are counted, so two copies of one star never stand in for a
				// missing one. The scan returns early once enough types are found.
				found.add(ball.getBallType());
				if (found.size() >= required) return true;
			}
		}
		return false;
	}
}
