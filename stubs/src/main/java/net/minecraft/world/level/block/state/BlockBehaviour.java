// Stand-in for Minecraft's BlockBehaviour, written for this project: what a block is made of (its
// Properties) and the behaviour a block class may override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    /** properties */
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    /** getShape: the outline; the full cube unless the properties give another */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.shape != null ? f_60439_.shape : Shapes.m_83144_();
    }

    /** getCollisionShape: the outline, or nothing for blocks without collision */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getFluidState: the block's own fluid */
    public FluidState m_5888_(BlockState state) {
        return f_60439_.fluid.m_76145_();
    }

    /** rotate: turns every horizontal facing property */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Minecraft's base rotate returns the state unchanged and leaves each block class to
        // override it; here every horizontal direction property turns by the rotation, and on a
        // quarter turn a horizontal axis swaps X and Z.
        BlockState out = state;
        for (Property<?> p : state.m_61148_().keySet()) {
            if (p instanceof DirectionProperty dp) {
                Direction d = state.m_61143_(dp);
                if (d.m_122434_().m_122479_()) out = out.m_61124_(dp, rotation.m_55954_(d));
            } else if (p == BlockStateProperties.AXIS && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)) {
                Direction.Axis axis = state.m_61143_(BlockStateProperties.AXIS);
                if (axis != Direction.Axis.Y) out = out.m_61124_(BlockStateProperties.AXIS, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            }
        }
        return out;
    }

    /** use: what a right click on the block does */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** What a block is made of. */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean air;
        boolean replaceable;
        net.minecraft.world.level.material.Fluid fluid = Fluids.f_76191_;
        VoxelShape shape;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** strength: blocks are not mined over time here, so it is not kept */
        public Properties m_60978_(float strength) {
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** lightLevel: light is not modelled, so it is not kept */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            return this;
        }

        /** The stand-in's own: an air block (no collision, replaceable). */
        public Properties air() {
            this.air = true;
            this.replaceable = true;
            return m_60910_();
        }

        /** The stand-in's own: other blocks may replace this one (plants, snow, fluids). */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /** The stand-in's own: a fluid block, without collision. */
        public Properties liquid(net.minecraft.world.level.material.Fluid fluid) {
            this.fluid = fluid;
            this.replaceable = true;
            return m_60910_();
        }

        /** The stand-in's own: an outline other than the full cube. */
        public Properties shape(VoxelShape shape) {
            this.shape = shape;
            this.canOcclude = false;
            return this;
        }
    }
}
