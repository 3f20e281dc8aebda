/*
 * Base for machine blocks whose block entity is also a MenuProvider. A subclass names the entity
 * type and a per-tick action; this class creates the entity from that type, gives it a ticker that
 * runs only on the server and calls the subclass's tick, and opens the entity's menu when a server
 * player uses the block. Every state carries a boolean ACTIVE that starts false.
 */
package com.taltetia.dmzplus.space.lifesupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * A life-support machine: its block entity ticks on the server and serves the
 * sealed room around it, the block is ACTIVE while it runs, and a right click
 * opens its menu.
 */
public abstract class LifeSupportBlock<E extends BlockEntity & MenuProvider> extends BaseEntityBlock {

    /**
     * Registered in m_7926_; nothing in this class ever sets it to true.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    protected LifeSupportBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The state definition, ACTIVE included, is complete once super returns, so the default
        // state can be set here.
        m_49959_(m_49965_().m_61090_().m_61124_(ACTIVE, false));
    }

    /**
     * Used both to create the entity and to match the ticker, so its entities must be of type E.
     */
    protected abstract BlockEntityType<E> machineType();

    protected abstract void tick(E machine, Level level, BlockPos pos, BlockState state);

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return machineType().m_155264_(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets no ticker. On the server, m_152132_ gives the delegating ticker only
        // when the requested type is machineType(), and null otherwise.
        return level.f_46443_ ? null
                : m_152132_(type, machineType(), (l, pos, st, machine) -> tick(machine, l, pos, st));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // On the client the player is not a ServerPlayer, so menus open only server side, and only
        // if the entity at pos is a MenuProvider.
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof MenuProvider machine) {
            NetworkHooks.openScreen(serverPlayer, machine, pos);
        }
        // Reports success on both sides even when no menu was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
