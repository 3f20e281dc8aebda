// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.block.custom.DragonBallBlock: a dragon ball of a set.
package com.dragonminez.common.init.block.custom;

import java.util.HashSet;
import java.util.Set;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.common.events.DMZEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;

public class DragonBallBlock extends Block {
    private final String ballSetId;
    private final DragonBallType ballType;
    private final boolean namekian;

    public DragonBallBlock(BlockBehaviour.Properties properties, String ballSetId, DragonBallType ballType,
                           boolean namekian) {
        super(properties);
        this.ballSetId = ballSetId;
        this.ballType = ballType;
        this.namekian = namekian;
    }

    public String getBallSetId() { return ballSetId; }
    public DragonBallType getBallType() { return ballType; }
    public boolean isNamekian() { return namekian; }

    /** use (SRG m_6227_): delegates to the mapped-name {@link #use}. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return use(state, level, pos, player, hand, hit);
    }

    /** Summons the set's dragon (posts DragonSummonedEvent) when stars 1 to 7 lie within the summon radius. */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        DragonBallSetDefinition definition = DragonBallDefinitions.getBallSet(ballSetId);
        if (definition == null || !areAllDragonBallsNearby(level, pos, definition)) return InteractionResult.PASS;
        if (level instanceof ServerLevel serverLevel) {
            MinecraftForge.EVENT_BUS.post(new DMZEvent.DragonSummonedEvent(serverLevel, ballSetId, player, pos));
        }
        return InteractionResult.CONSUME;
    }

    public boolean areAllDragonBallsNearby(Level level, BlockPos pos, DragonBallSetDefinition setDefinition) {
        int radius = setDefinition.getSummonRadius();
        Set<Integer> found = new HashSet<>();
        for (BlockPos check : BlockPos.m_121940_(
                pos.m_7918_(-radius, -radius, -radius), pos.m_7918_(radius, radius, radius))) {
            Integer star = setDefinition.getStarForBlock(level.m_8055_(check).m_60734_());
            if (star != null) found.add(star);
        }
        return found.containsAll(Set.of(1, 2, 3, 4, 5, 6, 7));   // DragonMineZ 2.1.3 wants all seven stars
    }
}
