// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour: the per-block behaviour the
// stand-in world needs (air, fluid, collision, light) and the overridable hooks DMZ Plus uses.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos) {
        return f_60439_.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean isAir;
        FluidState fluid = FluidState.EMPTY;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties();
            Properties from = block.f_60439_;
            p.hasCollision = from.hasCollision;
            p.isAir = from.isAir;
            p.fluid = from.fluid;
            p.lightEmission = from.lightEmission;
            return p;
        }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        public Properties m_280658_() {
            isAir = true;
            // Minecraft's air() only marks the block as air, while this stub also clears its
            // collision.
            hasCollision = false;
            return this;
        }

        /** Stand-in helper: a liquid block with this fluid state (no collision). */
        public Properties liquid(FluidState state) {
            fluid = state;
            hasCollision = false;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> emission) {
            lightEmission = emission;
            return this;
        }

    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() {
            return f_61112_;
        }

        public Block getBlock() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean is(Block block) {
            return m_60713_(block);
        }

        public boolean m_60795_() {
            return f_61112_.f_60439_.isAir;
        }

        public boolean isAir() {
            return m_60795_();
        }

        public FluidState m_60819_() {
            return f_61112_.f_60439_.fluid;
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_5939_((BlockState) this, level, pos);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return m_60812_(level, pos);
        }

        /** isSolid: a colliding block that is neither air nor liquid. */
        public boolean m_280296_() {
            Block.Properties p = f_61112_.f_60439_;
            return p.hasCollision && !p.isAir && p.fluid.m_76178_();
        }

        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            return m_280296_() && !m_60812_(level, pos).m_83281_();
        }

        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            // The face argument is ignored here, whereas Minecraft checks whether that particular
            // face of the shape is sturdy.
            return m_60804_(level, pos);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_((BlockState) this, level, hit.m_82425_(), player, hand, hit);
        }
    }
}
